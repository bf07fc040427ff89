package com.alvino.shell.ssh;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.shell.ResourceEntry;
import com.alvino.shellop.ShellOperations;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The secure shell of a session, as a filter between the network and the
 * terminal: what comes from the network is handed in by {@link #decode},
 * which gives back what the remote shell wrote; what is typed goes out by
 * {@link #writeString}. The protocol is handed on to the JSch library, which
 * talks through this filter instead of a socket of its own.
 */
public abstract class BaseChannel implements SocketFactory {

    /** the protocol version spoken: JSch speaks the second only */
    public boolean useSsh2 = true;

    /** what came from the network and the library has not read yet */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int receivedOffset;
    /** true while the library waits for more from the network */
    private boolean starved;
    /** what the remote shell wrote and the terminal has not taken yet */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private Session session;
    private ChannelShell shell;
    private OutputStream typed;
    private volatile boolean attached;

    /** Sends bytes to the network. */
    public abstract void write(byte[] data) throws IOException;

    /** The login of the session: host, user and password. */
    protected abstract LoginParameters getLogin();

    /**
     * Logs in, by the private key file of the entry where one is given, and
     * opens the shell; the library works off the caller's thread.
     */
    public void attach(final ResourceEntry key) {
        detach();
        attached = true;
        Thread login = new Thread() {
            public void run() {
                try {
                    LoginParameters login = getLogin();
                    Session opened = ShellOperations.openSession(login, ShellOperations.getHost(login),
                            ShellOperations.getPort(login), key == null ? null : key.getPath(), null, 0, BaseChannel.this);
                    ChannelShell channel = (ChannelShell) opened.openChannel("shell");
                    channel.setOutputStream(new OutputStream() {
                        public void write(int b) {
                            synchronized (output) {
                                output.write(b);
                            }
                        }

                        public void write(byte[] b, int off, int len) {
                            synchronized (output) {
                                output.write(b, off, len);
                            }
                        }
                    });
                    typed = channel.getOutputStream();
                    channel.connect();
                    session = opened;
                    shell = channel;
                } catch (Exception e) {
                    e.printStackTrace();
                    detach();
                }
            }
        };
        login.setDaemon(true);
        login.start();
    }

    /** Closes the shell and the session. */
    public void detach() {
        attached = false;
        if (shell != null) {
            shell.disconnect();
            shell = null;
        }
        if (session != null) {
            session.disconnect();
            session = null;
        }
        typed = null;
        synchronized (received) {
            received.notifyAll();
        }
    }

    /** The remote shell redraws nothing on request. */
    public void refresh() {
    }

    /**
     * Takes bytes from the network, lets the library read them, and gives
     * what the remote shell wrote meanwhile.
     */
    public byte[] decode(byte[] data) {
        synchronized (received) {
            received.write(data, 0, data.length);
            starved = false;
            received.notifyAll();
            try {
                while (attached && !(starved && receivedOffset >= received.size())) {
                    received.wait(1000);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (output) {
            byte[] result = output.toByteArray();
            output.reset();
            return result;
        }
    }

    /** Types the text into the remote shell. */
    public void writeString(String text) throws IOException {
        OutputStream out = typed;
        if (out != null) {
            out.write(text.getBytes());
            out.flush();
        }
    }

    /** Keeps the session alive. */
    public void flush() throws IOException {
        try {
            if (session != null) {
                session.sendKeepAliveMsg();
            }
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /** The library's socket: its streams are this filter's. */
    public Socket createSocket(String host, int port) {
        return new Socket();
    }

    public InputStream getInputStream(Socket socket) {
        return new InputStream() {
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                synchronized (received) {
                    while (receivedOffset >= received.size()) {
                        if (!attached) {
                            return -1;
                        }
                        received.reset();
                        receivedOffset = 0;
                        starved = true;
                        received.notifyAll();
                        try {
                            received.wait();
                        } catch (InterruptedException e) {
                            throw new IOException(e.getMessage());
                        }
                    }
                    byte[] all = received.toByteArray();
                    int n = Math.min(len, all.length - receivedOffset);
                    System.arraycopy(all, receivedOffset, b, off, n);
                    receivedOffset += n;
                    return n;
                }
            }
        };
    }

    public OutputStream getOutputStream(Socket socket) {
        return new OutputStream() {
            public void write(int b) throws IOException {
                BaseChannel.this.write(new byte[] {(byte) b});
            }

            public void write(byte[] b, int off, int len) throws IOException {
                byte[] data = new byte[len];
                System.arraycopy(b, off, data, 0, len);
                BaseChannel.this.write(data);
            }
        };
    }
}
