package com.alvino.shell.ssh;

import java.math.BigInteger;

/**
 * A key over the modulus n.
 */
public abstract class NumericKey {

    protected BigInteger n;

    protected NumericKey(BigInteger n) {
        this.n = n;
    }
}
