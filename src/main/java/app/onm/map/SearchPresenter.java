/*
 * Drives a map screen's search bar, which has two modes chosen from the menu: locator suggestions
 * through LocationSearch, or predictions through GoogleSearchUtils. Typing at least three
 * characters starts a search in the active mode. Results come back through onSuggestions or
 * setPredictionSuggestions. A clicked suggestion is resolved to a point, via onLocation or
 * getLocatorValuesFromGoogle, and then identified on the shared MapFragment. The constructor finds
 * or creates that fragment, attaches an OnmMapPresenter and shows it. Back presses either pop the
 * fragment back stack or count toward a double press that logs out.
 */
package app.onm.map;

import app.util.ToastHelper;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.fragments.SearchBarView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.vallelia.jiogis.onm.GlobalApplication;
import com.vallelia.jiogis.onm.utils.google.GoogleSearchUtils;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import app.map.MapFragment;
import app.map.StringIds;
import app.map.ViewIds;
import data.SearchModel;
import app.model.GisQueryClient;
import app.geocode.LocationSearch;
import session.SessionManager;

import java.util.List;

public class SearchPresenter implements LocationSearch.SearchCallback, FloatingSearchView.OnQueryChangeListener,
        FloatingSearchView.OnSearchListener, FloatingSearchView.OnMenuItemClickListener, View.OnClickListener,
        GoogleSearchUtils.ILocatorGetValues {

    /**
     * Only the first entry is used, as the fragment tag.
     */
    private static final String[] TAGS = new String[]{"ONMRFS"};

    private SearchBarView searchBarView;
    private MapFragment mapFragment;
    private String tag;

    /**
     * Selects which bar is visible and which search path handleSuggestion and onSearchTextChanged
     * take; it starts in map search mode.
     */
    private boolean useGoogleSearch = false;
    /**
     * Remains null until the first Google-mode query of three or more characters. A Google-mode
     * suggestion click depends on the latest instance.
     */
    private GoogleSearchUtils googleSearchUtils;
    private SearchModel model;
    /**
     * Both counters are volatile because the reset thread writes them while the UI thread reads
     * them.
     */
    private volatile int backPressCount;
    private volatile long lastBackPressTime;
    private Thread resetThread;


    public SearchPresenter(SearchBarView searchBarView, SearchModel model) {
        this.searchBarView = searchBarView;

        this.model = model;

        // The fragment manager is reached through AppCompatActivity, so any other context is
        // rejected at construction.
        if (!(searchBarView.getContext() instanceof AppCompatActivity)) {
            throw new RuntimeException(searchBarView.getContext().getPackageName() + "must be an AppCompatActivity");
        }

        tag = TAGS[0];

        // An existing fragment with this tag is reused, so a recreated activity does not get a
        // second map fragment.
        mapFragment = (MapFragment) ((AppCompatActivity) searchBarView.getContext())
                .getSupportFragmentManager().findFragmentByTag(tag);
        if (mapFragment == null) {
            mapFragment = new MapFragment();
        }
        mapFragment.setCallback(new OnmMapPresenter(mapFragment, new GisQueryClient(searchBarView.getContext())));
        searchBarView.showFragment(mapFragment, tag);

    }

    @Override
    public void onNotFound() {

    }

    @Override
    public void onSuggestions(List<LocationSearch.Suggestion> list) {
        // A null list counts as no results; an empty list is swapped in and simply clears the
        // shown suggestions.
        if (list == null) {
            searchBarView.showToast("No results found");
        } else {
            searchBarView.getSearchSuggestions().swapSuggestions(list);
        }
    }

    @Override
    public void onSearchAction(String currentQuery) {
        // Submitting a query only hides the keyboard; searches are started by text changes
        // instead.
        InputMethodManager imm = (InputMethodManager) searchBarView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBarView.getSearchSuggestions().getWindowToken(), 0);
    }

    @Override
    public void onActionMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Switching modes shows one bar, hides the other and clears the hidden bar's query. The
        // clear action also clears the map, through handleMenuItem.
        if (itemId == ViewIds.actionClear) {
            searchBarView.getSearchSuggestions().setSearchText("");
        } else if (itemId == ViewIds.actionGoogleSearch) {
            searchBarView.getSearchBar().setVisibility(View.VISIBLE);
            searchBarView.getSearchSuggestions().setVisibility(View.GONE);
            searchBarView.getSearchSuggestions().clearQuery();
            useGoogleSearch = true;
        } else if (itemId == ViewIds.actionMapSearch) {
            searchBarView.getSearchBar().setVisibility(View.GONE);
            searchBarView.getSearchSuggestions().setVisibility(View.VISIBLE);
            searchBarView.getSearchBar().clearQuery();
            useGoogleSearch = false;
        }
        handleMenuItem(menuItem);
    }

    @Override
    public void onSuggestionClicked(SearchSuggestion suggestion) {
        handleSuggestion(suggestion);
    }

    @Override
    public void onLocation(Point point) {
        searchBarView.getSearchSuggestions().clearSearchFocus();
        mapFragment.identifyAt(point);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
        v.requestFocus();
    }


    public void handleSuggestion(SearchSuggestion suggestion) {
        if (useGoogleSearch) {
            // The listener is detached while the text is set, so filling in the chosen suggestion
            // does not start another search through onSearchTextChanged.
            searchBarView.getSearchBar().setOnQueryChangeListener(null);
            searchBarView.getSearchBar().setSearchText(suggestion.getBody());
            searchBarView.getSearchBar().setOnQueryChangeListener(this);
            googleSearchUtils.getLocationvalues(suggestion.getBody());
        } else {
            try {
                searchBarView.getSearchSuggestions().setOnQueryChangeListener(null);
                searchBarView.getSearchSuggestions().setSearchText(suggestion.getBody());
                searchBarView.getSearchSuggestions().setOnQueryChangeListener(this);
                // In map mode the suggestion must be a LocationSearch.Suggestion; any other type
                // throws, and the catch shows a toast.
                LocationSearch.geocodeSuggestion(searchBarView.getContext(), this,
                        (LocationSearch.Suggestion) suggestion);
            } catch (Exception e) {
                e.printStackTrace();
                searchBarView.showToast(e.getMessage());
            }
        }
    }

    public void onSearchTextChanged(String oldQuery, String newQuery) {
        try {
            // An empty query clears both suggestion lists whichever mode is active.
            if (newQuery.length() == 0) {
                searchBarView.getSearchBar().clearSuggestions();
                searchBarView.getSearchSuggestions().clearSuggestions();
            }
            if (useGoogleSearch) {
                // The three-character minimum means "ab" sends nothing while "abc" starts a
                // request. A new GoogleSearchUtils is built for each qualifying change.
                if (newQuery.length() >= 3) {
                    googleSearchUtils = new GoogleSearchUtils(searchBarView.getContext(), this, newQuery);
                }
            } else {
                if (newQuery.length() >= 3) {
                    LocationSearch.searchAddress(searchBarView.getContext(), this, newQuery);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            searchBarView.showToast(e.getMessage());
        }
    }

    public void handleMenuItem(MenuItem menuItem) {

        if (menuItem.getItemId() == ViewIds.actionClear) {
            mapFragment.clearMap();
        }
    }

    @Override
    public void setPredictionSuggestions(List list) {
        searchBarView.getSearchBar().swapSuggestions(list);

    }

    @Override
    public void getLocatorValuesFromGoogle(String address, double lat, double lng) {
        searchBarView.getSearchBar().clearSearchFocus();
        // Point takes x before y, so longitude comes first; for example lat 19.07 and lng 72.87
        // become Point(72.87, 19.07) in WGS84, which is then projected into the map view's spatial
        // reference.
        Point pt = (Point) GeometryEngine.project(new Point(lng, lat, SpatialReferences.getWgs84()),
                mapFragment.getMapView().getSpatialReference());
        mapFragment.identifyAt(pt);
    }

    public void onBackPressed() {
        FragmentManager manager = ((AppCompatActivity)searchBarView.getContext()).getSupportFragmentManager();
        // A back press used to pop a fragment does not count toward logout, and it restarts the
        // count.
        if (manager.getBackStackEntryCount() > 0){
            manager.popBackStack();
            backPressCount = 0;
            lastBackPressTime = 0;
            return;
        }
        // The time is set only on the first press of a sequence; later presses are measured
        // against it.
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
        }
        backPressCount++;

        // resets the back press counter after two seconds
        Thread resetter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    backPressCount = 0;
                    lastBackPressTime = 0;
                } catch (InterruptedException e) {
                }
            }
        });

        // A new reset thread is built on every press, but it is started only on the first press.
        switch (backPressCount) {
            case 1:
                ToastHelper.show(searchBarView.getContext(), "Press back again to logout");
                resetThread = resetter;
                resetter.start();
                break;

            case 2:
                // Cancels the first press's reset thread, which is still sleeping.
                resetThread.interrupt();
                // Example: first press at t=1000 and second at t=2500 give 1500 ≤ 2000, so the
                // user is logged out. Because the reset thread was interrupted, the count stays at
                // 2 after the check.
                if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                    SessionManager.getInstance(searchBarView.getContext()).logout(searchBarView.getContext().getString(StringIds.appName),
                            GlobalApplication.getInstance().getAndroidId());

                } else {
                    // A second press that arrives too late becomes the start of a new window, and
                    // the count drops back to 1.
                    lastBackPressTime = System.currentTimeMillis();
                    backPressCount--;
                }

                break;
        }
    }
}
