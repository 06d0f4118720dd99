package stream;

/**
 * A source of data that other streams can wrap (see ForwardingSource).
 */
public abstract class DataStream {
}
