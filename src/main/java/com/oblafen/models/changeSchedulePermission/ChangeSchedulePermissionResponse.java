/*
 * Gson model of a reply holding a message and a boolean status. toString prints both single-quoted
 * under their JSON key names, e.g. ChangeSchedulePermissionResponse{message = 'done',status =
 * 'true'}, with 'null' shown for a missing message.
 */
package com.oblafen.models.changeSchedulePermission;

import com.google.gson.annotations.SerializedName;

public class ChangeSchedulePermissionResponse {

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
                "ChangeSchedulePermissionResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
