package com.alvino.sentinel;

/**
 * Stand-in for the type the Sentinel agent (a server that commands other machines, not rebuilt
 * here) runs its collectors through; the agent is absent, so nothing calls a collector through it.
 */
public interface Collector {
}
