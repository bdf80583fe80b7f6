/*
 * Checks the storage layout ReunionPrefs writes: strings go DES-encrypted inside an encFlag/encVal
 * JSON under the MD5 of the built key, while ints stay raw under the built key itself. setUp calls
 * init and fetches the held prefs object through reflection before every test, so the assertions
 * look at the entries ReunionPrefs actually wrote.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReunionPrefsTest {

    private SharedPreferences raw;

    @Before
    public void setUp() throws Exception {
        ReunionPrefs.init(RuntimeEnvironment.getApplication());
        raw = PrefsTestSupport.rawPrefs(ReunionPrefs.class);
    }

    @Test
    public void storesStringsDesEncryptedUnderTheMd5Key_andReadsThemBack() throws Exception {
        ReunionPrefs.putValue("h1Token", "secret-token");

        assertEquals("secret-token", ReunionPrefs.getString("h1Token"));
        String builtKey = PrefsTestSupport.builtKey("h1Token");
        assertFalse(raw.contains(builtKey));
        JSONObject stored = new JSONObject(raw.getString(Md5Util.md5(builtKey), null));
        assertEquals(1, stored.getInt("encFlag"));
        // The stored ciphertext must not contain the plain value, so a raw dump of the prefs shows
        // no token.
        assertFalse(stored.getString("encVal").contains("secret-token"));
        assertEquals("secret-token", DesCipher.decrypt(stored.getString("encVal")));
    }

    @Test
    public void keepsNumbersRawUnderTheBuiltKey_andRemoveDropsBothForms() {
        ReunionPrefs.putValue("h1Count", 7);
        ReunionPrefs.putValue("h1Name", "x");

        assertEquals(7, ReunionPrefs.getInt("h1Count", 0));
        assertEquals(7, raw.getInt(PrefsTestSupport.builtKey("h1Count"), 0));
        ReunionPrefs.remove("h1Name");
        // After remove, getString gives an empty string rather than null, and the encrypted entry
        // under the MD5 key is gone.
        assertEquals("", ReunionPrefs.getString("h1Name"));
        assertNull(raw.getString(Md5Util.md5(PrefsTestSupport.builtKey("h1Name")), null));
    }
}
