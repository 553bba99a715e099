/*
 * Gson model of one announcement with title, detail and createdAt. The last key is camel case,
 * unlike the snake_case keys of the other models here. All three are kept as the strings sent, so
 * any date format is left to the reader, and toString quotes each value.
 */
package com.oblafen.models.getAnnouncement;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("title")
    private String title;

    @SerializedName("detail")
    private String detail;

    @SerializedName("createdAt")
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        return
                "DataItem{" +
                        "title = '" + title + '\'' +
                        ",detail = '" + detail + '\'' +
                        ",createdAt = '" + createdAt + '\'' +
                        "}";
    }
}
