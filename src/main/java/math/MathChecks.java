/*
 * Static argument checks that throw on failure: overflow and unnecessary rounding raise
 * ArithmeticException, and a non-positive value raises IllegalArgumentException.
 */
package math;

abstract class MathChecks {
    static void checkNoOverflow(boolean condition, String methodName, long a, long b) {
        if (!condition) {
            throw new ArithmeticException("overflow: " + methodName + "(" + a + ", " + b + ")");
        }
    }

    /**
     * Returns value unchanged when positive; for role x and value 0 the message is x (0) must be >
     * 0.
     */
    static int checkPositive(String role, int value) {
        if (value <= 0) {
            throw new IllegalArgumentException(role + " (" + value + ") must be > 0");
        } else {
            return value;
        }
    }

    static void checkRounding(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
