/*
 * A channel's adapters: user and account calls, payment, and activity lifecycle hooks.
 */
package com.lanrelor.reunion.apiadapter;

/**
 * @Description : 渠道适配工厂
 */
public interface IAdapterFactory {

    /**
     * 用户、账号相关适配
     */
    IUserAdapter adtUser();

    /**
     * 支付相关适配
     */
    IPayAdapter adtPay();

    /**
     * Activity 生命周期及初始化相关适配
     */
    IActivityAdapter adtActivity();
}
