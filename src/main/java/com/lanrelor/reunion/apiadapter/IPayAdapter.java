/*
 * Payment calls a channel answers: the channel's pay-type page and the payment itself.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;

/**
 * @Description : 支付相关平台适配接口
 */
public interface IPayAdapter {

    /**
     * @param orderInfo may be null
     */
    void openPayPage(Activity activity, OrderInfo orderInfo, ChannelSelectPayListener channelSelectPayListener);

    void pay(Activity activity, OrderInfo orderInfo, ReunionPayListener reunionPayListener);
}
