/*
 * Holds a key pair as raw bytes, together with the names of the algorithm and provider. The names
 * are fixed when the object is built; both keys are filled in later through their setters.
 */
package com.alvino.sentinel.identities;

import java.io.Serializable;

/**
 * The key pair of a file identity, with the algorithm and the provider it was made with.
 */
public class KeyData implements Serializable
{
    private byte[] publicKey;
    private byte[] privateKey;
    private String algorithm;
    private String provider;

    /**
     * Both keys stay null until setPublicKey and setPrivateKey are called.
     */
    public KeyData(String algorithm, String provider)
    {
        this.algorithm = algorithm;
        this.provider = provider;
    }

    public byte[] getPublicKey()
    {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey)
    {
        this.publicKey = publicKey;
    }

    public byte[] getPrivateKey()
    {
        return privateKey;
    }

    /**
     * The arrays are stored and handed back as given, with no copy, so a caller's later changes to
     * an array show through here.
     */
    public void setPrivateKey(byte[] privateKey)
    {
        this.privateKey = privateKey;
    }

    public String getAlgorithm()
    {
        return algorithm;
    }

    public String getProvider()
    {
        return provider;
    }
}
