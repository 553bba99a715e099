/*
 * Gson model holding the server message and a status flag; a missing status key parses as false.
 */
package com.oblafen.models.deleteTask;

import com.google.gson.annotations.SerializedName;

public class DeleteResponse {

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
