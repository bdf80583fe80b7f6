/*
 * Calls AdEventHelper.reportAdEvent for several ad events and checks the accepted flag and media
 * amount that reach the MediaCallback, joined as "accepted amount". The answer comes back
 * asynchronously, so ask stores it in an AtomicReference and GameTestSupport.await waits for it.
 * GameTestSupport.start must run before the first ask.
 */
package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;

import com.lanrelor.reunion.core.constant.AdConstant.AdEvent;
import com.meldaro.framework.GameTestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import media.MediaCallback;

@RunWith(RobolectricTestRunner.class)
public class AdEventHelperTest {

    @Test
    public void theMediaCallback_carriesTheBackEndsAnswer_forGameAdAdditionAndInfullSuccess() throws Exception {
        GameTestSupport.start();
        // Depth 1 for the "level" action is accepted, while depth 0 on the next line is not.
        assertEquals("true 0", ask(AdEvent.GAME_AD_ADDITION, new JSONObject().put("actionType", "level").put("actionDepth", 1)));
        assertEquals("false 0", ask(AdEvent.GAME_AD_ADDITION, new JSONObject().put("actionType", "level").put("actionDepth", 0)));
        // This build has no media id (0), which the back-end does not call back for.
        assertEquals("false 600", ask(AdEvent.INFULL_SUCCESS, new JSONObject().put("amount", 600)));
        // An AD_SHOW event with empty params must give "false 0".
        assertEquals("false 0", ask(AdEvent.AD_SHOW, new JSONObject()));
    }

    private static String ask(AdEvent event, JSONObject params) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        AdEventHelper.reportAdEvent(new MediaCallback() {
            @Override
            public void onCallback(boolean accepted, int mediaAmount, JSONObject ignored) {
                answer.set(accepted + " " + mediaAmount);
            }
        }, event, params);
        // await blocks until the callback has set the reference, so the returned text is the
        // callback's answer.
        return GameTestSupport.await(answer);
    }
}
