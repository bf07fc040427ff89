/*
 * Computes SHA-1 through the JDK's MessageDigest: init and clear reset it, update and write feed
 * bytes, and digest or doFinal finish it.
 */
package com.alvino.shell.ssh;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The shell's SHA-1 digest, handed on to the JDK's.
 */
public class ByteBlock extends CipherState {

    private final MessageDigest sha1;

    public ByteBlock() {
        super("SHA-1");
        try {
            // The algorithm name comes from the superclass constructor, which has already run.
            sha1 = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public void init() {
        reset();
    }

    protected void reset() {
        sha1.reset();
    }

    public void update(byte[] in) {
        update(in, 0, in.length);
    }

    public void update(byte[] in, int offset, int length) {
        sha1.update(in, offset, length);
    }

    public byte[] digest() {
        return finalDigest();
    }

    protected byte[] finalDigest() {
        // The JDK digest call also resets the state, so the next update starts a new hash.
        return sha1.digest();
    }
}
