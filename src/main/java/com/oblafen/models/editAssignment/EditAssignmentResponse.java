/*
 * Gson reply model: message string plus a boolean status, which is false when the JSON lacks it.
 */
package com.oblafen.models.editAssignment;

import com.google.gson.annotations.SerializedName;

public class EditAssignmentResponse {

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
