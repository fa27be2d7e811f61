package libinfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The registry of library versions that the user agent names besides its given libraries. */
public final class c_2 {
    /** The registered versions; also the lock. */
    public final Set<LibraryVersion> a = new HashSet<>();

    /** A snapshot of the registered versions. */
    public Set<LibraryVersion> a() {
        synchronized (this.a) {
            return Collections.unmodifiableSet(new HashSet<>(this.a));
        }
    }
}
