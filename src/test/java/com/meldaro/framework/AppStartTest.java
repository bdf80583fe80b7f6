package com.meldaro.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartsThroughConsent_andUnityIsToldTheSdkIsInitialised() throws Exception {
        int mark = GameTestSupport.mark();
        GameTestSupport.start();
        assertEquals("true", GameTestSupport.awaitUnity(0, "SetInitialized"));
    }
}
