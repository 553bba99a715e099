/*
 * Holds one task record as Gson reads it: its text and image fields, owner and schedule, status,
 * and start, end and total-time values, all as Strings that stay null when their key is missing.
 */
package com.oblafen.models.getTask;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    /**
     * Gson stores a JSON number sent for an id as its text, e.g. 42 becomes "42", so comparing ids
     * means comparing strings.
     */
    @SerializedName("task_id")
    private String taskId;

    @SerializedName("task_title")
    private String taskTitle;

    @SerializedName("task_detail")
    private String taskDetail;

    /**
     * Kept exactly as sent, like totalTime below; no unit or format is enforced, so any arithmetic
     * on it is left to callers, who must parse it first.
     */
    @SerializedName("estimated_time")
    private String estimatedTime;

    @SerializedName("task_image")
    private String taskImage;

    @SerializedName("employee_id")
    private String employeeId;

    @SerializedName("username")
    private String username;

    @SerializedName("schedule_id")
    private String scheduleId;

    @SerializedName("task_status")
    private String taskStatus;

    /**
     * taskStartId, endTaskDate and endTaskImage are null whenever the server leaves those keys
     * out, so check them before use.
     */
    @SerializedName("task_start_id")
    private String taskStartId;

    @SerializedName("end_task_date")
    private String endTaskDate;

    @SerializedName("end_task_image")
    private String endTaskImage;

    @SerializedName("message")
    private String message;

    @SerializedName("total_time")
    private String totalTime;

    /**
     * This key is camelCase, unlike the snake_case keys above; the annotation must match the
     * server's key exactly or the field stays null.
     */
    @SerializedName("createdAt")
    private String createdAt;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskDetail() {
        return taskDetail;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public String getTaskImage() {
        return taskImage;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getUsername() {
        return username;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStartId() {
        return taskStartId;
    }

    public String getEndTaskDate() {
        return endTaskDate;
    }

    public String getEndTaskImage() {
        return endTaskImage;
    }

    public String getMessage() {
        return message;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        // Each field appears under its JSON key, quoted, so a missing value shows as 'null' rather
        // than being left out.
        return
                "DataItem{" +
                        "task_id = '" + taskId + '\'' +
                        ",task_title = '" + taskTitle + '\'' +
                        ",task_detail = '" + taskDetail + '\'' +
                        ",estimated_time = '" + estimatedTime + '\'' +
                        ",task_image = '" + taskImage + '\'' +
                        ",employee_id = '" + employeeId + '\'' +
                        ",username = '" + username + '\'' +
                        ",schedule_id = '" + scheduleId + '\'' +
                        ",task_status = '" + taskStatus + '\'' +
                        ",task_start_id = '" + taskStartId + '\'' +
                        ",end_task_date = '" + endTaskDate + '\'' +
                        ",end_task_image = '" + endTaskImage + '\'' +
                        ",message = '" + message + '\'' +
                        ",total_time = '" + totalTime + '\'' +
                        ",createdAt = '" + createdAt + '\'' +
                        "}";
    }
}
