/*
 * Checks that ForwardingSource keeps the exact wrapped instance in its source field and refuses
 * null with a NullPointerException whose message is "source is null".
 */
package app.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import stream.DataStream;

/** ForwardingSource wraps a source and refuses none. */
public class ForwardingSourceTest {

    @Test
    public void wrapsTheSourceAndRejectsNull() {
        DataStream inner = new DataStream() { };
        assertSame(inner, new ForwardingSource(inner) { }.source);
        assertEquals("source is null", assertThrows(NullPointerException.class, () -> new ForwardingSource(null) { }).getMessage());
    }
}
