/*
 * Signs a message with a DsaKey built from a new 1024-bit key pair of the JDK and checks the
 * signature with the standard DSA verification. r and s are taken as two unsigned 20-byte numbers
 * from the end of the signature; whatever precedes them is not checked.
 */
package com.alvino.shell.ssh;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.util.Arrays;

import org.junit.Test;

/**
 * A DSA key's signature, (r, s) in the last 40 bytes, passes the DSA verification with the public half.
 */
public class DsaKeyTest {

    @Test
    public void signatureVerifiesWithThePublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        DSAParams params = ((DSAPublicKey) pair.getPublic()).getParams();
        BigInteger p = params.getP(), q = params.getQ(), g = params.getG();
        BigInteger y = ((DSAPublicKey) pair.getPublic()).getY();
        DsaKey key = new DsaKey(p, q, g, y, ((DSAPrivateKey) pair.getPrivate()).getX());

        byte[] message = "session identifier".getBytes("UTF-8");
        byte[] signature = key.sign(message);
        int end = signature.length;
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(signature, end - 40, end - 20));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(signature, end - 20, end));

        // The message is hashed with SHA-1, so the check holds only if the key signs the SHA-1
        // digest.
        BigInteger h = new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(message));
        BigInteger w = s.modInverse(q);
        // With w = s⁻¹ mod q, v = (g^(h·w mod q) · y^(r·w mod q) mod p) mod q, which equals r for
        // a valid signature.
        BigInteger v = g.modPow(h.multiply(w).mod(q), p).multiply(y.modPow(r.multiply(w).mod(q), p)).mod(p).mod(q);
        assertEquals(r, v);
    }
}
