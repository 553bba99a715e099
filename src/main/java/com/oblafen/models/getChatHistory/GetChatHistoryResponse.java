/*
 * Gson model whose data array is parsed into this package's Data entries, alongside a message and
 * a status flag. A missing array leaves getData returning null.
 */
package com.oblafen.models.getChatHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetChatHistoryResponse {

    @SerializedName("data")
    private List<Data> data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    public List<Data> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
