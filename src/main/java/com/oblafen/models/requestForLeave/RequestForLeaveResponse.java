/*
 * Holds the server's reply to a leave request: a message and a status flag that reads false when
 * absent.
 */
package com.oblafen.models.requestForLeave;

import com.google.gson.annotations.SerializedName;

public class RequestForLeaveResponse {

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
