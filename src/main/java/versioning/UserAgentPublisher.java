/*
 * Builds a user-agent string from the LibraryVersion set that the component container supplies,
 * computed once at construction. On each call it appends any versions registered later in
 * VersionRegistry.
 */
package versioning;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class UserAgentPublisher implements com.google.firebase.platforminfo.UserAgentPublisher {

    private final String userAgent;
    private final VersionRegistry registry;

    UserAgentPublisher(Set<LibraryVersion> versions, VersionRegistry registry) {
        this.userAgent = buildUserAgent(versions);
        this.registry = registry;
    }

    public static Component component() {
        return Component.builder(com.google.firebase.platforminfo.UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory((ComponentContainer container) -> new UserAgentPublisher(container.setOf(LibraryVersion.class), VersionRegistry.getInstance()))
                .build();
    }

    /**
     * Joins name/version pairs with single spaces in the set's iteration order. For a/1 and b/2 it
     * yields a/1 b/2, and an empty set yields an empty string.
     */
    private static String buildUserAgent(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<LibraryVersion> it = versions.iterator(); it.hasNext(); ) {
            LibraryVersion version = it.next();
            sb.append(version.getLibraryName()).append('/').append(version.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        Set<LibraryVersion> registered = registry.getRegisteredVersions();
        // The registry is read on every call, so versions registered after construction still
        // appear after the fixed part.
        if (registered.isEmpty()) {
            return userAgent;
        }
        return userAgent + ' ' + buildUserAgent(registered);
    }
}
