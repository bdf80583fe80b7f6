/*
 * Handles the result of an MSA certificate check for the task it was built with. A valid
 * certificate finishes at once. An invalid one tries to reinitialise MSA with the latest cert info
 * stored for the task's appId.
 */
package com.lanrelor.reunion;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.core.helper.MsaCertHelper;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.sdk.core.adapter.IMsaCertListener;

/**
 * MSA证书校验结果回调，证书无效时尝试使用最新证书重新初始化
 */
class MsaCertCallback implements IMsaCertListener {

    final MsaCertTask certTask;

    MsaCertCallback(MsaCertTask certTask) {
        this.certTask = certTask;
    }

    @Override
    public void onMsaCertValid(boolean isMsaCertValid) {

        // Set on every call before branching, to mark that a result has arrived.
        certTask.validFlag[0] = true;
        if (isMsaCertValid) {
            certTask.finishListener.onFinish();
        } else {
            String msaCertInfo = MsaCertHelper.getLatestMsaCertInfo(certTask.appId);
            // With no stored cert info, the task finishes without retrying.
            if (!CommonUtil.isBlank(msaCertInfo)) {
                OrionAPI.initMsaByCertInfo(certTask.appContext, msaCertInfo, new MsaInitCallback(this));
            } else {
                ReunionLog.debug("latest msa cert is not exists !");
                certTask.finishListener.onFinish();
            }
        }
        // Counted down on every path, after finishing or after the reinit call returns, so
        // anything waiting on the latch is released.
        certTask.latch.countDown();
    }

}
