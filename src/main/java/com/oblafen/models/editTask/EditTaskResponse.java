/*
 * Gson model of a message and status reply. toString renders EditTaskResponse{message =
 * 'saved',status = 'true'}, and a null message prints as 'null'.
 */
package com.oblafen.models.editTask;

import com.google.gson.annotations.SerializedName;

public class EditTaskResponse {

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
                "EditTaskResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
