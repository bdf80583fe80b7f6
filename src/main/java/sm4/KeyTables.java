/*
 * Holds the lookup tables that KeyTableReader fills and Sm4Cipher.cryptBlock reads. The round
 * tables have keyBits/32+5 = 128/32+5 = 9 rows, one per middle iteration of cryptBlock.
 */
package sm4;

/**
 * 扩展密钥表
 *
 */

public class KeyTables {
	private static final int keyBits = KeySize.KEY128.getKeyBits();

    // Index tables
    public int[][][][] indexTables = new int[2][15][32][128];


    // State tables
    public BlockState[][][] stateTables = new BlockState[2][16][256];


    // Word(block) tables
    public WordState[][][] encRoundKeys = new WordState[keyBits/32+5][16][256];
    public WordState[][][] decRoundKeys = new WordState[keyBits/32+5][16][256];


    // Permutation tables
    public int[][][][] encPerms = new int[keyBits/32+5][12][8][128];
    public int[][][][] decPerms = new int[keyBits/32+5][12][8][128];
}
