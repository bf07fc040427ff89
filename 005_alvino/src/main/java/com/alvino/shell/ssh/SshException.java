/*
 * SSH exception with an optional message, adding two class-wide mutable boolean flags.
 */
package com.alvino.shell.ssh;

public class SshException extends BaseSshException {
    public static boolean branchFlag;
    public static boolean enabled;

    public SshException() { super(); }
    public SshException(String msg) { super(msg); }
}
