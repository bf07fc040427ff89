package com.alvino.sentinel;

/**
 * Stand-in for the state of a connection the Sentinel agent monitors (the agent is a server that
 * commands other machines and is not rebuilt here): whether it is active or busy.
 */
public class ConnectionOptions {
    public boolean active;
    public boolean busy;
}
