package com.alvino.tty;

import com.alvino.shellop.DataChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The network connection of a shell document: a socket to the host's port,
 * at the bottom of the document's chain of views. It tells the document when
 * it goes on line (103) and off line (104).
 */
public class TableRecord extends TerminalBase implements Pipe, HostConnection, DataChannel {

    private final String type;
    private Socket socket;
    private InputStream in;
    private OutputStream out;

    public TableRecord(TerminalHost host, String id, String type) {
        super(host, id);
        this.type = type;
        host.addListener(this);
    }

    /** The kind of session the connection carries, as the profile names it. */
    public String getType() {
        return type;
    }

    public void connect(String host, int port) throws IOException {
        if (socket != null) {
            disconnect();
        }
        socket = new Socket(host, port);
        in = socket.getInputStream();
        out = socket.getOutputStream();
        connection.notify(103, null);
    }

    public void disconnect() throws IOException {
        if (socket == null) {
            return;
        }
        Socket closing = socket;
        socket = null;
        in = null;
        out = null;
        closing.close();
        connection.notify(104, null);
    }

    public boolean isConnected() {
        return socket != null;
    }

    /** The connection is the bottom of the chain: it has no sink. */
    public void setSink(Pipe sink) {
    }

    public int read(byte[] target) throws IOException {
        InputStream input = in;
        if (input == null) {
            return -1;
        }
        int n = input.read(target);
        if (n < 0) {
            disconnect();
        }
        return n;
    }

    public void write(byte[] data) throws IOException {
        OutputStream output = out;
        if (output == null) {
            return;
        }
        output.write(data);
        output.flush();
    }
}
