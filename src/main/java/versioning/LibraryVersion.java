/*
 * An immutable pair that only the versioning package can create, through create, which
 * VersionRegistry calls for its snapshots.
 */
package versioning;

/** A library's name and version, as joined into the user-agent string. */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    private LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    /**
     * Package-private, so other packages can read these objects but not build them.
     */
    static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
