package com.alvino.sentinel.identities;

import com.cyvevel.xml.AxmlNode;

/**
 * An identity under which a Sentinel server logs in to a database server:
 * the user, the server and host it is meant for, its encrypted password and
 * the extended identity (key file credentials) it may carry. In IdentityManager
 * its id is the user it stands for and its alias the secret it is checked with.
 */
public class Identity extends IdentityRecord
{
    private String userName;
    private String serverName;
    private String hostName;
    private byte[] passwordData;
    private Identity2 extendedIdentity;

    public Identity(String domain)
    {
        super(domain, null);
    }

    public String getName()
    {
        return getDomain();
    }

    public String getId()
    {
        return getDomain();
    }

    public String getAlias()
    {
        return getPassword();
    }

    public void setAlias(String alias)
    {
        setPassword(alias);
    }

    /** Reads the identity from its element of a saved identity list. */
    public void loadXML(AxmlNode node)
    {
        setDomain(node.getAttribute(""));
        setPassword(node.getAttribute(""));
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUser()
    {
        return getUserName();
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    public String getHost()
    {
        return getHostName();
    }

    public void setPasswordData(byte[] passwordData)
    {
        this.passwordData = passwordData;
    }

    public Identity2 getCredentials()
    {
        return extendedIdentity;
    }

    public void setExtendedIdentity(Identity2 extendedIdentity)
    {
        this.extendedIdentity = extendedIdentity;
    }
}
