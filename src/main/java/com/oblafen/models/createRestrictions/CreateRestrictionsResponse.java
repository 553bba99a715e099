/*
 * Gson model of a reply with a message and a status flag; when the status key is absent the flag
 * parses as false.
 */
package com.oblafen.models.createRestrictions;

import com.google.gson.annotations.SerializedName;

public class CreateRestrictionsResponse {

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
