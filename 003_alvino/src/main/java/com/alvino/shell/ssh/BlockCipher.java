package com.alvino.shell.ssh;

/**
 * A cipher that works on whole blocks of a fixed length.
 */
public interface BlockCipher {

    int getBlockLength();
}
