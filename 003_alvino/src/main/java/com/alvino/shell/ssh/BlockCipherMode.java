/*
 * Turns a single-block cipher supplied by a subclass (setKey, encryptBlock, decryptBlock) into
 * ECB, CBC, CFB, OFB or CTR processing over byte ranges, chosen by mode values 0 to 4. initCipher
 * must run first: it keys the subclass and sets blockSize, iv and the scratch buffer buf. CBC, CFB
 * and OFB update iv in place after each block, and CTR advances its own counter copy, so
 * successive processBytes calls continue one chained stream. A direction of 2 picks the encrypting
 * branch in ECB, CBC and CFB; any other value decrypts, and OFB and CTR ignore direction.
 */
package com.alvino.shell.ssh;

public abstract class BlockCipherMode extends CipherBase
  implements BlockCipher {

  BlockCipherMode(int mode) {
    savedIvSet = false;
    this.mode = mode;
  }

  /**
   * Encrypts whole blocks one by one, ignoring mode, iv and padding. A trailing partial block is
   * left as zeros: 20 bytes with 8-byte blocks fills output 0..15 and leaves 16..19 zero.
   */
  public final byte[] encrypt(byte input[]) {
    byte output[] = new byte[input.length];
    for (int off = 0; off + getBlockLength() <= input.length; off += getBlockLength())
      encryptBlock(input, off, output, off);
    return output;
  }

  public final byte[] decrypt(byte input[]) {
    byte output[] = new byte[input.length];
    for (int off = 0; off + getBlockLength() <= input.length; off += getBlockLength())
      decryptBlock(input, off, output, off);
    return output;
  }

  protected int processBytes(byte input[], int inOff, int len, byte output[], int outOff) {
    boolean flag = SshException.enabled;
    int processed = 0;
    int result = mode;
    if (!flag) {
      // Mode values outside 0..4 fall to default, and the method then reports 0 bytes processed.
      switch (mode) {
        default:
          break;

        case 0:
          processed = processEcb(input, inOff, len, output, outOff);
          if(flag)
            break;
          break;

        case 1:
          processed = processCbc(input, inOff, len, output, outOff);
          if(flag)
            break;
          break;

        case 2:
          processed = processCfb(input, inOff, len, output, outOff);
          if(flag)
            break;
          break;

        case 3:
          processed = processOfb(input, inOff, len, output, outOff);
          break;

        case 4:
          processed = processCtr(input, inOff, len, output, outOff);
          break;
      }
      result = processed;
    }
    return result;
  }

  private final int processEcb(byte input[], int inOff, int len, byte output[],
    int outOff) {
    boolean flag = SshException.enabled;

    // Bytes past the last whole block are neither read nor written, yet the full len is returned.
    int blocks = len / blockSize;
    int first = direction;
    if (!flag) {
      if (direction == 2) {
        for (int n = 0; n < blocks; n++) {
          encryptBlock(input, inOff, output, outOff);
          inOff += blockSize;
          outOff += blockSize;
          if (flag)
            return outOff;
        }

        return len;
      }
      first = 0;
    }
    for (int n = first; n < blocks; n++) {
      decryptBlock(input, inOff, output, outOff);
      inOff += blockSize;
      outOff += blockSize;
      if (flag)
        return outOff;
    }

    return len;
  }

  private final int processCbc(byte input[], int inOff, int len, byte output[],
    int outOff) {
    boolean flag = SshException.enabled;

    int size = getBlockLength();
    int blocks = len / size;
    int first = direction;
    if (!flag) {
      if (direction == 2) {
        for (int n = 0; n < blocks; n++) {
          // iv holds the previous ciphertext block, or the initial vector at the start. XORing the
          // plaintext into it and encrypting yields the next ciphertext, which is copied back as
          // the chaining value.
          xorBlocks(input, inOff, size, iv, 0);
          encryptBlock(iv, 0, output, outOff);
          System.arraycopy(output, outOff, iv, 0, size);
          inOff += size;
          outOff += size;
          if (flag)
            return len;
        }

        if (!padding)
          return len;

        // the last block takes the remaining bytes and is filled up with the pad length
        int rest = len % size;
        // With 16-byte blocks and len 20, rest is 4 and padLength is 12: four data bytes and
        // twelve bytes of value 12 make the last block, and 32 is returned. When len is an exact
        // multiple, rest is 0 and a whole extra block of value 16 is added, so output needs the
        // room getOutputSize reports.
        int padLength = size - rest;
        for (int n = 0; n < size; n++) {
          if (n < rest) {
            iv[n] ^= input[inOff++];
            if (flag)
              iv[n] ^= (byte) padLength;
          } else {
            iv[n] ^= (byte) padLength;
          }
        }
        encryptBlock(iv, 0, output, outOff);
        System.arraycopy(output, outOff, iv, 0, size);
        len += size - rest;
        return len;
      }
      first = 0;
    }

    for (int n = first; n < blocks; n++) {
      // Decrypting into buf rather than output keeps in-place use working, because each ciphertext
      // byte is saved into iv before output overwrites it. Padding is not stripped here.
      decryptBlock(input, inOff, buf, 0);
      if (flag)
        return 0;
      for (int m = 0; m < size; m++) {
        buf[m] ^= iv[m];
        iv[m] = input[inOff + m];
        output[outOff + m] = buf[m];
      }

      inOff += size;
      outOff += size;
    }

    return len;
  }

  private final int processCfb(byte input[], int inOff, int len, byte output[],
    int outOff) {
    boolean flag = SshException.enabled;

    int end = inOff + len;
    int step = blockSize;
    if (!flag) {
      if (direction == 2) {
        while (inOff < end) {
          // iv is encrypted in place and then the plaintext is XORed into it, so iv ends up
          // holding the ciphertext, which feeds the next block.
          encryptBlock(iv, 0, iv, 0);
          // The last step shrinks to the bytes that are left: len 20 with 16-byte blocks runs
          // steps of 16 and then 4.
          if (inOff + step > end)
            step = end - inOff;
          xorBlocks(input, inOff, step, iv, 0);
          System.arraycopy(iv, 0, output, outOff, step);
          inOff += step;
          outOff += step;
        }

        return len;
      }
    } else if (direction >= 2) {
      return len;
    }
    while (inOff < end) {
      // On decryption the ciphertext is copied into iv as feedback before buf is XORed with it, so
      // the previous ciphertext drives each keystream block.
      encryptBlock(iv, 0, buf, 0);
      if (flag)
        return inOff + step;
      if (inOff + step > end)
        step = end - inOff;
      System.arraycopy(input, inOff, iv, 0, step);
      xorBlocks(iv, 0, step, buf, 0);
      System.arraycopy(buf, 0, output, outOff, step);
      inOff += step;
      outOff += step;
    }

    return len;
  }

  private final int processOfb(byte input[], int inOff, int len, byte output[],
    int outOff) {
    boolean flag = SshException.enabled;

    int end = inOff + len;
    while (inOff < end) {
      // The keystream is iv encrypted again and again, independent of the data, so the same loop
      // both encrypts and decrypts.
      encryptBlock(iv, 0, iv, 0);
      if (flag)
        return inOff + blockSize;
      // The last block uses only count bytes of keystream; inOff still advances by a full block,
      // which ends the loop.
      int count = inOff + blockSize > end ? end - inOff : blockSize;
      for (int n = 0; n < count; n++) {
        output[outOff + n] = input[inOff + n];
        output[outOff + n] ^= iv[n];
        if (flag)
          break;
      }

      inOff += blockSize;
      outOff += blockSize;
      if (flag)
        break;
    }

    return len;
  }

  private final int processCtr(byte input[], int inOff, int len, byte output[],
    int outOff) {
    boolean flag = SshException.enabled;

    int blocks = savedIvSet ? 1 : 0;
    if (!flag) {
      // the counter starts from the initial IV on first use
      if (!savedIvSet) {
        savedIv = new byte[blockSize];
        // savedIv is a separate copy, so the counter advances without altering iv, and the copy is
        // made only on the first call.
        System.arraycopy(iv, 0, savedIv, 0, blockSize);
        savedIvSet = true;
      }
      // Only whole blocks are handled; a partial tail is neither read nor written.
      blocks = len / blockSize;
    }
    for (int n = 0; n < blocks; n++) {
      encryptBlock(savedIv, 0, buf, 0);
      System.arraycopy(input, inOff, output, outOff, blockSize);
      xorBlocks(buf, 0, blockSize, output, outOff);
      inOff += blockSize;
      outOff += blockSize;
      if (flag)
        return outOff;
      // The counter advances once per block, so a later call picks up at the next counter value.
      incrementCounter(savedIv);
    }

    return len;
  }

  private static final void xorBlocks(byte source[], int sourceOff, int count,
    byte target[], int targetOff) {
    boolean flag = SshException.enabled;

    do {
      // A count of zero or less leaves target unchanged.
      if (count <= 0)
        break;
      target[targetOff++] ^= source[sourceOff++];
      count--;
    } while (!flag);
  }

  protected static final int bytesToIntBigEndian(byte data[], int off) {
    // Masking each byte stops sign extension. Bytes 01 02 03 04 give 0x01020304 here and
    // 0x04030201 in the little-endian form below.
    return (data[off] & 0xff) << 24 | (data[off + 1] & 0xff) << 16
      | (data[off + 2] & 0xff) << 8 | data[off + 3] & 0xff;
  }

  protected static final int bytesToIntLittleEndian(byte data[], int off) {
    return data[off] & 0xff | (data[off + 1] & 0xff) << 8
      | (data[off + 2] & 0xff) << 16 | (data[off + 3] & 0xff) << 24;
  }

  protected static final void intToBytesBigEndian(int value, byte data[], int off) {
    data[off] = (byte) (0xff & value >>> 24);
    data[off + 1] = (byte) (0xff & value >>> 16);
    data[off + 2] = (byte) (0xff & value >>> 8);
    data[off + 3] = (byte) (value & 0xff);
  }

  protected static final void intToBytesLittleEndian(int value, byte data[],
    int off) {
    data[off] = (byte) (value & 0xff);
    data[off + 1] = (byte) (0xff & value >>> 8);
    data[off + 2] = (byte) (0xff & value >>> 16);
    data[off + 3] = (byte) (0xff & value >>> 24);
  }

  protected static final void incrementCounter(byte counter[]) {
    boolean flag = SshException.enabled;

    int i = counter.length - 1;
    do {
      // Adds one with carry from the last byte: a byte that wraps to zero carries into the byte
      // before it, so {0x00, 0xff} becomes {0x01, 0x00}. An all-0xff counter wraps to all zeros
      // and stops once i drops below 0.
      if (i < 0 || 0 != ++counter[i])
        break;
      i--;
    } while (!flag);
  }

  protected int getBlockSize() {
    return getBlockLength();
  }

  protected byte[] getIv() {
    return iv;
  }

  protected int getOutputSize(int len) {
    boolean flag = SshException.enabled;
    int size = getBlockLength();
    int rest = len % size;

    if (!flag) {
      // Rounds up to a whole block, and an exact multiple grows by one block only when padding is
      // on. With 16-byte blocks, 20 becomes 32, while 32 becomes 48 with padding or stays 32
      // without.
      if (rest > 0) {
        len += size - len % size;
      } else {
        if (!flag)
          if (padding)
            len += size - len % size;
      }
    } else {
      len = rest;
    }
    return len;
  }

  protected void initCipher(int opmode, byte key[], Object ivObject)
    throws CipherException {
    direction = opmode;
    setKey(key);
    // blockSize and buf are sized from getBlockLength, and every mode method relies on both.
    blockSize = getBlockLength();
    if (!SshException.enabled) {
      // Without a supplied iv, a new zero-filled block-sized array is used. A supplied array is
      // kept rather than copied, so the chained modes overwrite the caller's array.
      if (ivObject == null)
        ivObject = new byte[blockSize];
      iv = (byte[]) ivObject;
      buf = new byte[blockSize];
    }
  }

  protected void initCipher(int opmode, byte key[])
    throws CipherException {
    initCipher(opmode, key, null);
  }

  protected void setMode(int mode) {
    this.mode = mode;
  }

  protected void setPadding(int padding) {
    // Only the value 1 turns padding on, and no value turns it off again.
    if (padding == 1) {
      this.padding = true;
    }
  }

  public abstract void setKey(byte key[])
    throws CipherException;

  public abstract void encryptBlock(byte input[], int inOff,
    byte output[], int outOff);

  public abstract void decryptBlock(byte input[], int inOff,
    byte output[], int outOff);

  private byte buf[];
  protected int keyLength;
  protected int blockSize;
  private byte iv[];
  protected int mode;
  protected boolean padding;
  /**
   * CTR counter state: savedIvSet records that savedIv has already been copied from iv.
   */
  private boolean savedIvSet;
  private byte savedIv[];
}
