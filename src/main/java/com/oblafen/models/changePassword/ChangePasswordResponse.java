/*
 * Gson reply model: message text plus a status flag that is false whenever the key is missing.
 */
package com.oblafen.models.changePassword;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse {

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
