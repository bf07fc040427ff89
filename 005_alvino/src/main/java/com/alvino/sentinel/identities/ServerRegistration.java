package com.alvino.sentinel.identities;

/**
 * The registration of a Sentinel server: the domain and password it is
 * registered under.
 */
public class ServerRegistration extends Identity
{
    public ServerRegistration(String domain, String password)
    {
        super(domain);
        setPassword(password);
    }
}
