/*
 * Lists the supported key lengths; KeyTables sizes its round tables from KEY128.
 */
package sm4;

public enum KeySize {

	//只支持128位密钥长度
    KEY128(128);
	
	private int keyBits;
	
    KeySize(int keyBits) {
        this.keyBits = keyBits;
    }

    public int getKeyBits() {
        return keyBits;
    }
}
