/*
 * Checked exception that keeps the ShellOwner it concerns alongside its message.
 */
package com.alvino.shell;

public class ShellException extends Exception {
    protected ShellOwner owner;

    public ShellException(ShellOwner owner, String msg) {
        super(msg);

        this.owner = owner;
    }

    public ShellOwner getOwner() {
        return owner;
    }
}
