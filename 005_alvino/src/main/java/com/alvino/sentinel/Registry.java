package com.alvino.sentinel;

import com.alvino.sentinel.identities.Credentials;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Stand-in for the Sentinel agent's registry (the agent is a server that commands other machines
 * and is not rebuilt here): the identity of this machine and the licence values that KeyManager
 * reads and writes in its key files, the credentials of its current user, and the file reading and
 * error log it uses.
 */
public class Registry {
    public static String licenseKey;
    public static long keyTimestamp;
    public static long firstStamp = -1L;
    public static long secondStamp = -1L;
    /** Raised by a caller while it logs a message that must be shown (the stand-in shows every one). */
    public static boolean debugging;
    /** Whether collectors write nothing to the repository. */
    public static boolean disabled;
    private static final Registry instance = new Registry();

    public String hostId;
    public String machineId;
    public Properties properties = new Properties();
    private Credentials current = new Credentials();

    public static Registry getInstance() {
        return instance;
    }

    public Credentials getCurrent() {
        return current;
    }

    public void register(Credentials credentials) {
        current = credentials;
    }

    /** The stand-in has no registry files to load. */
    public static void ensureLoaded() {
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public static String readText(File file) throws IOException {
        return new String(readBytes(file));
    }

    public static void logError(String message) {
        System.err.println(message);
    }

    public static void log(String message) {
        System.out.println(message);
    }

    /** The agent that carries out tasks is not rebuilt: no task of the request is run. */
    public int process(Task[] tasks, Request request, boolean wait) {
        return 0;
    }

    /** The agent's settings. */
    public Properties getProperties() {
        return properties;
    }
}
