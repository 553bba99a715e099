/*
 * Models a task work hours entry that Gson deserializes, mapping five JSON keys onto private
 * String fields through @SerializedName. A missing key leaves its field null, and nothing is
 * validated or converted.
 */
package com.oblafen.models.taskWorkHour;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Data {

    @SerializedName("date")
    private String date;

    /**
     * The hours are stored as text, so any arithmetic on them needs the caller to parse this value
     * first.
     */
    @SerializedName("task_work_hours")
    private String taskWorkHours;

    @SerializedName("createdAt")
    private String createdAt;

    /**
     * Read from the same task_start_id key that the taskStart model maps to its taskStartId field.
     */
    @SerializedName("task_start_id")
    private String taskStartId;

    @SerializedName("task_work_hours_id")
    private String taskWorkHoursId;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setTaskWorkHours(String taskWorkHours) {
        this.taskWorkHours = taskWorkHours;
    }

    public String getTaskWorkHours() {
        return taskWorkHours;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setTaskStartId(String taskStartId) {
        this.taskStartId = taskStartId;
    }

    public String getTaskStartId() {
        return taskStartId;
    }

    public void setTaskWorkHoursId(String taskWorkHoursId) {
        this.taskWorkHoursId = taskWorkHoursId;
    }

    public String getTaskWorkHoursId() {
        return taskWorkHoursId;
    }

    @Override
    public String toString() {
        // Prints each field under its JSON key in declaration order, with null values shown as
        // 'null'.
        return
                "Data{" +
                        "date = '" + date + '\'' +
                        ",task_work_hours = '" + taskWorkHours + '\'' +
                        ",createdAt = '" + createdAt + '\'' +
                        ",task_start_id = '" + taskStartId + '\'' +
                        ",task_work_hours_id = '" + taskWorkHoursId + '\'' +
                        "}";
    }
}
