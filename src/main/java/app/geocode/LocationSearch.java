/*
 * Runs address search against a server in two steps: searchAddress posts the typed text and hands
 * back a list of suggestions, and geocodeSuggestion posts one suggestion's magic key and hands
 * back a projected map point. Both send a JSON POST with the user name and a session token, run it
 * on the AsyncTask thread pool, and report through a SearchCallback. The service paths are static
 * state that must be set before either search, or ServiceNotFoundException is thrown. Suggestion
 * objects can be put in a Parcel so a search view can keep them.
 */
package app.geocode;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.vallelia.jiogis.onm.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ResultCallback;
import network.ServerRequest;
import session.SessionManager;
import app.util.ToastHelper;

public abstract class LocationSearch {

    /**
     * Server paths for the two requests. They are static and shared by every caller, and null
     * until the setters run.
     */
    private static String findUrl;
    private static String geocodeUrl;

    /**
     * Holds the latest suggestion request so that a new search can cancel it. Only searchAddress
     * stores into it.
     */
    private static AsyncTask runningTask;

    public static void setGeocodeUrl(String geocodeUrl) {
        LocationSearch.geocodeUrl = geocodeUrl;
    }

    public static void setFindUrl(String url) {
        LocationSearch.findUrl = url;
    }

    /**
     * Builds a JSON body from the text and user name, then sends it to findUrl on the app's
     * server. A reply with suggestions goes to onSuggestions. A "bad request" reply gives a toast
     * and onNotFound.
     */
    public static void searchAddress(final Context context, final SearchCallback callback, final String text) throws JSONException {
        if (findUrl == null) {
            throw new ServiceNotFoundException();
        }
        if (runningTask != null) { // cancel previous running task
            runningTask.cancel(true);
        }
        final ServerRequest serverRequest = ServerRequest.create(context, new ResultCallback() {
            @Override
            public void handleResult(String reply) throws Exception {

                // When the session reports an error, the reply is dropped and no callback method
                // is called.
                if (SessionManager.getInstance(context).isSessionError(reply))
                    return;

                // A "bad request" reply always ends in a toast and onNotFound. An empty or null reply
                // does the same only for queries longer than five characters. For example, an empty
                // reply to "Delhi" (5 characters) throws instead.
                if (reply == null || reply.length() <= 0 || reply.equalsIgnoreCase("bad request")) {

                    if ((reply == null || !reply.equalsIgnoreCase("bad request")) && (text.length() <= 5 || (reply != null && reply.length() > 0))) {
                        throw new Exception("No result found");
                    }
                    ToastHelper.show(context, "No result found");
                    callback.onNotFound();

                    return;
                }

                // From here on the reply is parsed as JSON, so a non-JSON reply throws a
                // JSONException out of handleResult.
                JSONObject response = new JSONObject(reply);
                callback.onSuggestions(SuggestionParser.parseResponse(response));
            }
        });

        JSONObject data = new JSONObject();
        // For the text "Delhi" the body is {"text":"Delhi","username":<current user>}.
        data.put("text", text).put("username", SessionManager.getInstance(context).getUserName());

        // The base URL comes from the application and the path from findUrl, so each search uses
        // the values in effect at the time of the call.
        serverRequest.setServerUrl(GlobalApplication.getInstance().getServerUrl());
        serverRequest.setPath(findUrl);
        serverRequest.addHeader("SessionToken", SessionManager.getInstance(context).getSessionToken());
        serverRequest.setBody(data.toString());
        serverRequest.setPostMethod(true);
        serverRequest.setJsonContent(true);

        // The task is stored before it starts, so a call made right after this one can still
        // cancel it.
        runningTask = serverRequest;
        serverRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Turns a chosen suggestion into a point. It posts the magic key to geocodeUrl, reads the
     * first location's geometry and projects it before calling onLocation.
     */
    public static void geocodeSuggestion(final Context context, final SearchCallback callback, Suggestion suggestion) throws JSONException {
        if (geocodeUrl == null) {
            throw new ServiceNotFoundException();
        }

        // This cancels any pending suggestion request. The geocode request is not stored in
        // runningTask, so a later search does not cancel it.
        if (runningTask != null) {
            runningTask.cancel(true);
        }

        // The magic key came from the server's suggestion reply through SuggestionParser. It is
        // the only field of the suggestion that is sent.
        String magicKey = suggestion.getMagicKey();

        final ServerRequest serverRequest = ServerRequest.create(context, new ResultCallback() {
            @Override
            public void handleResult(String reply) throws JSONException {
                if (SessionManager.getInstance(context).isSessionError(reply))
                    return;

                JSONObject response = new JSONObject(reply);
                // Only the first match is used. If "locations" is empty or a key is missing, this
                // throws a JSONException and no callback is called.
                JSONObject location = response.getJSONArray("locations").getJSONObject(0).getJSONObject("feature").getJSONObject("geometry");
                Point pointInLambert = new Point(location.getDouble("x"), location.getDouble("y"));

                // project the point into the Lambert conformal conic reference
                Point outputPoint = (Point) GeometryEngine.project(pointInLambert,
                        SpatialReference
                                .create("PROJCS[\"Example_LCC\",GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Lambert_Conformal_Conic\"],PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",82.5],PARAMETER[\"Standard_Parallel_1\",11.16],PARAMETER[\"Standard_Parallel_2\",31.84],PARAMETER[\"Latitude_Of_Origin\",0.0],UNIT[\"Meter\",1.0]]")
                        , null);

                // The point handed to the callback is the projected one, not the raw x/y from the
                // reply.
                callback.onLocation(outputPoint);
            }
        });


        JSONObject data = new JSONObject();
        data.put("magicKey", magicKey).put("username", SessionManager.getInstance(context).getUserName());

        serverRequest.setServerUrl(GlobalApplication.getInstance().getServerUrl());
        serverRequest.setPath(geocodeUrl);
        serverRequest.addHeader("SessionToken", SessionManager.getInstance(context).getSessionToken());
        serverRequest.setBody(data.toString());
        serverRequest.setPostMethod(true);
        serverRequest.setJsonContent(true);

        serverRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public interface SearchCallback {
        void onSuggestions(List<Suggestion> suggestionList);

        void onLocation(Point location);

        void onNotFound();
    }

    /**
     * A static-only helper that turns the "suggestions" array of a find reply into Suggestion
     * objects.
     */
    private abstract static class SuggestionParser {

        /**
         * Keeps the order of the array. An entry that lacks text, magicKey or isCollection has its
         * JSONException printed and is left out, so the list can be shorter than the array or
         * empty.
         */
        public static List<Suggestion> parseSuggestions(JSONArray suggestionsArray) {
            int length = suggestionsArray.length();
            List<Suggestion> suggestionList = new ArrayList<>();

            for (int i = 0; i < length; i++) {
                try {
                    JSONObject suggestionObject = (JSONObject) suggestionsArray.get(i);
                    Suggestion suggestion = new Suggestion();
                    suggestion.setText(suggestionObject.getString("text"));
                    suggestion.setMagicKey(suggestionObject.getString("magicKey"));
                    suggestion.setCollection(suggestionObject.getBoolean("isCollection"));
                    suggestionList.add(suggestion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return suggestionList;
        }

        public static List<Suggestion> parseResponse(JSONObject jsonObject) {
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray("suggestions");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A reply without suggestions gives null, which the callback reports as no results.
            return jsonArray == null ? null : parseSuggestions(jsonArray);
        }

    }


    /**
     * Holds one suggestion from the find reply. The search view shows its text through getBody,
     * and the magic key is kept for geocodeSuggestion.
     */
    public static class Suggestion implements com.arlib.floatingsearchview.suggestions.model.SearchSuggestion {

        private String text;
        private String magicKey;
        private boolean collection;

        public String getMagicKey() {
            return magicKey;
        }

        public void setCollection(boolean collection) {
            this.collection = collection;
        }

        public void setMagicKey(String magicKey) {
            this.magicKey = magicKey;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String getBody() {
            return text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(magicKey);
            // The flag is written as the string "true" or "false" and read back with
            // Boolean.parseBoolean. The three writes must stay in the same order as the reads in
            // createFromParcel.
            dest.writeString(collection + "");
        }

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {


            @Override
            public Suggestion createFromParcel(Parcel source) {
                // A null parcel gives a null suggestion and no exception.
                if (source == null)
                    return null;
                Suggestion suggestion = new Suggestion();
                suggestion.setText(source.readString());
                suggestion.setMagicKey(source.readString());
                suggestion.setCollection(Boolean.parseBoolean(source.readString()));
                return suggestion;
            }

            @Override
            public Suggestion[] newArray(int size) {
                return new Suggestion[size];
            }
        };
    }
}
