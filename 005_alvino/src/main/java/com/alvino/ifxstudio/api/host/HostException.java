package com.alvino.ifxstudio.api.host;

import java.io.IOException;

/**
 * An I/O exception raised for host-related failures.
 */
public class HostException extends IOException {

    public static boolean enabled;

    /**
     * Creates a new host exception with the specified message.
     */
    public HostException(String message) {
        super(message);
    }
}
