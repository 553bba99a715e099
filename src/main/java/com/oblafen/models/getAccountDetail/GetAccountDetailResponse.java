/*
 * Gson model whose data array is parsed into DataItem objects from the par_day_account_detail
 * package, not this one, alongside a message and a status flag. A missing data key leaves the list
 * null.
 */
package com.oblafen.models.getAccountDetail;

import com.google.gson.annotations.SerializedName;
import com.oblafen.models.par_day_account_detail.DataItem;

import java.util.List;

public class GetAccountDetailResponse {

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
}
