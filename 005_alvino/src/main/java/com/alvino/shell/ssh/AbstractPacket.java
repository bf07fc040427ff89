package com.alvino.shell.ssh;

import java.math.BigInteger;

abstract class AbstractPacket extends SshBuffer implements SshConstants {
    public byte messageType;
    public boolean initialized = false;

    public AbstractPacket() {}

    /**
     * Replaces the buffer, resets the offset and marks the packet initialized.
     */
    public void setBuffer(byte[] buf) {
        setData(buf);
        setOffset(0);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * @param payload The buffer to decode
     * @param offset  Start location in the buffer
     * @throws ProtocolException Something is wrong with the protocol
     */
    public abstract byte[] decodePayload(byte[] payload, int offset) throws ProtocolException;

    public byte getMessageType() {
        return messageType;
    }

    public void setMessageType(byte value) {
        messageType = value;
    }

    public abstract void setSharedSecret(BigInteger sharedSecret);
}
