package com.alvino.sentinel;

/**
 * Stand-in for the session registry of the Sentinel agent, a server that commands other machines
 * and is not rebuilt here: it holds no sessions, so closing them all has nothing to close.
 */
public class SessionHelper {

    public static void closeAll(Object owner, boolean force) {
    }
}
