package com.alvino.sentinel;

/**
 * Stand-in for the native library that reads the machine's hardware id (not available here): it
 * is never available, so KeyManager derives the machine id from the host name.
 */
public class HostIdProvider {

    public static boolean isAvailable() {
        return false;
    }

    public static String getMachineId() {
        return null;
    }
}
