/*
 * Suggestion item for FloatingSearchView that holds a display text and a key. GoogleSearchUtils
 * builds these from a prediction's description and place_id. The class is Parcelable through
 * CREATOR, and getBody supplies the text the suggestion list displays.
 */
package com.vallelia.jiogis.onm.utils.google;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class SearchObjectGoogle implements SearchSuggestion {

    /**
     * Required by Parcelable. It rebuilds items through the Parcel constructor.
     */
    public static final Parcelable.Creator<SearchObjectGoogle> CREATOR = new Parcelable.Creator<SearchObjectGoogle>() {
        @Override
        public SearchObjectGoogle createFromParcel(Parcel in) {
            return new SearchObjectGoogle(in);
        }

        @Override
        public SearchObjectGoogle[] newArray(int size) {
            return new SearchObjectGoogle[size];
        }
    };
    String placedIdText;
    String placedIdKey;


    /**
     * The argument order is text then key, which is the reverse of the parcel order.
     */
    public SearchObjectGoogle(String placedIdText, String placedIdKey) {
        this.placedIdText = placedIdText;
        this.placedIdKey = placedIdKey;
    }

    public SearchObjectGoogle(Parcel in) {
        // Same order as writeToParcel
        placedIdKey = in.readString();
        placedIdText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the key before the text. The Parcel constructor reads in this same order, so
        // changing one without the other swaps the two fields.
        parcel.writeString(placedIdKey);
        parcel.writeString(placedIdText);
    }

    @Override
    public String getBody() {
        return placedIdText;
    }

    public String getPlacedIdKey() {
        return placedIdKey;
    }

    public String getPlacedIdText() {
        return placedIdText;
    }
}
