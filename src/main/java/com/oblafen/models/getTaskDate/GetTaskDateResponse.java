/*
 * Holds the answer to a task-count query: how many tasks there are, how many are done, a message
 * and a success flag.
 */
package com.oblafen.models.getTaskDate;

import com.google.gson.annotations.SerializedName;

public class GetTaskDateResponse {

    /**
     * A missing count stays 0 and a missing status stays false, so an absent key can't be told
     * apart from a real zero or a failure.
     */
    @SerializedName("all_task")
    private int allTask;

    @SerializedName("completed_task")
    private int completedTask;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    public int getAllTask() {
        return allTask;
    }

    public int getCompletedTask() {
        return completedTask;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    @Override
    public String toString() {
        return
                "GetTaskDateResponse{" +
                        "all_task = '" + allTask + '\'' +
                        ",completed_task = '" + completedTask + '\'' +
                        ",message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
