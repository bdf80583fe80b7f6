package com.lanrelor.reunion.core.listener;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaiaShowRewardAdListenerTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void eachFormReachesTheOverriddenTwin_andAPairOverriddenInNeitherFormIsANoOp() {
        GaiaShowRewardAdListener gameSide = new GaiaShowRewardAdListener() {
            @Override
            public void onAdError(int code, String msg) {
                calls.add("short " + code);
            }
        };
        GaiaShowRewardAdListener sdkSide = new GaiaShowRewardAdListener() {
            @Override
            public void onAdError(int code, String msg, JSONObject params) {
                calls.add("json " + code + " " + params);
            }
        };

        gameSide.onAdError(1, "m", new JSONObject());
        sdkSide.onAdError(2, "m");
        gameSide.onAdShow();
        gameSide.onAdClosed(null);

        assertEquals(List.of("short 1", "json 2 null"), calls);
    }
}
