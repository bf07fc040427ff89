package com.alvino.sentinel.identities;

import java.io.Serializable;

/**
 * The extended identity of an Identity: a user name and, when it logs in with
 * a key file, the encrypted key file path, key and the key's passphrase.
 */
public class Identity2 implements Serializable
{
    private String name;
    private boolean valid;
    private byte[] path;
    private byte[] key;
    private String secret;

    public String getUserName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean usesKeyFile()
    {
        return valid;
    }

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public void setPath(byte[] path)
    {
        this.path = path;
    }

    public void setKey(byte[] key)
    {
        this.key = key;
    }

    public void setSecret(String secret)
    {
        this.secret = secret;
    }
}
