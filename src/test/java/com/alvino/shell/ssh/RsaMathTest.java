package com.alvino.shell.ssh;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Random;

import org.junit.Test;

/**
 * RSA as the remote shell's keys use it: a generated key undoes its own
 * encryption through the Chinese remainder shortcut.
 */
public class RsaMathTest {

    @Test
    public void generatedKeyDecryptsWhatItsPublicHalfEncrypts() {
        RsaKeyPair pair = RsaMath.generateKeyPair(512, new Random(7));
        RsaPrivateCrtKey key = pair.privateKey;
        assertEquals(512, key.modulus.bitLength());
        BigInteger message = new BigInteger("123456789abcdef", 16);
        BigInteger cipher = RsaMath.modPow(message, pair.publicKey.modulus, pair.publicKey.publicExponent);
        assertEquals(message, RsaMath.crtPow(cipher, key.privateExponent, key.primeP, key.primeQ, key.crtCoefficient));
        assertEquals(message, RsaMath.modExp(cipher, key.modulus, key.privateExponent));
    }

    @Test
    public void paddedBlockUnpadsToTheMessage() throws Exception {
        BigInteger message = new BigInteger("cafe", 16);
        for (int type = 1; type <= 2; type++) {
            BigInteger padded = RsaMath.padRandom(message, type, 64, new Random(3));
            assertEquals(message, RsaMath.unpad(padded, type));
        }
    }
}
