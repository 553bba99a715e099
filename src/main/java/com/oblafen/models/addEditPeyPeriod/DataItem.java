/*
 * Carries one record read by Gson from JSON, holding its creation time, its manager id, a
 * pey_period value and its pey_period_id, with snake_case keys mapped onto camel-case fields. All
 * four values stay as strings exactly as received, with no validation, and any missing key leaves
 * its field null.
 */
package com.oblafen.models.addEditPeyPeriod;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("createdAt")
    private String createdAt;

    /**
     * The pey_period text is kept unparsed, so its format is whatever the JSON supplies.
     */
    @SerializedName("pey_period")
    private String peyPeriod;

    @SerializedName("manager_id")
    private String managerId;

    @SerializedName("pey_period_id")
    private String peyPeriodId;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setPeyPeriodId(String peyPeriodId) {
        this.peyPeriodId = peyPeriodId;
    }

    public String getPeyPeriodId() {
        return peyPeriodId;
    }

    public void setPeyPeriod(String peyPeriod) {
        this.peyPeriod = peyPeriod;
    }

    public String getPeyPeriod() {
        return peyPeriod;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names and list the fields in a different order from their
        // declarations.
        return
                "DataItem{" +
                        "createdAt = '" + createdAt + '\'' +
                        ",manager_id = '" + managerId + '\'' +
                        ",pey_period_id = '" + peyPeriodId + '\'' +
                        ",pey_period = '" + peyPeriod + '\'' +
                        "}";
    }
}
