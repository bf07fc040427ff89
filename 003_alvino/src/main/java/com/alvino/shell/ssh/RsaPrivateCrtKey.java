package com.alvino.shell.ssh;

import java.math.BigInteger;

/**
 * The private half of an RSA key with its primes and CRT coefficient.
 */
public class RsaPrivateCrtKey extends RsaPublicKey {

    final BigInteger privateExponent;
    final BigInteger primeP;
    final BigInteger primeQ;
    final BigInteger crtCoefficient;

    public RsaPrivateCrtKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
            BigInteger primeP, BigInteger primeQ, BigInteger crtCoefficient) {
        super(modulus, publicExponent);
        this.privateExponent = privateExponent;
        this.primeP = primeP;
        this.primeQ = primeQ;
        this.crtCoefficient = crtCoefficient;
    }
}
