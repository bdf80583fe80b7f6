/*
 * Runs a table-driven transform over one 16-byte state. The constructor reads one serialized
 * KeyTables from a stream. cryptBlock then takes the state through a first round of state-table
 * lookups merged by mixRound, nine iterations of column lookups merged by mixWords and written
 * back by linearTransform, and a closing round shaped like the first. Between calls it keeps only
 * the table sets and, through BlockCipher, the round count and the initialized flag.
 */
package sm4;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import util.Sm4Util;

public class Sm4Cipher extends BlockCipher {

	// Construction
	Sm4Cipher(boolean enc, InputStream inputStream) {
		super();
		//初始化相关参数
		init();
		long startTime = System.currentTimeMillis();
		// Tables load after init because init clears initialized, and parseTables sets it again
		// only once the decryption tables load.
		this.loadTables(enc,inputStream);
		long endTime = System.currentTimeMillis();
	}
	
	/**
	 * encPermutation maps position i to 5*i mod 16 and decPermutation maps it to 13*i mod 16; for
	 * example, i=3 gives 15 and 7. Since 5*13 = 65 is 1 mod 16, each undoes the other.
	 */
	private static final int[] encPermutation= {0, 5, 10, 15, 4, 9, 14, 3, 8, 13, 2, 7, 12, 1, 6, 11};
    private static final int[] decPermutation= {0, 13, 10, 7, 4, 1, 14, 11, 8, 5, 2, 15, 12, 9, 6, 3};
    private KeyTables encTables;
    private KeyTables decTables;

    /**
     * Reads entry i of an array that packs two per element. Even i gets the upper bits of
     * idx[i/2]; odd i gets idx[i/2] unshifted, so i=5 yields idx[2] whole and the caller does any
     * masking.
     */
    private static int getNibble(int[] idx, int i){
        int tmp=idx[i/2];
        return ((i%2)==0?(tmp>>4):tmp);
    }

    /**
     * Copies the arrays instead of sharing them, so mixRound's in-place writes never alter the
     * entries held in KeyTables.stateTables.
     */
    private static void copyState(final BlockState src, BlockState dst){
        dst.setLongs(Arrays.copyOf(src.getLongs(), src.getLongs().length));
        dst.setWords(Arrays.copyOf(src.getWords(), src.getWords().length));
    }

    /**
     * Merges two states byte by byte. The high nibbles of src1 and src2 form one byte (0xAB and
     * 0xCD give 0xAC) and the low nibbles form another. Each goes through Sm4Util.sbox and picks a
     * nibble from index rows 2i and 2i+1, and the rejoined byte passes through sbox again. dst may
     * be src1 because byte i is read before it is written.
     */
    private static void mixRound(BlockState dst, BlockState src1, BlockState src2, int[][] idx){
        int tmp;
        for(int i=0;i<16;i++){
            tmp=Sm4Util.sbox(((src1.getWord(i))&0xf0)^((src2.getWord(i))>>4));

            dst.setWord(i,Sm4Util.sbox((Sm4Util.sbox(getNibble(idx[2*i],tmp))<<4)^Sm4Util.sbox(getNibble(idx[2*i+1],Sm4Util.sbox(((src1.getWord(i))<<4)^((src2.getWord(i))&0xf))))&0xf));
        }

        // Rebuilds the long form from the new words; otherwise the longs would keep the values
        // copied from the table.
        dst.setLongs(Sm4Util.transformLongs(dst.getWords()));
    }

    /**
     * Only buffers 0, 4, 8 and 12 hold a merged column after a pass. Each one fills long i and
     * words 4i to 4i+3 from the values Sm4Util.splitLong returns.
     */
    private void linearTransform(BlockState src, WordState[] wsrc){
        int[] words;
        int index;
        for(int i=0;i<4;i++){
            src.setLong(i, (wsrc[4*i].getValue()));
            words=Sm4Util.splitLong(wsrc[4*i].getValue());
            index=0;
            for(int j=4*i;j<4*i+4;j++){
                src.setWord(j,words[index++]);
            }
        }
    }

    /**
     * Applies the same nibble merge as mixRound to the four bytes of one column, then repacks the
     * long with Sm4Util.packLong.
     */
    private static void mixWords(WordState dst, WordState src1, WordState src2, int[][] idx){
        int tmp;
        for(int i=0;i<4;i++){
            tmp=Sm4Util.sbox(((src1.getWord(i))&0xf0)^((src2.getWord(i))>>4));

            dst.setWord(i, Sm4Util.sbox((Sm4Util.sbox(getNibble(idx[2*i],tmp))<<4)^Sm4Util.sbox(getNibble(idx[2*i+1],Sm4Util.sbox(((src1.getWord(i))<<4)^((src2.getWord(i))&0xf))))&0xf));
        }

        dst.setValue(Sm4Util.packLong(dst.getWords()));
    }

	// 获取密钥表
	private void loadTables(boolean enc, InputStream inputStream) {
		// The whole stream is buffered before parsing, in a buffer first sized from available()
		// and grown when the stream holds more. Any exception along the way is rethrown as a
		// RuntimeException that names the table kind and keeps the cause.
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(inputStream);
			// 读取数据
			int size = inputStream.available();
			ByteBuffer data = ByteBuffer.allocate(size);
			byte[] cache = new byte[512];
			int len = -1;
			while ((len = dis.read(cache)) != -1) {
				if (data.remaining() < len) {
					ByteBuffer grown = ByteBuffer.allocate(data.capacity() * 2 + len);
					((Buffer) data).flip();
					data = grown.put(data);
				}
				data.put(cache, 0, len);
			}
			((Buffer) data).flip();
			
			// 解析
			if (enc) {
				parseTables(true, data);
			} else {
				parseTables(false, data);
			}
		} catch (Exception e) {
			String pos = enc ? "enc_key" : "dec_key";
			throw new RuntimeException(String.format("初始化%s失败，请确保%s文件存在", enc ? "加密表" : "解密表", pos), e);
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fills a fresh KeyTables and stores it only after KeyTableReader.load returns true. Only the
	 * decryption branch sets initialized, so BlockCipher.processBlock rejects a cipher built with
	 * enc true.
	 */
	private void parseTables(boolean enc, ByteBuffer data) {
		// 解析所需表
		KeyTableReader reader = new KeyTableReader();
		KeyTables newTables = new KeyTables();
		if (enc) {
            if (reader.load(newTables, data)) {
                // 全部成功后，再进行赋值
                encTables = newTables;
            }
        } else if (reader.load(newTables, data)) {
            // 全部成功后，再进行赋值
            initialized = true;
            decTables = newTables;
        }
	}

	/**
	 * Allocates fresh buffers on every call. doEnc picks both the table set and the permutation,
	 * and the 16 resulting values are appended to outputList.
	 */
	@Override
	protected void cryptBlock(BlockState srcBlock, List<Integer> outputList, boolean doEnc) {
		KeyTables cur=(doEnc?encTables:decTables);
        int[] permutation=(doEnc?encPermutation:decPermutation);
        // combine the reference to transformation
        BlockState cur_state=new BlockState();

        // state table
        BlockState[] block_buffer0=new BlockState[16];
        for(int i=0;i<16;i++){
            block_buffer0[i]=new BlockState();
        }
        BlockState[] block_buffer1=new BlockState[16];
        for(int i=0;i<16;i++){
            block_buffer1[i]=new BlockState();
        }

        WordState[] buffer=new WordState[16];
        for(int i=0;i<16;i++){
            buffer[i]=new WordState();
        }

        // First Round
        // Application of non-linear transformation

        for(int i=0;i<16;i++){
            // Each input byte i selects one of 256 whole states from stateTables[0][i].
            BlockState[] st=cur.stateTables[0][i];
            copyState(st[srcBlock.getWord(i)],block_buffer0[i]);
        }

        // Folds the 16 states pairwise in four levels, 8+4+2+1 = 15 merges over index tables 0 to
        // 14. The levels join 0 with 1, 2 with 3 and so on; then 0 with 2, 4 with 6 and so on;
        // then 0 with 4 and 8 with 12; and finally 0 with 8. The result ends up in
        // block_buffer0[0].
        for(int i=0;i<8;i++){
            mixRound(block_buffer0[2*i],block_buffer0[2*i],block_buffer0[2*i+1],cur.indexTables[0][i]);
        }
        for(int i=0;i<4;i++){
            mixRound(block_buffer0[4*i],block_buffer0[4*i],block_buffer0[4*i+2],cur.indexTables[0][i+8]);
        }
        for(int i=0;i<2;i++){
            mixRound(block_buffer0[8*i],block_buffer0[8*i],block_buffer0[8*i+4],cur.indexTables[0][i+12]);
        }
        mixRound(block_buffer0[0],block_buffer0[0],block_buffer0[8],cur.indexTables[0][14]);

        // input of round process
        copyState(block_buffer0[0],cur_state);

        // main process
        // 9 rounds
        for(int iter=0;iter<roundCount-1;iter++){
            // Each of the roundCount-1 = 9 iterations makes two column passes. In this first pass,
            // each column reads four state bytes through the permutation, looks each up in
            // encRoundKeys[iter], and folds them with three mixWords calls that use encPerms[iter]
            // tables starting at col/4*3; col 8, for example, uses 6, 7 and 8.
            for(int col=0;col<16;col+=4){
                // generate temporary parameter block
                WordState[][] st=cur.encRoundKeys[iter];
                buffer[col].setValue(st[col][cur_state.getWord(permutation[col])].getValue());
                buffer[col].setWords(Sm4Util.splitLong(buffer[col].getValue()));

                st=cur.encRoundKeys[iter];
                buffer[col+1].setValue(st[col+1][cur_state.getWord(permutation[col+1])].getValue());
                buffer[col+1].setWords(Sm4Util.splitLong(buffer[col+1].getValue()));

                st=cur.encRoundKeys[iter];
                buffer[col+2].setValue(st[col+2][cur_state.getWord(permutation[col+2])].getValue());
                buffer[col+2].setWords(Sm4Util.splitLong(buffer[col+2].getValue()));

                st=cur.encRoundKeys[iter];
                buffer[col+3].setValue(st[col+3][cur_state.getWord(permutation[col+3])].getValue());
                buffer[col+3].setWords(Sm4Util.splitLong(buffer[col+3].getValue()));

                // transformation
                mixWords(buffer[col],buffer[col],buffer[col+1],cur.encPerms[iter][col/4*3]);
                mixWords(buffer[col+2],buffer[col+2],buffer[col+3],cur.encPerms[iter][col/4*3+1]);
                mixWords(buffer[col],buffer[col],buffer[col+2],cur.encPerms[iter][col/4*3+2]);
            }

            // The merged columns replace cur_state before the second pass reads it, so the two
            // passes must stay in this order.
            linearTransform(cur_state,buffer);

            // The second pass reads state bytes in natural order and uses the same iteration's
            // decRoundKeys and decPerms with the same column layout.
            for(int col=0;col<16;col+=4){
                // generate temporary parameter block
                WordState[][] st=cur.decRoundKeys[iter];
                buffer[col].setValue(st[col][cur_state.getWord(col)].getValue());
                buffer[col].setWords(Sm4Util.splitLong(buffer[col].getValue()));

                st=cur.decRoundKeys[iter];
                buffer[col+1].setValue(st[col+1][cur_state.getWord(col+1)].getValue());
                buffer[col+1].setWords(Sm4Util.splitLong(buffer[col+1].getValue()));

                st=cur.decRoundKeys[iter];
                buffer[col+2].setValue(st[col+2][cur_state.getWord(col+2)].getValue());
                buffer[col+2].setWords(Sm4Util.splitLong(buffer[col+2].getValue()));

                st=cur.decRoundKeys[iter];
                buffer[col+3].setValue(st[col+3][cur_state.getWord(col+3)].getValue());
                buffer[col+3].setWords(Sm4Util.splitLong(buffer[col+3].getValue()));

                // transformation
                mixWords(buffer[col],buffer[col],buffer[col+1],cur.decPerms[iter][col/4*3]);
                mixWords(buffer[col+2],buffer[col+2],buffer[col+3],cur.decPerms[iter][col/4*3+1]);
                mixWords(buffer[col],buffer[col],buffer[col+2],cur.decPerms[iter][col/4*3+2]);
            }

            linearTransform(cur_state,buffer);
        }

        // Last Round
        // Application of non-linear transformation
        for(int i=0;i<16;i++){
            // The last round mirrors the first but uses stateTables[1] and indexTables[1], reading
            // the state through the permutation.
            BlockState[] st=cur.stateTables[1][i];

            copyState(st[cur_state.getWord(permutation[i])],block_buffer1[i]);
        }

        for(int i=0;i<8;i++){
            mixRound(block_buffer1[2*i],block_buffer1[2*i],block_buffer1[2*i+1],cur.indexTables[1][i]);
        }
        for(int i=0;i<4;i++){
            mixRound(block_buffer1[4*i],block_buffer1[4*i],block_buffer1[4*i+2],cur.indexTables[1][i+8]);
        }
        for(int i=0;i<2;i++){
            mixRound(block_buffer1[8*i],block_buffer1[8*i],block_buffer1[8*i+4],cur.indexTables[1][i+12]);
        }
        mixRound(block_buffer1[0],block_buffer1[0],block_buffer1[8],cur.indexTables[1][14]);

        // input of round process
        copyState(block_buffer1[0],cur_state);

        // output
        for(int i=0;i<16;i++){
            outputList.add(cur_state.getWord(i));
        }
	}

}
