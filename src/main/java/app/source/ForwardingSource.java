/*
 * Base for a DataStream that wraps another stream, which it keeps in source and requires to be
 * non-null when it is built.
 */
package app.source;

import stream.DataStream;
import validation.Checks;

abstract class ForwardingSource extends DataStream {

    protected final DataStream source;

    ForwardingSource(DataStream source) {
        this.source = Checks.requireNonNull(source, "source is null");
    }

}
