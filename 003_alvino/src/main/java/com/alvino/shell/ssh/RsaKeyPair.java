package com.alvino.shell.ssh;

/**
 * A generated RSA key: its public and its private half.
 */
public class RsaKeyPair {

    final RsaPublicKey publicKey;
    final RsaPrivateCrtKey privateKey;

    public RsaKeyPair(RsaPublicKey publicKey, RsaPrivateCrtKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
}
