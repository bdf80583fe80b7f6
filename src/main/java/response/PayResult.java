/*
 * Common base for order replies, adding nothing to the data RequestResult keeps.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 下单结果
 */
public class PayResult extends RequestResult {

    public PayResult(JSONObject data) {
        super(data);
    }
}
