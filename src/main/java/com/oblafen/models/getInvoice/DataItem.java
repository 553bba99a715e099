/*
 * Holds one invoice record as Gson maps it from JSON, with its ids, bill number, name, amount and
 * up to three image values. Every field is a String exactly as received, and a key missing from
 * the JSON leaves its field null. The getters and setters only read and replace fields, and
 * toString prints them under their JSON key names.
 */
package com.oblafen.models.getInvoice;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("manager_id")
    private String managerId;

    /**
     * The invoice_billno and invoice_id values are separate strings, and nothing here links or
     * checks them against each other.
     */
    @SerializedName("invoice_billno")
    private String invoiceBillno;

    @SerializedName("invoice_id")
    private String invoiceId;

    /**
     * The amount stays as text, so a value such as "12.50" must be parsed by the caller before any
     * sum or comparison.
     */
    @SerializedName("invoice_amount")
    private String invoiceAmount;

    @SerializedName("invoice_name")
    private String invoiceName;

    /**
     * The invoice_image, invoice_image1 and invoice_image2 keys map to three independent fields,
     * declared in the order image, image2, image1, and any of them may be null.
     */
    @SerializedName("invoice_image")
    private String invoiceImage;

    @SerializedName("invoice_image2")
    private String invoiceImage2;

    @SerializedName("invoice_image1")
    private String invoiceImage1;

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

    public void setInvoiceBillno(String invoiceBillno) {
        this.invoiceBillno = invoiceBillno;
    }

    public String getInvoiceBillno() {
        return invoiceBillno;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceImage(String invoiceImage) {
        this.invoiceImage = invoiceImage;
    }

    public String getInvoiceImage() {
        return invoiceImage;
    }

    public void setInvoiceImage2(String invoiceImage2) {
        this.invoiceImage2 = invoiceImage2;
    }

    public String getInvoiceImage2() {
        return invoiceImage2;
    }

    public void setInvoiceImage1(String invoiceImage1) {
        this.invoiceImage1 = invoiceImage1;
    }

    public String getInvoiceImage1() {
        return invoiceImage1;
    }

    @Override
    public String toString() {
        // The string follows declaration order, so invoice_image2 is printed before
        // invoice_image1.
        return
                "DataItem{" +
                        "createdAt = '" + createdAt + '\'' +
                        ",manager_id = '" + managerId + '\'' +
                        ",invoice_billno = '" + invoiceBillno + '\'' +
                        ",invoice_id = '" + invoiceId + '\'' +
                        ",invoice_amount = '" + invoiceAmount + '\'' +
                        ",invoice_name = '" + invoiceName + '\'' +
                        ",invoice_image = '" + invoiceImage + '\'' +
                        ",invoice_image2 = '" + invoiceImage2 + '\'' +
                        ",invoice_image1 = '" + invoiceImage1 + '\'' +
                        "}";
    }
}
