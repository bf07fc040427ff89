package com.alvino.tty;

/**
 * The terminal emulation of a shell document: keeps the text that the host
 * writes, passing over its control sequences, and hands what is typed on
 * through {@link #onData}, echoing it where the host does not.
 */
public abstract class OutputStreamBase {

    private static final int TEXT = 0;
    private static final int ESCAPE = 1;
    private static final int CONTROL_SEQUENCE = 2;
    private static final int OPERATING_COMMAND = 3;

    private final StringBuffer text = new StringBuffer();
    private boolean localEcho;
    private int state = TEXT;
    private int columns = 80;
    private int rows = 24;

    /** What is typed, to be sent to the host. */
    public abstract void onData(byte[] payload);

    /** The host rang the bell. */
    public void beep() {
    }

    public void sendByte(byte command) {
    }

    public void requestRefresh() {
    }

    /** The screen now has width columns and height rows. */
    public void setBounds(int x, int y, int width, int height) {
        columns = width;
        rows = height;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public void setLocalEcho(boolean echo) {
        localEcho = echo;
    }

    /** Keys typed: shown at once with a local echo, and sent on. */
    public void type(byte[] keys) {
        if (localEcho) {
            putBytes(keys, keys.length);
        }
        onData(keys);
    }

    /** Takes what the host wrote. */
    public synchronized void putBytes(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            char c = (char) (data[i] & 0xff);
            switch (state) {
                case ESCAPE:
                    state = c == '[' ? CONTROL_SEQUENCE : c == ']' ? OPERATING_COMMAND : TEXT;
                    break;
                case CONTROL_SEQUENCE:
                    if (c >= 0x40 && c <= 0x7e) {
                        state = TEXT;
                    }
                    break;
                case OPERATING_COMMAND:
                    if (c == 7) {
                        state = TEXT;
                    } else if (c == 27) {
                        state = ESCAPE;
                    }
                    break;
                default:
                    putChar(c);
            }
        }
    }

    private void putChar(char c) {
        if (c == 27) {
            state = ESCAPE;
        } else if (c == 7) {
            beep();
        } else if (c == 8) {
            int last = text.length() - 1;
            if (last >= 0 && text.charAt(last) != '\n') {
                text.setLength(last);
            }
        } else if (c == '\n' || c == '\t' || c >= ' ') {
            text.append(c);
        }
    }

    public synchronized String getText() {
        return text.toString();
    }

    public synchronized void clear() {
        text.setLength(0);
        state = TEXT;
    }
}
