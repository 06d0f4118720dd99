/*
 * Runs place searches in the background against the server path from getPlaceSearchUrl and reports
 * results to an ILocatorGetValues listener on the main thread. Constructing the object immediately
 * starts a suggestion search for the query, and getLocationvalues starts a separate location
 * lookup that shows a progress dialog. Both AsyncTasks call searchLocation, which sends the
 * session user name, the session key and a relative search URL in a JSON body, and returns the raw
 * response or "". The suggestion task turns the response into SearchObjectGoogle items, and the
 * location task passes on the first result's address and coordinates.
 */
package com.vallelia.jiogis.onm.utils.google;

import app.util.ToastHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.vallelia.jiogis.onm.GlobalApplication;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ServerRequest;
import network.ResultCallback;

import session.SessionManager;

public class GoogleSearchUtils {
    /**
     * The listener gets suggestions only when at least one was parsed, and coordinates only when
     * the results array is non-empty.
     */
    ILocatorGetValues locatorlistener;
    Context mContext;
    /**
     * Replaced on every searchLocation call, so when both tasks run, it holds whichever request
     * was created last.
     */
    private ServerRequest request;

    /**
     * @param query query string
     */
    public GoogleSearchUtils(Context context, ILocatorGetValues locatorGetValues, String query) {
        this.mContext = context;
        this.locatorlistener = locatorGetValues;
        // The task starts during construction, so the listener must be ready before this
        // constructor is called.
        new SuggestionTask().execute(query);
    }

    private class SuggestionTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // kind 0 selects the autocomplete URL.
            return searchLocation(0, strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            List<PredictionModel> predictionList = new ArrayList<>();
            String jsonString = null;
            List<SearchObjectGoogle> suggestions = new ArrayList<>();
            try {
                // searchLocation returns "" rather than null when nothing was stored. Parsing ""
                // throws a JSONException, which the catch below reports as no result.
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Adding a backslash before each quote and then deleting every backslash
                    // leaves the quotes as they were. The net effect is to trim the text and drop
                    // any backslashes already present, so {\"predictions\":[]} becomes
                    // {"predictions":[]}.
                    jsonString = jsonObject.optString("SearchResult").replace("\"", "\\\"").trim().replace("\\", "");
                    JSONObject object = new JSONObject(jsonString);
                    JSONArray array = object.optJSONArray("predictions");
                    Type predictionListType = new TypeToken<List<PredictionModel>>() {
                    }.getType();
                    // Gson maps each element of the JSON array to a PredictionModel by field name.
                    predictionList = new Gson().fromJson(array.toString(), predictionListType);
                    for (int i = 0; i < predictionList.size(); i++) {
                        // Each prediction becomes a suggestion built from its description and its
                        // place_id.
                        suggestions.add(new SearchObjectGoogle(predictionList.get(i).getDescription(), predictionList.get(i).getPlace_id()));
                    }
                } else {
                    ToastHelper.show(mContext, "No result found");
                }
                // The listener is called only with a non-empty list. An empty predictions array
                // shows the no-result toast instead.
                if (suggestions.size() == 0) {
                    ToastHelper.show(mContext, "No result found");
                } else {
                    locatorlistener.setPredictionSuggestions(suggestions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastHelper.show(mContext, "No result found");
            }
        }
    }

    private class FetchLocationTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so it stays open until onPostExecute dismisses it.
            dialog = ProgressDialog.show(mContext, "Find location", "", false, false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // kind 1 selects the text search URL.
            return searchLocation(1, strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes even when a JSONException follows; that
            // is reported as no result.
            dialog.dismiss();
            try {
                JSONObject response = new JSONObject(result);
                String jsonString = response.optString("SearchResult");
                Log.v("kktest json value", jsonString);
                JSONObject object = new JSONObject(jsonString);
                JSONArray results = object.optJSONArray("results");
                if (results.length() > 0) {
                    // Only the first result is used. optDouble returns NaN when lat or lng is
                    // missing.
                    JSONObject location = results.optJSONObject(0).optJSONObject("geometry").optJSONObject("location");
                    String name = results.optJSONObject(0).optString("formatted_address");
                    locatorlistener.getLocatorValuesFromGoogle(name, location.optDouble("lat"), location.optDouble("lng"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastHelper.show(mContext, "No result found");
            }
        }
    }

    /**
     * Concatenates the lines without their line breaks, so "a\nb" becomes "ab". The stream is
     * closed only after a full read.
     */
    private String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        if (inputStream != null)
            inputStream.close();

        return result;
    }

    /**
     * @param kind - 1 :, 0 : query to get suggestions and 1 to get values for rendering on map
     * @param text query string
     * @return result
     */
    private String searchLocation(int kind, String text) {
        // A one-element array so the anonymous callback can write to it. It stays "" when the
        // callback never stores a response.
        final String[] resultValue = {""};
        JSONObject body = new JSONObject();
        try {
            body.put("UserName", SessionManager.getInstance(mContext).getUserName());
            body.put("SessionKey", SessionManager.getInstance(mContext).getSessionToken());
            // The text goes into the path URL-encoded, with ",India" appended; for example "Pune"
            // becomes "autocomplete/json?input=Pune,India" and "A & B" "input=A+%26+B,India".
            String query = URLEncoder.encode(text, "UTF-8");
            // kind 1 builds a textsearch URL with query=, and any other value builds an
            // autocomplete URL with input=.
            body.put("URL", kind == 1 ? "textsearch/json?query=" + query + ",India" : "autocomplete/json?input=" + query + ",India");
            request = ServerRequest.create(mContext, new ResultCallback() {
                @Override
                public void handleResult(String response) {
                    // A session error leaves resultValue as "", and both tasks report that as no
                    // result because parsing "" throws a JSONException.
                    if (SessionManager.getInstance(mContext).isSessionError(response))
                        return;
                    Log.v("kktest", response);
                    resultValue[0] = response;
                }
            });
            request.setBody(body.toString());
            // Set to synchronous because the response is read from resultValue right after
            // execute(). Both callers run this method inside doInBackground.
            request.setSynchronous(true);
            request.setSecure(true);
            request.setResourceId(GlobalApplication.getInstance().getCertificateResId());
            request.addHeader("SessionToken", SessionManager.getInstance(mContext).getSessionToken());
            request.setPath(GlobalApplication.getInstance().getPlaceSearchUrl());
            request.execute();

        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultValue[0];
    }


    /**
     * Each call starts a new FetchLocationTask with its own progress dialog.
     */
    public void getLocationvalues(String query) {
        new FetchLocationTask().execute(query);
    }


    /**
     * Both callbacks run on the main thread, from onPostExecute.
     */
    public interface ILocatorGetValues {
        void setPredictionSuggestions(List<SearchObjectGoogle> arrayList);

        void getLocatorValuesFromGoogle(String location, double latPoint, double lngPoint);

    }


}
