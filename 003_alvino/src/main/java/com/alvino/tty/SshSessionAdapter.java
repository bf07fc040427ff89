package com.alvino.tty;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.shell.ssh.BaseChannel;

import java.io.IOException;

/**
 * The secure shell of a session view: it writes to the view's sink and logs
 * in with the login the document's controller was given.
 */
class SshSessionAdapter extends BaseChannel {

    private final TerminalChannel owner;
    private final TerminalHost host;

    SshSessionAdapter(TerminalChannel owner, TerminalHost host) {
        this.owner = owner;
        this.host = host;
    }

    public void write(byte[] data) throws IOException {
        owner.sink.write(data);
    }

    protected LoginParameters getLogin() {
        return (LoginParameters) host.request(new LoginRequest());
    }
}
