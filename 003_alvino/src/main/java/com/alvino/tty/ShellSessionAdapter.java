package com.alvino.tty;

import com.alvino.shell.SessionManager;

import java.io.IOException;

/**
 * The telnet protocol of a session view: it writes to the view's sink and
 * tells the document whether the terminal echoes (114) or the host does (115).
 */
class ShellSessionAdapter extends SessionManager {

    private final SessionChannel owner;
    private final TerminalHost host;

    ShellSessionAdapter(SessionChannel owner, TerminalHost host) {
        this.owner = owner;
        this.host = host;
    }

    public void write(byte[] data) throws IOException {
        owner.sink.write(data);
    }

    protected void setLocalEcho(boolean echo) {
        host.notify(echo ? 114 : 115, null);
    }
}
