/*
 * Holds the reply to starting a task: a message, a status flag and a data object of this package's
 * Data type, null when the key is absent.
 */
package com.oblafen.models.taskStart;

import com.google.gson.annotations.SerializedName;

public class TaskStartResponse {

    @SerializedName("data")
    private Data data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
