/*
 * Gson model of a reply with a message and a status flag. toString quotes both values, e.g.
 * AddInvoiceResponse{message = 'ok',status = 'true'}, and a null message prints as 'null'.
 */
package com.oblafen.models.addinvoice;

import com.google.gson.annotations.SerializedName;

public class AddInvoiceResponse {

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
        return
                "AddInvoiceResponse{" +
                        "message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
