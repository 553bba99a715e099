/*
 * Holds the reply to a task work-hour call: a message, a status flag and a data object of this
 * package's Data type.
 */
package com.oblafen.models.taskWorkHour;

import com.google.gson.annotations.SerializedName;

public class TaskWorkHourResponse {

    @SerializedName("data")
    private Data data;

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
        // data is printed through Data's own toString, or as 'null' when the key was absent.
        return
                "TaskWorkHourResponse{" +
                        "data = '" + data + '\'' +
                        ",message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
