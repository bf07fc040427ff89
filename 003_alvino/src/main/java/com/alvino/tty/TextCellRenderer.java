package com.alvino.tty;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.shell.ResourceEntry;
import com.alvino.shellop.ShellOperations;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A secure shell view that opens its own connection through the JSch
 * library, in place of the network connection and the filter below it.
 */
public class TextCellRenderer extends TerminalBase implements Pipe {

    private final ResourceEntry key;
    private Session session;
    private ChannelShell shell;
    private InputStream in;
    private OutputStream out;

    public TextCellRenderer(TerminalHost host, String id, ResourceEntry key) {
        super(host, id);
        this.key = key;
    }

    /** Logs in to the host's port, by the private key file where one is given, and opens the shell. */
    public void open(String host, int port) throws Exception {
        close();
        LoginParameters login = (LoginParameters) connection.request(new LoginRequest());
        session = ShellOperations.openSession(login, host, port, key == null ? null : key.getPath(), null, 0, null);
        shell = (ChannelShell) session.openChannel("shell");
        in = shell.getInputStream();
        out = shell.getOutputStream();
        shell.connect();
        connection.notify(103, null);
    }

    private void close() {
        if (shell != null) {
            shell.disconnect();
        }
        if (session != null) {
            session.disconnect();
        }
        shell = null;
        session = null;
        in = null;
        out = null;
    }

    /** Keeps the session alive. */
    public void connect() throws IOException {
        try {
            if (session != null) {
                session.sendKeepAliveMsg();
            }
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /** The view opens its own connection: it has no sink. */
    public void setSink(Pipe sink) {
    }

    public int read(byte[] target) throws IOException {
        InputStream input = in;
        return input == null ? -1 : input.read(target);
    }

    public void write(byte[] data) throws IOException {
        OutputStream output = out;
        if (output != null) {
            output.write(data);
            output.flush();
        }
    }
}
