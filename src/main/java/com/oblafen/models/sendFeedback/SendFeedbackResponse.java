/*
 * Holds the server's reply to sending feedback: a message and a status flag.
 */
package com.oblafen.models.sendFeedback;

import com.google.gson.annotations.SerializedName;

public class SendFeedbackResponse {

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
        // Output uses the JSON key names, with each value quoted.
        return
                "SendFeedbackResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
