package com.alvino.ifxstudio.api.host;

/**
 * A ShellListener can be attached to a HostSession. Depending
 * on the underlying protocol used by the HostSession, the
 * ShellListener will receive all data sent to and from the
 * shell.
 */
public interface ShellListener {
    /** advices that data was entered to the shell */
    public void textIn(byte[] block, int off, int len);

    /** advices that data was received from the shell */
    public void textOut(byte[] block, int off, int len);    
}
