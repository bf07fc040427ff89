/*
 * Extends KeyParameters with a public exponent, passing the modulus and the two primes to the
 * superclass and keeping the exponent for getPublicExponent.
 */
package com.alvino.shell.ssh;

import java.math.BigInteger;

public class PublicKeyParameters extends KeyParameters {
    /**
     * Public exponent.
     */
    protected BigInteger publicExponent;

    /**
     * @param exponent Public exponent
     */
    public PublicKeyParameters(BigInteger exponent, BigInteger modulus, BigInteger primeP, BigInteger primeQ) {
        super(modulus, primeP, primeQ);
        publicExponent = exponent;
    }

    public BigInteger getPublicExponent() {
        return publicExponent;
    }
}
