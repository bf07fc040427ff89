/*
 * A terminal session on top of a channel: outgoing text is sent at once when the channel is
 * connected and otherwise collected until flush(), and incoming bytes go through the channel's
 * filter before reaching the caller. writeText and writeNewlineAsCarriageReturn both go through
 * bufferText, so newline translation happens before buffering. read waits for the ready flag,
 * returns unfiltered bytes when the source already has some, and otherwise reads, filters and
 * keeps any filtered bytes that did not fit in pending and pendingOffset for later calls.
 */
package com.alvino.shell;

import com.alvino.shell.ssh.BaseChannel;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ShellSession extends BaseChannel implements Query {
    private String name;
    private Dimension size;
    private OutputStream output;
    private boolean ready;
    /**
     * Stays 0 until read sees the inherited finished flag, then jumps to 100; no values in between
     * are set here.
     */
    private int progress;
    /**
     * Filtered input that did not fit into the caller's array, with pendingOffset pointing at the
     * next byte to hand out; null when nothing is left.
     */
    private byte[] pending;
    private int pendingOffset;
    /**
     * Created lazily by bufferText and dropped by flush, so null means nothing is waiting to be
     * sent.
     */
    private ByteArrayOutputStream buffer;
    private static String[] labels = {decodeString("".toCharArray()), decodeString("".toCharArray())};

    public ShellSession(ScriptSource owner) {
        // Width 254 and height 40; setSize replaces this object rather than changing it.
        this.size = new Dimension(254, 40);
        this.progress = 0;
        super.attach(owner);
        // Set after attach, so read's wait loop passes at once for sessions built here.
        this.ready = true;
    }

    public String getProtocol() {
        return labels[0];
    }

    public void flush() throws IOException {
        if (Flags.debug) {
            this.buffer = null;
        } else if (this.buffer != null) {
            // toString decodes with the platform charset, the same one getBytes used in
            // bufferText, so the text is sent as it was written.
            super.sendText(this.buffer.toString());
            this.buffer = null;
        }
    }

    public boolean isConnected() {
        return super.connected;
    }

    public boolean isResizable() {
        return false;
    }

    public String getName() {
        if (Flags.debug) return this.name;
        // Falls back to the second label while no name has been set.
        return (this.name == null ? labels[1] : this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public Dimension getSize() {
        return this.size;
    }

    public void setOutput(OutputStream out) {
        this.output = out;
    }

    public void setEcho(boolean echo) {
    }

    public void setRawMode(boolean raw) throws IOException {
    }

    public void writeText(byte[] b) throws IOException {
        this.bufferText(new String(b));
    }

    protected void writeRaw(byte[] b) throws IOException {
        this.output.write(b);
    }

    public void writeNewlineAsCarriageReturn(byte[] b) throws IOException {
        // Each newline becomes a carriage return, so "a\nb" is sent as "a\rb".
        this.bufferText(new String(b).replace('\n', '\r'));
    }

    // Sends the text right away when connected, otherwise keeps it until flush().
    private void bufferText(String s) throws IOException {
        boolean debug = Flags.debug;
        if ((!debug) && (super.connected)) {
            super.sendText(s);
            return;
        }

        ByteArrayOutputStream stream = this.buffer;
        if (!debug) {
            if (stream == null) {
                this.buffer = new ByteArrayOutputStream();
            }

            stream = this.buffer;
        }

        stream.write(s.getBytes());
    }

    public int read(ByteSource source, byte[] b) throws IOException {
        boolean debug = Flags.debug;

        // Polls once a second; an interrupt is printed and the loop keeps waiting.
        while (!this.ready) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                if (debug) break;
            }
        }

        int avail = source.availableBytes();
        if (debug) return avail;

        // Bytes already available skip the filter and are capped at the array size: 10 available
        // into a 4-byte array returns 4.
        if (avail > 0) {
            return source.read(b, 0, Math.min(b.length, avail));
        }

        int count;
        if (this.pending == null) {
            count = source.read(b);
        } else if (this.pending.length > 0) {
            // Hand out what is left of the previously filtered data first.
            int outlen = this.pending.length - this.pendingOffset <= b.length ? this.pending.length - this.pendingOffset : b.length;

            System.arraycopy(this.pending, this.pendingOffset, b, 0, outlen);
            if (this.pendingOffset + outlen < this.pending.length) {
                this.pendingOffset += outlen;
                return outlen;
            }

            this.pending = null;
            return outlen;
        } else {
            count = source.read(b);
        }

        if (count > 0) {
            // Copies exactly the bytes read, so the filter never sees stale array contents.
            byte[] data = new byte[count];
            System.arraycopy(b, 0, data, 0, count);
            this.pending = super.filter(data);
            // A null or empty filter result returns 0 even though bytes were consumed from the
            // source.
            if (this.pending == null) {
                return 0;
            }

            if (this.pending.length <= 0) {
                return 0;
            }

            // Example: 10 filtered bytes into a 4-byte array copy 4 and set the offset to 4,
            // leaving 6 for the next call.
            int outlen = this.pending.length <= b.length ? this.pending.length : b.length;

            System.arraycopy(this.pending, 0, b, 0, outlen);
            this.pendingOffset = outlen;
            count = outlen;
            if (outlen == this.pending.length) {
                this.pending = null;
                this.pendingOffset = 0;
            }
        }

        if (this.finished) {
            this.progress = 100;
        }

        return count;
    }

    public void close() throws IOException {
        super.close();
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * XORs each char in place with one of five keys chosen by its index mod 5 and interns the
     * result.
     */
    private static String decodeString(char[] arr) {
        int i = 0;

        while (i < arr.length) {
            switch (i % 5) {
                case 0 -> arr[i] = (char) ((int) arr[i] ^ 65);
                case 1 -> arr[i] = (char) ((int) arr[i] ^ 9);
                case 2 -> arr[i] = (char) ((int) arr[i] ^ 12);
                case 3 -> arr[i] = (char) ((int) arr[i] ^ 71);
                case 4 -> arr[i] = (char) ((int) arr[i] ^ 92);
            }
            ++i;
        }

        return (new String(arr)).intern();
    }
}
