package com.alvino.shell;

import com.alvino.shellop.DataChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The telnet protocol of a shell session: takes what the host sends, answers
 * its option requests and hands on the data, and sends what is typed with
 * the protocol's escapes. The host may echo (then the terminal does not) and
 * may be told the terminal's size; other options are refused.
 */
public abstract class SessionManager implements DataChannel {

    static final int IAC = 255;
    static final int DONT = 254;
    static final int DO = 253;
    static final int WONT = 252;
    static final int WILL = 251;
    static final int SB = 250;
    static final int NOP = 241;
    static final int SE = 240;
    static final int ECHO = 1;
    static final int SUPPRESS_GO_AHEAD = 3;
    static final int WINDOW_SIZE = 31;

    private static final int DATA = 0;
    private static final int COMMAND = 1;
    private static final int OPTION = 2;
    private static final int SUBNEGOTIATION = 3;
    private static final int SUBNEGOTIATION_COMMAND = 4;

    private byte[] input = new byte[0];
    private int offset;
    private int state = DATA;
    private int command;
    private boolean windowSizeAgreed;
    private int columns;
    private int rows;
    private String primaryValue;
    private String secondaryValue;

    /** Sends bytes to the host as they are. */
    public abstract void write(byte[] data) throws IOException;

    /** The host echoes (false) or leaves the echo to the terminal (true). */
    protected abstract void setLocalEcho(boolean echo);

    /** A new session begins. */
    public void start() throws IOException {
        input = new byte[0];
        offset = 0;
        state = DATA;
        windowSizeAgreed = false;
        setLocalEcho(true);
    }

    /** The session ends. */
    public void stop() {
        input = new byte[0];
        offset = 0;
        windowSizeAgreed = false;
    }

    /** Tells the host the terminal's size again. */
    public void refresh() {
        try {
            sendWindowSize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** What a carriage return typed is sent as. */
    public void setPrimaryValue(String value) {
        primaryValue = value;
    }

    /** What a line feed typed is sent as. */
    public void setSecondaryValue(String value) {
        secondaryValue = value;
    }

    public void setWindowSize(int columns, int rows) throws IOException {
        this.columns = columns;
        this.rows = rows;
        sendWindowSize();
    }

    /** Takes bytes the host sent. */
    public void fill(byte[] data, int length) {
        byte[] rest = new byte[input.length - offset + length];
        System.arraycopy(input, offset, rest, 0, input.length - offset);
        System.arraycopy(data, 0, rest, input.length - offset, length);
        input = rest;
        offset = 0;
    }

    /**
     * Puts the data of the bytes taken into target, answering what the host
     * asks on the way: the count of data bytes, or -1 when all is taken.
     */
    public int poll(byte[] target) throws IOException {
        if (offset >= input.length) {
            return -1;
        }
        int n = 0;
        while (offset < input.length && n < target.length) {
            int b = input[offset++] & 0xff;
            switch (state) {
                case COMMAND:
                    if (b == IAC) {
                        target[n++] = (byte) b;
                        state = DATA;
                    } else if (b >= WILL && b <= DONT) {
                        command = b;
                        state = OPTION;
                    } else {
                        state = b == SB ? SUBNEGOTIATION : DATA;
                    }
                    break;
                case OPTION:
                    answer(command, b);
                    state = DATA;
                    break;
                case SUBNEGOTIATION:
                    if (b == IAC) {
                        state = SUBNEGOTIATION_COMMAND;
                    }
                    break;
                case SUBNEGOTIATION_COMMAND:
                    state = b == SE ? DATA : SUBNEGOTIATION;
                    break;
                default:
                    if (b == IAC) {
                        state = COMMAND;
                    } else {
                        target[n++] = (byte) b;
                    }
            }
        }
        return n;
    }

    private void answer(int request, int option) throws IOException {
        if (request == WILL) {
            boolean agreed = option == ECHO || option == SUPPRESS_GO_AHEAD;
            if (option == ECHO) {
                setLocalEcho(false);
            }
            write(new byte[] {(byte) IAC, (byte) (agreed ? DO : DONT), (byte) option});
        } else if (request == WONT) {
            if (option == ECHO) {
                setLocalEcho(true);
            }
        } else if (request == DO) {
            boolean agreed = option == WINDOW_SIZE;
            write(new byte[] {(byte) IAC, (byte) (agreed ? WILL : WONT), (byte) option});
            if (agreed) {
                windowSizeAgreed = true;
                sendWindowSize();
            }
        } else if (option == WINDOW_SIZE) {
            windowSizeAgreed = false;
        }
    }

    private void sendWindowSize() throws IOException {
        if (!windowSizeAgreed || columns <= 0 || rows <= 0) {
            return;
        }
        write(new byte[] {(byte) IAC, (byte) SB, (byte) WINDOW_SIZE, (byte) (columns >> 8), (byte) columns,
            (byte) (rows >> 8), (byte) rows, (byte) IAC, (byte) SE});
    }

    /** Sends typed bytes, doubling the protocol's escape byte. */
    public void send(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 4);
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xff;
            if (b == '\r' && primaryValue != null) {
                out.write(primaryValue.getBytes());
            } else if (b == '\n' && secondaryValue != null) {
                out.write(secondaryValue.getBytes());
            } else {
                if (b == IAC) {
                    out.write(IAC);
                }
                out.write(b);
            }
        }
        write(out.toByteArray());
    }

    /** Sends a protocol command, such as one the terminal asks for. */
    public void sendCommand(byte command) throws IOException {
        write(new byte[] {(byte) IAC, command});
    }

    /** Keeps the session alive: a command that does nothing. */
    public void ping() throws IOException {
        sendCommand((byte) NOP);
    }
}
