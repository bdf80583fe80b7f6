/*
 * Splits a message into blocks of up to 16 bytes and zero-pads the last one. Each block goes to
 * the subclass's cryptBlock, and 16 ints per block are collected into the caller's array. The
 * subclass must have set initialized before any block is processed.
 */
package sm4;

import java.util.ArrayList;
import java.util.List;

import util.Sm4Util;

public abstract class BlockCipher {
    // number of round
    int roundCount;
    boolean initialized;

    /**
     * Positions past blockSize are zeroed, so a 5-byte tail becomes a 16-byte state ending in 11
     * zeros.
     */
    private void loadBlock(BlockState dst, byte[] src, int blockSize){
        for(int i=0;i<blockSize;i++){
            dst.setWord(i,Sm4Util.toUnsigned(src[i]));
        }

        for(int i=blockSize;i<16;i++){
            dst.setWord(i,0x00);
        }

        dst.setLongs(Sm4Util.transformLongs(dst.getWords()));
    }

    private void processBlock(byte[] block,List<Integer> outputList,int blockSize){
        if(!initialized){
            throw new exception.NumberBase("白盒解密表初始化异常！");
        }
        if (blockSize > 16 || blockSize < 0){
            throw new exception.BlockSizeException("数据块大小（0 <= blockSize <= 16）异常！");
        }
        // cryptBlock is always asked for the doEnc=false direction here.
        BlockState blk_pipeline=new BlockState();
        // byte to word
        loadBlock(blk_pipeline,block,blockSize);
        // decryption block
        cryptBlock(blk_pipeline, outputList, false);
        // xor outputList with 16
        for(int i=0;i<blockSize;i++){
            // Only the first blockSize outputs are XORed with 0x10; the outputs for padding
            // positions stay as cryptBlock produced them.
            outputList.set(i,(outputList.get(i))^0x10);
        }
    }

    void init(){
        roundCount =10;
        initialized=false;
    }

    // encryption or decryption block
    protected abstract void cryptBlock(BlockState srcBlock, List<Integer> outputList, boolean doEnc);

    /**
     * result must hold 16 ints per block, a short final block included. msgSize 40 runs blocks of
     * 16, 16 and 8 and writes 48 values. Exactly 16 bytes takes the else branch with blockSize 16.
     */
    void cryptAll(byte[] msg,int[] result,long msgSize){
        List<Integer> resultList=new ArrayList<>();

        int startIndex=0;
        int blockSize=16;

        while(msgSize > (long)0){
            if((msgSize - (long)blockSize) > (long)0){
                blockSize=16;
            }else{
                blockSize=(int)msgSize;
            }

            byte[] block=new byte[blockSize];

            System.arraycopy(msg, startIndex, block, 0, blockSize);

            List<Integer> tmp=new ArrayList<>(16);

            processBlock(block,tmp,blockSize);

            resultList.addAll(tmp);

            startIndex+=blockSize;
            msgSize-=(long)blockSize;
        }

        for(int i=0;i<resultList.size();i++){
            result[i]=resultList.get(i);
        }
    }
}
