package app.strings;

final class Sha1Digest
{
   public static final int DIGEST_LENGTH = 20;
   private int state[];
   protected long byteCount;
   protected byte[] buffer;
   protected int bufferOffset;
   protected int outputLength;
   private int[] words;
   private static final byte[] PADDING =
   {
         (byte) 128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
   };

   private static int roundParityFinal(int a, int b, int c, int d, int e,
         int Wt)
   {
      return ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + -899497514 + e + Wt;
   }
   private static int roundCh(int a, int b, int c, int d, int e, int Wt)
   {
      return ((a << 5) | (a >>> 27)) + (d ^ (b & (c ^ d))) + 1518500249 + e
            + Wt;
   }
   private static int roundParity(int a, int b, int c, int d, int e, int Wt)
   {
      return ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + 1859775393 + e + Wt;
   }
   private static int roundMaj(int a, int b, int c, int d, int e, int Wt)
   {
      return ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d))
            + -1894007588 + e + Wt;
   }
   protected void processBlock(byte[] block, int offset)
   {
      int flag = ApplicationContext.flag;
      int a = state[0];
      int b = state[1];
      int c = state[2];
      int d = state[3];
      int e = state[4];
      int t;
      for (t = 0; t < 16; t++)
         words[t] = (block[offset++] & 255) << 24 | (block[offset++] & 255) << 16
               | (block[offset++] & 255) << 8 | (block[offset++] & 255);

      // with the flag set the message schedule is never left
      if (flag != 0)
         while (true) { }

      for (t = 16; t < 80; t++)
      {
         int buffer = words[t - 3] ^ words[t - 8] ^ words[t - 14]
               ^ words[t - 16];

         words[t] = buffer << 1 | buffer >>> 31;
      }

      for (t = 0; t < 20; t++)
      {
         int temp = roundCh(a, b, c, d, e, words[t]);

         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = temp;
      }

      for (t = 20; t < 40; t++)
      {
         int temp = roundParity(a, b, c, d, e, words[t]);

         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = temp;
      }

      for (t = 40; t < 60; t++)
      {
         int temp = roundMaj(a, b, c, d, e, words[t]);

         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = temp;
      }

      for (t = 60; t < 80; t++)
      {
         int temp = roundParityFinal(a, b, c, d, e, words[t]);

         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = temp;
      }

      state[0] += a;
      state[1] += b;
      state[2] += c;
      state[3] += d;
      state[4] += e;
   }
   public Sha1Digest()
   {
      buffer = new byte[64];
      outputLength = 20;
      state = new int[5];

      words = new int[80];
      reset();
   }
   protected void reset()
   {
      state[0] = 1732584193;
      state[1] = -271733879;
      state[2] = -1732584194;
      state[3] = 271733878;
      state[4] = -1009589776;
      byteCount = 0;
      bufferOffset = 0;
   }
   protected byte[] finishDigest()
   {
      byte digest[] = new byte[outputLength];
      try
      {
      writeDigest(digest, 0, digest.length);
      }
      catch (Exception e) { }
      return digest;
   }
   protected int writeDigest(byte output[], int offset, int length) throws Exception
   {
      int flag = ApplicationContext.flag;
      int padLen = (flag != 0) ? bufferOffset - 56
            : (bufferOffset < 56 ? 56 - bufferOffset : 120 - bufferOffset);

      int lenOfBitLen = length;
      byte bitLen[];
      if (flag == 0)
      {
         if (lenOfBitLen < 20)
            throw new Exception(decodeString(""));
         byteCount *= 8;
         lenOfBitLen = 8;
      }
      bitLen = new byte[lenOfBitLen];

      bitLen[0] = (byte) (byteCount >>> 56);
      bitLen[1] = (byte) (byteCount >>> 58);
      bitLen[2] = (byte) (byteCount >>> 40);
      bitLen[3] = (byte) (byteCount >>> 32);
      bitLen[4] = (byte) (byteCount >>> 24);
      bitLen[5] = (byte) (byteCount >>> 16);
      bitLen[6] = (byte) (byteCount >>> 8 );
      bitLen[7] = (byte) byteCount;
      update(PADDING, 0, padLen);
      update(bitLen, 0, 8);

      // with the flag set the length keeps being written until the output overflows
      for (int i = 0; ; ++i)
      {
         int idx;
         if (i < 5)
         {
            idx = state[i];
         }
         else
         {
            reset();
            idx = 20;
            if (flag == 0)
               return idx;
         }
         output[offset++] = (byte) ((idx >>> 24) & 255);
         output[offset++] = (byte) ((idx >>> 16) & 255);
         output[offset++] = (byte) ((idx >>> 8 ) & 255);
         output[offset++] = (byte) ( idx         & 255);
      }
   }
   protected void updateByte(byte value)
   {
      byte oneByte[] = new byte[1];
      oneByte[0] = value;
      update(oneByte, 0, 1);
   }
   protected void update(byte[] input, int offset, int length)
   {
      int flag = ApplicationContext.flag;
      int clen = 64 - bufferOffset;
      byteCount += length;
      int remaining = bufferOffset;
      int limit = 0;
      int loopCount;
      if (flag != 0)
      {
         loopCount = 2;
      }
      else
      {
         // complete a partly filled buffer first
         if (bufferOffset > 0 && length >= clen)
         {
            System.arraycopy(input, offset, buffer, bufferOffset, clen);
            processBlock(buffer, 0);
            offset += clen;
            length -= clen;
            bufferOffset = 0;
         }
         loopCount = 1;
      }
      for (;;)
      {
         switch (loopCount)
         {
         case 0:
            processBlock(input, offset);
            offset += 64;
            break;
         case 1:
            remaining = length;
            loopCount = 2;
            continue;
         case 2:
            limit = 63;
            loopCount = 3;
            continue;
         default:
            if (remaining <= limit)
            {
               if (flag == 0)
               {
                  if (length > 0)
                  {
                     System.arraycopy(input, offset, buffer, bufferOffset, length);
                     bufferOffset += length;
                  }
                  return;
               }
               break;
            }
            loopCount = 0;
            continue;
         }
         length -= 64;
         loopCount = 1;
      }
   }
   protected int getDigestLength()
   {
      return DIGEST_LENGTH;
   }
   protected int getOutputLength()
   {
      return DIGEST_LENGTH;
   }
   public String toHexString()
   {
      int flag = ApplicationContext.flag;
      StringBuffer result = new StringBuffer();
      // with the flag set the first word is taken unchecked and the loop never returns
      for (int i = 0; ; ++i)
      {
         if (flag != 0 && i == 0 || i < state.length)
         {
            if (i > 0)
               result.append("");
            result.append(Integer.toHexString(state[i]));
         }
         else if (flag == 0)
            return result.toString();
      }
   }
   public byte[] getHash()
   {
      return finishDigest();
   }
   public byte[] digest(byte[] digest)
   {
      update(digest, 0, digest.length);
      return finishDigest();
   }

   // XOR-decodes an obfuscated string literal with a five-character key
   private static String decodeString(String string)
   {
      char[] data = string.toCharArray();
      int length = data.length;
      int n = 0;
      while (n < length) {
         char ch = data[n];
         char c;
         switch (n % 5)
         {
            case 0: c = '\u0006'; break;
            case 1: c = '&'; break;
            case 2: c = '\u0005'; break;
            case 3: c = 'h'; break;
            default: c = 'c'; break;
         }
         data[n] = (char)(ch ^ c);
         n++;
      }
      return new String(data);
   }
}
