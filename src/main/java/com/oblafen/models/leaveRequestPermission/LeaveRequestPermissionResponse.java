/*
 * Holds the server's reply to a leave permission call: a message and a status flag, which stays
 * false when its key is absent.
 */
package com.oblafen.models.leaveRequestPermission;

import com.google.gson.annotations.SerializedName;

public class LeaveRequestPermissionResponse {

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
