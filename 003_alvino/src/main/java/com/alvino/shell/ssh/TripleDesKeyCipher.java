/*
 * Runs triple DES with three separate 8-byte keys, one per DesEngine stage. loadKey builds each
 * stage's key schedule in a direction chosen from the inherited mode field, with the middle stage
 * in the opposite direction. Because the direction is fixed in the schedules, encryptBlock and
 * decryptBlock only chain processBlock calls, in forward or reverse stage order.
 */
package com.alvino.shell.ssh;

final class TripleDesKeyCipher extends BlockCipherMode {
 	
	public static final int BLOCK_SIZE = 8;
	public static final int KEY_SIZE = 24;
	

    private DesEngine stage1 = new DesEngine();
    private DesEngine stage2 = new DesEngine();
    private DesEngine stage3 = new DesEngine();
    private static String MESSAGE_PREFIX = decode("");
 	
    
    // Undoes the XOR encoding of string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    
    /**
     * Passes the mode value to the superclass; loadKey later reads it as mode.
     */
    TripleDesKeyCipher(int stage) {
        super(stage);
    }
    
    /**
     * Each stage writes into outData and the next stage reads from there in place, so input and
     * output may share one array.
     */
    public synchronized void encryptBlocks(byte[] inData, int inOffset, byte[] outData, int outOffset, int blockSize) {
    	stage1.encryptBlocks(inData, inOffset, outData, outOffset, blockSize);
    	stage2.encryptBlocks(outData, outOffset, outData, outOffset, blockSize);
    	stage3.encryptBlocks(outData, outOffset, outData, outOffset, blockSize);
    }

    public synchronized void decryptBlocks(byte[] inData, int inOffset, byte[] outData, int outOffset, int blockSize) {
    	stage3.decryptBlocks(inData, inOffset, outData, outOffset, blockSize);
    	stage2.decryptBlocks(outData, outOffset, outData, outOffset, blockSize);
    	stage1.decryptBlocks(outData, outOffset, outData, outOffset, blockSize);
    }

    
    public void loadKey(byte[] key) throws CipherException {
    	// Keys shorter than 24 bytes are rejected; the stages use the 8-byte slices at offsets 0,
    	// 8 and 16.
    	if(key.length < 24) {
			throw new CipherException(MESSAGE_PREFIX + key.length); 
		}
    	
        // When mode is 2, the first and third schedules get direction true and the middle one
        // false; for any other mode this is reversed.
        boolean direction1 = ((mode == 2) ? true : false);
        boolean direction2 = ((mode != 2) ? true : false);
        
        int[] k1 = DesEngine.makeKeySchedule(direction1, key, 0);
        int[] k2 = DesEngine.makeKeySchedule(direction2, key, 8);
        int[] k3 = DesEngine.makeKeySchedule(direction1, key, 16);
        
        stage1.setKeySchedule(k1);
        stage2.setKeySchedule(k2);
        stage3.setKeySchedule(k3);
    }

    
	protected int getBlockSize() {
		return BLOCK_SIZE;
	}

	protected int getKeySize() {
		return KEY_SIZE;
	}

	public void setKey(byte[] key) throws CipherException {
		this.loadKey(key);
	}

	public void encryptBlock(byte[] clearBlock, int inOffset, byte[] cipherBlock, int outOffset) {
		// Stage 1 reads from clearBlock and writes cipherBlock, and stages 2 and 3 then rework
		// cipherBlock in place.
		stage1.processBlock(clearBlock, inOffset, cipherBlock, outOffset);
		stage2.processBlock(cipherBlock, outOffset, cipherBlock, outOffset);
		stage3.processBlock(cipherBlock, outOffset, cipherBlock, outOffset);
	}

	public void decryptBlock(byte[] cipherBlock, int inOffset, byte[] clearBlock, int outOffset) {
		// Runs the stages in reverse order, 3, 2 then 1, working in place in clearBlock after the
		// first step.
		stage3.processBlock(cipherBlock, inOffset, clearBlock, outOffset);
		stage2.processBlock(clearBlock, outOffset, clearBlock, outOffset);
		stage1.processBlock(clearBlock, outOffset, clearBlock, outOffset);
	}

}
