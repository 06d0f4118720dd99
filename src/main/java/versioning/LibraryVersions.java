/*
 * Builds components that contribute LibraryVersion entries to a set collected by the component
 * container.
 */
package versioning;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public abstract class LibraryVersions {

    /**
     * Registers a constant name and version with no dependencies.
     */
    public static Component libraryVersion(String libName, String version) {
        return Component.intoSet(LibraryVersion.create(libName, version), LibraryVersion.class);
    }

    /**
     * The version is computed lazily: the factory runs when the container instantiates the
     * component, fetches the required Context and passes it to the extractor.
     */
    public static Component contextVersion(String libName, LibraryVersions.VersionExtractor versionExtractor) {
        return Component
                .intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(container -> createVersion(libName, versionExtractor, container))
                .build();
    }

    private static LibraryVersion createVersion(
            String libName, LibraryVersions.VersionExtractor versionExtractor, ComponentContainer container) {
        return LibraryVersion.create(libName, versionExtractor.extract(container.get(Context.class)));
    }

    public interface VersionExtractor {
        String extract(Object context);
    }
}
