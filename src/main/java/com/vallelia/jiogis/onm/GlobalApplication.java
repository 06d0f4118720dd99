package com.vallelia.jiogis.onm;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.geocode.LocationSearch;
import app.map.LayoutIds;
import app.map.StringIds;
import app.map.TitleIds;

/**
 * Application subclass whose static instance is set only in onCreate, so getInstance() returns
 * null before the application object has been created.
 */
public class GlobalApplication extends Application {

    private static GlobalApplication instance;

    /**
     * Null if called before onCreate has run.
     */
    public static GlobalApplication getInstance()  {
        return instance;
    }

    public String getLoginPath() { return getString(StringIds.stringLowerG); }

    /**
     * Joins the array items in order with no separator, so ["ab","cd"] gives "abcd" and an empty
     * array gives "".
     */
    public String getServerUrl() {
        StringBuilder str = new StringBuilder();
        String[] strings = GlobalApplication.getInstance().getResources().getStringArray(LayoutIds.layoutIdB);
        for (int i = 0; i < strings.length; i++)
            str.append(strings[i]);
        return str.toString();
    }

    public String getMapServiceUrl() {
        StringBuilder str = new StringBuilder();
        String[] strings = GlobalApplication.getInstance().getResources().getStringArray(LayoutIds.layoutIdC);
        for (int i = 0; i < strings.length; i++)
            str.append(strings[i]);
        return str.toString();
    }

    public String getLogoutPath() { return getString(StringIds.stringLowerH); }

    /**
     * Returns the resource id itself, not a resolved string; GoogleSearchUtils hands it to
     * request.setResourceId.
     */
    public int getIntResource() { return TitleIds.titleResId; }

    /**
     * Returns the Settings.Secure ANDROID_ID. A SecurityException is logged and rethrown with the
     * READ_PHONE_STATE permission name as its message.
     */
    public String getAndroidId() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException ex) {
            ex.printStackTrace();
            throw new SecurityException(Manifest.permission.READ_PHONE_STATE);
        }
    }

    public String getQueryPath() { return getString(StringIds.stringLowerI); }

    public String getStructureQueryPath() {  return getString(StringIds.stringLowerK); }

    public String getBuildingQueryPath() { return getString(StringIds.stringLowerJ); }

    public String getEquipmentServicePath() { return getString(StringIds.stringLowerL); }

    public String getSplitterDetailsServicePath() { return getString(StringIds.stringLowerM); }

    public String getCoordinatesServicePath() { return getString(StringIds.stringLowerN); }

    public String getEquipmentLayerUrl() { return getString(StringIds.stringLowerO); }

    public String getStringResourceP() { return getString(StringIds.stringLowerP); }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() is non-null for anything that runs from here on.
        instance = this;
        // LoginActivity.onResume sets these same two LocationSearch URLs again.
        LocationSearch.setFindUrl(getStringResourceR());
        LocationSearch.setGeocodeUrl(getStringResourceQ());
    }

    public String getStringResourceQ() { return getString(StringIds.stringLowerQ); }

    public String getStringResourceR() { return getString(StringIds.stringLowerR); }

    public String getStructureLayerUrl() { return getString(StringIds.stringLowerS); }

    public String getFsaLayerUrl() { return getString(StringIds.stringLowerU); }

    public String getSapLayerUrl() { return getString(StringIds.stringLowerV); }

    public String getBuildingLayerUrl() { return getString(StringIds.stringLowerT); }

    public String getBaseLayerUrl() { return getString(StringIds.stringLowerW); }

    public String getFiberLayerUrl() { return getString(StringIds.stringLowerX); }

    public String getLabelLayerUrl() { return getString(StringIds.stringLowerY); }

    public String getQueryServicePath() { return getString(StringIds.stringLowerZ); }
}
