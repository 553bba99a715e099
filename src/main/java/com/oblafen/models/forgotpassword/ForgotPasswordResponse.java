/*
 * Gson model of the reply that LoginActivity.forgotPassword reads. Only its message is shown
 * there; the status flag is not consulted.
 */
package com.oblafen.models.forgotpassword;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse {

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
