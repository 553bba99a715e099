/*
 * Top-level reply that Gson builds from a JSON object with "absent", "present", "message" and
 * "status" keys. The two lists hold AbsentItem and PresentItem objects, and each getter returns
 * the stored reference. If a key is missing, message and the lists stay null, while status stays
 * false.
 */
package com.oblafen.models.checkPunching;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckPunchingResponse {

    @SerializedName("absent")
    private List<AbsentItem> absent;

    @SerializedName("message")
    private String message;

    @SerializedName("present")
    private List<PresentItem> present;

    /**
     * Because status is a primitive boolean, a false value cannot distinguish an explicit false in
     * the JSON from a missing key.
     */
    @SerializedName("status")
    private boolean status;

    public void setAbsent(List<AbsentItem> absent) {
        this.absent = absent;
    }

    public List<AbsentItem> getAbsent() {
        return absent;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setPresent(List<PresentItem> present) {
        this.present = present;
    }

    public List<PresentItem> getPresent() {
        return present;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * The getter uses the "is" prefix used for boolean properties, so it is isStatus rather than
     * getStatus.
     */
    public boolean isStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Both lists are printed through their own toString inside quotes, and a null list prints
        // as null.
        return
                "CheckPunchingResponse{" +
                        "absent = '" + absent + '\'' +
                        ",message = '" + message + '\'' +
                        ",present = '" + present + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
