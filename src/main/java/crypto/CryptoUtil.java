/*
 * Decodes nothing. The encrypted config (SDKConfig.encryptedConfigName with the "dec_key" asset)
 * hides the SDK's configuration on purpose, and this project writes no decoder for it: the app
 * ships a plain config asset, which ConfigHelper reads first. These members exist only so that
 * ConfigHelper's fallback compiles; decrypt always returns "", which ConfigHelper treats as "no
 * config".
 */
package crypto;

import java.io.InputStream;

public class CryptoUtil {

    private static final CryptoUtil INSTANCE = new CryptoUtil();

    public static CryptoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Reads no key.
     */
    public void loadKey(InputStream keyInputStream) {
    }

    /**
     * Decodes nothing and returns "".
     */
    public String decrypt(String cipherText, String charsetName) {
        return "";
    }
}
