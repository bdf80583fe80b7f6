/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex through HexUtil. It logs
 * and returns null when the algorithm or encoding is unavailable. The prefs classes use it to
 * derive hashed storage keys.
 */
package app.support;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5 util
 *
 */
public class Md5Util {
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance(
                    "MD5");
            md.update(str.getBytes("UTF-8"));
            byte[] digest = md.digest();
            return HexUtil.bytesToHex(digest);
        } catch (UnsupportedEncodingException e) {
            ReunionLog.error("[md5 helper failed to encrypt.]", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            ReunionLog.error("[md5 helper failed to encrypt.]", e.getMessage());
        }
        return null;
    }
}
