/*
 * Shows that PublisherPrefs migrates a legacy entry on its first read. A plain JSON string stored
 * under the built key is returned as is, then removed and rewritten under the MD5 of that key. The
 * new entry is a JSON wrapper with encFlag 1 and the DES-encrypted value in encVal, and later
 * reads return the same value from it.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublisherPrefsTest {

    @Test
    public void movesAPlainLegacyEntry_jsonWithoutEncFlag_toTheMd5KeyEncrypted_onTheFirstRead() throws Exception {
        PublisherPrefs.init(RuntimeEnvironment.getApplication());
        SharedPreferences raw = PrefsTestSupport.rawPrefs(PublisherPrefs.class);
        String builtKey = PrefsTestSupport.builtKey("h1Legacy");
        // commit rather than apply, so the write is in place before getString runs.
        raw.edit().putString(builtKey, "{\"uid\":1}").commit();

        assertEquals("{\"uid\":1}", PublisherPrefs.getString("h1Legacy", null));

        assertFalse(raw.contains(builtKey));
        JSONObject stored = new JSONObject(raw.getString(Md5Util.md5(builtKey), null));
        assertEquals(1, stored.getInt("encFlag"));
        assertEquals("{\"uid\":1}", DesCipher.decrypt(stored.getString("encVal")));
        assertEquals("{\"uid\":1}", PublisherPrefs.getString("h1Legacy", null));
        assertEquals("none", PublisherPrefs.getString("h1Missing", "none"));
    }
}
