package com.alvino.shell.ssh;

/**
 * A message digest of the shell: data is written in, the digest is taken at
 * the end and the state starts over.
 */
public abstract class CipherState {

    final String algorithm;

    protected CipherState(String algorithm) {
        this.algorithm = algorithm;
    }

    protected abstract void reset();

    protected abstract void update(byte[] in, int offset, int length);

    protected abstract byte[] finalDigest();

    public void clear() {
        reset();
    }

    public void write(byte[] in, int offset, int length) {
        update(in, offset, length);
    }

    public byte[] doFinal() {
        return finalDigest();
    }
}
