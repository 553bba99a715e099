/*
 * Gson model of one saved location with id, title and coordinates. Latitude and longitude are kept
 * as the strings sent, so code that needs numbers must parse them first. toString prints all four
 * values under their JSON key names, each single-quoted.
 */
package com.oblafen.models.getLocation;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("location_id")
    private String locationId;

    @SerializedName("title")
    private String title;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    public String getLocationId() {
        return locationId;
    }

    public String getTitle() {
        return title;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return
                "DataItem{" +
                        "location_id = '" + locationId + '\'' +
                        ",title = '" + title + '\'' +
                        ",latitude = '" + latitude + '\'' +
                        ",longitude = '" + longitude + '\'' +
                        "}";
    }
}
