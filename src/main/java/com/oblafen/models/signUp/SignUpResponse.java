/*
 * Holds the server's reply to sign-up: a message and a status flag.
 */
package com.oblafen.models.signUp;

import com.google.gson.annotations.SerializedName;

public class SignUpResponse {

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
