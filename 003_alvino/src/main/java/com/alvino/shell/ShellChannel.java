package com.alvino.shell;

import com.alvino.shell.ssh.BaseChannel;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ShellChannel extends BaseChannel implements
        TerminalHandler {
    private String terminalType;

    private Dimension size = new Dimension(254, 40);

    private int progress = 0;

    private boolean ready;
    private OutputStream outputStream;
    private byte[] buffer;
    private int bufferPos;
    private ByteArrayOutputStream pendingOutput;

    // Encoded string constants
    private static String[] constants = {
        decode(""),
        decode("")
    };

    public ShellChannel(ResourceEntry src) {
        super.attach(src);

        ready = true;
    }

    private static String decode(String s) {
        // Per-character XOR with a five-value repeating key
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 88; break;
                case 1: k = 4; break;
                case 2: k = 30; break;
                case 3: k = 89; break;
                default: k = 117;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    public String getChannelName() {
        return ShellChannel.constants[0];
    }

    public void flushPending() throws IOException {
        if (pendingOutput == null) {
            return;
        }
        super.writeOutput(pendingOutput.toString());
        pendingOutput = null;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isInteractive() {
        return false;
    }

    public String getTerminalType() {
        return terminalType != null
                ? terminalType
                : ShellChannel.constants[1];
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public Dimension getSize() {
        return size;
    }

    public void setOutputStream(OutputStream remoteOutputWriter) {
        this.outputStream = remoteOutputWriter;
    }

    public void setEcho(boolean on) {
        // This is a no-op.
    }

    public void setCanonical(boolean on) throws IOException {
        // This is a no-op.
    }

    /**
     * Writes the data as text.
     *
     * @param b
     * @throws IOException
     */
    public void writeBytes(byte[] b) throws IOException {
        writeText(new String(b));
    }

    protected void writeRaw(byte[] b) throws IOException {
        outputStream.write(b);
    }

    /**
     * Writes the data as text, with line feeds replaced by carriage returns.
     *
     * @param b
     * @throws IOException
     */
    public void writeTranslated(byte[] b) throws IOException {
        writeText(new String(b).replace('\n', '\r'));
    }

    private void writeText(String text) throws IOException {
        if (open) {
            super.writeOutput(text);
            return;
        } else if (pendingOutput == null) {
            pendingOutput = new ByteArrayOutputStream();
        }
        pendingOutput.write(text.getBytes());
    }

    /*
     * Reads directly when input is available; otherwise reads and processes
     * a block, keeping what does not fit into data for the next call.
     */
    public int readBuffered(ChannelInput is, byte[] data) throws IOException {
        // Wait until the channel is ready
        while (!ready) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        int avail = is.bytesAvailable();

        if (avail <= 0) {
            int localAvail = 0;

            if (buffer == null) {
                avail = is.read(data);
            } else if ((localAvail = buffer.length) > 0) {
                int count = (buffer.length - bufferPos) <= data.length ? buffer.length - bufferPos
                        : data.length;

                // Copy an approriate amount of data to the output buffer.
                System.arraycopy(buffer, bufferPos, data, 0, count);
                avail = count;

                // Keep the rest for the next call, or release the buffer
                // once it has been consumed.
                if ((bufferPos + count) < buffer.length) {
                    bufferPos += count;
                } else {
                    buffer = null;
                }

                return avail;
            } else {
                avail = is.read(data);
            }

            if (avail > 0) {
                byte[] trimmedData = new byte[avail];
                System.arraycopy(data, 0, trimmedData, 0, avail);

                buffer = super.processInput(trimmedData);
                if (buffer == null || buffer.length <= 0) {
                    return 0;
                }

                // Make sure we don't copy more data than we can handle.
                localAvail = (buffer.length <= data.length ? buffer.length : data.length);

                // Copy an approriate amount of data to the output buffer.
                System.arraycopy(buffer, 0, data, 0, localAvail);
                avail = localAvail;
                bufferPos = localAvail;

                // Release the buffer once it has been consumed.
                if (avail == buffer.length) {
                    buffer = null;
                    bufferPos = 0;
                }
            }

            if (eof) {
                progress = 100;
            }

            return avail;
        } else {
            return is.read(data, 0, Math.min(data.length, avail));
        }
    }

    public void close() throws IOException {
        super.close();
    }

    public int getProgress() {
        return progress;
    }

}
