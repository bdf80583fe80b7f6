/*
 * One payment order as the pay flow carries it: what the game asked for, what the back-end issued
 * (platform and center order numbers, infullData, the channel product) and the game's page info.
 * The long constructor copies an order; notifyUrl, returnUrl and expandData are set separately.
 */
package com.lanrelor.reunion.core.bean;

import org.json.JSONObject;

/**
 * A mutable holder with no validation: any field may be null or zero, and setters overwrite values
 * as given.
 */
public class OrderInfo {
    private String appOrderNo;
    private String platformOrderNo;
    private String centerOrderNo;
    /**
     * Stored as given; nothing here enforces a unit or range.
     */
    private int amount;
    private String productId;
    private String productName;
    private String productType;
    private String productDesc;
    private int infullType;
    private String infullData;
    /**
     * currencyType and count have no setters, so only the long constructor sets them; the
     * no-argument constructor leaves both 0.
     */
    private int currencyType;
    private int count;
    private String prePage;
    /**
     * extraInfo and product are held by reference: the getters return the same JSONObject and the
     * setters store the caller's, so later changes on either side show up here.
     */
    private JSONObject extraInfo;
    private JSONObject product;
    private int addictLimitFlag;
    /**
     * An int, so 0 is its value when no constructor or setter has set it.
     */
    private int cpUserId;
    /**
     * notifyUrl, returnUrl and expandData start null in both constructors and change only through
     * their setters.
     */
    private String notifyUrl;
    private String returnUrl;
    private String expandData;

    /**
     * Leaves every String and JSONObject field null and every int field 0.
     */
    public OrderInfo() {
    }

    /**
     * Copies seventeen values straight into fields in parameter order; many neighbours share a
     * type, so swapping, for example, productId and productName or infullType and currencyType
     * compiles and goes unnoticed.
     */
    public OrderInfo(String appOrderNo, String platformOrderNo, String centerOrderNo, int amount, String productId, String productName, String productType, String productDesc, int infullType, String infullData, int currencyType, int count, String prePage, JSONObject extraInfo, JSONObject product, int addictLimitFlag, int cpUserId) {
        this.appOrderNo = appOrderNo;
        this.platformOrderNo = platformOrderNo;
        this.centerOrderNo = centerOrderNo;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.productDesc = productDesc;
        this.infullType = infullType;
        this.infullData = infullData;
        this.currencyType = currencyType;
        this.count = count;
        this.prePage = prePage;
        this.extraInfo = extraInfo;
        this.product = product;
        this.addictLimitFlag = addictLimitFlag;
        this.cpUserId = cpUserId;
    }

    public String getAppOrderNo() {
        return appOrderNo;
    }

    public void setAppOrderNo(String appOrderNo) {
        this.appOrderNo = appOrderNo;
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public void setPlatformOrderNo(String platformOrderNo) {
        this.platformOrderNo = platformOrderNo;
    }

    public String getCenterOrderNo() {
        return centerOrderNo;
    }

    public void setCenterOrderNo(String centerOrderNo) {
        this.centerOrderNo = centerOrderNo;
    }

    /**
     * Returns the int as stored; 0 when never set.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getInfullType() {
        return infullType;
    }

    public void setInfullType(int infullType) {
        this.infullType = infullType;
    }

    /**
     * May be null if neither the long constructor nor the setter supplied it.
     */
    public String getInfullData() {
        return infullData;
    }

    public void setInfullData(String infullData) {
        this.infullData = infullData;
    }

    /**
     * Pairs with no setter; see the field for how it gets its value.
     */
    public int getCurrencyType() {
        return currencyType;
    }

    /**
     * Also has no setter; an order built empty reports a count of 0.
     */
    public int getCount() {
        return count;
    }

    public String getPrePage() {
        return prePage;
    }

    public void setPrePage(String prePage) {
        this.prePage = prePage;
    }

    /**
     * Returns the stored JSONObject itself, which may be null; modifying it modifies this order.
     */
    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public JSONObject getProduct() {
        return product;
    }

    /**
     * Keeps the caller's object, so the caller's later edits are seen through getProduct.
     */
    public void setProduct(JSONObject product) {
        this.product = product;
    }

    public int getAddictLimitFlag() {
        return addictLimitFlag;
    }

    public void setAddictLimitFlag(int addictLimitFlag) {
        this.addictLimitFlag = addictLimitFlag;
    }

    /**
     * An int user id, 0 until set.
     */
    public int getCpUserId() {
        return cpUserId;
    }

    public void setCpUserId(int cpUserId) {
        this.cpUserId = cpUserId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * Null unless setExpandData was called, since neither constructor sets it.
     */
    public String getExpandData() {
        return expandData;
    }

    public void setExpandData(String expandData) {
        this.expandData = expandData;
    }
}
