package com.alvino.shell.ssh;

import java.io.IOException;
import java.math.BigInteger;

/**
 * Diffie-Hellman key exchange.  Used to generate secure session
 * keys between client & server.  The session keys are used to
 * encrypt all traffic between the two machines.
 */
final class DhKeyExchange extends SshCipher {

    private CipherState state;
    private BaseChannel transport;


    private int keySize;
    private BigInteger dhPrime, dhGenerator;

    private byte[] secret, exchangeHash;
    private DhKeyPair localKey, peerKey;


    private byte[] hostKeyBlob;
    private BigInteger serverPublic, localPublic;


    public CipherState getState() {
        state.reset();
        return state;
    }


    public byte[] getKey() {
        return exchangeHash;
    }


    public byte[] getIv() {
        SshBuffer buffer = new SshBuffer();
        buffer.writeBlob(secret);
        return buffer.getBuffer();
    }


    protected void generateKeyPair(BigInteger p, BigInteger g) {
        BigInteger x = BigMath.randomBigInteger(p, p.bitLength(), BigMath.getRandom()),
                   y = BigMath.powMod(x, g, p);
        KeyPairResult result = new KeyPairResult(
                new DhKeyPair(y, p, g),
                new DhKeyPair(x, p, g));
        peerKey = result.privateKey;
        localKey = result.publicKey;
    }


    @Override
    public void initKey(BaseChannel transport) throws SshException, IOException {
        this.transport = transport;
        state = new ByteBlock();
        keySize = chooseKeySize();

        // SSH_MSG_KEX_DH_GEX_REQUEST_OLD
        CipherInitParams out = new CipherInitParams((byte) 30);
        out.writeInt(keySize);
        transport.sendMessage(out);
    }


    @Override
    public void initParams(CipherInitParams in) throws SshException, IOException {
        CipherInitParams out;

        switch(in.getMessageType()) {
            case 31: // SSH_MSG_KEX_DH_GEX_GROUP
                dhPrime = in.readBigInteger();
                dhGenerator = in.readBigInteger();
                generateKeyPair(dhPrime, dhGenerator);
                out = new CipherInitParams((byte) 32); // SSH_MSG_KEX_DH_GEX_INIT
                out.writeBigInteger(localKey.getValue());
                transport.sendMessage(out);
                break;

            case 33: // SSH_MSG_KEX_DH_GEX_REPLY
                hostKeyBlob = in.readBytes(in.readInt());
                serverPublic = in.readBigInteger();
                if (!inGroupRange(serverPublic, dhPrime)) {
                    throw new IOException("Invalid Diffie-Hellman public value");
                }
                byte[] sig = in.readBytes(in.readInt());

                computeSecret(new DhKeyPair(serverPublic, dhPrime, dhGenerator));
                computeExchangeHash();

                // Verify the host key and its signature over the exchange hash
                transport.verifyHostKey(hostKeyBlob, sig, this.exchangeHash);

                transport.sendMessage(new CipherInitParams((byte) 21)); // SSH_MSG_NEWKEYS
                transport.activateNewKeys();
                break;

        }
    }


    // true if 1 < value < prime - 1
    private static boolean inGroupRange(BigInteger value, BigInteger prime) {
        return value != null && prime != null
                && value.compareTo(BigInteger.ONE) > 0
                && value.compareTo(prime.subtract(BigInteger.ONE)) < 0;
    }


    private void computeSecret(DhKeyPair peer) {
        // Combine our private key with the peer's public key into a shared secret.
        DhKeyPair local = new DhKeyPair(peer.getValue(), peer.getPrime(), peer.getGenerator());
        SignatureBuilder builder = new SignatureBuilder();
        builder.init(peerKey, null);
        builder.doPhase(local, true);
        secret = builder.generateSecret();
    }


    protected void computeExchangeHash() {
        SshBuffer buffer = new SshBuffer();
        localPublic = localKey.getValue();
        ByteBlock hasher = new ByteBlock();

        // The hash should include a buffer with the elements described below in
        // the same order.

        buffer.writeString(transport.clientVersion); // client version
        buffer.writeString(transport.serverVersion); // server version
        byte[] temp = transport.clientKexInit.getSentPayload();
        buffer.writeBlobRange(temp, 0, temp.length); // client kex handshake message
        temp = transport.serverKexInit.getReceivedPayload();
        buffer.writeBlobRange(temp, 0, temp.length);  // server kex handshake message
        buffer.writeBlob(hostKeyBlob); // host key blob
        buffer.writeInt(keySize);
        buffer.writeBigInteger(dhPrime);
        buffer.writeBigInteger(dhGenerator);

        buffer.writeBigInteger(localPublic); // client key
        buffer.writeBigInteger(serverPublic); // server key
        buffer.writeBlob(secret); // shared secret (string)

        temp = new byte[buffer.getBuffer().length];
        System.arraycopy(buffer.getBuffer(), 0, temp, 0, buffer.getBuffer().length);

        // Convert the buffer to a hash.
        hasher.init();
        hasher.update(buffer.getBuffer(), 0, buffer.getBuffer().length);
        this.exchangeHash = hasher.digest();
    }


    // Chooses the DH group size from the larger cipher key length.
    private int chooseKeySize() throws SshException {
        ClientConfig config = transport.config;
        int keyBytes = CipherBase.getKeyLength(config.clientCipher);
        int otherKeyBytes = CipherBase.getKeyLength(config.serverCipher);
        if (keyBytes < otherKeyBytes) {
            keyBytes = otherKeyBytes;
        }

        int keyBits = keyBytes * 8;
        if (keyBits < 64) {
            keyBits = 512;
        } else if (keyBits < 128) {
            keyBits = 1024;
        } else if (keyBits < 192) {
            keyBits = 2048;
        } else {
            keyBits = 4096;
        }
        return keyBits;
    }

}
