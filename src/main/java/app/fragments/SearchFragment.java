/*
 * Shows a search dialog with one text field whose input is forced to upper case, then hands that
 * text to a SearchListener as either an FSA search or an OLT search, depending on the stored
 * search type. The keyboard's Go action and the search button follow the same path: hide the
 * keyboard, call onSearchStarted, then call the search method that matches the type. Tapping the
 * root view pops the back stack and hides the keyboard.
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

import androidx.fragment.app.DialogFragment;

import app.map.LayoutIds;
import app.map.MapFragment;
import app.map.ViewIds;
import app.onm.map.OnmMapPresenter;

/**
 * Displays the dialog where user can provide
 * input for search.
 */
public class SearchFragment extends DialogFragment {
    private SearchListener listener;
    /**
     * Static, so one value is shared by every instance and each newInstance call overwrites it.
     */
    private static int searchType;
    private View rootView;


    /**
     * The listener is held in a field, not in the fragment arguments; a dialog that the system
     * recreates takes the map presenter again in onCreateView.
     */
    public static SearchFragment newInstance(SearchListener listener, int searchType){
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.listener = listener;
        searchFragment.searchType = searchType;
        return searchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listener == null) {
            listener = (SearchListener) ((MapFragment) getParentFragmentManager().findFragmentByTag("ONMRFS")).getCallback();
        }
        rootView = inflater.inflate(LayoutIds.dialog_search,null);
        final EditText editText = rootView.findViewById(ViewIds.search_input);
        // Replaces any filters set in the layout; AllCaps turns typed "ab12" into "AB12", so
        // listeners receive upper-case keys.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.AllCaps();
        editText.setFilters(filterArray);
        TextView tv = rootView.findViewById(ViewIds.search_title);
        // If the type matches neither id, the layout's default hint and title stay, and a search
        // only calls onSearchStarted.
        if (searchType == OnmMapPresenter.getFsaSearchId()){
            editText.setHint("FSA ID");
            tv.setText("FSA Search");
        } else if (searchType == OnmMapPresenter.getSapSearchId()){
            editText.setHint("SAP ID for OLT");
            tv.setText("OLT Search");
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is handled here; returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // onSearchStarted always comes before the type-specific call, so the listener
                    // sees the start before the query.
                    listener.onSearchStarted();
                    if (searchType == OnmMapPresenter.getFsaSearchId()) {
                        listener.onFsaSearch(v.getText().toString());
                    } else if (searchType == OnmMapPresenter.getSapSearchId()) {
                        listener.onOltSearch(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        Button btnSearch = rootView.findViewById(ViewIds.search_button);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                listener.onSearchStarted();
                // Reads the field directly, unlike the editor action, which reads the TextView
                // passed to it; both give the same text.
                if (searchType == OnmMapPresenter.getFsaSearchId()) {
                    listener.onFsaSearch(editText.getText().toString());
                } else if (searchType == OnmMapPresenter.getSapSearchId()) {
                    listener.onOltSearch(editText.getText().toString());
                }
            }
        });

        // Clicks on the root that no child view consumes close the dialog by popping the parent's
        // back stack.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getParentFragmentManager().popBackStack();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        // Window features must be requested before content is set, and onCreateView runs before
        // the dialog receives this view.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    /**
     * Implemented by the map side; onFsaSearch and onOltSearch receive the raw upper-cased text,
     * which may be empty.
     */
    public interface SearchListener {
        void onFsaSearch(String fsaKey);
        void onOltSearch(String oltId);
        void onSearchStarted();
    }
}
