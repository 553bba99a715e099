/*
 * Plain Gson data holder for one JSON object with eight keys, all read as Java Strings. Each field
 * carries @SerializedName, so Gson matches the exact key text rather than the field name,
 * including snake_case keys such as manager_id and types_of_file. The setters and getters only
 * store and return a field, with no checks or conversion. toString renders all eight values for
 * logging or debugging.
 */
package com.oblafen.models.getToolsAndTraining;

import com.google.gson.annotations.SerializedName;

/**
 * Silences unused-member warnings. Gson reads and writes the fields by reflection, so the
 * accessors are not needed for parsing.
 */
@SuppressWarnings("unused")
public class DataItem {

    /**
     * A key absent from the JSON leaves its field null, and a JSON number or boolean under a key
     * is read as its text.
     */
    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("file")
    private String file;

    @SerializedName("manager_id")
    private String managerId;

    @SerializedName("title")
    private String title;

    @SerializedName("tools_and_training_id")
    private String toolsAndTrainingId;

    @SerializedName("type")
    private String type;

    @SerializedName("types_of_file")
    private String typesOfFile;

    @SerializedName("video")
    private String video;


    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setTypesOfFile(String typesOfFile) {
        this.typesOfFile = typesOfFile;
    }

    public String getTypesOfFile() {
        return typesOfFile;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setToolsAndTrainingId(String toolsAndTrainingId) {
        this.toolsAndTrainingId = toolsAndTrainingId;
    }

    public String getToolsAndTrainingId() {
        return toolsAndTrainingId;
    }

    /**
     * Labels use the JSON key names and a different order from the fields. A null field prints as
     * 'null' inside the quotes, e.g. file = 'null'.
     */
    @Override
    public String toString() {
        return
                "DataItem{" +
                        "createdAt = '" + createdAt + '\'' +
                        ",file = '" + file + '\'' +
                        ",manager_id = '" + managerId + '\'' +
                        ",types_of_file = '" + typesOfFile + '\'' +
                        ",video = '" + video + '\'' +
                        ",type = '" + type + '\'' +
                        ",title = '" + title + '\'' +
                        ",tools_and_training_id = '" + toolsAndTrainingId + '\'' +
                        "}";
    }
}
