/*
 * Holds the fields of a payment order and converts them into an OrderProto message. It also
 * reports whether any of the main fields is filled in. Setters store values as given, null
 * included, so the other methods must cope with null fields.
 */
package app.payload;

import com.lanrelor.reunion.utils.CommonUtil;

import java.io.Serializable;

import proto.OrderProtos.OrderProto;

public class PayOrder implements Serializable {

    private String orderNo; // cp order id
    private String productName; // product name
    private String notifyUrl; // callback url
    private String packageData; // package id
    private String extraInfo; // extend data
    /**
     * No setter changes version, so toProto and toString always carry 1.
     */
    private int version = 1;

    private String returnUrl; // return link url

    // Copies the fields into the message, null strings become ""
    public OrderProto toProto() {
        OrderProto.Builder builder = OrderProto.newBuilder();
        // The null guards are needed because generated protobuf string setters throw
        // NullPointerException when given null.
        builder.setOrderNo(orderNo == null ? "" : orderNo);
        builder.setProductName(productName == null ? "" : productName);
        builder.setNotifyUrl(notifyUrl == null ? "" : notifyUrl);
        builder.setPackageData(packageData == null ? "" : packageData);
        builder.setVersion(version);
        builder.setExtraInfo(extraInfo == null ? "" : extraInfo);
        builder.setReturnUrl(returnUrl == null ? "" : returnUrl);
        return builder.build();
    }

    public void setPackageData(String packageData) {
        this.packageData = packageData;
    }

    public String getPackageData() {
        return packageData;
    }

    public void setExtraInfo(String extendData) {
        this.extraInfo = extendData;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setReturnUrl(String returnUrl){
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * @return 订单号、商品名称、通知地址、商品包标识中任一不为空时返回true
     */
    public boolean hasContent() {
        // Only these four fields are checked. An order that has only extraInfo or returnUrl set
        // therefore returns false, and version never counts.
        if (!CommonUtil.isBlank(orderNo)) {
            return true;
        } else if (!CommonUtil.isBlank(productName)) {
            return true;
        } else if (!CommonUtil.isBlank(notifyUrl)) {
            return true;
        } else if (!CommonUtil.isBlank(packageData)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Joins the raw fields with no separator, and a null field shows as the text "null". A new
        // order with nothing set gives "nullnullnullnull1nullnull".
        return orderNo + productName + notifyUrl + packageData + version
                + extraInfo + returnUrl;
    }
}
