package com.alvino.shell.ssh;

/**
 * Thrown when a cipher cannot take the key or the data it is given.
 */
public class CipherException extends SshException {

    public CipherException(String message) {
        super(message);
    }
}
