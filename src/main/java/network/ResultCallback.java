/*
 * Declares throws Exception so implementations may throw checked exceptions, which
 * ServerRequest.deliver catches.
 */
package network;

/**
 * Receives the reply text of a ServerRequest. An exception thrown here is logged by the request
 * that delivered the reply, which also shows its message as a toast unless it was synchronous.
 */
public interface ResultCallback {

    void handleResult(String response) throws Exception;
}
