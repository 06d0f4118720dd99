package versioning;

public abstract class VersionProvider {
    public static String getLibraryVersion() {
        try {
            return runtime.RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
