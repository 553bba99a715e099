/*
 * Gson data holder for one JSON object with six String fields plus an employee array, which Gson
 * turns into a List of EmployeeItem using the field's declared generic type. Keys are matched
 * through @SerializedName, so start_time, end_time and schedule_id fill the camelCase fields. The
 * accessors store and return values unchanged, and toString nests the employee list's own text.
 */
package com.oblafen.models.getUserFromSchedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class DataItem {

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("manager_id")
    private String managerId;

    @SerializedName("shift")
    private String shift;

    @SerializedName("end_time")
    private String endTime;

    /**
     * Null when the key is missing. An empty JSON array gives an empty list rather than null.
     */
    @SerializedName("employee")
    private List<EmployeeItem> employee;

    @SerializedName("schedule_id")
    private String scheduleId;

    public void setStartTime(String startTime){
        this.startTime = startTime;
    }

    public String getStartTime(){
        return startTime;
    }

    public void setCreatedAt(String createdAt){
        this.createdAt = createdAt;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    public void setManagerId(String managerId){
        this.managerId = managerId;
    }

    public String getManagerId(){
        return managerId;
    }

    public void setShift(String shift){
        this.shift = shift;
    }

    public String getShift(){
        return shift;
    }

    public void setEndTime(String endTime){
        this.endTime = endTime;
    }

    public String getEndTime(){
        return endTime;
    }

    /**
     * Keeps the caller's list itself, and the getter below hands back that same reference, so
     * edits made through either side show up in this object.
     */
    public void setEmployee(List<EmployeeItem> employee){
        this.employee = employee;
    }

    public List<EmployeeItem> getEmployee(){
        return employee;
    }

    public void setScheduleId(String scheduleId){
        this.scheduleId = scheduleId;
    }

    public String getScheduleId(){
        return scheduleId;
    }

    @Override
    public String toString(){
        return 
            "DataItem{" + 
            "start_time = '" + startTime + '\'' + 
            ",createdAt = '" + createdAt + '\'' + 
            ",manager_id = '" + managerId + '\'' + 
            ",shift = '" + shift + '\'' + 
            ",end_time = '" + endTime + '\'' + 
            ",employee = '" + employee + '\'' + 
            ",schedule_id = '" + scheduleId + '\'' + 
            "}";
        }
}
