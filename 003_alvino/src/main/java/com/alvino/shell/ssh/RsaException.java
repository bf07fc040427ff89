package com.alvino.shell.ssh;

/**
 * Thrown when an RSA block cannot be padded or unpadded.
 */
public class RsaException extends SshException {

    public RsaException(String message) {
        super(message);
    }
}
