/*
 * Hashes a string's UTF-8 bytes with SHA-256, keeps only the first 16 of the 32 digest bytes and
 * returns them as hex. On a failure it logs and returns null.
 */
package app.support;

import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class Sha256Util {
    public static String sha256Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(str.getBytes("UTF-8"));
            byte[] digest = md.digest();
            return StringHelper.toHexString(Arrays.copyOf(digest, 16));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LogHelper.printStackTrace(e);
        }
        return null;
    }
}
