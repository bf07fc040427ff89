package com.alvino.sentinel.identities;

/**
 * The credentials of a user: the user name is the identity's id, the password its alias.
 */
public class Credentials extends EditableIdentity
{
    public Credentials()
    {
    }

    public Credentials(String username, String password)
    {
        super(username, password);
    }

    public void setUsername(String username)
    {
        setDomain(username);
    }
}
