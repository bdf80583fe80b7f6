/*
 * Stand-in for the analytics/device library's com.lanrelor.sdk.core.adapter.IMsaCertListener (that
 * library is not available to this build): told whether the MSA certificate handed to
 * OrionAPI.initMsaByCertInfo is valid.
 */
package com.lanrelor.sdk.core.adapter;

public interface IMsaCertListener {

    void onMsaCertValid(boolean isMsaCertValid);
}
