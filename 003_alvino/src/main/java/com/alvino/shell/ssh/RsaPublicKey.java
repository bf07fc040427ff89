package com.alvino.shell.ssh;

import java.math.BigInteger;

/**
 * The public half of an RSA key: modulus and public exponent.
 */
public class RsaPublicKey {

    final BigInteger modulus;
    final BigInteger publicExponent;

    public RsaPublicKey(BigInteger modulus, BigInteger publicExponent) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }
}
