/*
 * The user's purchase of one product as the back-end recorded it; amount in cents.
 */
package com.lanrelor.reunion.core.bean;

/**
 * Read-only: all seven fields are final and set once by the constructor.
 */
public class ProductPurchaseRecord {
    private final String appOrderNo;
    private final String productId;
    private final String productName;
    /**
     * An int in cents, for example 3000 for 30.00.
     */
    private final int amount;
    private final int payStatus;
    /**
     * Kept as the String it was given; nothing here parses it as a time.
     */
    private final String payTime;
    private final int infullType;

    /**
     * Copies each argument into its field unchanged; no value is checked, so nulls and any int
     * pass through.
     */
    public ProductPurchaseRecord(String appOrderNo, String productId, String productName, int amount, int payStatus, String payTime, int infullType) {
        this.appOrderNo = appOrderNo;
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.payStatus = payStatus;
        this.payTime = payTime;
        this.infullType = infullType;
    }

    public String getAppOrderNo() {
        return appOrderNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getInfullType() {
        return infullType;
    }
}
