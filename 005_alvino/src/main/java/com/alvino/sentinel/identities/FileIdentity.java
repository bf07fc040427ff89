package com.alvino.sentinel.identities;

import com.cyvevel.xml.AxmlNode;

/**
 * An identity kept in a key file: the file, the user it belongs to, its key pair and the
 * passphrase of the key, which is its alias.
 */
public class FileIdentity extends Identity
{
    String passphrase;
    private String fileName;
    private String ownerId;
    private KeyData keyData;

    public FileIdentity()
    {
        super(null);
    }

    /** Reads the identity, its key file, owner and key algorithm from its element. */
    public void loadXML(AxmlNode node)
    {
        super.loadXML(node);
        passphrase = node.getAttribute("");
        fileName = node.getAttribute("");
        ownerId = node.getAttribute("");
        keyData = new KeyData(node.getAttribute(""), node.getAttribute(""));
    }

    public String getAlias()
    {
        return passphrase;
    }

    public void setAlias(String alias)
    {
        setPassphrase(alias);
    }

    public void setPassphrase(String passphrase)
    {
        this.passphrase = passphrase;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getOwnerId()
    {
        return ownerId;
    }

    public KeyData getKeyData()
    {
        return keyData;
    }
}
