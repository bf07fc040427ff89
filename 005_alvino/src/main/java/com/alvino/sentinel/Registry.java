package com.alvino.sentinel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the Sentinel agent's registry (the agent is a server that commands other machines
 * and is not rebuilt here): the identity of this machine and the licence values that KeyManager
 * reads and writes in its key files, and the file reading and error log it uses.
 */
public class Registry {
    public static String licenseKey;
    public static long keyTimestamp;
    public static long firstStamp = -1L;
    public static long secondStamp = -1L;
    private static final Registry instance = new Registry();

    public String hostId;
    public String machineId;

    public static Registry getInstance() {
        return instance;
    }

    public byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public String readText(File file) throws IOException {
        return new String(readBytes(file));
    }

    public static void logError(String message) {
        System.err.println(message);
    }
}
