/*
 * Provides one shared decryption entry point. init builds a decrypting Sm4Cipher from a table
 * stream and must run before decrypt. decrypt turns hex text into bytes, runs them through
 * cryptAll and converts the result back to text.
 */
package sm4;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import util.Sm4Util;

public class CryptoHelper
{
  private Sm4Cipher instance;
  
  private CryptoHelper() {}
  
  public static CryptoHelper getInstance()
  {
    return Holder.instance;
  }
  
  public String decrypt(String cryptoText, String charsetName)
  {
    if ((cryptoText == null) || (cryptoText.trim().length() == 0)) {
      return "";
    }
    if ((charsetName == null) || (charsetName.trim().length() == 0)) {
      charsetName = "UTF-8";
    }
    byte[] encryptedDataBytes;
    try
    {
      encryptedDataBytes = cryptoText.getBytes(charsetName);
    }
    catch (UnsupportedEncodingException e1)
    {
      e1.printStackTrace();
      return "";
    }
    if (encryptedDataBytes == null) {
      return "";
    }
    //长度必须为16的倍数
    int len = cryptoText.length() / 2;
    // len is the byte count after hex decoding: half the number of hex characters, whatever
    // charsetName encodes them in. It must be a multiple of 16; 64 hex digits give len 32, which
    // is two blocks.
    if (len % 16 != 0)
    {
      return "";
    }
    int[] encryptedData = new int[len];
    
    char[] encryptedDataChars = cryptoText.toCharArray();
    // Each pair of characters becomes one value; "1F", for example, gives 1*16 + 15 = 31. A
    // character outside 0-9 and a-f falls into the uppercase branch without a check.
    for (int i = 0; i < len; i++)
    {
      int tmpVal = 0;
      if ((encryptedDataChars[(2 * i)] >= '0') && (encryptedDataChars[(2 * i)] <= '9')) {
        tmpVal = (encryptedDataChars[(2 * i)] - '0') * 16;
      } else if ((encryptedDataChars[(2 * i)] >= 'a') && (encryptedDataChars[(2 * i)] <= 'f')) {
        tmpVal = (10 + encryptedDataChars[(2 * i)] - 'a') * 16;
      } else {
        tmpVal = (10 + encryptedDataChars[(2 * i)] - 'A') * 16;
      }
      if ((encryptedDataChars[(2 * i + 1)] >= '0') && (encryptedDataChars[(2 * i + 1)] <= '9')) {
        tmpVal = (char)(tmpVal + (encryptedDataChars[(2 * i + 1)] - '0'));
      } else if ((encryptedDataChars[(2 * i + 1)] >= 'a') && (encryptedDataChars[(2 * i + 1)] <= 'f')) {
        tmpVal = (char)(tmpVal + (10 + encryptedDataChars[(2 * i + 1)] - 'a'));
      } else {
        tmpVal = (char)(tmpVal + (10 + encryptedDataChars[(2 * i + 1)] - 'A'));
      }
      encryptedData[i] = tmpVal;
    }
    encryptedDataBytes = Sm4Util.toBytes(encryptedData);
    //decrypt
    int[] data = new int[len + 1];
    // data has one slot more than cryptAll writes, so its last element stays 0.
    this.instance.cryptAll(encryptedDataBytes, data, len);
    encryptedDataBytes = Sm4Util.toBytes(data);
    try
    {
      return Sm4Util.toText(new String(encryptedDataBytes, charsetName));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return "";
  }
  
  public void init(InputStream inputStream)
  {
    if (inputStream == null) {
      throw new RuntimeException("dec file stream cannot be null.");
    }
    this.instance = new Sm4Cipher(false, inputStream);
  }
  
  /**
   * The instance is created when Holder is first used, relying on the JVM's class initialization
   * guarantees.
   */
  private static final class Holder
  {
    private static final CryptoHelper instance = new CryptoHelper();
  }
}
