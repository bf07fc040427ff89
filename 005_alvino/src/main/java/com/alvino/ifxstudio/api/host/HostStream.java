package com.alvino.ifxstudio.api.host;

/**
 * Transfers byte data to and from the host.
 */
public interface HostStream {

    /**
     * Transfers bytes from the buffer to the host.
     *
     * @param buffer The buffer where the data comes from.
     * @param from The starting position in the buffer
     * @param length The length of data to write.
     */
    public void write(byte[] buffer, int from, int length);

    /**
     * Loads data from the host into the specified buffer.
     *
     * @param buffer The destination buffer.
     * @param from The starting position in the buffer
     * @param length The length of data to read.
     */
    public void read(byte[] buffer, int from, int length);
}
