package com.alvino.sentinel.identities;

import java.io.Serializable;

/**
 * An entry of a Sentinel server's identity lists: the domain it stands for and
 * its password. The identifier is the domain the entry was created under; it
 * stays when the domain is changed. Its options are the permissions the entry carries.
 */
public class IdentityRecord implements Serializable
{
    private final String identifier;
    private String domain;
    private String password;
    private Permissions options = new Permissions();

    public IdentityRecord(String domain, String password)
    {
        this.identifier = domain;
        this.domain = domain;
        this.password = password;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public Permissions getOptions()
    {
        return options;
    }

    public void setOptions(Permissions options)
    {
        this.options = options;
    }

    public Permissions getPermissions()
    {
        return getOptions();
    }
}
