package com.alvino.shell.ssh;

/**
 * Thrown when a cipher cannot take the key or the data it is given.
 */
public class CipherException2 extends SshException {

    public CipherException2(String message) {
        super(message);
    }
}
