/*
 * Dialog with one search field and a Search button that both send the typed query to a
 * SearchListener. The keyboard Go action and the button each hide the soft keyboard, call
 * onSearchStarted, and then call onSearch with the field's text. Tapping the root view pops the
 * dialog and hides the keyboard.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public final class SearchDialogFragment extends DialogFragment {

    public static interface SearchListener {
        void onSearch(String query);

        void onSearchStarted();
    }

    private SearchListener listener;
    private View rootView;

    public SearchDialogFragment() {
    }

    /**
     * listener must be non-null: both search paths call it directly. A dialog that the system
     * recreates takes the map presenter again in onCreateView.
     */
    public static SearchDialogFragment newInstance(SearchListener listener) {
        SearchDialogFragment searchDialogFragment = new SearchDialogFragment();
        searchDialogFragment.listener = listener;
        return searchDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (listener == null) {
            // Looks the fragment up by the tag ONMRFS in the parent fragment manager and casts its
            // callback to SearchListener.
            listener = (SearchListener) ((app.map.MapFragment) getParentFragmentManager().findFragmentByTag("ONMRFS")).getCallback();
        }
        rootView = inflater.inflate(app.map.LayoutIds.searchDialog, null);

        // The AllCaps filter set below upper-cases input as it is typed, so a query typed as ab12
        // reaches onSearch as AB12.
        final EditText searchField = (EditText) rootView.findViewById(app.map.ViewIds.searchField);

        //! edit view to convert text to uppercase
        searchField.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        //! edit view to search based on entered query/text
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the Go action is handled and consumed; any other editor action returns
                // false and gets its default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Called before onSearch in both paths. The Go path reads the text from the
                    // event's view, the button path from searchField.
                    listener.onSearchStarted();

                    listener.onSearch(view.getText().toString());

                    return true;
                }

                return false;
            }
        });

        //! button to trigger the search action
        Button buttonSearch = (Button) rootView.findViewById(app.map.ViewIds.buttonSearch);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                listener.onSearchStarted();

                listener.onSearch(searchField.getText().toString());
            }
        });

        //! click listener to handle outside clicks
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //! dismiss the layout
                getParentFragmentManager().popBackStack();

                //! hide soft keyboard
                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        //! request a window feature without titlebar
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The requestFeature call above works only because the dialog's content view is not set
        // yet. DialogFragment sets it from this returned view afterwards, and requesting a window
        // feature after content is set throws.
        return rootView;
    }

}
