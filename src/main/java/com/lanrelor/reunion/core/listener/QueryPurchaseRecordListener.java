/*
 * Result of a purchase record query.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.ProductPurchaseRecord;

public interface QueryPurchaseRecordListener {
    void onSuccess(ProductPurchaseRecord record);

    void onNotFound();

    void onError(String msg);
}
