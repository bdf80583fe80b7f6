/*
 * Holds one 16-byte state in two forms: sixteen ints, one per byte, and four longs. Sm4Cipher and
 * BlockCipher recompute the longs with Sm4Util.transformLongs after changing the words, so both
 * forms stay in step.
 */
package sm4;

/**
 * 16进制数据块状态信息
 *
 */

public class BlockState {
    private int[] words;
    private long[] longs;

    public BlockState() {
        words = new int[16];
        longs = new long[4];
    }

    public int getWord(int index) {
        return words[index];
    }

    public void setWord(int index,int value) {
        words[index] = value;
    }

    public void setLong(int index,long value) {
        longs[index]=value;
    }

    public void setWords(int[] words) {
        this.words=words;
    }

    public void setLongs(long[] longs) {
        this.longs=longs;
    }

    public int[] getWords() {
        return words;
    }

    public long[] getLongs() {
        return longs;
    }
}
