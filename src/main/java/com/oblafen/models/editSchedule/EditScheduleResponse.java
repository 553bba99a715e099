/*
 * Gson model carrying a message and a boolean status; an omitted status key reads as false.
 */
package com.oblafen.models.editSchedule;

import com.google.gson.annotations.SerializedName;

public class EditScheduleResponse {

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
