/*
 * Extends KeyParameters with a private exponent, passing the modulus and the two primes to the
 * superclass and keeping the exponent for getPrivateExponent.
 */
package com.alvino.shell.ssh;

import java.math.BigInteger;

public class PrivateKeyParameters extends KeyParameters {
    /**
     * Private exponent.
     */
    protected BigInteger privateExponent;


    /**
     * @param exponent Private exponent
     */
    public PrivateKeyParameters(BigInteger exponent, BigInteger modulus, BigInteger primeP, BigInteger primeQ) {
        super(modulus, primeP, primeQ);
        privateExponent = exponent;
    }

    public BigInteger getPrivateExponent() {
        return privateExponent;
    }
}
