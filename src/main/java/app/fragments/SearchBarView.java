/*
 * Lets search code reach its host: the context, the search bar and suggestions views, fragment
 * display and toasts.
 */
package app.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.arlib.floatingsearchview.FloatingSearchView;

public interface SearchBarView {

    Context getContext();

    FloatingSearchView getSearchBar();

    FloatingSearchView getSearchSuggestions();

    void showFragment(Fragment fragment, String name);

    void showToast(String message);

}
