/*
 * Static factories for c_2 values keyed by LibraryVersion.class: create wraps a fixed name and
 * version in a_2, while createWithExtractor declares a Context dependency and defers the version
 * lookup to LibraryVersionComponent.
 */
package libinfo;

import android.content.Context;

import q2.a_2;
import q2.c_2;
import q2.m_2;

public final class LibraryVersionComponents {
    public static c_2<?> create(String libraryName, String version) {
        c_2.a_2 builder = c_2.a(LibraryVersion.class);
        builder.e = 1;
        // A null name or version throws here, when the value is created rather than when it is
        // later used.
        builder.f = new a_2(new AutoValueLibraryVersion(libraryName, version));
        return builder.b();
    }

    public static c_2<?> createWithExtractor(String libraryName, Extractor<Context> extractor) {
        c_2.a_2 builder = c_2.a(LibraryVersion.class);
        builder.e = 1;

        // Build dependency (context)
        builder.a(m_2.a(Context.class));

        // Fetch version from Context using extractor
        builder.f = new LibraryVersionComponent(libraryName, extractor);

        return builder.b();
    }

    public interface Extractor<T> {
        String extract(Context context);
    }
}
