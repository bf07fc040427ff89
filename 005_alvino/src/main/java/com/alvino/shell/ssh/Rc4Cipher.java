package com.alvino.shell.ssh;

/**
 * ARCFOUR stream cipher implementation.
 */
public class Rc4Cipher extends CipherBase {

   /**
    * Block size constant (16).
    */
   static final int BLOCK_SIZE = 16;

   /**
    * S-box (state information).
    */
   int[] sBox;

   /**
    * Index variables.
    */
   int i, j;

   private byte[] iv;

   /**
    * Create a new ARC4 cipher (not initialized for encryption
    * or decryption).
    */
   Rc4Cipher() {
      sBox = new int[256];
   }

   /**
    * Encrypt or decrypt the specified bytes using ARC4.
    *
    * @param src  source bytes for encryption or decryption.
    * @param pos  position where actual content starts.
    * @param len  total length of the content.
    * @param dst  destination bytes for encryption or decryption.
    * @param dstPos  position in <code>dst</code> where content should be
    *                stored.
    * @return number of bytes processed (encrypted or decrypted).
    */
   protected int crypt(byte[] src, int pos, int len, byte[] dst, int dstPos) {
      int t, a, b, c;

      int end = pos + len;

      c = i;
      t = j;

      int index = dstPos;

      while (pos < end) {

         c = c + 1 & 0xff;
         a = sBox[c];
         t = t + a & 0xff;
         b = sBox[t];

         sBox[t] = a & 0xff;
         sBox[c] = b & 0xff;

         dst[index++] = (byte) ((src[pos++] ^ sBox[a + b & 0xff]) & 0xff);
      }

      i = c;
      j = t;
     
      return len;
   }

   /**
    * Initializes the S-box with the specified key.  This method is called
    * by the init methods.
    *
    * @param key  key value for de/encryption.
    */
   public void setKey(byte[] key) {

      int s, n, m;
      
      for (n = 0; n < 256; n++) {
         sBox[n] = (byte) n;
      }

      n = m = 0;

      for (int i = 0; i < 256; i++) {

         n = n + key[m] + (s = sBox[i]) & 0xff;
         sBox[i] = sBox[n];
         sBox[n] = s;

         if (++m == key.length) {
            m = 0;
         }
      }
   }

   /**
    * Return the block length of this cipher.
    *
    * @return the block length of this cipher.
    */
   protected int getBlockLength() {

      return 1;
   }

   public byte[] getIv() {
      return iv;
   }

   protected int getOutputLength(int inputLength) {
      return inputLength;
   }

   protected int getKeyLength() {
      return 16;
   }

   protected void encryptBlocks(byte[] input, int inputOffset, byte[] output,
           int outputOffset, int length) {
      throw new UnsupportedOperationException();
   }

   /**
    * Block decryption is not supported by this cipher.
    *
    * @param input   bytes to be decrypted.
    * @param inputOffset  offset of the bytes to be decrypted.
    * @param output  output buffer where decrypted bytes are stored.
    * @param outputOffset  offset in <code>output</code> where bytes should be
    *                      stored.
    * @param length  number of bytes to decrypt.
    */
   protected void decryptBlocks(byte[] input, int inputOffset, byte[] output,
           int outputOffset, int length) {
      throw new UnsupportedOperationException();
   }

   protected void init(int mode, byte[] key, Object iv) throws SshException {
      setKey(key);
      position = mode;
      this.iv = (byte[]) iv;
   }

   protected void init(int mode, byte[] key) throws SshException {
      init(mode, key, null);
   }

   protected void setPosition(int position) {
      this.position = position;
   }

   protected void setMode(int mode) {
   }
}
