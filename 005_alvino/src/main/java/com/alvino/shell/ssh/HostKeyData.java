/*
 * Plain holder for name and value arrays, an int type and raw bytes, with no behavior.
 */
package com.alvino.shell.ssh;

class HostKeyData {
    String[] names;
    String[] values;
    int type;
    byte[] data;
}
