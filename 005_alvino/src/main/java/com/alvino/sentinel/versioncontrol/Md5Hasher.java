/*
 * Computes an MD5 digest of text or bytes that are fed in pieces. Input is gathered into 64-byte
 * blocks. Each full block is mixed into four 32-bit registers by processBlock, and any partial
 * block waits in buffer. digest pads the tail, appends the bit length, writes the registers out as
 * 16 little-endian bytes and then resets, so one instance can hash message after message.
 * hashString and digestHex wrap this into a single call that returns 32 uppercase hex characters.
 */
package com.alvino.sentinel.versioncontrol;

/**
 * <p/>
 * This class implements a class for computing
 * md5 hashes.
 */
public class Md5Hasher {

  /**
   * Size of the result in bytes: four 32-bit registers of 4 bytes each.
   */
  private static final int DIGEST_LENGTH = 16;
  /**
   * Tail bytes for digest: a single 1 bit (0x80) followed by zeros. digest takes between 1 and 64
   * of them.
   */
  private static byte[] PADDING = {
    (byte) 0x80, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0
  };

  /**
   * Bits shifted out on the left come back on the right; >>> keeps the sign bit from smearing.
   * Every shift used here is from 4 to 23.
   */
  static private int rotateLeft(int x, int n) {
    return (x << n) | (x >>> (32 - n));
  }

  /**
   * The four running registers a, b, c, d, which carry the chaining value from block to block.
   */
  int[] state;
  byte[] buffer = new byte[64];
  /**
   * Count of bytes waiting in buffer, always 0..63 between calls.
   */
  private int bufferOffset;
  /**
   * Total bytes taken in since reset. digest turns it into a bit count for the length field.
   */
  private long byteCount;

  /**
   * One step has the form b + rotl(a + f(b,c,d) + word + constant, s). Here f picks c where b is
   * set and d elsewhere.
   */
  static private int roundF(int a, int b, int c, int d, int x, int s, int t) {
    return b + rotateLeft(a + ((c ^ d) & b ^ d) + x + t, s);
  }// round 1

  /**
   * Here f picks b where d is set and c elsewhere.
   */
  static private int roundG(int a, int b, int c, int d, int x, int s, int t) {
    return b + rotateLeft(a + ((b ^ c) & d ^ c) + x + t, s);
  }// round 2

  static private int roundH(int a, int b, int c, int d, int x, int s, int t) {
    return b + rotateLeft(a + (b ^ c ^ d) + x + t, s);
  }// round 3

  /**
   * Each step overwrites one register. The caller cycles a, d, c, b and rotates the argument order
   * to match.
   */
  static private int roundI(int a, int b, int c, int d, int x, int s, int t) {
    return b + rotateLeft(a + (c ^ (b | ~d)) + x + t, s);
  }// round 4

  static private void processBlock(int[] state, byte[] block, int offset) {// process all 64 bytes of the input block
// convert the bytes to integers in little endian
    int a = state[0];
    int b = state[1];
    int c = state[2];
    int d = state[3];
    // The 64 block bytes as sixteen 32-bit words, for example bytes 01 02 03 04 become 0x04030201.
    int[] mpos = new int[16];

    for (int x = 0; x < 16; x++) {
      // offset is this method's own copy, so the caller must advance its position by 64 itself.
      mpos[x] = (block[offset++] & 0x000000FF) | ((block[offset++] & 0x000000FF) << 8) | ((block[offset++] & 0x000000FF) << 16) | ((block[offset++] & 0x000000FF) << 24);
    }
// round 1
    a = roundF(a, b, c, d, mpos[0], 7, 0xd76aa478);
    d = roundF(d, a, b, c, mpos[1], 12, 0xe8c7b756);
    c = roundF(c, d, a, b, mpos[2], 17, 0x242070db);
    b = roundF(b, c, d, a, mpos[3], 22, 0xc1bdceee);
    a = roundF(a, b, c, d, mpos[4], 7, 0xf57c0faf);
    d = roundF(d, a, b, c, mpos[5], 12, 0x4787c62a);
    c = roundF(c, d, a, b, mpos[6], 17, 0xa8304613);
    b = roundF(b, c, d, a, mpos[7], 22, 0xfd469501);
    a = roundF(a, b, c, d, mpos[8], 7, 0x698098d8);
    d = roundF(d, a, b, c, mpos[9], 12, 0x8b44f7af);
    c = roundF(c, d, a, b, mpos[10], 17, 0xffff5bb1);
    b = roundF(b, c, d, a, mpos[11], 22, 0x895cd7be);
    a = roundF(a, b, c, d, mpos[12], 7, 0x6b901122);
    d = roundF(d, a, b, c, mpos[13], 12, 0xfd987193);
    c = roundF(c, d, a, b, mpos[14], 17, 0xa679438e);
    b = roundF(b, c, d, a, mpos[15], 22, 0x49b40821);

// round 2
    a = roundG(a, b, c, d, mpos[1], 5, 0xf61e2562);
    d = roundG(d, a, b, c, mpos[6], 9, 0xc040b340);
    c = roundG(c, d, a, b, mpos[11], 14, 0x265e5a51);
    b = roundG(b, c, d, a, mpos[0], 20, 0xe9b6c7aa);
    a = roundG(a, b, c, d, mpos[5], 5, 0xd62f105d);
    d = roundG(d, a, b, c, mpos[10], 9, 0x02441453);
    c = roundG(c, d, a, b, mpos[15], 14, 0xd8a1e681);
    b = roundG(b, c, d, a, mpos[4], 20, 0xe7d3fbc8);
    a = roundG(a, b, c, d, mpos[9], 5, 0x21e1cde6);
    d = roundG(d, a, b, c, mpos[14], 9, 0xc33707d6);
    c = roundG(c, d, a, b, mpos[3], 14, 0xf4d50d87);
    b = roundG(b, c, d, a, mpos[8], 20, 0x455a14ed);
    a = roundG(a, b, c, d, mpos[13], 5, 0xa9e3e905);
    d = roundG(d, a, b, c, mpos[2], 9, 0xfcefa3f8);
    c = roundG(c, d, a, b, mpos[7], 14, 0x676f02d9);
    b = roundG(b, c, d, a, mpos[12], 20, 0x8d2a4c8a);

// round 3
    a = roundH(a, b, c, d, mpos[5], 4, 0xfffa3942);
    d = roundH(d, a, b, c, mpos[8], 11, 0x8771f681);
    c = roundH(c, d, a, b, mpos[11], 16, 0x6d9d6122);
    b = roundH(b, c, d, a, mpos[14], 23, 0xfde5380c);
    a = roundH(a, b, c, d, mpos[1], 4, 0xa4beea44);
    d = roundH(d, a, b, c, mpos[4], 11, 0x4bdecfa9);
    c = roundH(c, d, a, b, mpos[7], 16, 0xf6bb4b60);
    b = roundH(b, c, d, a, mpos[10], 23, 0xbebfbc70);
    a = roundH(a, b, c, d, mpos[13], 4, 0x289b7ec6);
    d = roundH(d, a, b, c, mpos[0], 11, 0xeaa127fa);
    c = roundH(c, d, a, b, mpos[3], 16, 0xd4ef3085);
    b = roundH(b, c, d, a, mpos[6], 23, 0x04881d05);
    a = roundH(a, b, c, d, mpos[9], 4, 0xd9d4d039);
    d = roundH(d, a, b, c, mpos[12], 11, 0xe6db99e5);
    c = roundH(c, d, a, b, mpos[15], 16, 0x1fa27cf8);
    b = roundH(b, c, d, a, mpos[2], 23, 0xc4ac5665);

// round 4
    a = roundI(a, b, c, d, mpos[0], 6, 0xf4292244);
    d = roundI(d, a, b, c, mpos[7], 10, 0x432aff97);
    c = roundI(c, d, a, b, mpos[14], 15, 0xab9423a7);
    b = roundI(b, c, d, a, mpos[5], 21, 0xfc93a039);
    a = roundI(a, b, c, d, mpos[12], 6, 0x655b59c3);
    d = roundI(d, a, b, c, mpos[3], 10, 0x8f0ccc92);
    c = roundI(c, d, a, b, mpos[10], 15, 0xffeff47d);
    b = roundI(b, c, d, a, mpos[1], 21, 0x85845dd1);
    a = roundI(a, b, c, d, mpos[8], 6, 0x6fa87e4f);
    d = roundI(d, a, b, c, mpos[15], 10, 0xfe2ce6e0);
    c = roundI(c, d, a, b, mpos[6], 15, 0xa3014314);
    b = roundI(b, c, d, a, mpos[13], 21, 0x4e0811a1);
    a = roundI(a, b, c, d, mpos[4], 6, 0xf7537e82);
    d = roundI(d, a, b, c, mpos[11], 10, 0xbd3af235);
    c = roundI(c, d, a, b, mpos[2], 15, 0x2ad7d2bb);
    b = roundI(b, c, d, a, mpos[9], 21, 0xeb86d391);
    // Adding the block result to the prior state chains the blocks. Overwriting the state here
    // would make the hash depend only on the last block.
    state[0] += a;
    state[1] += b;
    state[2] += c;
    state[3] += d;
// Zeroize sensitive information.
    for (int x = 0; x < 16; x++)
      mpos[x] = 0;
  }// processBlock

  /**
   * state must exist before reset fills it.
   */
  public Md5Hasher() {
    state = new int[4];
    reset();
  }

  /**
   * Called after every digest too, which puts the object back to the same start as a new one.
   */
  public void reset() {
// Load magic initialization constants.
    state[0] = 0x67452301;
    state[1] = 0xefcdab89;
    state[2] = 0x98badcfe;
    state[3] = 0x10325476;
    byteCount = 0;
    bufferOffset = 0;
  }

  protected void updateByte(byte b) {
    byte[] buf = new byte[1];
    buf[0] = b;
    updateBytes(buf, 0, 1);
  }

  public void update(String forText) {
    if (forText == null)
      return;
    // getBytes uses the platform default charset, so non-ASCII text can hash differently on
    // different platforms. A null string adds nothing.
    byte[] chars = forText.getBytes();
    updateBytes(chars, 0, chars.length);
  }

  protected void updateBytes(byte[] b, int offset, int len) {
    // Example: bufferOffset 50 and len 100 give bufferNeeded 14. Those 14 bytes finish the
    // buffered block, one 64-byte block is hashed straight from b, and the last 22 bytes are
    // buffered.
    int bufferNeeded = 64 - bufferOffset;// room left in the current block
    byteCount += len;
    // When the buffer is empty this is skipped, and whole blocks are read straight from the
    // caller's array with no copying.
    if (bufferOffset > 0&&len>=bufferNeeded) {// complete an inputBlock with buffered bytes, process the block and thenresume
      System.arraycopy(b, offset, buffer, bufferOffset, bufferNeeded);
      processBlock(state, buffer, 0);
      offset += bufferNeeded;
      len -= bufferNeeded;
      bufferOffset = 0;
    }
// process as many complete blocks as we can
    while (len > 63) {
      processBlock(state, b, offset);
      offset += 64;
      len -= 64;
    }
// buffer the remaining bytes
    if (len > 0) {
      System.arraycopy(b, offset, buffer, bufferOffset, len);
      bufferOffset += len;
    }
  }

  public int digest(byte[] output, int offset) {
// pad buffer to a multiple of 448 bits << 64 bits in length
    int number = (bufferOffset < 56 ? 56 :// pad to 448 bits
            120) - bufferOffset;// pad so count fits into 64 bits
    // The bit count is captured before the padding is fed in, so the padding and length bytes do
    // not count themselves.
    byteCount *= 8;
    byte[] count = new byte[8];
    for (int x = 0; x < 8; x++) {// bit count in little-endian order
      count[x] = (byte) (byteCount >>> (8 * x));
    }
    updateBytes(PADDING, 0, number);
    // These 8 bytes bring the buffer to exactly 64, so the last block is processed and nothing
    // stays buffered.
    updateBytes(count, 0, 8);// pull out registers for receiver to digestible form.
    for (int x = 0; x < 4; x++) {// each register in little-endian order
      output[offset++] = (byte) (state[x] & 0xff);
      output[offset++] = (byte) (state[x] >>> 8 & 0xff);
      output[offset++] = (byte) (state[x] >>> 16 & 0xff);
      output[offset++] = (byte) (state[x] >>> 24 & 0xff);
    }
    // Because of this reset, a second digest with no update hashes empty input.
    reset();// hash to be able to reuse
    return DIGEST_LENGTH;
  }

  /**
   * Masking after the shift drops sign extension: byte 0xAF gives nibbles 10 and 15, which become
   * "AF".
   */
  static String toHex(byte b) {
    char[] displayLetters = new char[2];
    displayLetters[0] = (char) (((b >> 4) & 0xf) < 10 ? '0' + ((b >> 4) & 0xf) : 'A' + ((b >> 4) & 0xf) - 10);
    displayLetters[1] = (char) ((b & 0xf) < 10 ? '0' + (b & 0xf) : 'A' + (b & 0xf) - 10);
    return new String(displayLetters);
  }

  /**
   * The 16 bytes become 32 uppercase hex characters, with no separators.
   */
  public String digestHex() {
    byte[] digest = new byte[DIGEST_LENGTH];
    digest(digest, 0);
    StringBuffer sb = new StringBuffer(digest.length * 3);
    for (int x = 0; x < digest.length; x++) {
      sb.append(toHex(digest[x]));
    }
    return sb.toString();
  }

  /**
   * A null s feeds nothing, so the result is the digest of empty input.
   */
  public static String hashString(String s) {
    Md5Hasher md5 = new Md5Hasher();
    md5.reset();
    md5.update(s);
    return md5.digestHex();
  }

}
