package com.alvino.shell.ssh;

public class SshException extends BaseSshException {
    public SshException() { super(); }
    public SshException(String msg) { super(msg); }
}
