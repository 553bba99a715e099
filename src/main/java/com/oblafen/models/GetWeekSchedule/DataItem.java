/*
 * Groups schedule entries under one date as Gson reads them: "date" fills a string and "dataArray"
 * fills a list of DataArrayItem, each built by that class's own key mapping. Either field stays
 * null when its key is absent.
 */
package com.oblafen.models.GetWeekSchedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem {

    @SerializedName("date")
    private String date;

    /**
     * The list reference is stored as given and returned unchanged.
     */
    @SerializedName("dataArray")
    private List<DataArrayItem> dataArray;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDataArray(List<DataArrayItem> dataArray) {
        this.dataArray = dataArray;
    }

    public List<DataArrayItem> getDataArray() {
        return dataArray;
    }

    @Override
    public String toString() {
        return
                "DataItem{" +
                        "date = '" + date + '\'' +
                        ",dataArray = '" + dataArray + '\'' +
                        "}";
    }
}
