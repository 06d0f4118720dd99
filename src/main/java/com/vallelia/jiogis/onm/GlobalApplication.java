/*
 * Holds the running Application as a static singleton and hands out endpoint strings read from app
 * resources. Most paths and layer URLs come from single string resources, while the server and map
 * service URLs are joined from string arrays. onCreate stores the instance before passing the find
 * and geocode paths to LocationSearch, so getInstance() returns null until the platform has
 * created the application. It also reads the device's ANDROID_ID secure setting.
 */
package com.vallelia.jiogis.onm;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.geocode.LocationSearch;
import app.map.LayoutIds;
import app.map.StringIds;
import app.map.CertificateIds;

public class GlobalApplication extends Application {

    /**
     * Set in onCreate. The two URL builders below, and other classes, reach resources through it.
     */
    private static GlobalApplication instance;

    public static GlobalApplication getInstance()  {
        return instance;
    }

    public String getLoginPath() { return getString(StringIds.loginPath); }

    public String getServerUrl() {
        StringBuilder str = new StringBuilder();
        String[] strings = GlobalApplication.getInstance().getResources().getStringArray(LayoutIds.serverUrlParts);
        for (int i = 0; i < strings.length; i++)
            str.append(strings[i]);
        return str.toString();
    }

    /**
     * Built the same way as getServerUrl, from the mapServiceUrlParts array.
     */
    public String getMapServiceUrl() {
        StringBuilder str = new StringBuilder();
        String[] strings = GlobalApplication.getInstance().getResources().getStringArray(LayoutIds.mapServiceUrlParts);
        for (int i = 0; i < strings.length; i++)
            str.append(strings[i]);
        return str.toString();
    }

    public String getLogoutPath() { return getString(StringIds.logoutPath); }

    public int getCertificateResId() { return CertificateIds.certificateResId; }

    /**
     * Reads the ANDROID_ID secure setting. A SecurityException is printed and then replaced by a
     * new one whose message is the READ_PHONE_STATE permission name.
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

    public String getQueryPath() { return getString(StringIds.queryPath); }

    public String getStructureQueryPath() {  return getString(StringIds.structureQueryPath); }

    public String getBuildingQueryPath() { return getString(StringIds.buildingQueryPath); }

    public String getEquipmentServicePath() { return getString(StringIds.equipmentServicePath); }

    public String getSplitterDetailsServicePath() { return getString(StringIds.splitterDetailsServicePath); }

    public String getCoordinatesServicePath() { return getString(StringIds.coordinatesServicePath); }

    public String getEquipmentLayerUrl() { return getString(StringIds.equipmentLayerUrl); }

    public String getPlaceSearchUrl() { return getString(StringIds.placeSearchUrl); }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the LocationSearch calls and before any activity starts, so code that
        // calls getInstance() after this point gets this object.
        instance = this;
        // LoginActivity.onResume calls these same two setters again with the same paths.
        LocationSearch.setFindUrl(getFindPath());
        LocationSearch.setGeocodeUrl(getGeocodePath());
    }

    public String getGeocodePath() { return getString(StringIds.geocodePath); }

    public String getFindPath() { return getString(StringIds.findPath); }

    public String getStructureLayerUrl() { return getString(StringIds.structureLayerUrl); }

    public String getFsaLayerUrl() { return getString(StringIds.fsaLayerUrl); }

    public String getSapLayerUrl() { return getString(StringIds.sapLayerUrl); }

    public String getBuildingLayerUrl() { return getString(StringIds.buildingLayerUrl); }

    public String getBaseLayerUrl() { return getString(StringIds.baseLayerUrl); }

    public String getFiberLayerUrl() { return getString(StringIds.fiberLayerUrl); }

    public String getLabelLayerUrl() { return getString(StringIds.labelLayerUrl); }

    public String getQueryServicePath() { return getString(StringIds.queryServicePath); }
}
