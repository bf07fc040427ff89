/*
 * Supplies RSA arithmetic helpers: modular exponentiation, CRT decryption, PKCS#1-style padding
 * and unpadding, and key-pair generation. The static initializer fills strings with three decoded
 * messages used as Token2 error texts, and sets ONE. generateKeyPair produces a coefficient q^-1
 * mod p, which is the form crtDecryptCore checks its coefficient against. padPkcs1 and unpadPkcs1
 * work on the same layout: block type, then padding, then a zero separator, then the data. Most
 * methods take the normal path only when Settings.flag is 0.
 */
package com.alvino.shell.ssh;

import java.math.BigInteger;
import java.util.Random;

public final class RsaUtil {
    static {
        String[] strArr = new String[3];
        strArr[0] = decode("");
        strArr[1] = decode("");
        strArr[2] = decode("");
        strings = strArr;
        ONE = BigInteger.valueOf(1L);
    }

    private static final BigInteger ONE;

    private static String[] strings;

    /**
     * Each character is XORed with a key picked by its position modulo 5, and the result is
     * interned.
     */
    private static String decode(String encoded) {
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 98;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }

    /**
     * The arguments are ordered value, modulus, exponent, which differs from
     * BigInteger.modPow(exponent, modulus). Callers must follow this order.
     */
    public static BigInteger modPow(BigInteger value, BigInteger modulus, BigInteger exponent) {
        return value.modPow(exponent, modulus);
    }

    public static BigInteger modPowOf(BigInteger base, BigInteger modulus, BigInteger exponent) {
        return modPow(base, modulus, exponent);
    }

    /**
     * The private exponent is reduced modulo p-1 and q-1 before the CRT step. Example: input 7,
     * exponent 3, primes 5 and 3, coefficient 2 gives exponents 3 and 1, and the result is 13,
     * which equals 7^3 mod 15.
     */
    public static BigInteger crtDecrypt(BigInteger input, BigInteger exponent, BigInteger prime1, BigInteger prime2, BigInteger coefficient) {
        return crtDecryptCore(input, prime1, prime2, modNMinusOne(exponent, prime1), modNMinusOne(exponent, prime2), coefficient);
    }

    public static BigInteger crtDecryptCore(BigInteger input, BigInteger prime1, BigInteger prime2, BigInteger exponent1, BigInteger exponent2, BigInteger coefficient) {
        int flag = Settings.flag;
        BigInteger base = coefficient;
        BigInteger exponent = prime2.modInverse(prime1);
        if (flag == 0) {
            // Swap the primes when the coefficient is not the inverse of prime2 modulo prime1
            if (!base.equals(exponent)) {
                BigInteger temp = prime1;
                prime1 = prime2;
                prime2 = temp;
                temp = exponent1;
                exponent1 = exponent2;
                exponent2 = temp;
            }
            base = input;
            exponent = exponent1;
        }
        BigInteger result1 = base.modPow(exponent, prime1);
        BigInteger result2 = input.modPow(exponent2, prime2);
        // Recombination: m2 + ((coef * (m1 - m2)) mod p1) * p2. BigInteger.mod never returns a
        // negative value, so m1 < m2 is handled. In the example, m1 = 3 and m2 = 1, giving 1 + (4
        // mod 5) * 3 = 13.
        return result2.add(coefficient.multiply(result1.subtract(result2)).mod(prime1).multiply(prime2));
    }

    public static BigInteger modNMinusOne(BigInteger exponent, BigInteger prime) {
        return exponent.mod(prime.subtract(ONE));
    }

    /**
     * toByteArray drops the leading zero of the block, so the first byte must be the block type.
     * The result is the data after the first zero byte. Example: bytes 01 ff ff 00 2a give 42.
     */
    public static BigInteger unpadPkcs1(BigInteger bi, int blockType) throws Token2 {
        int flag = Settings.flag;
        byte[] bytes = bi.toByteArray();
        int idx = bytes[0];
        if (flag == 0) {
            if (idx != blockType) {
                StringBuilder stringBuilder = new StringBuilder();
                String stringBuilder2 = stringBuilder.append(strings[0]).append(blockType).toString();
                throw new Token2(stringBuilder2);
            }
            idx = 1;
        }
        int end;
        while (true) {
            if (idx >= bytes.length) {
                end = idx;
                break;
            }
            int val = bytes[idx];
            if (flag != 0) {
                end = val;
                break;
            }
            // A zero byte ends the padding
            if (val == 0) {
                end = idx;
                break;
            }
            // For block type 1, every padding byte must be 0xff (-1 as a signed byte). Other block
            // types accept any nonzero padding byte.
            if (blockType == 1 && bytes[idx] != -1) {
                throw new Token2(strings[1]);
            }
            idx++;
        }
        int start = bytes.length;
        if (flag == 0) {
            // Reaching the end without a zero separator means no data boundary was found, so the
            // block is rejected.
            if (end == start) {
                throw new Token2(strings[1]);
            }
            end = bytes.length;
            start = idx;
        }
        // The copy starts at the separator itself. The leading zero it includes does not change
        // the unsigned BigInteger built from the bytes.
        byte[] result = new byte[end - start];
        System.arraycopy(bytes, idx, result, 0, result.length);
        return new BigInteger(1, result);
    }

    /**
     * Builds a block of modulusLen bytes with the layout 00, blockType, padding, 00, data. The
     * data may be at most modulusLen - 11 bytes, which leaves at least 8 padding bytes.
     */
    public static BigInteger padPkcs1(BigInteger decryptedMessage, int blockType, int modulusLen, Random random) throws Token2 {
        int flag = Settings.flag;
        int dataLen = (decryptedMessage.bitLength() + 7) / 8;
        int paddingLen = dataLen;
        int extraLen = modulusLen - 11;
        if (flag == 0) {
            if (paddingLen > extraLen) {
                // Data too long for padding
                throw new Token2(strings[2]);
            }
            // padded has one zero byte plus modulusLen - dataLen - 3 padding bytes. Example:
            // modulusLen 16 and dataLen 2 give 11 padding bytes in a 12-byte array.
            paddingLen = modulusLen - dataLen - 3;
            extraLen = 1;
        }
        byte[] padded = new byte[paddingLen + extraLen];
        padded[0] = (byte) 0;
        int idx = 1;
        while (idx < modulusLen - dataLen - 3 + 1) {
            int randomLen = blockType;
            fill:
            {
                if (flag == 0) {
                    // Block type 1 pads with 0xff, other types with random nonzero bytes
                    if (randomLen == 1) {
                        padded[idx] = (byte) -1;
                        break fill;
                    }
                    randomLen = 1;
                }
                byte[] randomBytes = new byte[randomLen];
                retry:
                while (true) {
                    random.nextBytes(randomBytes);
                    byte[] target = randomBytes;
                    int pos = 0;
                    do {
                        if (target[pos] == 0) {
                            continue retry;
                        }
                        target = padded;
                        pos = idx;
                    } while (flag != 0);
                    target[pos] = randomBytes[0];
                    break;
                }
            }
            idx++;
            if (flag != 0) {
                break;
            }
        }
        // Shifting by dataLen + 1 bytes leaves room for the zero separator and the data. In the
        // 16-byte example, the padding lands on byte positions 3 to 13, counted from the least
        // significant byte.
        BigInteger paddingValue = new BigInteger(1, padded).shiftLeft((dataLen + 1) * 8);
        // The block type goes at byte position modulusLen - 2, which is 14 in the example. The top
        // byte stays zero, so the value stays below a modulus of that byte length.
        return BigInteger.valueOf(blockType).shiftLeft((modulusLen - 2) * 8).or(paddingValue).or(decryptedMessage);
    }

    public static RsaKeyPair generateKeyPair(int bits, Random random) {
        // The public exponent defaults to 65537.
        return generateKeyPair(bits, BigInteger.valueOf(65537L), random);
    }

    public static RsaKeyPair generateKeyPair(int bits, BigInteger e, Random random) {
        int flag = Settings.flag;
        BigInteger p = null;
        BigInteger q = null;
        BigInteger d = null;
        BigInteger qInv = null;
        BigInteger modulus = null;
        int done = 0;
        // p gets the extra bit when bits is odd. For example, 1025 bits gives pBits 513 and qBits
        // 512.
        int pBits = (bits + 1) / 2;
        int qBits = bits - pBits;

        while (done == 0) {
            // The certainty of 80 bounds the chance that a composite is returned to at most 2^-80.
            p = new BigInteger(pBits, 80, random);
            q = new BigInteger(qBits, 80, random);
            int result = p.compareTo(q);
            if (flag == 0) {
                // Equal primes are rejected and redrawn. Otherwise p is made the larger of the
                // two, then a gcd other than one also forces a redraw.
                if (result == 0) {
                    continue;
                }
                result = p.compareTo(q);
            }
            if (flag == 0) {
                if (result < 0) {
                    BigInteger tmp = q;
                    q = p;
                    p = tmp;
                }
                result = p.gcd(q).compareTo(ONE);
            }
            if (flag == 0) {
                if (result != 0) {
                    continue;
                }
                modulus = p.multiply(q);
                result = modulus.bitLength();
            }
            if (flag == 0) {
                // The loop retries until the modulus has exactly bits bits, since the product of
                // two primes can be one bit short.
                if (result != bits) {
                    continue;
                }
                // modInverse throws ArithmeticException if e shares a factor with (p-1)(q-1). qInv
                // = q^-1 mod p is the coefficient form crtDecryptCore expects when prime1 is p.
                d = e.modInverse(p.subtract(ONE).multiply(q.subtract(ONE)));
                qInv = q.modInverse(p);
                result = 1;
            }
            done = result;
            if (flag != 0) {
                break;
            }
        }

        RsaPrivateKey privKey = new RsaPrivateKey(modulus, e, d, p, q, qInv);
        RsaPublicKey pubKey = new RsaPublicKey(modulus, e);
        return new RsaKeyPair(pubKey, privKey);
    }
}
