package com.alvino.shell;

/**
 * Stand-in for the Sentinel agent's settings of each type of remote shell (the agent is a server
 * that commands other machines and is not rebuilt here): no setting is read, so a command waits
 * for no time beyond the shell's own.
 */
public class ShellSettings {

    private int timeout;

    public static ShellSettings forType(int type) {
        return new ShellSettings();
    }

    public int getTimeout() {
        return timeout;
    }
}
