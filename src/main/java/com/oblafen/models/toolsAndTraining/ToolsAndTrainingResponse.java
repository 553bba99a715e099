/*
 * Holds the server's reply to a tools and training call: a message and a status flag.
 */
package com.oblafen.models.toolsAndTraining;

import com.google.gson.annotations.SerializedName;

public class ToolsAndTrainingResponse {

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
        // Values print quoted under their JSON keys, e.g. status = 'false' when the key was
        // missing.
        return
                "ToolsAndTrainingResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
