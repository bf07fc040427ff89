/*
 * Holds DSA domain parameters p, q and g with the public value y and private value x, and turns
 * them into SSH wire data through SshBuffer. The public key blob is the algorithm name followed by
 * p, q, g and y. Signing hashes the message with ByteBlock, derives r and s from a random or
 * supplied nonce, and returns the algorithm name followed by a 40-byte blob that holds r and s.
 * The static pair computeSignatureParts and encodeSignature split the same two steps so they can
 * be run on any DsaKey.
 */
package com.alvino.shell.ssh;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Represents a DSA key.
 */
class DsaKey implements SshKey {
    /**
     * Computed once when the class loads, then shared by the public key blob and every signature
     * header.
     */
    static final String algorithmName = decode("");

    private BigInteger prime, subprime, generator, privateKey, publicKey;

    /**
     * The parameters run p, q, g, y, x, with the public value before the private one, which is not
     * the order of the field declaration, so callers must pass y fourth and x fifth.
     */
    public DsaKey(BigInteger prime, BigInteger subprime, BigInteger generator,
                  BigInteger publicKey, BigInteger privateKey) {
        this.prime = prime;
        this.subprime = subprime;
        this.generator = generator;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    // Reverses the XOR applied to the stored string literal
    private static String decode(String encoded) {
        // Each char is XORed with a mask that repeats every five positions, chosen by n % 5.
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    public byte[] getPublicKeyBlob() {
        SshBuffer sb = new SshBuffer();
        sb.writeString(algorithmName);
        sb.writeBigInteger(prime);
        sb.writeBigInteger(subprime);
        sb.writeBigInteger(generator);
        sb.writeBigInteger(publicKey);
        return sb.getData();
    }

    /**
     * Private accessors used by the static computeSignatureParts, which gets its key as a
     * parameter.
     */
    private BigInteger getSubprime() {
        return subprime;
    }

    private BigInteger getGenerator() {
        return generator;
    }

    private BigInteger getPrime() {
        return prime;
    }

    private BigInteger getPublicKey() {
        return publicKey;
    }

    private BigInteger getPrivateKey() {
        return privateKey;
    }

    /**
     * Computes r and s, the signature parameters.
     */
    public static BigInteger[] computeSignatureParts(byte[] message, DsaKey key, BigInteger k) {
        BigInteger r, s;
        ByteBlock hash = new ByteBlock();
        BigInteger h;
        hash.update(message);
        byte[] digest = hash.digest();
        // Signum 1 reads the digest as unsigned, so a digest starting with byte 0xFF still gives a
        // positive h.
        h = new BigInteger(1, digest);

        int i;
        // With a 160-bit q, candidates range over 0 to 2^160-1, and the loop below discards any
        // that are greater than or equal to q.
        i = key.getSubprime().bitLength();

        // Select a random integer k < q unless one was given
        if (k == null) {
            do {
                k = new BigInteger(i, new SecureRandom());
            } while (k.compareTo(key.getSubprime()) >= 0);
        }

        // Compute r = (g^k mod p) mod q
        r = key.getGenerator().modPow(k, key.getPrime()).
                mod(key.getSubprime());

        // Compute s = (k^-1 * (h(m) + xr)) mod q
        s = (k.modInverse(key.getSubprime())).
                multiply(h.add(
                        key.getPrivateKey().multiply(r)
                ));
        // Reducing mod q keeps s in the range 0 to q-1, so it fits the 20-byte field used when
        // encoding.
        s = s.mod(key.getSubprime());

        BigInteger[] ret = new BigInteger[2];
        ret[0] = r;
        ret[1] = s;

        return ret;
    }

    public static byte[] encodeSignature(BigInteger r, BigInteger s) {
        // Turn the BigIntegers into byte arrays, keeping at most the
        // last 20 bytes of each, right-aligned in 20-byte fields.

        SshBuffer sb = new SshBuffer();
        sb.writeString(algorithmName);
        // r fills bytes 0 to 19 and s fills bytes 20 to 39, padded on the left with zeros.
        byte[] result = new byte[40];
        byte[] a = r.toByteArray();
        byte[] b = s.toByteArray();

        int al, bl;
        al = a.length;
        if (al > 20) al = 20;

        bl = b.length;
        if (bl > 20) bl = 20;

        // For example, a 21-byte array from toByteArray whose first byte is the sign byte 0x00
        // loses that byte, while an 18-byte s lands at result[22..39] and leaves result[20..21]
        // zero.
        System.arraycopy(a, a.length - al, result, 20 - al, al);
        System.arraycopy(b, b.length - bl, result, 40 - bl, bl);

        sb.writeBlobRange(result, 0, 40);
        // Returns the length-prefixed algorithm name followed by the blob that holds r and s.
        return sb.getBuffer();
    }

    public byte[] sign(byte[] message) {
        // Passing null makes signWithNonce draw a fresh random nonce below q.
        return signWithNonce(message, null);
    }

    /**
     * Runs the same steps as computeSignatureParts and then encodeSignature, but on this key's own
     * fields, and uses kay as the nonce when it is not null.
     */
    public byte[] signWithNonce(byte[] message, BigInteger kay) {
        BigInteger k, r, s;

        ByteBlock hash = new ByteBlock();
        BigInteger h;
        hash.update(message);
        byte[] digest = hash.digest();
        h = new BigInteger(1, digest);

        int i;
        i = subprime.bitLength();

        // Select a random integer kay < subprime unless one was given

        k = kay;
        if (k == null) {
            do {
                k = new BigInteger(i, new SecureRandom());
            } while (k.compareTo(subprime) >= 0);
        }

        // Compute r = (g^kay mod p) mod q
        r = generator.modPow(k, prime).
                mod(subprime);

        // Compute s = (kay^-1 * (h(m) + xr)) mod q
        s = (k.modInverse(subprime)).
                multiply(h.add(
                        privateKey.multiply(r)
                ));
        s = s.mod(subprime);

        // Construct a signature to send over the net.

        SshBuffer sb = new SshBuffer();
        sb.writeString(algorithmName);
        byte[] result = new byte[40];
        byte[] a = r.toByteArray();
        byte[] b = s.toByteArray();

        int al, bl;
        al = a.length;
        if (al > 20) al = 20;

        bl = b.length;
        if (bl > 20) bl = 20;

        System.arraycopy(a, a.length - al, result, 20 - al, al);
        System.arraycopy(b, b.length - bl, result, 40 - bl, bl);

        sb.writeBlobRange(result, 0, 40);
        return sb.getBuffer();
    }
}
