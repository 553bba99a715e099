/*
 * Gson model of one schedule entry with id, shift, start_time and end_time. Both times stay
 * strings as sent, so any ordering or duration is left to the caller. toString prints
 * DataItem{schedule_id = '1',shift = 'x',start_time = '...',end_time = '...'}.
 */
package com.oblafen.models.getSchedule;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("schedule_id")
    private String scheduleId;

    @SerializedName("shift")
    private String shift;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    public String getScheduleId() {
        return scheduleId;
    }

    public String getShift() {
        return shift;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return
                "DataItem{" +
                        "schedule_id = '" + scheduleId + '\'' +
                        ",shift = '" + shift + '\'' +
                        ",start_time = '" + startTime + '\'' +
                        ",end_time = '" + endTime + '\'' +
                        "}";
    }
}
