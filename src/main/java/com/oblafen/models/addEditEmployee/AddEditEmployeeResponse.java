/*
 * Gson model holding a server message and a status flag; a status key the JSON omits reads as
 * false.
 */
package com.oblafen.models.addEditEmployee;

import com.google.gson.annotations.SerializedName;

public class AddEditEmployeeResponse {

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
