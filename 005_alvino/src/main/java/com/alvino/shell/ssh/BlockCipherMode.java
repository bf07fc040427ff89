/*
 * Runs ECB, CBC, CFB, OFB or CTR over a subclass's single-block encryptBlock and decryptBlock. The
 * branch is chosen by the mode field and, in most modes, by the inherited direction value.
 * initWithIv must run first, because it sets the key, blockSize, the chaining register iv and the
 * scratch tempBlock. The chained modes read and overwrite these, so state carries over from one
 * processMode call to the next. Every processing loop stops early once the shared static
 * ProtocolException.flags becomes nonzero. Little- and big-endian int helpers and a counter
 * increment round out the class.
 */
package com.alvino.shell.ssh;

/**
 * Block cipher modes of operation (ECB, CBC, CFB, OFB and CTR) on top of a
 * single-block cipher.
 */
public abstract class BlockCipherMode extends BaseCipher implements SshConstants {

	/**
	 * Selects the branch taken by processMode; it is set by the constructor or by setMode.
	 */
	protected int mode; // 0 ECB, 1 CBC, 2 CFB, 3 OFB, 4 CTR
	protected int blockSize; // in bytes!
	protected int extraFlags;
	/**
	 * iv is the live chaining register, rewritten after each block in CBC, CFB and OFB; tempBlock
	 * holds one block of cipher output.
	 */
	private byte[] iv, tempBlock;
	/**
	 * The CTR counter is copied from iv only on the first CTR call and advanced after that, so
	 * later calls continue the same sequence.
	 */
	private byte[] counter;
	private boolean counterInitialized = false;
	protected boolean padding; // pads the last CBC block when direction is 2

	BlockCipherMode(int mode) {
		this.mode = mode;
	}

	public abstract void encryptBlock(byte[] in, int inOffset, byte[] out,
			int outOffset);

	public abstract void decryptBlock(byte[] in, int inOffset, byte[] out,
			int outOffset);

	/**
	 * The output has the input's length and is filled by a single encryptBlock call at offset 0.
	 */
	public final byte[] encrypt(byte[] in) {
		byte[] out = new byte[in.length];
		encryptBlock(in, 0, out, 0);
		return out;
	}

	public final byte[] decrypt(byte[] in) {
		byte[] out = new byte[in.length];
		decryptBlock(in, 0, out, 0);
		return out;
	}

	/**
	 * Returns the processed length reported by the chosen branch; while ProtocolException.flags is
	 * nonzero it processes nothing and returns the mode value instead.
	 */
	protected int processMode(byte[] in, int offset, int length, byte[] out,
			int outOffset) {

		int y = 0;
		if (ProtocolException.flags == 0) {
			switch (mode) {
			case 0:
				y = processEcb(in, offset, length, out, outOffset);
				if (ProtocolException.flags == 0) {
					break;
				}
			case 1:
				y = processCbc(in, offset, length, out, outOffset);
				if (ProtocolException.flags == 0) {
					break;
				}
			case 2:
				y = processCfb(in, offset, length, out, outOffset);
				if (ProtocolException.flags == 0) {
					break;
				}
			case 3:
				y = processOfb(in, offset, length, out, outOffset);
				if (ProtocolException.flags == 0) {
					break;
				}
			case 4:
				y = processCtr(in, offset, length, out, outOffset);
				if (ProtocolException.flags == 0) {
					break;
				}

			}
		} else {
			y = mode;
		}
		return y;
	}

	/**
	 * Transforms each of the length / blockSize whole blocks independently and still returns
	 * length. For example, 40 bytes with 16-byte blocks gives two blocks and leaves the last 8
	 * output bytes unwritten.
	 */
	private final int processEcb(byte[] in, int offset, int length, byte[] out,
			int outOffset) {
		int y = 0;
		int RLen = length / blockSize;
		if (ProtocolException.flags == 0) {
			if (direction == 2) {
				for (int i = 0; i < RLen; i++) {
					decryptBlock(in, offset, out, outOffset);
					offset += blockSize;
					outOffset += blockSize;
				}
				if (ProtocolException.flags == 0) {
					return length;
				}
			}
		}
		while (y < RLen) {
			encryptBlock(in, offset, out, outOffset);
			offset += blockSize;
			outOffset += blockSize;
			y++;
			if (ProtocolException.flags != 0) {
				break;
			}
		}
		return length;
	}

	/**
	 * With direction 2, each input block is XORed into the register and run through decryptBlock,
	 * and the result becomes both the output and the next register. Otherwise each block runs
	 * through encryptBlock and is XORed with the register, and the input block becomes the next
	 * register.
	 */
	private final int processCbc(byte[] in, int offset, int length, byte[] out,
			int outOffset) {
		int blockLength = blockLength();

		int RLen = length / blockLength;
		if (ProtocolException.flags == 0) {
			if (direction == 2) {
				for (int i = 0; i < RLen; i++) {
					xorBlock(in, offset, blockLength, iv, 0);
					decryptBlock(iv, 0, out, outOffset);
					System.arraycopy(out, outOffset, iv, 0, blockLength);
					offset += blockLength;
					outOffset += blockLength;
					if (ProtocolException.flags != 0) {
						break;
					}
				}
				if (!padding) {
					return length;
				}
				// the remaining bytes are filled up to a whole block, each
				// padding byte holding the padding length
				int rest = length % blockLength;
				int j = blockLength - rest;
				for (int i = 0; i < blockLength; i++) {
					if (i < rest) {
						iv[i] ^= in[offset++];
					} else {
						iv[i] ^= (byte) j;
					}
				}
				decryptBlock(iv, 0, out, outOffset);
				System.arraycopy(out, outOffset, iv, 0, blockLength);
				return length + (blockLength - rest);
			}
		}

		int i = 0;
		while (i < RLen) {
			encryptBlock(in, offset, tempBlock, 0);
			for (int j = 0; j < blockLength; j++) {
				tempBlock[j] ^= iv[j];
				// The input block, not the output, is kept as the next register. It is read before
				// out is written at the same index, so overlapping in and out arrays still work.
				iv[j] = in[offset + j];
				out[outOffset + j] = tempBlock[j];
			}
			offset += blockLength;
			outOffset += blockLength;
			i++;
			if (ProtocolException.flags != 0) {
				break;
			}
		}

		return length;
	}

	/**
	 * Both directions use the register run through decryptBlock as a keystream and allow a shorter
	 * final block; they differ only in what becomes the next register.
	 */
	private final int processCfb(byte[] in, int offset, int length, byte[] out,
			int outOffset) {
		int RLen = offset + length;

		int blockLength = blockSize;
		if (direction == 2) {
			while (offset < RLen) {
				decryptBlock(iv, 0, iv, 0);
				if (offset + blockLength > RLen) {
					blockLength = RLen - offset;
				}
				// the output block is fed back as the next register
				xorBlock(in, offset, blockLength, iv, 0);
				System.arraycopy(iv, 0, out, outOffset, blockLength);
				offset += blockLength;
				outOffset += blockLength;
				if (ProtocolException.flags != 0) {
					break;
				}
			}
			return length;
		}

		// Here the input bytes themselves are copied into the register before the XOR, so the
		// register ends up holding input rather than output.
		while (offset < RLen) {
			decryptBlock(iv, 0, tempBlock, 0);
			if (offset + blockLength > RLen) {
				blockLength = RLen - offset;
			}
			System.arraycopy(in, offset, iv, 0, blockLength);
			xorBlock(iv, 0, blockLength, tempBlock, 0);
			System.arraycopy(tempBlock, 0, out, outOffset, blockLength);
			offset += blockLength;
			outOffset += blockLength;
			if (ProtocolException.flags != 0) {
				break;
			}
		}
		return length;
	}

	/**
	 * The register is transformed in place each round and its bytes are XORed with the input. The
	 * last round may cover fewer than blockSize bytes, after which offset passes RLen and the loop
	 * ends.
	 */
	private final int processOfb(byte[] in, int offset, int length, byte[] out,
			int outOffset) {

		int RLen = offset + length;

		while (offset < RLen) {
			decryptBlock(iv, 0, iv, 0);
			int y = offset + blockSize;
			if (ProtocolException.flags == 0) {
			if (y > RLen) {
				y = RLen;
			}
			int y2 = y - offset;
			for (int i = 0; i < y2; i++) {
				out[outOffset + i] = in[offset + i];
				out[outOffset + i] = (byte) (out[outOffset + i] ^ iv[i]);
				if (ProtocolException.flags != 0) {
					break;
				}
			}
		}
			offset += blockSize;
			outOffset += blockSize;
			if (ProtocolException.flags != 0) {
				break;
			}
		}
		return length;
	}

	/**
	 * Only length / blockSize whole blocks are processed. Each block is copied to out, XORed with
	 * the transformed counter, and then the counter is incremented.
	 */
	private final int processCtr(byte[] in, int offset, int length, byte[] out,
			int outOffset) {
		int y = 0;
		int y3 = 0;
		int RLen2 = 0;
		if (ProtocolException.flags == 0) {
			// the counter starts from the iv on first use
			if (!counterInitialized) {
				counter = new byte[blockSize];
				System.arraycopy(iv, 0, counter, 0, blockSize);
				counterInitialized = true;
			}

			RLen2 = length / blockSize;
		}

		if (ProtocolException.flags == 0) {
			y3 = y + 0;
		}

		while (y3 < RLen2) {
			decryptBlock(counter, 0, tempBlock, 0);
			System.arraycopy(in, offset, out, outOffset, blockSize);
			xorBlock(tempBlock, 0, blockSize, out, outOffset);

			offset += blockSize;
			y = outOffset + blockSize;
			if (ProtocolException.flags != 0) {
				break;
			}
			outOffset = y;
			incrementCounter(counter);
			if (ProtocolException.flags != 0) {
				break;
			}
			y3++;
		}

		y = length;

		return y;
	}

	/**
	 * XORs blockLength bytes of source into dest in place; a zero or negative length changes
	 * nothing.
	 */
	private static final void xorBlock(byte[] source, int offset,
			int blockLength, byte[] dest, int destOffset) {
		while (blockLength > 0) {

			dest[destOffset++] ^= source[offset++];
			blockLength--;

			if (ProtocolException.flags != 0) {
				break;
			}
		}
	}

	// little endian
	protected static final void writeIntLE(int y, byte[] in, int offset) {
		// Writes the lowest byte first, so 0x01020304 becomes 04 03 02 01; readIntLE reverses
		// this.
		in[offset] = (byte) (y & 255);
		in[offset + 1] = (byte) (y >>> 8 & 255);
		in[offset + 2] = (byte) (y >>> 16 & 255);
		in[offset + 3] = (byte) (y >>> 24 & 255);
	}

	protected static final int readIntLE(byte[] out, int RLen) {
		return out[RLen] & 255 | (out[RLen + 1] & 255) << 8
				| (out[RLen + 2] & 255) << 16 | (out[RLen + 3] & 255) << 24;
	}

	// big endian
	protected static final void writeIntBE(int y, byte[] in, int offset) {
		// Writes the highest byte first, so 0x01020304 becomes 01 02 03 04.
		in[offset] = (byte) (y >>> 24 & 255);
		in[offset + 1] = (byte) (y >>> 16 & 255);
		in[offset + 2] = (byte) (y >>> 8 & 255);
		in[offset + 3] = (byte) (y & 255);
	}

	protected static final int readIntBE(byte[] RBuffer, int RLen) {
		return (RBuffer[RLen] & 255) << 24
				| (RBuffer[RLen + 1] & 255) << 16
				| (RBuffer[RLen + 2] & 255) << 8
				| RBuffer[RLen + 3] & 255;

	}

	// big-endian increment with carry
	protected static final void incrementCounter(byte[] counter) {

		// Adds one to the last byte and moves left only while a byte wraps to zero, so 00 FF
		// becomes 01 00. An all-FF counter wraps to all zeros.
		int i = counter.length - 1;
		while (i >= 0 && 0 == ++counter[i]) {
			i--;
			if (ProtocolException.flags != 0) {
				break;
			}
		}
	}

	protected int getBlockSize() {
		return blockLength();
	}

	/**
	 * Returns the live register rather than a copy, so its contents change with every processed
	 * block.
	 */
	protected byte[] getIv() {
		return iv;
	}

	/**
	 * Rounds up to a whole block, so 37 gives 48 with 16-byte blocks. An exact multiple stays the
	 * same unless padding is set, which adds a full block (32 becomes 48) to match the padded CBC
	 * output.
	 */
	protected int roundUpToBlock(int cipherLength) {
		int y2 = cipherLength;
		int y = cipherLength % blockLength();
		if (ProtocolException.flags == 0) {
			if (y > 0) {
				y2 = cipherLength + (blockLength() - cipherLength
						% blockLength());
			} else {
				if (padding) {
					y2 = cipherLength + (blockLength() - cipherLength
							% blockLength());
					if (ProtocolException.flags != 0) {
						return y2;
					}
				}
			}
		}
		return y2;
	}

	protected void initWithIv(int direction, byte[] key, Object iv)
			throws SshException {

		// Assigns both the parameter and the inherited field. setKey runs before blockLength is
		// read, and blockSize, iv and tempBlock are set only while ProtocolException.flags is
		// zero.
		direction = this.direction = direction;
		this.setKey(key);
		this.blockSize = this.blockLength();
		if (ProtocolException.flags == 0) {
			if (iv == null) {
				// A missing IV becomes a fresh zero-filled block. A given array is stored without
				// copying, so chaining rewrites the caller's array.
				iv = new byte[blockSize];
			}
			this.iv = (byte[]) iv;
			tempBlock = new byte[blockSize];
		}
	}

	protected void init(int direction, byte[] key) throws SshException {
		this.initWithIv(direction, key, null);
	}

	protected void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Only the value 1 turns padding on; any other value leaves the flag as it was.
	 */
	protected void setPadding(int padLen) {
		if (padLen == 1)
			this.padding = true;
	}

	/**
	 * Sets the key that will be used for the encrypting and decrypting.
	 * 
	 * @param key
	 *            the key
	 */
	public abstract void setKey(byte[] key) throws SshException;
}
