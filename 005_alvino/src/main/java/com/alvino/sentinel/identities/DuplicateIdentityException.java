package com.alvino.sentinel.identities;

/**
 * Thrown when an identity list holds the same id twice.
 */
public class DuplicateIdentityException extends Exception
{
    public DuplicateIdentityException(String message)
    {
        super(message);
    }
}
