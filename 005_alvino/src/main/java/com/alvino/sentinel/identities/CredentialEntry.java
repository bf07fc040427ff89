package com.alvino.sentinel.identities;

/**
 * A credential entry of a Sentinel server: a name and its password, with the
 * permissions the entry carries (see IdentityRecord). The name is a domain in the server's registration
 * entries and a user name in the login to the server.
 */
public class CredentialEntry extends IdentityRecord
{
    public CredentialEntry(String domain, String password)
    {
        super(domain, password);
    }

    public String getUserName()
    {
        return getDomain();
    }

    public void setUserName(String userName)
    {
        setDomain(userName);
    }
}
