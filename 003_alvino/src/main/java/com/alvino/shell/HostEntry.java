package com.alvino.shell;

import java.net.InetAddress;

/**
 * A host of the network by its name; its value is its address, or the name
 * where the name does not resolve.
 */
public final class HostEntry {

    private final String name;

    private HostEntry(String name) {
        this.name = name;
    }

    public static HostEntry forName(String name) {
        return new HostEntry(name);
    }

    public String getValue() {
        try {
            return InetAddress.getByName(name).getHostAddress();
        } catch (Exception e) {
            return name;
        }
    }
}
