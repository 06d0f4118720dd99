/*
 * A static null check that returns its argument, so it can wrap an expression or an assignment.
 */
package validation;

/**
 * Argument checks.
 */
public abstract class Checks {

    /**
     * Returns the value, or throws NullPointerException with the message when it is null.
     */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
