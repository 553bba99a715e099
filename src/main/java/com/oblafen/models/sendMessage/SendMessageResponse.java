/*
 * Holds the reply to sending a chat message: a message, a status flag and a data object typed with
 * the Data class of the getChatHistory package, so both replies share one item type.
 */
package com.oblafen.models.sendMessage;

import com.google.gson.annotations.SerializedName;
import com.oblafen.models.getChatHistory.Data;

public class SendMessageResponse {

    @SerializedName("data")
    private Data data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
