/*
 * One MSA certificate check, started by initSdkAsync. It hands the certificate to Orion and shares
 * a flag and a latch with the waiting thread: MsaCertCallback sets validFlag[0] once an answer
 * arrives and counts the latch down, and calls finishListener when the check is over.
 */
package com.lanrelor.reunion;

import android.content.Context;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;

import java.util.concurrent.CountDownLatch;

/**
 * MSA证书校验任务
 */
class MsaCertTask {

    final Context appContext;
    final String appId;
    /** The certificate being checked. */
    final String certInfo;
    /** validFlag[0] turns true when Orion has answered. */
    final boolean[] validFlag;
    final CountDownLatch latch;
    final ReunionCommonListener finishListener;

    MsaCertTask(Context appContext, String appId, String certInfo, boolean[] validFlag, CountDownLatch latch, ReunionCommonListener finishListener) {
        this.appContext = appContext;
        this.appId = appId;
        this.certInfo = certInfo;
        this.validFlag = validFlag;
        this.latch = latch;
        this.finishListener = finishListener;
    }

    void start() {
        OrionAPI.initMsaByCertInfo(appContext, certInfo, new MsaCertCallback(this));
    }
}
