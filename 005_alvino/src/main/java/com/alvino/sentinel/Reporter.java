package com.alvino.sentinel;

import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Statement;

/**
 * Stand-in for the Sentinel agent's reporter (the agent is a server that commands other machines
 * and is not rebuilt here): it writes the alerts of the agent's tasks to the error stream and hands
 * its text to a client and its statement to the database.
 */
public class Reporter {

    /** Receives the reporter's text. */
    public interface Client {
        void send(String text) throws IOException;
    }

    boolean cancelled;
    Client client;
    Statement executor;
    String text;
    String prefix;
    String suffix;
    /** The method that a {@code BackgroundTask} calls, its receiver and arguments, and how the call ended. */
    boolean completed;
    Method target;
    Object[] arguments = new Object[5];
    Exception failure;

    public boolean isCancelled() {
        return cancelled;
    }

    public void sendAlert(int code, String message, int level, Object detail) {
        System.err.println(message);
    }

    /** A lost connection to the server ends the tasks' round. */
    public static boolean isFatalErrorCode(int errorCode) {
        return errorCode == -908;
    }

    static Client getClient(Reporter reporter) {
        return reporter.client;
    }

    static Statement getExecutor(Reporter reporter) {
        return reporter.executor;
    }

    static String getSuffix(Reporter reporter) {
        return reporter.suffix;
    }

    static Method getTarget(Reporter reporter) {
        return reporter.target;
    }

    static Object firstArgument(Reporter reporter) {
        return reporter.arguments[0];
    }

    static Object secondArgument(Reporter reporter) {
        return reporter.arguments[1];
    }

    static Object thirdArgument(Reporter reporter) {
        return reporter.arguments[2];
    }

    static Object fourthArgument(Reporter reporter) {
        return reporter.arguments[3];
    }

    static Object fifthArgument(Reporter reporter) {
        return reporter.arguments[4];
    }

    static void setFailure(Reporter reporter, Exception failure) {
        reporter.failure = failure;
    }

    String getText() {
        return text;
    }

    String getPrefix() {
        return prefix;
    }
}
