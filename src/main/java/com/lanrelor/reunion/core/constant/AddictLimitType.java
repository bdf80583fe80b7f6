/*
 * Why the anti-addiction rules stopped a login or a payment.
 */
package com.lanrelor.reunion.core.constant;

public enum AddictLimitType {
    OTHER
}
