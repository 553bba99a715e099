/*
 * Gson model of a reply with message text and a status flag that is false unless the server sends
 * true.
 */
package com.oblafen.models.editRestrictions;

import com.google.gson.annotations.SerializedName;

public class EditRestrictionsResponse {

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
