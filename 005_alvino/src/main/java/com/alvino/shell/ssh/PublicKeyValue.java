/*
 * Public key that stores a BigInteger value and passes n to the NumericKey superclass constructor.
 */
package com.alvino.shell.ssh;

import java.math.BigInteger;

public class PublicKeyValue extends NumericKey {
    protected BigInteger value;

    public PublicKeyValue(BigInteger n, BigInteger value) {
        super(n);
        this.value = value;
    }
    public BigInteger getValue() {
        return this.value;
    }
}
