/*
 * Result of a product query.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.ProductInfo;

public interface QueryProductListener {
    void onSuccess(ProductInfo productInfo);

    void onError(String msg);
}
