/*
 * Checks the MathChecks guards: a true condition returns quietly, and a false one throws with a
 * message naming the check and its operands.
 */
package math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MathChecksTest {
    @Test
    public void failedChecksThrowWithTheirMessages() {
        MathChecks.checkNoOverflow(true, "checkedAdd", 1, 2);
        MathChecks.checkRounding(true);
        assertEquals("overflow: checkedAdd(9, -3)",
                assertThrows(ArithmeticException.class, () -> MathChecks.checkNoOverflow(false, "checkedAdd", 9, -3)).getMessage());
        assertEquals("mode was UNNECESSARY, but rounding was necessary",
                assertThrows(ArithmeticException.class, () -> MathChecks.checkRounding(false)).getMessage());
    }

    @Test
    public void checkPositiveReturnsTheValueAndRejectsZero() {
        assertEquals(5, MathChecks.checkPositive("size", 5));
        // Zero is rejected, so the accepted range starts at 1, and the message shows the name with
        // the value in brackets.
        assertEquals("size (0) must be > 0",
                assertThrows(IllegalArgumentException.class, () -> MathChecks.checkPositive("size", 0)).getMessage());
    }
}
