/*
 * Gson model holding a message and a status flag. toString yields CreateScheduleResponse{message =
 * 'x',status = 'true'}, and a message key that was not sent prints as 'null'.
 */
package com.oblafen.models.createSchedule;

import com.google.gson.annotations.SerializedName;

public class CreateScheduleResponse {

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
                "CreateScheduleResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
