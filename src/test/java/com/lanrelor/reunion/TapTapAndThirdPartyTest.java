/*
 * Checks that the achievement, Tap account binding, third-party auth, group-join and follow calls
 * on GaiaTapAchieve, GaiaPlugin and ReunionSDK store their arguments in static state on
 * TapTapHelper, ThirdAuthHelper and ReunionSDK, where getters read them back. Listeners are
 * compared with assertSame, so they must be kept as the same instances. The query calls are
 * expected to answer null or false even when the helper holds a list.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanrelor.reunion.core.bean.TapAchievementBean;
import com.lanrelor.reunion.core.helper.TapTapHelper;
import com.lanrelor.reunion.core.helper.ThirdAuthHelper;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.ReunionBindTapAccountListener;
import com.lanrelor.reunion.core.listener.ReunionThirdAuthListener;
import com.lanrelor.reunion.core.listener.ReunionWbFollowListener;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TapTap and third-party calls leave their inputs for the channel adapter and ask it through
 * callFunction; the mini channel supports none of them, so the queries answer empty.
 */
@RunWith(RobolectricTestRunner.class)
public class TapTapAndThirdPartyTest {

    @Test
    public void achievementCalls_leaveTheirStepsForTheAdapter_andQueriesAnswerNotSupported() throws Exception {
        GameActivity activity = GameTestSupport.start();
        // Empty listener; only its identity matters for the assertSame below.
        ReunionBindTapAccountListener bind = new ReunionBindTapAccountListener() { };

        GaiaTapAchieve.growSteps("grow", 3);
        ReunionSDK.makeSteps("make", 9);
        // Both step calls record a display id, and makeSteps ran last, so "make" replaced "grow"
        // while each step count is kept separately.
        assertEquals("make", TapTapHelper.getDisplayId());
        assertEquals(3, TapTapHelper.getGrowSteps());
        assertEquals(9, TapTapHelper.getMakeSteps());
        ReunionSDK.reachAchieve("reach");
        // reachAchieve replaces the display id again.
        assertEquals("reach", TapTapHelper.getDisplayId());
        GaiaTapAchieve.bindTapAppAccount(activity, bind);
        assertSame(bind, TapTapHelper.getBindTapAccountListener());
        ReunionSDK.setAchieveToast(true);
        // Neither of these two calls has a visible result here; they only need to return without
        // throwing.
        GaiaTapAchieve.showAchievementPage();

        // A list the adapter gave an earlier fetch is not handed out again.
        TapTapHelper.setTapAchievementBeans(new ArrayList<TapAchievementBean>());
        // Both facades return null even though the helper now holds an empty list.
        assertNull(GaiaTapAchieve.getUserAchievementList());
        assertNull(ReunionSDK.getAllAchievementList());
        assertFalse(GaiaTapAchieve.getBindTapAccountStatus());
        assertFalse(ReunionSDK.isTapTapInstalled(activity));
    }

    @Test
    public void thirdAuthQqGroupAndWeibo_leaveListenerAndKeyForTheAdapter() throws Exception {
        GameActivity activity = GameTestSupport.start();
        ReunionThirdAuthListener auth = new ReunionThirdAuthListener() { };
        // FlagListener as a lambda; only its identity is checked.
        FlagListener qq = flag -> { };
        ReunionWbFollowListener wb = new ReunionWbFollowListener() { };

        GaiaPlugin.thirdAuth(activity, auth);
        ReunionSDK.joinQqGroup(activity, qq, "qq-key");
        ReunionSDK.followWbAccount(activity, wb, "wb-uid");

        // The same instances come back, so each listener is stored by reference.
        assertSame(auth, ThirdAuthHelper.getThirdAuthListener());
        assertSame(qq, ReunionSDK.getJoinQqGroupListener());
        assertEquals("qq-key", ReunionSDK.getJoinQqGroupKey());
        assertSame(wb, ReunionSDK.getWbFollowListener());
        assertEquals("wb-uid", ReunionSDK.getTargetWbUid());
    }
}
