/*
 * Holds one four-byte column as four ints and as a long. Table entries arrive with both set, and
 * Sm4Cipher.mixWords repacks the long after rewriting the words.
 */
package sm4;

/**
 * 16进制数据字状态信息
 *
 */
public class WordState {
	private int[] words;
    private long value;

    public WordState(){
        words = new int[4];
        value=0;
    }
    public int getWord(int index) {
        return words[index];
    }

    public void setWord(int index, int word) {
        words[index] = word;
    }

    public void setValue(long value){
        this.value=value;
    }

    public void setWords(int[] words) {
        this.words=words;
    }

    public int[] getWords() {
        return words;
    }

    public long getValue(){
        return value;
    }
}
