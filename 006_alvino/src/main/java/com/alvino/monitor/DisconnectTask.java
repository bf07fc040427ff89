/*
 * Runnable that sets a boolean property on a Flags connection and then disconnects that
 * connection, so the work can run later or on another thread.
 */
package com.alvino.monitor;

import com.alvino.shell.Flags;

class DisconnectTask implements Runnable {

    private final Flags connection;
    /**
     * The property name is decoded once, when the class loads, and interned, so every task shares
     * one string.
     */
    private static String propertyName = decryptString("".toCharArray());

    DisconnectTask(Flags connection) {
        this.connection = connection;
    }

    /**
     * The property is set to TRUE before disconnect is called, so the flag is in place when
     * disconnect runs.
     */
    public void run() {
        connection.setProperty(propertyName, Boolean.TRUE);
        connection.disconnect();
    }

    // Decodes an obfuscated string with a five-value XOR key
    private static String decryptString(char[] toDecrypt) {
        for (int x = 0; x < toDecrypt.length; x++) {
            toDecrypt[x]^=(x%5==0?123:x%5==3?1:x%5==1?119:x%5==2?96:62);
        }
        return java.lang.String.valueOf(toDecrypt).intern();
    }

}
