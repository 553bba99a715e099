/*
 * Gson model for a message and status reply. Its toString gives
 * ChangeScheduleRequestResponse{message = '...',status = '...'}, and the status shows 'false'
 * whenever the server left that key out.
 */
package com.oblafen.models.changeScheduleRequest;

import com.google.gson.annotations.SerializedName;

public class ChangeScheduleRequestResponse {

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
                "ChangeScheduleRequestResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
