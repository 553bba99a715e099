/*
 * Gson model wrapping a list of employee DataItem entries with a message and a status flag.
 * toString embeds the list's own text, so one entry prints as data = '[DataItem{user_id = ...}]',
 * and an absent list prints as data = 'null'.
 */
package com.oblafen.models.getAllEmployee;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllEmployeeResponse {

    @SerializedName("data")
    private List<DataItem> data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    public List<DataItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    @Override
    public String toString() {
        return
                "GetAllEmployeeResponse{" +
                        "data = '" + data + '\'' +
                        ",message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
