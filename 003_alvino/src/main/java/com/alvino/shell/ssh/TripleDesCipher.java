package com.alvino.shell.ssh;

final class TripleDesCipher extends BlockCipherMode {
	
	public static final int BLOCK_SIZE = 8;
	public static final int KEY_SIZE = 24;
	
    private DesEngine		stage1 = new DesEngine();
    private DesEngine		stage2 = new DesEngine();
    private DesEngine		stage3 = new DesEngine();
    private static String MESSAGE_PREFIX = decode("");
    
    
    // Undoes the XOR encoding of string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 26;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    
    TripleDesCipher(int stage) {
    	super(stage);
    }
    
    
	public synchronized void encryptBlocks(byte[] inData, int inOffset, byte[] outData, int outOffset, int blockSize) {
		stage1.encryptBlocks(inData, inOffset, outData, outOffset, blockSize);
		stage2.decryptBlocks(outData, outOffset, outData, outOffset, blockSize);
		stage3.encryptBlocks(outData, outOffset, outData, outOffset, blockSize);
	}

	public synchronized void decryptBlocks(byte[] inData, int inOffset, byte[] outData, int outOffset, int blockSize) {
		stage3.decryptBlocks(inData, inOffset, outData, outOffset, blockSize);
		stage2.encryptBlocks(outData, outOffset, outData, outOffset, blockSize);
		stage1.decryptBlocks(outData, outOffset, outData, outOffset, blockSize);
	}

	
    public void loadKey(byte[] key) throws CipherException {
        if (key.length < 24) {
            throw new CipherException(MESSAGE_PREFIX + key.length);
        }
        
        byte[] k = new byte[8];
        
        System.arraycopy(key, 0, k, 0, 8);
        stage1.loadKey(k);
        System.arraycopy(key, 8, k, 0, 8);
        stage2.loadKey(k);
        System.arraycopy(key, 16, k, 0, 8);
        stage3.loadKey(k);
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
	
	
	/**
	 * Encrypts one block with the three DES stages, sharing one initial and one final permutation
	 */
	public void encryptBlock(byte[] clearBlock, int inOffset, byte[] cipherBlock, int outOffset) {
        int[] left1 = new int[2];
        
        left1[0] = bytesToIntLittleEndian(clearBlock, inOffset + 0);
        left1[1] = bytesToIntLittleEndian(clearBlock, inOffset + 4);
        
        /* DES-IP */
        DesEngine.initialPermutation(left1);
        
        // Swap the halves and rotate each one left by 1 bit
        int tmp = (left1[1] << 1) | (left1[1] >>> 31);
        left1[1] = (left1[0] << 1) | (left1[0] >>> 31);
        left1[0] = tmp;
        
        // first stage, forward key order
        for (int i = 0; i < 32; i += 4) {
            stage1.roundLeft(left1, i);
            stage1.roundRight(left1, i + 2);
        }
        
        // second stage, reverse key order
        for (int i = 30; i > 0; i -= 4) {
			stage2.roundRight(left1, i);
			stage2.roundLeft(left1, i - 2);
	    }
        
        // third stage, forward key order
        for (int i = 0; i < 32; i += 4) {
			stage3.roundLeft(left1, i);
			stage3.roundRight(left1, i + 2);
	    }
        
        // Rotate each half right by 1 bit
        left1[0] = (left1[0] >>> 1) | (left1[0] << 31);
        left1[1] = (left1[1] >>> 1) | (left1[1] << 31);
        
        /* DES-IP-1 */
        DesEngine.finalPermutation(left1);
        
        intToBytesLittleEndian(left1[0], cipherBlock, outOffset + 0);
        intToBytesLittleEndian(left1[1], cipherBlock, outOffset + 4);
	}

	/**
	 * Decrypts one block with the three DES stages, sharing one initial and one final permutation
	 */
	public void decryptBlock(byte[] cipherBlock, int inOffset, byte[] clearBlock, int outOffset) {
        int[] left1 = new int[2];

        left1[0] = bytesToIntLittleEndian(cipherBlock, inOffset + 0);
        left1[1] = bytesToIntLittleEndian(cipherBlock, inOffset + 4);
        
        /* DES-IP */
        DesEngine.initialPermutation(left1);
        
        // Swap the halves and rotate each one left by 1 bit
        int tmp = (left1[1] << 1) | (left1[1] >>> 31);
        left1[1] = (left1[0] << 1) | (left1[0] >>> 31);
        left1[0] = tmp;

        // third stage, reverse key order
        for (int i = 30; i > 0; i -= 4) {
			stage3.roundLeft(left1, i);
			stage3.roundRight(left1, i - 2);
	    }
        
        // second stage, forward key order
        for (int i = 0; i < 32; i += 4) {
			stage2.roundRight(left1, i);
			stage2.roundLeft(left1, i + 2);
	    }
        
        // first stage, reverse key order
        for (int i = 30; i > 0; i -= 4) {
            stage1.roundLeft(left1, i);
            stage1.roundRight(left1, i - 2);
        }
        
        // Rotate each half right by 1 bit
        left1[0] = (left1[0] >>> 1) | (left1[0] << 31);
        left1[1] = (left1[1] >>> 1) | (left1[1] << 31);
        
        /* DES-IP-1 */
        DesEngine.finalPermutation(left1);
        
        intToBytesLittleEndian(left1[0], clearBlock, outOffset + 0);
        intToBytesLittleEndian(left1[1], clearBlock, outOffset + 4);
	}
}
