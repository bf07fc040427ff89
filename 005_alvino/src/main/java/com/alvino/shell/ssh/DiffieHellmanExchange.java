package com.alvino.shell.ssh;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * An implementation of the Diffie-Hellman key agreement protocol.
 */
class DiffieHellmanExchange extends KeyExchange {

    /**
     * Our public value.
     */
    private ConnectionInfo localKey;
    /**
     * Our private value.
     */
    private ConnectionInfo remoteKey;
    /**
     * Exchange hash H.
     */
    private byte[] exchangeHash;
    /**
     * Shared secret.
     */
    private byte[] sharedSecret;
    private byte[] serverHostKey;
    private BigInteger localPublic;
    private BigInteger serverPublic;
    protected BigInteger prime;
    protected BigInteger generator;
    private Transport transport;
    private Digest digest;

    DiffieHellmanExchange() {
        setupParameters();
    }

    /**
     * Get the digest engine object used by this key agreement.
     *
     * @return the digest engine object used by this key agreement.
     */
    public Digest getDigest() {
        digest.reset();

        return digest;
    }

    /**
     * Set up the group parameters p and g.
     */
    protected void setupParameters() {
        generator = Context.generator;

        prime = Context.prime;

    }

    /**
     * Get the exchange hash of this key agreement.
     *
     * @return the exchange hash.
     */
    public byte[] getExchangeHash() {

        return exchangeHash;
    }

    /**
     * Get the result of this key agreement.
     *
     * @return the result of this key agreement.
     */
    public byte[] getSharedSecretBytes() {

        SshBuffer out = new SshBuffer();
        out.writeBytes(sharedSecret);
        return out.getBuffer();
    }

    /**
     * Generate a new Diffie-Hellman key pair with the specified size.
     */
    protected void generateKeyPair() {

        int keySize = prime.bitLength();
        SecureRandom secureRandom = PacketCipher.randomSource();

        BigInteger privateValue = PacketCipher.randomBits(prime, keySize, secureRandom);
        BigInteger publicValue = PacketCipher.modPow(privateValue, generator, prime);

        ExchangeKeys ek = new ExchangeKeys(new ConnectionInfo(
                publicValue, prime, generator), new ConnectionInfo(privateValue, prime, generator));

        remoteKey = ek.second;
        localKey = ek.first;
    }

    public void setRemotePublic(BigInteger remotePublic) {

        BigInteger publicValue = PacketCipher.modPow(remotePublic, generator, prime);

        ExchangeKeys ek = new ExchangeKeys(new ConnectionInfo(
                publicValue, prime, generator), new ConnectionInfo(remotePublic, prime, generator));

        remoteKey = ek.second;
        localKey = ek.first;
    }

    public void startExchange(Transport t) throws ProtocolException, IOException {
        transport = t;
        digest = new Sha1Digest();

        generateKeyPair();

        DataStream msg = new DataStream((byte) 30);
        msg.writeMpInt(localKey.getValue());

        t.send(msg);

    }

    public void processReply(DataStream msg) throws ProtocolException, IOException {

        int hostKeyLength = msg.readInt();
        serverHostKey = msg.readBytes(hostKeyLength);
        serverPublic = msg.readMpInt();
        if (!inGroupRange(serverPublic, prime)) {
            throw new IOException("Invalid Diffie-Hellman public value");
        }
        int sigLength = msg.readInt();
        byte[] sig = msg.readBytes(sigLength);
        computeSharedSecret(new ConnectionInfo(serverPublic, prime, generator));
        computeExchangeHash();


        transport.verify(serverHostKey, sig, exchangeHash);

        DataStream newKeys = new DataStream((byte) 21);

        transport.send(newKeys);
       
        transport.switchKeys();

    }

    // true if 1 < value < prime - 1
    private static boolean inGroupRange(BigInteger value, BigInteger prime) {
        return value != null && prime != null
                && value.compareTo(BigInteger.ONE) > 0
                && value.compareTo(prime.subtract(BigInteger.ONE)) < 0;
    }

    /**
     * Compute DH shared secret K.
     *
     * @param connectionInfo server's DH public value f.
     */
    private void computeSharedSecret(ConnectionInfo connectionInfo) {
        ConnectionInfo ci = new ConnectionInfo(connectionInfo.getValue(),
                connectionInfo.getPrime(), connectionInfo.getGenerator());

        SecretCalculator sc = new SecretCalculator();
        sc.init(remoteKey, null);
        sc.update(ci, true);
        sharedSecret = sc.getSecret();

    }

    /**
     * Compute exchange hash.
     *
     * H = hash (V_C || V_S || I_C || I_S || K_S || e || f || K)
     */
    protected void computeExchangeHash() {

        SshBuffer buffer = new SshBuffer();
        localPublic = localKey.getValue();
        Sha1Digest sha1Digest = new Sha1Digest();

        buffer.writeString(transport.clientVersion);
        buffer.writeString(transport.serverVersion);

        byte[] clientKexInitBytes = transport.clientKexInit.getClientKexBytes();

        buffer.writeBytesRange(clientKexInitBytes, 0, clientKexInitBytes.length);

        byte[] serverKexInitBytes = transport.serverKexInit.getServerKexBytes();
        buffer.writeBytesRange(serverKexInitBytes, 0, serverKexInitBytes.length);

        buffer.writeBytes(serverHostKey);
        buffer.writeMpInt(localPublic);
        buffer.writeMpInt(serverPublic);
        buffer.writeBytes(sharedSecret);

        byte[] bytes = new byte[buffer.getBuffer().length];
        System.arraycopy(buffer.getBuffer(), 0, bytes, 0, buffer.getBuffer().length);

        sha1Digest.init();
        sha1Digest.update(buffer.getBuffer(), 0, buffer.getBuffer().length);
        exchangeHash = sha1Digest.finish();
    }
}
