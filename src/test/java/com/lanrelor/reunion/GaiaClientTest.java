/*
 * Exercises GaiaClient's cloud save, user props and exchange code requests for a player logged in
 * through ReunionProxy. call wraps one request: it turns the listener's answer into a single
 * string starting with ok or failed, then waits for it. Tests strip the three-character ok prefix
 * to parse the data as JSON. Save names and codes carry a random UUID, so a run does not reuse
 * entries left by an earlier one.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;

import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.GaiaClientListener;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;
import com.meldaro.gaia.ReunionProxy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud saves, user props and exchange codes: GaiaClient's signed requests to the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GaiaClientTest {

    /** Runs one GaiaClient call; "ok data" or "failed msg". */
    private static String call(Consumer<GaiaClientListener> request) throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        request.accept(new GaiaClientListener() {
            @Override
            public void onSuccess(String data) {
                outcome.set("ok " + data);
            }

            @Override
            public void onFailed(String msg) {
                outcome.set("failed " + msg);
            }
        });
        return GameTestSupport.await(outcome);
    }

    /** Leaves no player logged in for the tests that run later in this process. */
    @After
    public void logOut() {
        UserAuthHelper.clearUserAuthInfo();
    }

    private static String login() throws Exception {
        // The mark taken before login lets awaitUnity wait only for Unity messages sent after it.
        // The second #-separated part of OnLoginSuccess is used as the openId, so x#abc#y gives
        // abc.
        int mark = GameTestSupport.mark();
        ReunionProxy.getInstance().login();
        return GameTestSupport.awaitUnity(mark, "OnLoginSuccess").split("#")[1];
    }

    @Test
    public void cloudSave_savedWithItsFile_readBack_thenDeleted() throws Exception {
        GameActivity activity = GameTestSupport.start();
        String openId = login();
        File slot = new File(activity.getFilesDir(), "slot.dat");
        Files.write(slot.toPath(), "level 7".getBytes(StandardCharsets.UTF_8));
        String name = "save-" + UUID.randomUUID();

        // The save sends slot.dat with progress 42 and description castle. The read returns them
        // along with each file's name and Base64 content.
        assertEquals("ok success", call(l -> GaiaClient.saveCloudFile(openId, name, 42, "castle", Collections.singletonList(slot), l)));
        // substring(3) drops "ok " and leaves the JSON data.
        JSONObject save = new JSONObject(call(l -> GaiaClient.getCloudFile(openId, name, l)).substring(3));
        assertEquals(42, save.getInt("gameProgress"));
        assertEquals("castle", save.getString("descInfo"));
        JSONObject file = save.getJSONArray("files").getJSONObject(0);
        assertEquals("slot.dat", file.getString("name"));
        assertEquals("level 7", new String(Base64.getDecoder().decode(file.getString("content")), StandardCharsets.UTF_8));

        assertEquals("ok success", call(l -> GaiaClient.removeCloudFile(openId, name, l)));
        // Once the save is removed, reading the same name fails with the back-end's not-found
        // message.
        assertEquals("failed cloud save not found", call(l -> GaiaClient.getCloudFile(openId, name, l)));
    }

    @Test
    public void exchangeCode_addsTheProp_once_andUnknownPlayersAreRefused() throws Exception {
        GameTestSupport.start();
        String openId = login();
        String code = "code-" + UUID.randomUUID();

        JSONObject exchanged = new JSONObject(call(l -> GaiaClient.exchangeCode(openId, code, 7, l)).substring(3));
        assertEquals(7, exchanged.getInt("cpUserId"));
        // The exchanged code appears as a prop key with count 1, and a second exchange of the same
        // code is refused.
        assertEquals(1, new JSONObject(call(l -> GaiaClient.getUserProps(openId, l)).substring(3)).getInt(code));
        assertEquals("failed code already used", call(l -> GaiaClient.exchangeCode(openId, code, 7, l)));
        // An openId the back-end has never seen is refused, rather than given empty props.
        assertEquals("failed user not found", call(l -> GaiaClient.getUserProps("nobody-" + code, l)));
    }
}
