/*
 * Checks the user agent string and the versions that library-version components produce, using a
 * container that hands back the Robolectric application context.
 */
package libinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import q2.w_2;

@RunWith(RobolectricTestRunner.class)
public class LibinfoTest {
    @Test
    public void userAgentNamesLibrariesThenRegistered() {
        LibraryVersionRegistry registry = new LibraryVersionRegistry();
        UserAgentBuilder builder = new UserAgentBuilder(
                Collections.singleton(new AutoValueLibraryVersion("fire-core", "20.4.2")), registry);
        assertEquals("fire-core/20.4.2", builder.getUserAgent());
        // The version is added after the builder was made, yet it appears on the next call, after
        // the library entries, so the registry is read at each getUserAgent call.
        registry.versions.add(new AutoValueLibraryVersion("kotlin", "2.0.21"));
        assertEquals("fire-core/20.4.2 kotlin/2.0.21", builder.getUserAgent());
    }

    @Test
    public void componentsYieldVersionsTheExtractorOneFromTheContainersContext() {
        Context context = RuntimeEnvironment.getApplication();
        w_2 container = new w_2() {
            @Override
            public <T> T a(Class<T> type) {
                return type.cast(context);
            }
        };
        assertEquals(new AutoValueLibraryVersion("fixed", "1.0"), LibraryVersionComponents.create("fixed", "1.0").f.b(container));
        // The extractor receives the context from the container; under Robolectric that context's
        // package name is the app's, info.autoline.autoline.
        assertEquals(new AutoValueLibraryVersion("app", "info.autoline.autoline"),
                LibraryVersionComponents.createWithExtractor("app", Context::getPackageName).f.b(container));
    }
}
