/*
 * Message of type 274 for a payment order that also carries the app's own order number,
 * appOrderNo. All fifteen fields are fixed by the constructor. toJson writes every field. toMap
 * carries eleven of them and leaves out expandData, mediaId, addictLimitFlag and cpUserId.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 274)
public class AppPaymentOrderMessage extends BaseMessage {
    private int apcId;
    private int infullType;
    private String packageData;
    private String appOrderNo;
    private String productId;
    private String productName;
    private int orderAmount;
    private String notifyUrl;
    private String returnUrl;
    private String expandData;
    private int mediaId;
    /**
     * This field is package-private, unlike the others, so classes in app.message can read or
     * change it after construction.
     */
    int addictLimitFlag;
    private int cpUserId;
    private String gaiaExtraInfo;
    private String payCenterExtra;

    public AppPaymentOrderMessage(int apcId, int infullType, String packageData, String appOrderNo, String productId, String productName, int orderAmount, String notifyUrl, String returnUrl, String expandData, int mediaId, int addictLimitFlag, int cpUserId, String gaiaExtraInfo, String payCenterExtra) {
        this.apcId = apcId;
        this.infullType = infullType;
        this.packageData = packageData;
        this.appOrderNo = appOrderNo;
        this.productId = productId;
        this.productName = productName;
        this.orderAmount = orderAmount;
        this.notifyUrl = notifyUrl;
        this.returnUrl = returnUrl;
        this.expandData = expandData;
        this.mediaId = mediaId;
        this.addictLimitFlag = addictLimitFlag;
        this.cpUserId = cpUserId;
        this.gaiaExtraInfo = gaiaExtraInfo;
        this.payCenterExtra = payCenterExtra;
    }

    @Override
    public Map<String, Object> toMap() {
        // Sorted keys make the map iterate as apcId, appOrderNo, gaiaExtraInfo, infullType,
        // notifyUrl, orderAmount, packageData, payCenterExtra, productId, productName, returnUrl.
        // A null String stays as a null value.
        Map<String, Object> map = new TreeMap<>();
        map.put("apcId", apcId);
        map.put("infullType", infullType);
        map.put("packageData", packageData);
        map.put("appOrderNo", appOrderNo);
        map.put("productId", productId);
        map.put("productName", productName);
        map.put("orderAmount", orderAmount);
        map.put("notifyUrl", notifyUrl);
        map.put("returnUrl", returnUrl);
        map.put("gaiaExtraInfo", gaiaExtraInfo);
        map.put("payCenterExtra", payCenterExtra);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("apcId", apcId);
            object.put("infullType", infullType);
            // A null String such as appOrderNo or returnUrl makes JSONObject.put remove that key,
            // so it is absent from the JSON while the map still lists it.
            object.put("packageData", packageData);
            object.put("appOrderNo", appOrderNo);
            object.put("productId", productId);
            object.put("productName", productName);
            object.put("orderAmount", orderAmount);
            object.put("notifyUrl", notifyUrl);
            object.put("returnUrl", returnUrl);
            object.put("expandData", expandData);
            object.put("mediaId", mediaId);
            object.put("addictLimitFlag", addictLimitFlag);
            object.put("cpUserId", cpUserId);
            object.put("gaiaExtraInfo", gaiaExtraInfo);
            object.put("payCenterExtra", payCenterExtra);
        } catch (JSONException e) {
            // A failed put is only logged, and the object built so far is returned.
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
