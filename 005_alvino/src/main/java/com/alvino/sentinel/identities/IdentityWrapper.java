package com.alvino.sentinel.identities;

/**
 * An identity that stands for a file identity in the identity lists, under its name.
 */
public class IdentityWrapper extends Identity
{
    public IdentityWrapper()
    {
        super(null);
    }

    public IdentityWrapper(FileIdentity identity)
    {
        super(identity.getName());
    }
}
