/*
 * Gson reply model with message text and a boolean status that falls back to false if not sent.
 */
package com.oblafen.models.createTask;

import com.google.gson.annotations.SerializedName;

public class CreateTaskResponse {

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
