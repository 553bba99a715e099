/*
 * Holds one employee entry from a schedule response; only its username key is read.
 */
package com.oblafen.models.getUserFromSchedule;

import com.google.gson.annotations.SerializedName;

public class EmployeeItem {

    @SerializedName("username")
    private String username;

    public String getUsername() {
        return username;
    }
}
