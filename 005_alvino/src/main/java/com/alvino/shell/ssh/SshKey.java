package com.alvino.shell.ssh;

import java.io.IOException;

/**
 * Represents an asymmetric key pair.
 */
interface SshKey {
    String getAlgorithmName();

    byte[] getPublicKeyBlob();

    byte[] sign(byte[] message) throws IOException;
}
