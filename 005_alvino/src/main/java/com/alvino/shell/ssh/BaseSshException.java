package com.alvino.shell.ssh;

/**
 * Base of the exceptions raised by the SSH layer.
 */
public class BaseSshException extends Exception {
    public BaseSshException() { super(); }
    public BaseSshException(String msg) { super(msg); }
}
