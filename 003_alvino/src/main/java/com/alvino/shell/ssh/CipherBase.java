package com.alvino.shell.ssh;

/**
 * The common ground of the shell's ciphers: the direction they were set up
 * for (2 encrypts, any other decrypts) and their block length.
 */
public abstract class CipherBase {

    protected int direction;

    protected abstract int getBlockSize();

    public int getBlockLength() {
        return getBlockSize();
    }
}
