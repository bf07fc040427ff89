package com.alvino.hpl.runtime;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  Keeps track of the registered script providers and returns new
 *  sessions on request through a singleton instance.
 */

public final class ScriptRegistry
{
	/**
	 *  A static reference to the singleton instance of
	 *  the registry.
	 */

	private static ScriptRegistry instance;

	/**
	 *  Convenience constant for empty string.
	 */

	static final String EMPTY = "";

	/**
	 *  The registered script providers, indexed by key.
	 */

    private HashMap handlers = new HashMap();

    /**
     *  The script provider currently being used.
     */

    private ScriptProvider current;

	/**
	 *  Private constructor for the singleton class.
	 */

	private ScriptRegistry()
	{
	}

	/**
	 *  Return an existing singleton instance or create a new
	 *  one if current value is null.
	 */

	private static ScriptRegistry getInstance()
	{
		if (instance == null)
			instance = new ScriptRegistry();
		return instance;
	}

	/**
	 *  Register a new script provider.
	 *
	 *  @param factory the incoming factory
	 */

	public static final void register(ScriptProvider factory)
	{
		// Register the incoming factory
		// and make it the current one

        ScriptRegistry registry = getInstance();
		String key = factory.getKey();
		registry.handlers.put(key, factory);
        registry.current = factory;
	}

	/**
	 *  Unregister a script provider.
	 *
	 *  @param factory  the incoming factory.
	 */

	public static final void unregister(ScriptProvider factory)
	{
		// Remove the incoming factory

        ScriptRegistry registry = getInstance();
		String key = factory.getKey();
		registry.handlers.remove(key);

        // Replace the current factory with any other one
        // if we removed the current instance.

        if (registry.current == factory)
        {
            // Attempt to fetch any old entry

            Map.Entry any = null;
            Iterator entries = registry.handlers.entrySet().iterator();
            if ((entries != null) && entries.hasNext())
                any = (Map.Entry)entries.next();

            // If found, install it

            if (any != null)
                registry.current = (ScriptProvider)any.getValue();

            // Otherwise, set the current processor to null

            else registry.current = null;
        }
	}

	/**
	 *  Return a new session by provider key. If the key
	 *  was null, then use the current provider.
	 *
	 *  @param resolver the resolver for named input variables
	 *  @param mode     the session mode
	 *  @param key      the provider key or null for default
	 */

	public static ScriptSession invoke(TextResolver resolver, int mode,
        String key) throws ScriptException
    {
		// Obtain the provider matching the key
		// we have asked for, or an exception if not known.

        ScriptSession result = null;

        ScriptRegistry registry = getInstance();
        ScriptProvider factory = null;
        if (key == null)
            factory = registry.current;

        // Otherwise, use the direct registry
        // lookup method to fetch the provider

        else factory = (ScriptProvider)registry.handlers.get(key);

        // If found, we can create a new session

        if (factory != null)
        {
            try
            {
                result = factory.createSession(resolver, mode);
                if (result == null)
                    throw new ScriptException(unscramble(""));
            }
            catch (IOException e)
            {
                throw new ScriptException(e);
            }
        }

        // Else throw an exception if not supported

        else throw new ScriptException(unscramble(""));
        return result;
    }

	/**
	 *  Private string decryptor.
	 */

	private static String unscramble(String data)
	{
		if (data.length() == 0) return data;
		// XOR each character with a rolling five-value key
		// and return a new string.

		int offset = 0;
		int counter = 0;
		char[] bytes = data.toCharArray();
		int len = bytes.length;
		boolean first = true;
		for ( ; ; )
		{
			 if (first == false)
			 {
				 if (offset >= len)
				 {
					 data = new String(bytes);
					 break;
				 }
			 }
			 else first = false;

			 do
			 {
				 int blur = offset % 5;
				 char in = bytes[offset];
				 switch (blur)
				 {
					 case 0:
						 counter = in ^ 0x70;
						 break;

					 case 1:
						 counter = in ^ 0x2D;
						 break;

					 case 2:
							counter = in ^ 0xB;
							break;

					 case 3:
							counter = in ^ 0x18;
							break;

					 case 4:
						 counter = in ^ 0x14;
				 }

				 // Store the result and repeat

				 bytes[offset] = (char)counter;
				 if (++offset >= len)
					 break;
			 }
			 while (len != 0);
		}

		return data;
	}
}
