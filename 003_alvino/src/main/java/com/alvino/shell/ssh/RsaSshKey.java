/*
 * An RSA key for SSH that holds n, e and d, publishes its public half as a key blob and produces
 * signatures. Both outputs begin with the same keyType string, set once by the static initializer,
 * and are written through SshBuffer. sign hashes the data with ByteBlock, wraps the digest in a
 * PKCS#1 v1.5 type 1 block behind a DigestInfo header, and raises it to d mod n without CRT.
 */
package com.alvino.shell.ssh;

import java.io.IOException;
import java.math.BigInteger;

final class RsaSshKey implements SshKey {

    /**
     * SSH key type string.
     */
    static final String keyType;
    static {

        // keyType is built by XORing each character with a key that cycles on the index mod 5.
        String replacer1 = "";

        String s = replacer1.intern();

        int stringLength = s.toCharArray().length;

        char[] charArray = s.toCharArray();

        for (int i = 0; i < stringLength; i++) {

            char t_0 = charArray[i];

            char t_1 = 0;

            switch (i % 5)
            {
                case 0: t_1 = 64; break;
                case 1: t_1 = 122; break;
                case 2: t_1 = 45; break;
                case 3: t_1 = 122; break;
                default: t_1 = 73; break;
            }

            int t_2 = t_0 ^ t_1;

            charArray[i] = (char) t_2;
        }

        keyType = (new String(charArray)).intern();
    }

    private BigInteger modulus;
    private BigInteger publicExponent;
    private BigInteger privateExponent;

    /**
     * Arguments come in the order private exponent, public exponent, modulus.
     */
    public RsaSshKey(BigInteger d, BigInteger e, BigInteger n) {
        privateExponent = d;
        publicExponent = e;
        modulus = n;
    }

    public String getAlgorithmName() {
        return keyType;
    }

    /**
     * Blob layout: key type string, then e, then n.
     */
    public byte[] getPublicKeyBlob() {
        SshBuffer data = new SshBuffer();
        data.writeString(keyType);
        data.writeBigInteger(publicExponent);
        data.writeBigInteger(modulus);
        return data.getData();
    }

    public byte[] sign(byte[] dataToSign) throws IOException {

        boolean idleObj = SshException.enabled;

        // Hash the data to be signed.

        ByteBlock hashedData = new ByteBlock();
        hashedData.update(dataToSign);

        byte[] msgSHA1 = hashedData.digest();

        // PKCS#1 v1.5 block type 1 encoding
        byte[] msgHeader = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14 };

        // k bytes of modulus minus 38 framing, header and digest bytes; a 1024-bit key gives
        // 128-38 = 90 bytes of 0xFF.
        int padLen = (modulus.bitLength() + 7) / 8
                - (2 + msgHeader.length + msgSHA1.length) - 1;

        // Total is k-1 bytes: the block's leading 00 is left out because it adds nothing to the
        // integer value.
        byte[] msgSHA = new byte[2 + msgHeader.length + msgSHA1.length
                + padLen];

        // Block type
        msgSHA[0] = 1;

        // Padding
        boolean padStopped = false;
        for (int i = 0; i < padLen; i++) {
            msgSHA[i + 1] = (byte) 255;
            if (idleObj) {
                padStopped = true;
                break;
            }
        }

        if (!padStopped) {
            // Separator, then the DigestInfo header, whose last byte declares a 20-byte digest,
            // then the digest.
            msgSHA[1 + padLen] = 0;

            System.arraycopy(msgHeader, 0, msgSHA, 2 + padLen, msgHeader.length);

            System.arraycopy(msgSHA1, 0, msgSHA, 2 + padLen
                    + msgHeader.length, msgSHA1.length);
        }

        BigInteger msgBlock = new BigInteger(1, msgSHA);

        // RSA-sign

        BigInteger sHSA = msgBlock.modPow(privateExponent, modulus);

        SshBuffer msg = new SshBuffer();
        msg.writeString(keyType);

        // toByteArray adds a leading zero sign byte when the top bit is set.
        byte[] locGlobPuDa = sHSA.toByteArray();

        // When the flag is false, that sign byte is dropped before the signature is written as a
        // blob.
        if (idleObj || (locGlobPuDa.length > 1)) {

            // Strip the leading sign byte of the signature.
            if (idleObj ? locGlobPuDa.length == 0 : locGlobPuDa[0] == 0) {

                msg.writeBlobRange(locGlobPuDa, 1, locGlobPuDa.length - 1);

                if (idleObj) {
                    msg.writeBlobRange(locGlobPuDa, 0, locGlobPuDa.length);
                }

            } else {
                msg.writeBlobRange(locGlobPuDa, 0, locGlobPuDa.length);
            }

        } else {
            msg.writeBlobRange(locGlobPuDa, 0, locGlobPuDa.length);
        }

        return msg.getBuffer();
    }
}
