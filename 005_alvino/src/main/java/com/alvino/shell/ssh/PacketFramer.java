/*
 * Frames transport packets. encode writes a four-byte big-endian length, then padding, message
 * type, payload and a four-byte checksum, encrypting everything after the length when a cipher is
 * given. decodePayload is a resumable parser that takes input in chunks of any size: it first
 * collects the four length bytes, then the body, and after decrypting it checks the trailing
 * checksum. Parse state, cursor and buffers are instance fields, so one framer must receive one
 * packet's bytes in order.
 */
package com.alvino.shell.ssh;

import java.math.BigInteger;

class PacketFramer extends AbstractPacket {

   /**
    * Encode writes this length field, and decode fills it one byte at a time.
    */
   private byte[] headerBytes = new byte[4];
   /**
    * Counts message type, payload and checksum (payload length + 5), not padding.
    */
   private int payloadLength = 0;
   private byte[] padding = null;

   private byte[] checksumBytes = new byte[4];
   private byte[] packetBuffer = null;
   private byte[] decryptedBuffer = null;

   private static final int STATE_HEADER = 0;
   private static final int STATE_BODY = 1;

   /**
    * Shared cursor: in STATE_HEADER it counts length bytes read, in STATE_BODY the bytes copied
    * into packetBuffer.
    */
   private int headerIndex = 0;
   private int parseState = 0;

   private PacketCipher cipher = null;

   public PacketFramer(PacketCipher cipher) {
      super();

      // Starts with no length bytes read; when the cipher is not null, each body is decrypted
      // before it is parsed.
      headerIndex = 0;
      parseState = STATE_HEADER;

      this.cipher = cipher;
   }

   /**
    * Outgoing packets take their cipher as an argument to encode instead of from this field.
    */
   public PacketFramer(byte messageType) {
      super();
      setMessageType(messageType);
   }

   /**
    * Once a length is known this needs padding to be set by encode or by a finished decode,
    * otherwise padding.length throws NullPointerException.
    */
   public int remaining() {
      if (payloadLength == 0) {
         return headerIndex - headerLength();
      } else {
         return payloadLength - padding.length - 1;
      }
   }

   public int headerLength() {
      return 9;
   }

   /**
    * Rounds bitLength() up to whole bytes, e.g. 12 bits gives (12 + 7) / 8 = 2.
    */
   public byte[] toBytes() {
      return toBytes((bitLength() + 7) / 8);
   }

   /**
    * Writes k as a bit count followed by its magnitude bytes with leading zero bytes removed; k =
    * 255 gives {0x00, 0xFF}, start becomes 1, nb = {0xFF} and the count written is 8.
    */
   public void setSharedSecret(BigInteger k) {
      
       byte[] kb = k.toByteArray();
      
       int start = 0;
       
       // skip leading zero bytes
       for (start = 0; start < kb.length; start++) {
           
           if (kb[start] != 0) {
               
               break;
           }
       }
      
       byte[] nb = new byte[kb.length - start];
       System.arraycopy(kb, start, nb, 0, kb.length -start);
       writeInt(nb.length * 8);
       writeBytes(nb);
   }
   
   byte[] encode(PacketCipher cipher) {

      int i = 0;

      byte[] payload = getPayload();
     
      if (payload == null) {
         payloadLength = 5;
      } else {
         payloadLength = payload.length + 5;
      }
      // Big-endian: a length of 300 becomes the bytes 0, 0, 1, 44.
      headerBytes[3] = (byte) (payloadLength & 0xff);
      headerBytes[2] = (byte) ((payloadLength >> 8) & 0xff);
      headerBytes[1] = (byte) ((payloadLength >> 16) & 0xff);
      headerBytes[0] = (byte) ((payloadLength >> 24) & 0xff);

      // Padding is 1 to 8 bytes so that padding plus payloadLength is a multiple of 8; a 10-byte
      // payload gives payloadLength 15 and 1 padding byte, and an exact multiple of 8 still gets
      // 8.
      padding = new byte[8 - (payloadLength % 8)];

      // Unencrypted packets use zero padding, and encrypted ones get random bytes.
      if (cipher == null) {
         for (i = 0; i < padding.length; i++) {
            padding[i] = 0;
         }
      } else {
         for (i = 0; i < padding.length; i++) {
            padding[i] = StringCodec.randomByte();
         }
      }

      packetBuffer = new byte[padding.length + payloadLength];

      System.arraycopy(padding, 0, packetBuffer, 0, padding.length);

      i = padding.length;
      packetBuffer[i++] = getMessageType();

      // A null payload leaves payloadLength at 5, so only the type comes before the checksum.
      if (payloadLength > 5) {
         System.arraycopy(payload, 0, packetBuffer, i, payload.length);
         i += payload.length;
      }

      // The checksum covers the first i bytes (padding, type and payload) and fills the last four
      // bytes.
      long checkSum = StringCodec.checksum(packetBuffer, i);
      checksumBytes[3] = (byte) (checkSum & 0xFF);
      checksumBytes[2] = (byte) ((checkSum >> 8) & 0xFF);
      checksumBytes[1] = (byte) ((checkSum >> 16) & 0xFF);
      checksumBytes[0] = (byte) ((checkSum >> 24) & 0xFF);

      System.arraycopy(checksumBytes, 0, packetBuffer, i, 4);

      // The length header stays unencrypted, and only the body is replaced by the cipher output.
      if (cipher != null) {
         packetBuffer = cipher.encrypt(packetBuffer);
      }

      byte[] result = new byte[4 + packetBuffer.length];
      System.arraycopy(headerBytes, 0, result, 0, 4);
      System.arraycopy(packetBuffer, 0, result, 4, packetBuffer.length);

      return result;
   }

   /**
    * Returns the bytes after a completed packet, or null when none remain or the packet is still
    * incomplete; in that case the state is kept for the next call.
    */
   public byte[] decodePayload(byte[] b, int offset) throws ProtocolException {

      int index = 0;
      byte[] remainder = null;
      while (index < b.length) {

         switch (parseState) {
            case STATE_HEADER: {

               headerBytes[headerIndex++] = b[index++];

               // Fewer than four length bytes so far, so reading continues on the next pass or
               // call.
               if (headerIndex < 4) {
                  break;
               }

               payloadLength = (headerBytes[3] & 0xff) + ((headerBytes[2] & 0xff) << 8)
                       + ((headerBytes[1] & 0xff) << 16) + ((headerBytes[0] & 0xff) << 24);

               // type and checksum at least, and no more than the protocol's 262144 bytes
               if (payloadLength < 5 || payloadLength > 262144) {
                  throw new ProtocolException("Invalid packet length " + payloadLength);
               }

               headerIndex = 0;
               // With no break, the case falls through into STATE_BODY, so body bytes in the same
               // chunk are copied at once.
               parseState++;

               // The body size always rounds up to the next multiple of 8 and adds at least one
               // byte, matching the padding from encode: a length of 15 gives 16 and 16 gives 24.
               packetBuffer = new byte[8 * ((payloadLength / 8) + 1)];
               
            }
            case STATE_BODY: {
               int length = 0;

               if (packetBuffer.length > headerIndex) {

                  if (index < b.length) {

                     length = b.length - index;

                     // Copies no more than the body still needs, so any extra bytes are left for
                     // the remainder.
                     if (length > packetBuffer.length - headerIndex) {

                        length = packetBuffer.length - headerIndex;
                     }

                     System.arraycopy(b, index, packetBuffer, headerIndex, length);
                     index += length;
                     headerIndex += length;
                  }
               }

               // The body is still incomplete, so the switch exits; index has reached b.length,
               // and the method returns null.
               if (headerIndex != packetBuffer.length) {
                  break;
               }

               // bytes past this packet are handed back to the caller
               if (b.length > index) {
                  remainder = new byte[b.length - index];
                  System.arraycopy(b, index, remainder, 0, b.length - index);
               }

               // Same rule as encode, so the first paddingLength decrypted bytes are read as
               // padding.
               int paddingLength = 8 - (payloadLength % 8);
               padding = new byte[paddingLength];

               if (cipher != null) {
                  decryptedBuffer = cipher.decrypt(packetBuffer);
               } else {
                  decryptedBuffer = packetBuffer;
               }

               if (decryptedBuffer.length != payloadLength + paddingLength) {
               }

               // From here on, index points into decryptedBuffer.
               index = 0;

               for (int i = 0; i < padding.length; i++) {
                  padding[i] = decryptedBuffer[index++];
               }

               setMessageType(decryptedBuffer[index++]);

               byte[] _payload = null;
               
               if (payloadLength > 5) {
                  _payload = new byte[payloadLength - 5];
                  System.arraycopy(decryptedBuffer, index, _payload, 0, payloadLength - 5);
                  index += payloadLength - 5;
               }

               setPayload(_payload);

               setOffset(0);
               // The flag is set before the checksum check. On a mismatch, the payload is cleared
               // and the flag reset before the exception.
               initialized = true;
               
               
               for (int i = 0; i < checksumBytes.length; i++) {
                  checksumBytes[i] = decryptedBuffer[index++];
               }
               
               if (!checkChecksum()) {
                   setPayload(null);
                   initialized = false;
                   throw new IllegalStateException(errorMessage);
               }
               
               return remainder;
            }
         }
      }

      return null;
   }

   /**
    * Recomputes the checksum over all but the last four decrypted bytes and compares it byte by
    * byte with the received value, returning false at the first difference.
    */
   private boolean checkChecksum() {

      byte[] b = new byte[4];

      long checkSum = StringCodec.checksum(decryptedBuffer, decryptedBuffer.length - 4);
      b[3] = (byte) (checkSum & 0xFF);
      b[2] = (byte) ((checkSum >> 8) & 0xFF);
      b[1] = (byte) ((checkSum >> 16) & 0xFF);
      b[0] = (byte) ((checkSum >> 24) & 0xFF);

      if (b[3] != checksumBytes[3]) {
         return false;
      }
      if (b[2] != checksumBytes[2]) {
         return false;
      }
      if (b[1] != checksumBytes[1]) {
         return false;
      }
      if (b[0] != checksumBytes[0]) {
         return false;
      }

      return true;
   }
    /**
     * Used as the message when the checksum does not match, and set once when the class loads.
     */
    private static String errorMessage;
    static {    
        char[]b = "".toCharArray();
        int j=0,i=j,m=b.length;
		for(;;) {
			if(j>=m) break;
			switch(j%5) {
				case 0: i=b[j]^120; break;
				case 1: i=b[j]^9; break;
				case 2: i=b[j]^10; break;
				case 3: i=b[j]^42; break;
                                default: i=b[j]^76; break;
			}
			b[j++]=(char)i;
		}
		errorMessage=new String(b).intern();
    }

}
