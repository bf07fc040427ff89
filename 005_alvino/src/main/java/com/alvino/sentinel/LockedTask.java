package com.alvino.sentinel;

/**
 * Stand-in for the Sentinel agent's lock probes (the agent is a server that commands other
 * machines and is not rebuilt here): TaskRunner retries a timed-out task of this kind.
 */
public abstract class LockedTask extends AbstractDbHandler {
}
