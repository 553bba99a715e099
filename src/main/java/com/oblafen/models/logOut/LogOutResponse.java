/*
 * Holds the server's reply to a log-out call as a message and a status flag.
 */
package com.oblafen.models.logOut;

import com.google.gson.annotations.SerializedName;

public class LogOutResponse {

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
        // The boolean prints in quotes too, e.g. status = 'true'.
        return
                "LogOutResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
