/*
 * Narrows handleResult so that implementations cannot throw checked exceptions.
 */
package data;

import network.ResultCallback;

/**
 * A search backend that takes the replies of its own server requests.
 */
public interface SearchModel extends ResultCallback {

    @Override
    void handleResult(String response);
}
