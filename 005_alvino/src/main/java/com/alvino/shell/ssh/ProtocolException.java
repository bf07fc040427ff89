package com.alvino.shell.ssh;

/**
 * Raised when the SSH protocol is not kept, as in a packet that cannot be decoded.
 */
public class ProtocolException extends SshException {
    public static int flags;
    public static int flag;

    public ProtocolException() { super(); }
    public ProtocolException(String msg) { super(msg); }
}
