/*
 * Checks the shell's RSA arithmetic in three ways. A key from the module's own generator must undo
 * its public-exponent power, both by the Chinese remainder route and by a plain power modulo n. A
 * padded block must unpad to its message for both block types. The SSH signature blob of a key
 * built from a JDK key pair must hold the same bytes as the JDK's SHA1withRSA signature.
 */
package com.alvino.shell.ssh;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Random;

import org.junit.Test;

/**
 * RSA as the remote shell's keys use it: a generated key undoes its own
 * encryption through the Chinese remainder shortcut.
 */
public class RsaMathTest {

    @Test
    public void generatedKeyDecryptsWhatItsPublicHalfEncrypts() {
        // A fixed seed gives the generator the same random stream on every run, so a failure
        // repeats.
        RsaKeyPair pair = RsaMath.generateKeyPair(512, new Random(7));
        RsaPrivateCrtKey key = pair.privateKey;
        assertEquals(512, key.modulus.bitLength());
        // 0x123456789abcdef is 60 bits, far below the 512-bit modulus, so it comes back unchanged
        // rather than reduced.
        BigInteger message = new BigInteger("123456789abcdef", 16);
        BigInteger cipher = RsaMath.modPow(message, pair.publicKey.modulus, pair.publicKey.publicExponent);
        assertEquals(message, RsaMath.crtPow(cipher, key.privateExponent, key.primeP, key.primeQ, key.crtCoefficient));
        assertEquals(message, RsaMath.modExp(cipher, key.modulus, key.privateExponent));
    }

    @Test
    public void paddedBlockUnpadsToTheMessage() throws Exception {
        BigInteger message = new BigInteger("cafe", 16);
        // Both block types, 1 and 2, go through the same pad and unpad round trip.
        for (int type = 1; type <= 2; type++) {
            BigInteger padded = RsaMath.padRandom(message, type, 64, new Random(3));
            assertEquals(message, RsaMath.unpad(padded, type));
        }
    }

    @Test
    public void keySignsAsPkcs1WithSha1() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPrivateKey privateKey = (RSAPrivateKey) pair.getPrivate();
        RsaSshKey key = new RsaSshKey(privateKey.getPrivateExponent(),
                ((RSAPublicKey) pair.getPublic()).getPublicExponent(), privateKey.getModulus());
        byte[] data = "challenge".getBytes();
        ByteBuffer signed = ByteBuffer.wrap(key.sign(data));
        // getInt reads the first length field n at offset 0 and leaves the position at 4, so the
        // position becomes 4 + n. That is just past the first string, where the signature's own
        // length field starts.
        signed.position(4 + signed.getInt());
        byte[] signature = new byte[signed.getInt()];
        signed.get(signature);

        Signature jdk = Signature.getInstance("SHA1withRSA");
        jdk.initSign(privateKey);
        jdk.update(data);
        // PKCS#1 v1.5 signatures are deterministic, so the two must match exactly. Comparing them
        // as unsigned BigIntegers ignores any leading zero bytes in which the two arrays could
        // differ.
        assertEquals(new BigInteger(1, jdk.sign()), new BigInteger(1, signature));
    }
}
