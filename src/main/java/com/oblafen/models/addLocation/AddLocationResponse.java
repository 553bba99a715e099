/*
 * Gson reply model with a message string and a boolean status, which defaults to false when the
 * key is absent.
 */
package com.oblafen.models.addLocation;

import com.google.gson.annotations.SerializedName;

public class AddLocationResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
