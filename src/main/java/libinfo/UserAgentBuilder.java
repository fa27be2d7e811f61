package libinfo;

import libinfo.c_2;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class UserAgentBuilder implements UserAgentProvider {
    public final String libraryString;
    public final c_2 registry;

    @Override
    public String getUserAgent() {
        c_2 registry = this.registry;
        Set registered;
        synchronized (registry.a) {
            registered = Collections.unmodifiableSet(registry.a);
        }
        boolean empty = registered.isEmpty();
        String libraries = this.libraryString;
        if (empty) {
            return libraries;
        } else {
            return libraries + ' ' + joinLibraries(registry.a());
        }
    }

    public UserAgentBuilder(Set<LibraryVersion> libraries, c_2 registry) {
        this.libraryString = joinLibraries(libraries);
        this.registry = registry;
    }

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
