/*
 * Immutable LibraryVersion value whose constructor rejects a null name or version, and whose
 * equality, hash and text form depend only on those two strings.
 */
package libinfo;

import javax.annotation.Nonnull;

public final class AutoValueLibraryVersion extends LibraryVersion {
    public final String libraryName;
    public final String version;

    public AutoValueLibraryVersion(String libraryName, String version) {
        // A null name or version throws NullPointerException here, which is what lets the getters
        // be marked @Nonnull.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    @Nonnull
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public final String getVersion() {
        return this.version;
    }

    @Override
    public final boolean equals(Object o) {
        // Equal to any LibraryVersion with the same name and version, not only to instances of
        // this class.
        if (o == this) {
            return true;
        } else if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            return this.libraryName.equals(other.getLibraryName()) && this.version.equals(other.getVersion());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the name hash, XOR 1000003 and multiplied by 1000003, with the version hash;
        // equal name and version pairs always give equal hashes, so sets remove duplicates.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
