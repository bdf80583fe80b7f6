/*
 * Receives Orion's answer to the second MSA init, the one MsaCertCallback makes with the latest
 * certificate after the first was refused. There is no further retry: either answer finishes the
 * task.
 */
package com.lanrelor.reunion;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.sdk.core.adapter.IMsaCertListener;

/**
 * 使用最新MSA证书重新初始化的结果回调
 */
class MsaInitCallback implements IMsaCertListener {

    final MsaCertCallback certCallback;

    MsaInitCallback(MsaCertCallback certCallback) {
        this.certCallback = certCallback;
    }

    @Override
    public void onMsaCertValid(boolean isMsaCertValid) {
        ReunionLog.debug(String.format("msa reinit with latest cert, valid : %b", isMsaCertValid));
        certCallback.certTask.finishListener.onFinish();
    }
}
