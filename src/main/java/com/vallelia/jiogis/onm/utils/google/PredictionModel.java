/*
 * With Gson's default naming, fields are filled by name, so place_id keeps its underscore to match
 * the JSON key.
 */
package com.vallelia.jiogis.onm.utils.google;

/**
 * One place prediction as Gson reads it from the "predictions" array.
 */
public class PredictionModel {

    private String description;
    private String place_id;

    public String getDescription() {
        return description;
    }

    public String getPlace_id() {
        return place_id;
    }
}
