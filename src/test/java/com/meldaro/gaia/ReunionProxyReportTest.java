package com.meldaro.gaia;

import static org.junit.Assert.assertEquals;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.meldaro.framework.GameTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ReportsTestHook;

/**
 * The Unity side's report calls pass their arguments on in the SDK's slots as they are (a role's
 * user id as role id and name, its server id as level, its id as event time; a register or login
 * type as cpUserId; pay type and amount text as product id and name, use time as amount).
 */
@RunWith(RobolectricTestRunner.class)
public class ReunionProxyReportTest {

    private final ReunionProxy proxy = ReunionProxy.getInstance();

    @Test
    public void roleReports_reachOrionWithTheFieldsTheProxyPassesOn() throws Exception {
        GameTestSupport.start();
        // Only events after this count are checked, because earlier tests in the sandbox also
        // reported.
        int events = OrionAPI.getReportedEvents().size();
        proxy.reportEventCreateRole("hero-1", 3, "East", 1700000000001L);
        proxy.reportEventRoleLogin("hero-1", 3, "East", 1700000000002L);
        proxy.reportEventRoleSet("hero-1", 4, "East", 1700000000003L);
        proxy.reportEventRoleLogout("hero-1", 4, "East", 1700000000004L);
        // This fifth call has event time 0 and produces no event: the expected list ends at four.
        proxy.reportEventRoleLogin("hero-1", 4, "East", 0L);

        List<String> reported = new ArrayList<>();
        for (OrionAPI.Event event : OrionAPI.getReportedEvents().subList(events, OrionAPI.getReportedEvents().size())) {
            JSONObject f = event.fields;
            reported.add(event.name + " " + event.time + " " + f.getString("RoleEvent") + " " + f.getString("RoleId") + " "
                    + f.getString("RoleName") + " " + f.getInt("RoleLevel") + " " + f.getString("Stage"));
        }
        assertEquals(Arrays.asList(
                "CreateRole 1700000000001 CreateRole hero-1 hero-1 3 East",
                "RoleLogin 1700000000002 RoleLogin hero-1 hero-1 3 East",
                "RoleSet 1700000000003 RoleLevelUp hero-1 hero-1 4 East",
                "RoleLogout 1700000000004 RoleLogout hero-1 hero-1 4 East"), reported);
    }

    @Test
    public void registerAndLogin_takeEffectOnlyWithTheLoggedInOpenId() throws Exception {
        GameTestSupport.start();
        int mark = GameTestSupport.mark();
        proxy.login();
        GameTestSupport.awaitUnity(mark, "OnLoginSuccess");
        String openId = UserAuthHelper.getUserOpenId();
        // A clock-derived id between 1000 and 100999 (for example 13345 when the clock's millis
        // end in 12345), so runs are unlikely to repeat an id the back-end has already seen.
        int cpUserId = 1000 + (int) (System.currentTimeMillis() % 100000);
        int events = OrionAPI.getReportedEvents().size();
        int reports = ReportsTestHook.reports().size();

        // This register call uses an open id that is not the logged-in one and yields no event, so
        // only two events follow.
        proxy.reportEventRegister(cpUserId, "someone-else", 10L);
        proxy.reportEventRegister(cpUserId, openId, 10L);
        proxy.reportEventLogin(cpUserId + 1, openId, 20L, 30L, 40L);

        List<OrionAPI.Event> reported = OrionAPI.getReportedEvents().subList(events, OrionAPI.getReportedEvents().size());
        assertEquals(2, reported.size());
        assertEquals("GaiaRegister 10 " + cpUserId + " " + openId, reported.get(0).name + " " + reported.get(0).time
                + " " + reported.get(0).fields.getInt("cpUserId") + " " + reported.get(0).fields.getString("openId"));
        JSONObject login = reported.get(1).fields;
        assertEquals("GaiaLogin 20 " + (cpUserId + 1) + " 30 40", reported.get(1).name + " " + reported.get(1).time
                + " " + login.getInt("cpUserId") + " " + login.getLong("firstTime") + " " + login.getLong("finalTime"));
        // After the login report, Orion's default properties carry the newest cpUserId.
        assertEquals(cpUserId + 1, OrionAPI.getDefaultProperties().getInt("cpUserId"));

        // Each new cpUserId also goes to the back-end's user statistics (message 275).
        List<Integer> statistics = new ArrayList<>();
        // The back-end reports arrive asynchronously, so this polls up to 200 × 50 ms for two
        // entries; each entry is "275 " followed by JSON, and substring(4) drops that prefix.
        for (int i = 0; i < 200 && statistics.size() < 2; i++) {
            Thread.sleep(50);
            statistics.clear();
            List<String> all = ReportsTestHook.reports();
            for (String report : all.subList(reports, all.size())) {
                if (report.startsWith("275 ")) {
                    statistics.add(new JSONObject(report.substring(4)).getInt("cpUserId"));
                }
            }
        }
        // Sorted because the two reports can arrive in either order.
        Collections.sort(statistics);
        assertEquals(Arrays.asList(cpUserId, cpUserId + 1), statistics);

        mark = GameTestSupport.mark();
        // Logs out so that later tests start without a session.
        proxy.logout();
        GameTestSupport.awaitUnity(mark, "OnLogoutComplete");
    }

    @Test
    public void anInfullSuccess_isReportedOncePerOrder_andOnlyForWholeHundreds() throws Exception {
        GameTestSupport.start();
        int events = OrionAPI.getReportedEvents().size();
        String order = "order-" + System.nanoTime();
        proxy.reportEventInfullSuccess(order, 1700000000000L, "card", "Monthly card", 600);
        // The same order number a second time adds no event.
        proxy.reportEventInfullSuccess(order, 1700000000000L, "card", "Monthly card", 600);
        // 650 is not a whole hundred, so this order is not reported either.
        proxy.reportEventInfullSuccess(order + "-b", 1700000000000L, "card", "Monthly card", 650);

        List<OrionAPI.Event> reported = OrionAPI.getReportedEvents().subList(events, OrionAPI.getReportedEvents().size());
        assertEquals(1, reported.size());
        JSONObject f = reported.get(0).fields;
        // The single event carries the order's fields as passed, with refuseMedia 0.
        assertEquals("InfullSuccess " + order + " card Monthly card 600 0", reported.get(0).name + " " + f.getString("orderNo")
                + " " + f.getString("productId") + " " + f.getString("productName") + " " + f.getInt("amount")
                + " " + f.getInt("refuseMedia"));
    }
}
