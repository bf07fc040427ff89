package com.alvino.sentinel;

/**
 * Stand-in for a database session of the Sentinel agent (the agent is a server that commands other
 * machines and is not rebuilt here).
 */
public class Database {
}
