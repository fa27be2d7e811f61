package libinfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The registry of library versions that the user agent names besides its given libraries. */
public final class LibraryVersionRegistry {
    /** The registered versions; also the lock. */
    public final Set<LibraryVersion> versions = new HashSet<>();

    /** A snapshot of the registered versions. */
    public Set<LibraryVersion> getVersions() {
        // The copy is taken under the lock writers use, so later additions never show in the
        // snapshot.
        synchronized (this.versions) {
            return Collections.unmodifiableSet(new HashSet<>(this.versions));
        }
    }
}
