package com.alvino.sentinel;

/**
 * Stand-in for the context a request runs in on the Sentinel agent (the agent is a server that
 * commands other machines and is not rebuilt here).
 */
public class Context {
}
