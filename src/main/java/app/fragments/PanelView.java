package app.fragments;

import android.content.Context;

/**
 * Panel view contract: supplies title and query, and accepts refresh, message and selection calls.
 */
public interface PanelView {

    Context getContext();

    String getUsername();

    String getQuery();

    void refresh();

    void showMessage(String message);

    void clearSelection();

}
