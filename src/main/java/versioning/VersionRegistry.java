/*
 * One shared registry: registerVersion records or replaces the version for a name, and
 * getRegisteredVersions copies the map into new LibraryVersion objects.
 */
package versioning;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Process-wide library versions registered at run time; one version per library name. */
public final class VersionRegistry {
    private static final VersionRegistry INSTANCE = new VersionRegistry();

    /**
     * LinkedHashMap keeps the order of first registration; registering a name again updates its
     * version without moving it.
     */
    private final Map<String, String> versions = new LinkedHashMap<>();

    private VersionRegistry() {
    }

    public static VersionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerVersion(String libraryName, String version) {
        versions.put(libraryName, version);
    }

    /** A snapshot in registration order. */
    synchronized Set<LibraryVersion> getRegisteredVersions() {
        // Returns a copy, so callers can iterate it while others register.
        Set<LibraryVersion> result = new LinkedHashSet<>();
        for (Map.Entry<String, String> entry : versions.entrySet()) {
            result.add(LibraryVersion.create(entry.getKey(), entry.getValue()));
        }
        return result;
    }
}
