/*
 * Gson model of one leave entry holding id, date, reason, status and a nested employee object.
 * Here status is a string taken from the JSON, not the boolean flag the reply classes use.
 * employee is parsed into this package's Employee and is null when that key is absent; toString
 * prints it inside quotes.
 */
package com.oblafen.models.getLeave;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("leave_id")
    private String leaveId;

    @SerializedName("date")
    private String date;

    @SerializedName("reason")
    private String reason;

    @SerializedName("status")
    private String status;

    @SerializedName("employee")
    private Employee employee;

    public String getLeaveId() {
        return leaveId;
    }

    public String getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public Employee getEmployee() {
        return employee;
    }

    @Override
    public String toString() {
        return
                "DataItem{" +
                        "leave_id = '" + leaveId + '\'' +
                        ",date = '" + date + '\'' +
                        ",reason = '" + reason + '\'' +
                        ",status = '" + status + '\'' +
                        ",employee = '" + employee + '\'' +
                        "}";
    }
}
