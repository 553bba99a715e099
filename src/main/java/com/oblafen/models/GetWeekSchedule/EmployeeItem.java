/*
 * Gson model of one employee entry in a week schedule, mapping user_id, username and schedule_id.
 * Keys absent from the JSON leave their fields null.
 */
package com.oblafen.models.GetWeekSchedule;

import com.google.gson.annotations.SerializedName;

public class EmployeeItem {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("username")
    private String username;

    @SerializedName("schedule_id")
    private String scheduleId;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getScheduleId() {
        return scheduleId;
    }
}
