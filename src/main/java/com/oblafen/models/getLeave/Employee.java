/*
 * Gson model of the employee object nested in a leave entry. Only username is read, and Gson skips
 * any other keys in that object.
 */
package com.oblafen.models.getLeave;

import com.google.gson.annotations.SerializedName;

public class Employee {

    @SerializedName("username")
    private String username;

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        return
                "Employee{" +
                        "username = '" + username + '\'' +
                        "}";
    }
}
