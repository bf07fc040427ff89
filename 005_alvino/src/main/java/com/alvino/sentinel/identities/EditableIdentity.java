package com.alvino.sentinel.identities;

/**
 * An identity of the identity lists whose password can be changed.
 */
public class EditableIdentity extends Identity
{
    public EditableIdentity()
    {
        super(null);
    }

    public EditableIdentity(String name, String password)
    {
        super(name);
        setPassword(password);
    }
}
