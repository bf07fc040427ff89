/*
 * Callback through which ExplorerJob hands on output, one line per call, each with a trailing
 * newline.
 */
package com.alvino.hpl.wizard;

public interface TextSink {
    public void write(String text);
}
