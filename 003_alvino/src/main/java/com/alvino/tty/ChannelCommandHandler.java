package com.alvino.tty;

import java.io.IOException;

/**
 * Tells the host of a telnet session the terminal's size, and sends the
 * protocol commands the terminal asks for.
 */
class ChannelCommandHandler implements ResizeCallback, ByteSender {

    private final SessionChannel owner;

    ChannelCommandHandler(SessionChannel owner) {
        this.owner = owner;
    }

    public void resize(int x, int y, int width, int height) {
        try {
            owner.getSession().setWindowSize(width, height);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendByte(byte data) throws IOException {
        owner.getSession().sendCommand(data);
    }
}
