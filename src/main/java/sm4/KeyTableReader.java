/*
 * Deserializes one KeyTables from a flat byte buffer. Fixed-size records are read into nested
 * arrays by triple loops, in a section order set by load that must match the data. The buffer is
 * consumed strictly in sequence, so a short buffer fails with ByteBuffer's underflow exception
 * instead of a false return.
 */
package sm4;

import java.nio.ByteBuffer;

import util.Sm4Util;

/**
 * 表读取器
 * 
 *
 */
public class KeyTableReader {

	// 加载状态表
	private void readStateTables(ByteBuffer data, KeyTables tables) {
		// Reads 2*16*256 records of 16 bytes, 131072 bytes in all, and keeps each as both words
		// and longs.
		byte[] group = new byte[16];
		int a = 0, b = 0, c = 0;
		for (a = 0; a < 2; a++) {
			for (b = 0; b < 16; b++) {
				for (c = 0; c < 256; c++) {
					data.get(group, 0, group.length);
					int[] vals = Sm4Util.toInts(group);
					long[] vall = Sm4Util.toLongs(group);
					BlockState car = new BlockState();
					car.setWords(vals);
					car.setLongs(vall);
					tables.stateTables[a][b][c] = car;
					group = new byte[16];
				}
			}
		}
	}
	
	// 加载字状态表
	private void readWordTables(ByteBuffer data, KeyTables tables, boolean enc) {
		// Reads 9*16*256 records of 4 bytes, 147456 bytes per call. enc false fills encRoundKeys
		// and enc true fills decRoundKeys.
		byte[] group = new byte[4];
		int a = 0, b = 0, c = 0;
		for (a = 0; a < 9; a++) {
			for (b = 0; b < 16; b++) {
				for (c = 0; c < 256; c++) {
					data.get(group, 0, group.length);
					int[] vals = Sm4Util.toInts(group);
					long vall= Sm4Util.toLong(group);
					WordState car = new WordState();
					car.setWords(vals);
					car.setValue(vall);
					if (enc) {
						tables.decRoundKeys[a][b][c] = car;
					} else {
						tables.encRoundKeys[a][b][c] = car;
					}
					group = new byte[4];
				}
			}
		}
	}
	
	// 加载状态索引表
	private void readIndexTables(ByteBuffer data, KeyTables tables) {
		// Reads 2*15*32 records of 128 bytes, 122880 bytes in all.
		byte[] group = new byte[128];
		int a = 0, b = 0, c = 0;
		for (a = 0; a < 2; a++) {
			for (b = 0; b < 15; b++) {
				for (c = 0; c < 32; c++) {
					data.get(group, 0, group.length);
					int[] vals = Sm4Util.toInts(group);
					tables.indexTables[a][b][c]=vals;
					group = new byte[128];
				}
			}
		}
	}
	
	// 加载字扩展表
	private void readPermTables(ByteBuffer data, KeyTables tables, boolean enc) {
		// Reads 9*12*8 records of 128 bytes, 110592 bytes per call; enc true fills encPerms.
		byte[] group = new byte[128];
		int a = 0, b = 0, c = 0;
		for (a = 0; a < 9; a++) {
			for (b = 0; b < 12; b++) {
				for (c = 0; c < 8; c++) {
					data.get(group, 0, group.length);
					int[] vals = Sm4Util.toInts(group);
					if(enc){
	                    tables.encPerms[a][b][c]=vals;
	                }else{
	                    tables.decPerms[a][b][c]=vals;
	                }
					group = new byte[128];
				}
			}
		}
	}
	
	// 加载数据
	boolean load(KeyTables enString, ByteBuffer data) {
		// Reads the index tables, state tables, encRoundKeys, decRoundKeys, encPerms and decPerms
		// in that order, 770048 bytes in all. A failed read throws, so true is the only value
		// returned.
		KeyTables[] kTables = new KeyTables[] { enString, new KeyTables() };
        // only the first table set is filled
        for (int i = 0; i < 1; i++) {
            readIndexTables(data, kTables[i]);
            readStateTables(data, kTables[i]);
            readWordTables(data, kTables[i], false);
            readWordTables(data, kTables[i], true);
            readPermTables(data, kTables[i], true);
            readPermTables(data, kTables[i], false);
        }
        
        return true;
	}
}
