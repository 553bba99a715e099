/*
 * Holds one chat message as Gson reads it from JSON, with sender and receiver ids, the sender's
 * name and image, the message content fields, read state and time data. Every field is a String
 * kept exactly as received, and a key missing from the JSON leaves its field null. The getters and
 * setters only read and replace fields, and toString prints them under their JSON key names.
 */
package com.oblafen.models.getChatHistory;

import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * The is_read value is a String rather than a boolean, so whatever the JSON sends, for example
     * "1" or "true", is kept unchanged and left for the caller to read.
     */
    @SerializedName("is_read")
    private String isRead;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("sender_image")
    private String senderImage;

    @SerializedName("receiver_id")
    private String receiverId;

    /**
     * Besides message_type, the text, chat_image and video fields are all held independently, and
     * nothing here decides which of them a given message_type fills.
     */
    @SerializedName("message_type")
    private String messageType;

    @SerializedName("sender_name")
    private String senderName;

    @SerializedName("text")
    private String text;

    @SerializedName("chat_image")
    private String chatImage;

    @SerializedName("video")
    private String video;

    /**
     * Both time_zone and createdAt stay raw text, and nothing here converts createdAt using the
     * time zone.
     */
    @SerializedName("time_zone")
    private String timeZone;

    /**
     * The sender_id and receiver_id values are separate keys, and nothing here checks that they
     * differ or match any other record.
     */
    @SerializedName("sender_id")
    private String senderId;

    @SerializedName("chat_id")
    private String chatId;

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setChatImage(String chatImage) {
        this.chatImage = chatImage;
    }

    public String getChatImage() {
        return chatImage;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }

    @Override
    public String toString() {
        // Labels follow the JSON keys in declaration order, and message text is printed unescaped
        // between single quotes.
        return
                "Data{" +
                        "is_read = '" + isRead + '\'' +
                        ",createdAt = '" + createdAt + '\'' +
                        ",sender_image = '" + senderImage + '\'' +
                        ",receiver_id = '" + receiverId + '\'' +
                        ",message_type = '" + messageType + '\'' +
                        ",sender_name = '" + senderName + '\'' +
                        ",text = '" + text + '\'' +
                        ",chat_image = '" + chatImage + '\'' +
                        ",video = '" + video + '\'' +
                        ",time_zone = '" + timeZone + '\'' +
                        ",sender_id = '" + senderId + '\'' +
                        ",chat_id = '" + chatId + '\'' +
                        "}";
    }
}
