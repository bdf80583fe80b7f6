/*
 * The mini channel's adapters: the mini user adapter, the Xiaomi pay adapter and the mini
 * activity adapter, one instance each.
 */
package com.lanrelor.reunion.apiadapter.mini;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.apiadapter.xiaomi.PayAdapter;

/**
 * @Description : mini渠道适配工厂
 */
public class AdapterFactory implements IAdapterFactory {

    private final IUserAdapter userAdapter = new UserAdapter();
    private final IPayAdapter payAdapter = new PayAdapter();
    private final IActivityAdapter activityAdapter = new ActivityAdapter();

    @Override
    public IUserAdapter adtUser() {
        return userAdapter;
    }

    @Override
    public IPayAdapter adtPay() {
        return payAdapter;
    }

    @Override
    public IActivityAdapter adtActivity() {
        return activityAdapter;
    }
}
