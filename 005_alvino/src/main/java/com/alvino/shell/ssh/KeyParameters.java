package com.alvino.shell.ssh;

import java.math.BigInteger;

/**
 * The numbers an RSA key is built from: its modulus and the two primes of it.
 */
public abstract class KeyParameters {

    protected BigInteger modulus;
    protected BigInteger primeP;
    protected BigInteger primeQ;

    protected KeyParameters(BigInteger modulus, BigInteger primeP, BigInteger primeQ) {
        this.modulus = modulus;
        this.primeP = primeP;
        this.primeQ = primeQ;
    }
}
