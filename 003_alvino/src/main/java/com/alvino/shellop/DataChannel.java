package com.alvino.shellop;

import java.io.IOException;

/**
 * A channel of a shell session that text can be typed into, such as the
 * network connection or the protocol running over it.
 */
public interface DataChannel {

    void write(byte[] data) throws IOException;
}
