/*
 * Gson model of a reply holding a message and a status flag. toString prints both single-quoted,
 * e.g. EmployeeDeactivateResponse{message = 'x',status = 'false'}, where false also covers a
 * missing key.
 */
package com.oblafen.models.employeeDeactivate;

import com.google.gson.annotations.SerializedName;

public class EmployeeDeactivateResponse {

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
                "EmployeeDeactivateResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
