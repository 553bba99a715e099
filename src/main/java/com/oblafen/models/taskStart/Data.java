/*
 * Carries the task start record that Gson builds from JSON. Each @SerializedName string names the
 * JSON key that fills its private String field by reflection, and a field whose key is missing
 * stays null. The accessors only read or replace a field, and toString lists all seven values
 * under their JSON key names.
 */
package com.oblafen.models.taskStart;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Data {

    /**
     * This key is spelled createdAt in camel case while the other keys use snake_case, so the
     * annotation string must keep that exact casing.
     */
    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("task_status")
    private String taskStatus;

    @SerializedName("employee_id")
    private String employeeId;

    @SerializedName("task_id")
    private String taskId;

    /**
     * Dates arrive and stay as raw Strings, and this class neither parses them nor checks their
     * format.
     */
    @SerializedName("end_task_date")
    private String endTaskDate;

    @SerializedName("task_start_id")
    private String taskStartId;

    @SerializedName("start_task_date")
    private String startTaskDate;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setEndTaskDate(String endTaskDate) {
        this.endTaskDate = endTaskDate;
    }

    public String getEndTaskDate() {
        return endTaskDate;
    }

    public void setTaskStartId(String taskStartId) {
        this.taskStartId = taskStartId;
    }

    public String getTaskStartId() {
        return taskStartId;
    }

    public void setStartTaskDate(String startTaskDate) {
        this.startTaskDate = startTaskDate;
    }

    public String getStartTaskDate() {
        return startTaskDate;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order with each value in single quotes, so a null value
        // shows as 'null'.
        return
                "Data{" +
                        "createdAt = '" + createdAt + '\'' +
                        ",task_status = '" + taskStatus + '\'' +
                        ",employee_id = '" + employeeId + '\'' +
                        ",task_id = '" + taskId + '\'' +
                        ",end_task_date = '" + endTaskDate + '\'' +
                        ",task_start_id = '" + taskStartId + '\'' +
                        ",start_task_date = '" + startTaskDate + '\'' +
                        "}";
    }
}
