/*
 * Gson model of a message and status reply. toString prints DeleteLocationResponse{message =
 * '...',status = '...'}, and status reads 'false' whenever the key was missing from the JSON.
 */
package com.oblafen.models.deleteLocation;

import com.google.gson.annotations.SerializedName;

public class DeleteLocationResponse {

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

    @Override
    public String toString() {
        return
                "DeleteLocationResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
