package network;

/**
 * Receives the reply text of a ServerRequest. An exception thrown here is logged and its message
 * shown as a toast by the request that delivered the reply.
 */
public interface ResultCallback {

    void handleResult(String response) throws Exception;
}
