/*
 * Holds an RSA private exponent, public exponent and modulus, and uses them to produce SSH key
 * material. getPublicKeyBlob writes the algorithm name, then e, then n as mpints. sign hashes the
 * input with SHA-1, pads the hash with block type 1 into a value one byte shorter than the
 * modulus, raises it to the private exponent mod n, and writes the algorithm name followed by the
 * signature bytes. ALGORITHM_NAME is fixed once, in the static initializer, before any instance
 * exists.
 */
package com.alvino.shell.ssh;

import java.io.IOException;
import java.math.BigInteger;

final class RsaSigningKey implements SshKey {
    private BigInteger privateExponent;
    private BigInteger publicExponent;
    private BigInteger modulus;

    static {
        // Each character is XORed with a key picked by its position modulo 5. The result is
        // interned and stored in ALGORITHM_NAME.
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int shift;
            switch (pos % 5) {
                case 0:
                    shift = 74;
                    break;
                case 1:
                    shift = 81;
                    break;
                case 2:
                    shift = 13;
                    break;
                case 3:
                    shift = 120;
                    break;
                default:
                    shift = 108;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ shift);
        }
        ALGORITHM_NAME = new String(chars).intern();
    }

    /**
     * Assigned only in the static block above. Both the public key blob and every signature begin
     * with this name.
     */
    static final String ALGORITHM_NAME;

    public RsaSigningKey(BigInteger f, BigInteger e, BigInteger n) {
        privateExponent = f;
        publicExponent = e;
        modulus = n;
    }

    public String getAlgorithmName() {
        return ALGORITHM_NAME;
    }

    /**
     * The exponent comes before the modulus in this blob. A reader must parse the two mpints in
     * that order.
     */
    public byte[] getPublicKeyBlob() {
        SshBuffer keyBuffer = new SshBuffer();
        keyBuffer.writeString(ALGORITHM_NAME);
        keyBuffer.writeMpInt(publicExponent);
        keyBuffer.writeMpInt(modulus);
        return keyBuffer.getBytes();
    }


    /**
     * Control and data take the normal path only when Settings.flag is 0. The input is hashed,
     * padded, exponentiated with privateExponent and then framed in an SshBuffer.
     */
    public byte[] sign(byte[] thingToSign) throws IOException {
        int flag = Settings.flag;

        Sha1Digest hasher = new Sha1Digest();
        hasher.update(thingToSign);

        byte[] hashed = hasher.digest();

        byte[] lead = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14 };

        // Now we pad the hash with block type 1 and 0xff bytes
        int modSize = (modulus.bitLength() + 7) / 8;

        // Worked example for a 1024-bit modulus: modSize is 128, so ffLength = 128 - 2 - 15 - 20 -
        // 1 = 90 and padded is 127 bytes. The high zero byte of the full 128-byte block is left
        // implicit, because BigInteger(1, ...) ignores it.
        int ffLength = modSize - 2 - lead.length - hashed.length - 1;

        byte[] padded = new byte[lead.length + hashed.length + 2 + ffLength];

        padded[0] = 1;
        int i = 0;
        while (true) {
            if (i < ffLength) {
                padded[i + 1] = (byte) 0xff;
                i++;
                if (flag != 0) {
                    break;
                }
                continue;
            }
            // The zero separator sits just before the fixed 15-byte prefix, and the 20-byte hash
            // fills the end. In the 1024-bit example this is index 91, the prefix runs from 92 to
            // 106 and the hash from 107 to 126.
            padded[padded.length - hashed.length - lead.length - 1] = 0;
            System.arraycopy(lead, 0, padded, padded.length - hashed.length - lead.length, lead.length);
            System.arraycopy(hashed, 0, padded, padded.length - hashed.length, hashed.length);
            break;
        }

        // Then we do the RSA operation
        BigInteger bigIntHashInEnc = new BigInteger(1, padded);
        // The padded value is below the modulus because it is one byte shorter, so modPow applies
        // the private key directly.
        BigInteger signature = bigIntHashInEnc.modPow(privateExponent, modulus);

        // Then we put it in a buffer, without a leading zero byte
        SshBuffer signatureBuffer = new SshBuffer();
        signatureBuffer.writeString(ALGORITHM_NAME);
        // toByteArray adds a zero sign byte when the top bit of the value is set. That byte is
        // dropped below so that only the magnitude is written.
        byte[] sigBuffer = signature.toByteArray();
        int first = sigBuffer.length;
        if (flag == 0) {
            // Arrays of zero or one byte are written whole, so a lone zero byte is not stripped
            // into nothing.
            if (sigBuffer.length <= 1) {
                signatureBuffer.writeBytesRange(sigBuffer, 0, sigBuffer.length);
                return signatureBuffer.getBuffer();
            }
            first = sigBuffer[0];
        }
        if (first == 0) {
            signatureBuffer.writeBytesRange(sigBuffer, 1, sigBuffer.length - 1);
            if (flag != 0) {
                signatureBuffer.writeBytesRange(sigBuffer, 0, sigBuffer.length);
            }
        } else {
            signatureBuffer.writeBytesRange(sigBuffer, 0, sigBuffer.length);
        }
        return signatureBuffer.getBuffer();
    }

}
