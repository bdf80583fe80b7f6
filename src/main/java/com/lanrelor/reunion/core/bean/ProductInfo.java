/*
 * A product as the back-end describes it; price is in cents.
 */
package com.lanrelor.reunion.core.bean;

/**
 * Immutable once built: every field is final and only getters exist, though the String fields may
 * still be null.
 */
public class ProductInfo {
    private final String appId;
    private final String productId;
    private final String productName;
    private final String productDesc;
    /**
     * An int in cents, so 600 means 6.00 of the currency that currencyType names.
     */
    private final int price;
    private final int currencyType;
    private final String productType;
    private final String extraData;

    /**
     * Values go straight into fields in order; the first four Strings, the two ints and the last
     * two Strings can each be swapped within their group without a compile error.
     */
    public ProductInfo(String appId, String productId, String productName, String productDesc, int price, int currencyType, String productType, String extraData) {
        this.appId = appId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.currencyType = currencyType;
        this.productType = productType;
        this.extraData = extraData;
    }

    public String getAppId() {
        return appId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getPrice() {
        return price;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public String getProductType() {
        return productType;
    }

    public String getExtraData() {
        return extraData;
    }
}
