/*
 * Empty marker type that ShellListener extends and TerminalHost.addListener accepts.
 */
package com.alvino.tty;

public interface Listener {
}
