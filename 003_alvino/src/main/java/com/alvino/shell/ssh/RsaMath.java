/*
 * Static RSA arithmetic for the SSH layer: modular exponentiation, Chinese-remainder decryption,
 * PKCS#1 v1.5 block padding and unpadding, and key pair generation. crtPow reduces a private
 * exponent to dP and dQ and passes them to crtCombine, which expects coeff to be q^-1 mod p, the
 * value generateKeyPairWithExponent produces. padRandom and unpad work on the same block layout
 * and report failures with messages from the strings array, which the static initializer fills
 * before any method can run. Several branches depend on the shared flag SshException.enabled; the
 * comments below trace the path where it is false.
 */
package com.alvino.shell.ssh;

import java.math.BigInteger;
import java.util.Random;

public final class RsaMath {

    private static final BigInteger ONE = BigInteger.valueOf(1);

    /**
     * Computes x^y mod n; the modulus is the second argument, unlike BigInteger.modPow.
     */
    public static BigInteger modPow(BigInteger x, BigInteger n, BigInteger y) {
        return x.modPow(y, n);
    }

    /**
     * Same result and argument order as modPow.
     */
    public static BigInteger modExp(BigInteger x, BigInteger n, BigInteger y) {
        return modPow(x, n, y);
    }

    /**
     * Reduces exp modulo p-1 and q-1, so each half-exponentiation uses a smaller exponent, then
     * recombines the halves.
     */
    public static BigInteger crtPow(BigInteger msg, BigInteger exp, BigInteger p, BigInteger q, BigInteger coeff) {
        return crtCombine(msg, p, q, modNMinusOne(exp, p), modNMinusOne(exp, q), coeff);
    }

    /**
     * Garner recombination: m = msg^dP mod p, m2 = msg^dQ mod q, h = coeff*(m-m2) mod p, result m2
     * + h*q. Example with p=5, q=3, coeff=2, d=3, msg=13: dP=3 and dQ=1, so m=2, m2=1, h=2, result
     * 1+2*3=7.
     */
    public static BigInteger crtCombine(BigInteger msg, BigInteger p, BigInteger q, BigInteger dP, BigInteger dQ, BigInteger coeff) {

        BigInteger base = coeff;
        // q^-1 mod p, compared with coeff to find out which prime coeff was computed for.
        BigInteger n = q.modInverse(p);

        if (SshException.enabled == false) {
            // The coefficient belongs to the other prime order: swap the roles.
            if (!coeff.equals(n)) {
                BigInteger tmp = p;
                p = q;
                q = tmp;

                tmp = dP;
                dP = dQ;
                dQ = tmp;
            }
            base = msg;
            n = dP;
        }

        BigInteger m = base.modPow(n, p);
        BigInteger m2 = msg.modPow(dQ, q);

        n = m.subtract(m2);
        n = coeff.multiply(n);
        // BigInteger.mod never returns a negative value, so a negative m-m2 still gives h in [0,
        // p).
        n = n.mod(p);
        n = n.multiply(q);

        return m2.add(n);
    }

    /**
     * Returns x mod (n-1); n equal to 1 makes the divisor zero, and BigInteger.mod then throws
     * ArithmeticException.
     */
    public static BigInteger modNMinusOne(BigInteger x, BigInteger n) {
        return x.mod(n.subtract(ONE));
    }

    /**
     * Messages for RsaException: [0] for an over-long input in padRandom, [1] as the prefix of a
     * block-type mismatch in unpad, [2] for malformed padding in unpad.
     */
    private static String[] strings;

    /**
     * Builds the integer 00 || type || PS || 00 || x, blockLength bytes long. Type 1 fills PS with
     * 0xFF; any other type uses random non-zero bytes. Example: blockLength 128 with a 20-byte x
     * gives 105 padding bytes.
     */
    public static BigInteger padRandom(BigInteger x, int type, int blockLength,
            Random random) throws RsaException {

        final boolean reURDat = SshException.enabled;

        // Minimal byte length of x, so leading zero bytes of the message are not counted.
        int msgLength = (x.bitLength() + 7) / 8;
        int padBlen = msgLength;
        int paddingLength = blockLength - 11;

        if (!reURDat) {

            // Keeps at least eight padding bytes besides the three framing bytes.
            if (padBlen > paddingLength) {
                throw new RsaException(strings[0]);
            }

            padBlen = blockLength - msgLength - 3;
            paddingLength = 1;
        }

        // PS plus one extra slot; bytes[0] ends up at the type byte's position and stays zero so
        // the type can be ORed in there.
        byte[] bytes = new byte[padBlen + paddingLength];
        bytes[0] = 0;

        for (int i = 1; i < blockLength - msgLength - 3 + 1; i++) {

            int byteValLen = type;

            if (!reURDat) {
                if (type == 1) {
                    bytes[i] = (byte) 255;
                    continue;
                }
                byteValLen = 1;
            }

            byte[] byteValue = new byte[byteValLen];

            // Draw again until the padding byte is non-zero.
            nextValue:
            while (true) {
                // Draws one byte at a time; a zero byte is discarded and drawn again, since it
                // would read as the separator.
                random.nextBytes(byteValue);

                byte[] target = byteValue;
                int index = 0;

                do {
                    if (target[index] == 0) {
                        continue nextValue;
                    }
                    target = bytes;
                    index = i;
                } while (reURDat);

                target[index] = byteValue[0];
                break;
            }

            if (reURDat) {
                break;
            }
        }

        BigInteger z = new BigInteger(1, bytes);
        // Leaves room for the 00 separator byte and the msgLength bytes of x.
        z = z.shiftLeft(8 * (msgLength + 1));

        // Puts type at byte index blockLength-2; the top byte stays zero.
        z = z.or(BigInteger.valueOf(type).shiftLeft(8 * (blockLength - 2)));

        z = z.or(x);

        return z;
    }

    /**
     * Reverses padRandom: checks the type byte, skips padding up to the first zero byte and
     * returns what follows. Example: bytes 01 FF FF 00 AB CD give 0xABCD.
     */
    public static BigInteger unpad(BigInteger x, int type) throws RsaException {
        final boolean reURDat = SshException.enabled;

        // toByteArray drops the block's leading 00, so bytes[0] is the type byte.
        byte[] bytes = x.toByteArray();

        int currentIndex = bytes[0];

        if (!reURDat) {
            if (currentIndex != type) {
                throw new RsaException(new StringBuffer().append(strings[1]).append(type).toString());
            }
            currentIndex = 1;
        }

        // Skip the padding up to the zero separator.
        int zeroIndex;
        while (true) {
            if (currentIndex >= bytes.length) {
                zeroIndex = currentIndex;
                break;
            }

            int value = bytes[currentIndex];

            if (reURDat) {
                zeroIndex = value;
                break;
            }

            if (value == 0) {
                zeroIndex = currentIndex;
                break;
            }

            // Type 1 padding must be 0xFF, which reads as -1 in a signed byte.
            if (type == 1 && value != -1) {
                throw new RsaException(strings[2]);
            }

            currentIndex++;
        }

        int end = zeroIndex;
        int start = bytes.length;

        if (!reURDat) {
            // No zero separator was found before the end of the block.
            if (zeroIndex == bytes.length) {
                throw new RsaException(strings[2]);
            }
            end = bytes.length;
            start = currentIndex;
        }

        byte[] realBytes = new byte[end - start];

        // Copying starts at the separator itself; that leading zero does not change the unsigned
        // value built below.
        System.arraycopy(bytes, currentIndex, realBytes, 0, realBytes.length);

        BigInteger realBlock = new BigInteger(1, realBytes);

        return realBlock;
    }

    static {
        // Each message is built by XORing every character with a key that cycles on the index mod
        // 5.
        strings = new String[3];

        String replacer1 = "";

        String s = replacer1.intern();

        int stringLength = s.toCharArray().length;

        char[] charArray = s.toCharArray();

        for (int i = 0; i < stringLength; i++) {

            char t_0 = charArray[i];

            char t_1 = 0;

            switch (i % 5)
            {
                case 0: t_1 = 74; break;
                case 1: t_1 = 55; break;
                case 2: t_1 = 69; break;
                case 3: t_1 = 55; break;
                default: t_1 = 80; break;
            }

            int t_2 = t_0 ^ t_1;

            charArray[i] = (char) t_2;
        }

        strings[0] = (new String(charArray)).intern();

        replacer1 = "";

        s = replacer1.intern();

        stringLength = s.toCharArray().length;

        charArray = s.toCharArray();

        for (int i = 0; i < stringLength; i++) {

            char t_0 = charArray[i];

            char t_1 = 0;

            switch (i % 5)
            {
                case 0: t_1 = 74; break;
                case 1: t_1 = 55; break;
                case 2: t_1 = 69; break;
                case 3: t_1 = 55; break;
                default: t_1 = 80; break;
            }

            int t_2 = t_0 ^ t_1;

            charArray[i] = (char) t_2;
        }

        strings[1] = (new String(charArray)).intern();

        replacer1 = "";

        s = replacer1.intern();

        stringLength = s.toCharArray().length;

        charArray = s.toCharArray();

        for (int i = 0; i < stringLength; i++) {

            char t_0 = charArray[i];

            char t_1 = 0;

            switch (i % 5)
            {
                case 0: t_1 = 74; break;
                case 1: t_1 = 55; break;
                case 2: t_1 = 69; break;
                case 3: t_1 = 55; break;
                default: t_1 = 80; break;
            }

            int t_2 = t_0 ^ t_1;

            charArray[i] = (char) t_2;
        }

        strings[2] = (new String(charArray)).intern();
    }

    public static RsaKeyPair generateKeyPair(int keyLength, Random random) {
        // 65537 is the common RSA public exponent.
        return generateKeyPairWithExponent(keyLength,
                BigInteger.valueOf(65537), random);
    }

    public static RsaKeyPair generateKeyPairWithExponent(int keyLength,
            BigInteger e, Random random) {

        final boolean reURDat = SshException.enabled;

        boolean repaint = false;

        RsaPrivateCrtKey privateKey;
        RsaPublicKey publicKey;

        BigInteger n = null, p = null, q = null, d = null, coeff = null;

        // Example: 1024 bits splits into 512 and 512, 1023 into 512 and 511.
        int pLen = (keyLength + 1) / 2;
        int qLen = keyLength - pLen;

        while (!repaint) {

            // Certainty 80 bounds the chance of a composite at 2^-80.
            p = new BigInteger(pLen, 80, random);
            q = new BigInteger(qLen, 80, random);

            if (!reURDat) {

                if (p.compareTo(q) == 0) {
                    continue;
                }

                // Orders the primes so that p > q.
                if (p.compareTo(q) < 0) {
                    BigInteger temp = p;
                    p = q;
                    q = temp;
                }

                BigInteger gcd = p.gcd(q);

                if (gcd.compareTo(ONE) != 0) {
                    continue;
                }

                n = p.multiply(q);

                // Two primes of these sizes can multiply to one bit short of keyLength; such pairs
                // are drawn again.
                if (n.bitLength() != keyLength) {
                    continue;
                }

                BigInteger pM1 = p.subtract(ONE);
                BigInteger qM1 = q.subtract(ONE);
                BigInteger phiN = pM1.multiply(qM1);

                // Throws ArithmeticException when e shares a factor with phiN; the loop does not
                // retry this case.
                d = e.modInverse(phiN);
                // coeff = q^-1 mod p, the form crtCombine expects.
                coeff = q.modInverse(p);
            }

            repaint = true;
        }

        privateKey = new RsaPrivateCrtKey(n, e, d, p, q, coeff);
        publicKey = new RsaPublicKey(n, e);

        return new RsaKeyPair(publicKey, privateKey);
    }
}
