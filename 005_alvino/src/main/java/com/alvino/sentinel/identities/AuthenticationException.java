package com.alvino.sentinel.identities;

/**
 * Thrown when a user name and password match no identity.
 */
public class AuthenticationException extends Exception
{
}
