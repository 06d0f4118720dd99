/*
 * Returns the Kotlin runtime version as text, or null when Kotlin classes are missing.
 */
package versioning;

public abstract class VersionProvider {
    public static String getKotlinVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
