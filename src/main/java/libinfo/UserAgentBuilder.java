/*
 * Builds a user-agent string of space-separated name/version pairs: the constructor joins its
 * libraries once, and each getUserAgent call appends the registry's current entries after one more
 * space.
 */
package libinfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class UserAgentBuilder implements UserAgentProvider {
    public final String libraryString;
    public final LibraryVersionRegistry registry;

    @Override
    public String getUserAgent() {
        Set<LibraryVersion> registered;
        synchronized (registry.versions) {
            registered = Collections.unmodifiableSet(registry.versions);
        }
        // When the registry is empty, the fixed string is returned alone, so no trailing space is
        // added.
        if (registered.isEmpty()) {
            return this.libraryString;
        } else {
            return this.libraryString + ' ' + joinLibraries(registry.getVersions());
        }
    }

    public UserAgentBuilder(Set<LibraryVersion> libraries, LibraryVersionRegistry registry) {
        this.libraryString = joinLibraries(libraries);
        this.registry = registry;
    }

    /**
     * Joins the set in its iteration order, with spaces only between entries; {lib 1.0, core 2}
     * gives "lib/1.0 core/2", and an empty set gives "".
     */
    public static String joinLibraries(Set<LibraryVersion> libraries) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraries.iterator();

        while (iterator.hasNext()) {
            LibraryVersion library = iterator.next();
            builder.append(library.getLibraryName());
            builder.append('/');
            builder.append(library.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }
}
