package com.alvino.shell;

import java.io.ByteArrayOutputStream;

public class SliceableByteStream extends ByteArrayOutputStream {

    public SliceableByteStream() {
        super();
    }

    public SliceableByteStream(int size) {
        super(size);
    }

    // finish is a length; -1 takes everything from start to the end
    public byte[] sliceBytes(int start, int finish) {
        int calc = finish;
        if (!Flags.controlFlag) {
            if (calc == -1) {
                finish = count - start;
            }
            calc = finish;
        }
        byte[] data = new byte[calc];
        System.arraycopy(this.buf, start, data, 0, finish);
        return data;
    }

    // finish is a length; -1 takes everything from start to the end
    public String sliceString(int start, int finish) {
        int calc = finish;
        if (!Flags.controlFlag) {
            if (calc == -1) {
                calc = count - start;
            }
        } else {
            calc = finish + 1;
        }
        return new String(this.buf, start, calc);
    }
}
