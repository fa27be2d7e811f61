/*
 * Builds two library-version components, runs each one's factory against a container that answers
 * every lookup with the application context, and collects the resulting versions in insertion
 * order. It then registers one more version and prints the user agent built from both sources.
 */
package libinfo;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import q2.w_2;

/** README example: two libraries' components resolved, one version registered, the user agent printed. */
@RunWith(RobolectricTestRunner.class)
public class LibinfoExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        w_2 container = new w_2() {
            @Override
            public <T> T a(Class<T> type) {
                // type.cast throws ClassCastException unless the application context is an
                // instance of the requested type, so this container serves only Context lookups.
                return type.cast(context);
            }
        };
        Set<LibraryVersion> libraries = new LinkedHashSet<>();
        for (var component : List.of(LibraryVersionComponents.create("fire-core", "20.4.2"),
                LibraryVersionComponents.createWithExtractor("android-target-sdk",
                        c -> String.valueOf(c.getApplicationInfo().targetSdkVersion)))) {
            libraries.add((LibraryVersion) component.f.b(container));
        }
        LibraryVersionRegistry registry = new LibraryVersionRegistry();
        registry.versions.add(new AutoValueLibraryVersion("kotlin", "2.0.21"));
        System.out.println("User agent: " + new UserAgentBuilder(libraries, registry).getUserAgent());
    }
}
