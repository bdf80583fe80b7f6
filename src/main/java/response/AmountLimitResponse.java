/*
 * Reads amountLimit from a message 268 reply; an absent or non-numeric value gives 0, not a
 * negative number.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 充值限额(消息 268), 单位分, 小于 0 表示不限
 */
public class AmountLimitResponse extends RequestResult {

    public AmountLimitResponse(JSONObject data) {
        super(data);
    }

    public int getAmountLimit() {
        return data.optInt("amountLimit");
    }
}
