/*
 * Implements f_2: b gets a Context from the container through container.a, asks the extractor for
 * a version and pairs it with the fixed library name.
 */
package libinfo;

import android.content.Context;

import libinfo.LibraryVersionComponents.Extractor;

import q2.f_2;
import q2.w_2;

public final class LibraryVersionComponent implements f_2 {
    public final String libraryName;
    public final Extractor extractor;

    @Override
    public final Object b(w_2 container) {
        Context context = container.a(Context.class);
        // A null version from the extractor makes the constructor below throw
        // NullPointerException.
        String version = this.extractor.extract(context);

        return new AutoValueLibraryVersion(this.libraryName, version);
    }

    public LibraryVersionComponent(String libraryName, Extractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }
}
