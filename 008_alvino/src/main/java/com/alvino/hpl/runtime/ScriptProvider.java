package com.alvino.hpl.runtime;

import java.io.IOException;

/**
 *  All script providers must implement this basic interface
 *  to be registered with the registry.
 */

public interface ScriptProvider
{
    /**
     *  The provider must supply an access key for the
     *  registry to use.
     *
     *  @return the identifying key
     */

    public String getKey();

    /**
     *  Create a new session.
     *
     *  @param resolver   the incoming source of named text
     *  @param mode       the operational mode
     *  @return           a new session
     */

    public ScriptSession createSession(TextResolver resolver, int mode)
        throws IOException;
}
