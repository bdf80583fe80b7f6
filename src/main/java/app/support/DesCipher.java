/*
 * Encrypts and decrypts strings with DES under the single class-level key, carrying the ciphertext
 * as Base64 text. encrypt turns the text into UTF-8 bytes, runs doCipher and Base64-encodes the
 * result, while decrypt reverses those steps. doCipher rebuilds the key on every call through
 * padKey and then generateKey. Every checked crypto exception is wrapped in CryptoException, which
 * the public methods do not declare, so failures reach callers as unchecked exceptions.
 */
package app.support;

import android.util.Base64;

import com.lanrelor.sdk.core.utils.StringHelper;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import crypto.CipherAlgorithm;
import errors.CryptoException;

public class DesCipher {

    private static final String key = "YOUR_DES_KEY";

    public static String encrypt(String text) {
        byte[] bytes = DesCipher.doCipher(Cipher.ENCRYPT_MODE, toBytes(text), key);
        // Base64.DEFAULT wraps long output with line breaks. decrypt decodes with the same flag,
        // which accepts them.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 解密
     *
     * @param encryptTxt
     */
    public static String decrypt(String encryptTxt) {
        byte[] output = doCipher(Cipher.DECRYPT_MODE, Base64.decode(encryptTxt, Base64.DEFAULT), key);
        return new String(output);
    }

    private static byte[] doCipher(int cipherMode, byte[] bytes, String key) throws CryptoException {
        SecretKey secretKey = generateKey(padKey(key));
        try {
            Cipher cipher = Cipher.getInstance(CipherAlgorithm.DES.name());
            cipher.init(cipherMode, secretKey, new SecureRandom());
            byte[] output = cipher.doFinal(bytes);
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("failed to des encrypt.", e);
        } catch (NoSuchPaddingException e) {
            throw new CryptoException("failed to des encrypt.", e);
        } catch (InvalidKeyException e) {
            throw new CryptoException("failed to des encrypt.", e);
        } catch (BadPaddingException e) {
            throw new CryptoException("failed to des encrypt.", e);
        } catch (IllegalBlockSizeException e) {
            throw new CryptoException("failed to des encrypt.", e);
        }
    }

    /**
     * The optional varargs name a charset. When it is absent or blank, UTF-8 is used, and an
     * unknown name makes Charset.forName throw.
     */
    private static byte[] toBytes(String text, String... encode) {
        String encoding = "UTF-8";
        if (encode != null && encode.length > 0 && !StringHelper.isRealEmpty(encode[0])) {
            encoding = encode[0];
        }
        Charset charset = Charset.forName(encoding);
        return text.getBytes(charset);
    }

    private static SecretKey generateKey(String key) throws CryptoException {
        byte[] bytesKey = toBytes(key);
        try {
            // DESKeySpec reads only the first 8 key bytes and throws InvalidKeyException when
            // fewer are present. padKey prevents that for short keys.
            DESKeySpec desKeySpec = new DESKeySpec(bytesKey);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(CipherAlgorithm.DES.name());
            return secretKeyFactory.generateSecret(desKeySpec);
        } catch (InvalidKeyException e) {
            throw new CryptoException("failed to generate des secret key.", e);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("failed to generate des secret key.", e);
        } catch (InvalidKeySpecException e) {
            throw new CryptoException("failed to generate des secret key.", e);
        }
    }

    /**
     * Rejects a blank key and right-pads keys shorter than 8 characters with zero bytes up to 8
     * bytes. Longer keys pass unchanged. For example, "abc" becomes the bytes a, b, c followed by
     * five zeros.
     */
    private static String padKey(String key) throws CryptoException {
        if (StringHelper.isRealEmpty(key)) {
            throw new CryptoException("can't use empty key for des encrypt.");
        }
        if (key.length() < 8) {
            byte[] padded = new byte[8];
            Arrays.fill(padded, (byte) 0);
            System.arraycopy(key.getBytes(), 0, padded, 0, key.getBytes().length);
            key = new String(padded);
        }
        return key;
    }

}
