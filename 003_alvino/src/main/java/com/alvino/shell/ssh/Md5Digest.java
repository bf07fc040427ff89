/*
 * Computes an MD5 digest over streamed bytes. Input goes through update, which fills a 64-byte
 * buffer and hands each full 64-byte block to processBlock, where the four-word state is advanced.
 * finish pads the data, appends the bit length and emits the state as 16 little-endian bytes, then
 * calls clear, so the object must be reset before it hashes new data. digest and fingerprint are
 * one-call helpers for a whole array. fingerprint also formats the result as colon-separated
 * uppercase hex.
 */
package com.alvino.shell.ssh;

public final class Md5Digest extends CipherState {
	private static final int DIGEST_LENGTH = 16;

	/**
	 * 64 byte buffer for accumulating stream data
	 */
	byte buffer[] = new byte[64];
	/**
	 * Count of bytes waiting in buffer, 0 to 63; update empties it whenever it reaches a full
	 * block.
	 */
	private int bufferPos;
	/**
	 * Total input bytes since reset; finish turns it into the bit length written at the end.
	 */
	private long byteCount;
	/**
	 * The four 32-bit chaining words, allocated in the constructor and overwritten by reset.
	 */
	int state[];
	/**
	 * A 0x80 byte then zeros; finish writes between 1 and 64 bytes of it, so 64 entries always
	 * suffice.
	 */
	private static byte PADDING[] = {
		(byte) 0x80, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
	};
	private static String NAME = decode("");
	
	
	// Undoes the XOR encoding of string constants
	private static String decode(String encoded) {
		// XORs each char with one of five masks chosen by index mod 5, then interns the result.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 19;
					break;
				default:
					mask = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	
	public Md5Digest() {
		super(NAME);
		// state must be allocated before reset runs, because reset writes into it.
		state = new int[4];
		reset();
	}

	
    private static int rotateLeft(int x, int n) {
        // Circular 32-bit rotation for n in 1..31, e.g. rotateLeft(0x80000001, 1) gives
        // 0x00000003.
        return (x << n) | (x >>> (32 - n));
    }

    private static int ffStep(int a, int b, int c, int d, int x, int s, int ac) {
        // For each bit, takes c where b is 1 and d where b is 0.
        a += ((b & c) | (~b & d)) + x + ac;
        return rotateLeft(a, s) + b;
    }

    private static int ggStep(int a, int b, int c, int d, int x, int s, int ac) {
        // For each bit, takes b where d is 1 and c where d is 0.
        a += ((b & d) | (c & ~d)) + x + ac;
        return rotateLeft(a, s) + b;
    }

    private static int hhStep(int a, int b, int c, int d, int x, int s, int ac) {
        // Bitwise parity of b, c and d.
        a += (b ^ c ^ d) + x + ac;
        return rotateLeft(a, s) + b;
    }

    private static int iiStep(int a, int b, int c, int d, int x, int s, int ac) {
        a += (c ^ (b | ~d)) + x + ac;
        return rotateLeft(a, s) + b;
    }
	
	/**
	 * The MD5 compression function: mixes one 64-byte block starting at startIndex into state, and
	 * reads exactly 64 bytes from there.
	 */
	private static void processBlock(int[] state, byte[] inByteBuffer, int startIndex) {
		int a = state[0], b = state[1], c = state[2], d = state[3];

        int[] x = new int[16];
        for (int k = 0; k < 16; k++) {
            // Assembles each 32-bit word little-endian, so bytes 01 02 03 04 become 0x04030201.
            x[k] = (inByteBuffer[startIndex++] & 0xff) | ((inByteBuffer[startIndex++] & 0xff) << 8) | ((inByteBuffer[startIndex++] & 0xff) << 16) | ((inByteBuffer[startIndex++] & 0xff) << 24);
        }

        /* Round 1 */
        a = ffStep(a, b, c, d, x[0], 7, 0xd76aa478);		/* 1 */
        d = ffStep(d, a, b, c, x[1], 12, 0xe8c7b756);		/* 2 */
        c = ffStep(c, d, a, b, x[2], 17, 0x242070db);		/* 3 */
        b = ffStep(b, c, d, a, x[3], 22, 0xc1bdceee);		/* 4 */
        a = ffStep(a, b, c, d, x[4], 7, 0xf57c0faf);		/* 5 */
        d = ffStep(d, a, b, c, x[5], 12, 0x4787c62a);		/* 6 */
        c = ffStep(c, d, a, b, x[6], 17, 0xa8304613);		/* 7 */
        b = ffStep(b, c, d, a, x[7], 22, 0xfd469501);		/* 8 */
        a = ffStep(a, b, c, d, x[8], 7, 0x698098d8);		/* 9 */
        d = ffStep(d, a, b, c, x[9], 12, 0x8b44f7af);		/* 10 */
        c = ffStep(c, d, a, b, x[10], 17, 0xffff5bb1);	/* 11 */
        b = ffStep(b, c, d, a, x[11], 22, 0x895cd7be);	/* 12 */
        a = ffStep(a, b, c, d, x[12], 7, 0x6b901122);		/* 13 */
        d = ffStep(d, a, b, c, x[13], 12, 0xfd987193);	/* 14 */
        c = ffStep(c, d, a, b, x[14], 17, 0xa679438e);	/* 15 */
        b = ffStep(b, c, d, a, x[15], 22, 0x49b40821);	/* 16 */

        /* Round 2 */
        a = ggStep(a, b, c, d, x[1], 5, 0xf61e2562);		/* 17 */
        d = ggStep(d, a, b, c, x[6], 9, 0xc040b340);		/* 18 */
        c = ggStep(c, d, a, b, x[11], 14, 0x265e5a51);	/* 19 */
        b = ggStep(b, c, d, a, x[0], 20, 0xe9b6c7aa);		/* 20 */
        a = ggStep(a, b, c, d, x[5], 5, 0xd62f105d);		/* 21 */
        d = ggStep(d, a, b, c, x[10], 9, 0x02441453);		/* 22 */
        c = ggStep(c, d, a, b, x[15], 14, 0xd8a1e681);	/* 23 */
        b = ggStep(b, c, d, a, x[4], 20, 0xe7d3fbc8);		/* 24 */
        a = ggStep(a, b, c, d, x[9], 5, 0x21e1cde6);		/* 25 */
        d = ggStep(d, a, b, c, x[14], 9, 0xc33707d6);		/* 26 */
        c = ggStep(c, d, a, b, x[3], 14, 0xf4d50d87);		/* 27 */
        b = ggStep(b, c, d, a, x[8], 20, 0x455a14ed);		/* 28 */
        a = ggStep(a, b, c, d, x[13], 5, 0xa9e3e905);		/* 29 */
        d = ggStep(d, a, b, c, x[2], 9, 0xfcefa3f8);		/* 30 */
        c = ggStep(c, d, a, b, x[7], 14, 0x676f02d9);		/* 31 */
        b = ggStep(b, c, d, a, x[12], 20, 0x8d2a4c8a);	/* 32 */

        /* Round 3 */
        a = hhStep(a, b, c, d, x[5], 4, 0xfffa3942);		/* 33 */
        d = hhStep(d, a, b, c, x[8], 11, 0x8771f681);		/* 34 */
        c = hhStep(c, d, a, b, x[11], 16, 0x6d9d6122);	/* 35 */
        b = hhStep(b, c, d, a, x[14], 23, 0xfde5380c);	/* 36 */
        a = hhStep(a, b, c, d, x[1], 4, 0xa4beea44);		/* 37 */
        d = hhStep(d, a, b, c, x[4], 11, 0x4bdecfa9);		/* 38 */
        c = hhStep(c, d, a, b, x[7], 16, 0xf6bb4b60);		/* 39 */
        b = hhStep(b, c, d, a, x[10], 23, 0xbebfbc70);	/* 40 */
        a = hhStep(a, b, c, d, x[13], 4, 0x289b7ec6);		/* 41 */
        d = hhStep(d, a, b, c, x[0], 11, 0xeaa127fa);		/* 42 */
        c = hhStep(c, d, a, b, x[3], 16, 0xd4ef3085);		/* 43 */
        b = hhStep(b, c, d, a, x[6], 23, 0x04881d05);		/* 44 */
        a = hhStep(a, b, c, d, x[9], 4, 0xd9d4d039);		/* 45 */
        d = hhStep(d, a, b, c, x[12], 11, 0xe6db99e5);	/* 46 */
        c = hhStep(c, d, a, b, x[15], 16, 0x1fa27cf8);	/* 47 */
        b = hhStep(b, c, d, a, x[2], 23, 0xc4ac5665);		/* 48 */

        /* Round 4 */
        a = iiStep(a, b, c, d, x[0], 6, 0xf4292244);		/* 49 */
        d = iiStep(d, a, b, c, x[7], 10, 0x432aff97);		/* 50 */
        c = iiStep(c, d, a, b, x[14], 15, 0xab9423a7);	/* 51 */
        b = iiStep(b, c, d, a, x[5], 21, 0xfc93a039);		/* 52 */
        a = iiStep(a, b, c, d, x[12], 6, 0x655b59c3);		/* 53 */
        d = iiStep(d, a, b, c, x[3], 10, 0x8f0ccc92);		/* 54 */
        c = iiStep(c, d, a, b, x[10], 15, 0xffeff47d);	/* 55 */
        b = iiStep(b, c, d, a, x[1], 21, 0x85845dd1);		/* 56 */
        a = iiStep(a, b, c, d, x[8], 6, 0x6fa87e4f);		/* 57 */
        d = iiStep(d, a, b, c, x[15], 10, 0xfe2ce6e0);	/* 58 */
        c = iiStep(c, d, a, b, x[6], 15, 0xa3014314);		/* 59 */
        b = iiStep(b, c, d, a, x[13], 21, 0x4e0811a1);	/* 60 */
        a = iiStep(a, b, c, d, x[4], 6, 0xf7537e82);		/* 61 */
        d = iiStep(d, a, b, c, x[11], 10, 0xbd3af235);	/* 62 */
        c = iiStep(c, d, a, b, x[2], 15, 0x2ad7d2bb);		/* 63 */
        b = iiStep(b, c, d, a, x[9], 21, 0xeb86d391);		/* 64 */

        // Adds the round result back into the chaining value rather than replacing it.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;

        /* Zeroize */
        for (int k = 0; k < 16; k++) {
            // Clears the message words so block contents do not stay in the discarded array.
            x[k] = 0;
        }
	}

	
	protected void reset() {
		// The fixed MD5 starting words; with byteCount and bufferPos at zero, the object is ready
		// for new input.
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		byteCount = 0;
		bufferPos = 0;
	}

 	
	protected void update(byte inByte) {
		update(new byte[] { inByte }, 0, 1);
	}

 	
	/**
	 * The third argument is used as a byte count, not an end position: it is added to byteCount
	 * and taken as length. Example: with bufferPos 50 and 20 bytes, 14 complete the buffer and it
	 * is processed, then the last 6 are copied in, leaving bufferPos 6.
	 */
	protected void update(byte[] inBytes, int startIndex, int endIndex) {
		int remaining = (64 - bufferPos);
		byteCount += endIndex;

		int offset = startIndex;
		int length = endIndex;

		/*
		 * Data left in buffer?
		 */
		if ((bufferPos > 0) && (length >= remaining)) {
			System.arraycopy(inBytes, offset, buffer, bufferPos, remaining);
			processBlock(state, buffer, 0);
			offset += remaining;
			length -= remaining;
			bufferPos = 0;
		}

		// Full blocks are hashed straight from the caller's array without copying.
		while (length > 63) {
			processBlock(state, inBytes, offset);
			offset += 64;
			length -= 64;
		}

		if (length > 0) {
			// Here either bufferPos is 0, or length is smaller than the space left, so the copy
			// fits.
			System.arraycopy(inBytes, offset, buffer, bufferPos, length);
			bufferPos += length;
		}
	}


	public byte[] getDigest() {
		byte fin[] = new byte[DIGEST_LENGTH];
		finish(fin, 0);
		return fin;
	}

 	
	public int finish(byte[] outBytes, int startValue) {
		/*
		 * Figure out how many bytes need to be PADDING (the final block must
		 * have 8 bytes left at the end for the 64-bit bit length).
		 */
		int bufferSpace = ((bufferPos < 56) ? 56 - bufferPos : 120 - bufferPos);
		
		// Taken from byteCount as it stands before any padding is written.
		long bitCount = byteCount * 8;

		write(PADDING, 0, bufferSpace);
		// The 64-bit bit length, least significant byte first.
		write(new byte[] { (byte) bitCount, (byte) (bitCount >>> 8), (byte) (bitCount >>> 16), (byte) (bitCount >>> 24),
				(byte) (bitCount >>> 32), (byte) (bitCount >>> 40), (byte) (bitCount >>> 48), (byte) (bitCount >>> 56) }, 0, 8);

		for (int k = 0; k < 4; k++) {
			// Each state word is written low byte first, so the output fills 16 bytes from
			// startValue.
			outBytes[startValue++] = (byte) (state[k] & 0xff);
			outBytes[startValue++] = (byte) ((state[k] >> 8) & 0xff);
			outBytes[startValue++] = (byte) ((state[k] >> 16) & 0xff);
			outBytes[startValue++] = (byte) ((state[k] >> 24) & 0xff);
		}

		// Leaves the object cleared after output, and returns the number of bytes written.
		clear();
		return DIGEST_LENGTH;
	}

	
	public byte[] digest(byte in[]) {
		// Clears first, so any earlier partial input is not mixed into this digest.
		this.clear();
		this.write(in, 0, in.length);
		return this.doFinal();
	}

	
	public byte[] digest(String in) {
		return this.digest(in.getBytes());
	}

	
	/**
	 * Two uppercase hex digits. The mask removes the sign extension of negative bytes: 0xAF is
	 * -81, the high nibble gives 10 and maps to 'A'.
	 */
	static String toHex(byte v) {
		char[] digit = new char[2];
		int c;
		// high nibble
		c = (v >> 4) & 0x0f;
		digit[0] = (char) ((c < 10) ? ('0' + c) : ('A' + c - 10));
		
		// low nibble
		c = v & 0x0f;
		digit[1] = (char) ((c < 10) ? ('0' + c) : ('A' + c - 10));
		return new String(digit);
	}

	
	public static String fingerprint(byte[] bytes) {
		Md5Digest md5 = new Md5Digest();
		md5.write(bytes, 0, bytes.length);
		byte[] finalDigest = md5.doFinal();
		// 16 bytes need 32 hex digits plus 15 colons, 47 characters, within the 48 reserved.
		StringBuffer f = new StringBuffer(finalDigest.length * 3);
		for (int x = 0; x < finalDigest.length; x++) {
			if (x > 0) {
				f.append(":");
			}
			f.append(toHex(finalDigest[x]));
		}
		return f.toString();
	}

	
	protected byte[] finalDigest() {
		byte fd[] = new byte[DIGEST_LENGTH];
		finish(fd, 0);
		return fd;
	}
	

	protected int getDigestLength() {
		return DIGEST_LENGTH;
	}


	protected int getBlockLength() {
		return DIGEST_LENGTH;
	}
}
