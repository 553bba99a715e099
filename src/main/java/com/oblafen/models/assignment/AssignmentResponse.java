/*
 * Gson model of a message and status reply. toString renders it as AssignmentResponse{message =
 * 'x',status = 'false'}, where an absent status key reads false and an absent message prints as
 * 'null'.
 */
package com.oblafen.models.assignment;

import com.google.gson.annotations.SerializedName;

public class AssignmentResponse {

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
                "AssignmentResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
