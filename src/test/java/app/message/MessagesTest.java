/*
 * Pins the message type numbers of TokenMessage and RegistrationMessage and their two serialised
 * forms: the JSON sent for each, and the smaller map that toMap returns.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void tokenMessage_isType270_andOnlyItsJsonCarriesTheExtendBlock() throws Exception {
        TokenMessage message = new TokenMessage();
        message.setToken("tk");
        message.setApcId(9);
        message.setExtend(new JSONObject().put("os", "android"));

        assertEquals(270, message.getMsgType());
        JSONObject json = new JSONObject(message.toJsonString());
        assertEquals("tk", json.getString("token"));
        assertEquals(9, json.getInt("apcId"));
        assertEquals("android", json.getJSONObject("extend").getString("os"));
        Map<String, Object> map = message.toMap();
        // The map has two entries, one of them token, and no extend, which only the JSON carries.
        assertEquals(2, map.size());
        assertEquals("tk", map.get("token"));
        assertFalse(map.containsKey("extend"));
    }

    @Test
    public void registrationMessage_sendsAllFieldsAsJson_butOnlyCpUserIdInItsMap() throws Exception {
        RegistrationMessage message = new RegistrationMessage(3, 42, "reg", 1, 1000L, 2000L);

        assertEquals(275, message.getMsgType());
        JSONObject json = message.toJson();
        // The JSON carries six keys, gameRegTime being the last argument 2000, while the map holds
        // only cpUserId, the second argument 42.
        assertEquals(6, json.length());
        assertEquals(2000L, json.getLong("gameRegTime"));
        assertEquals(1, message.toMap().size());
        assertEquals(42, message.toMap().get("cpUserId"));
    }
}
