/*
 * Thrown by LocationSearch when a search runs before its service path is set.
 */
package app.geocode;

public final class ServiceNotFoundException extends RuntimeException {
    @Override
    public String getMessage() {
        return "Could not find the requested service";
    }
}
