package com.alvino.sql;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SqlParserRegistry is a central registry by which parser factories are stored, and offered by their parser names.
 */
public class SqlParserRegistry
{
	/**
	 * The one and only parser registry instance.
	 */
	private static SqlParserRegistry instance;
	/**
	 * Parser ID to SqlParserFactory. It is only accessed while holding the registry instance's
	 * monitor. Registering an existing name replaces the earlier factory.
	 */
	private HashMap factories;

	private SqlParserRegistry()
	{
		factories = new HashMap();
	}

	/**
	 * @return the instance of the SqlParserRegistry object.
	 */
	private static synchronized SqlParserRegistry getInstance()
	{
		// Lazy creation is safe only because this method is static synchronized.
		if (instance == null)
		{
			instance = new SqlParserRegistry();
		}
		return instance;
	}

	/**
	 * This method creates a new SQLParser for the given parser ID.
	 * If the ID is null, the first registered implementation is used.
	 * If no matching factory is registered, null is returned.
	 */
	public static SqlParser createParser(String id)
		throws SqlParserException
	{
		SqlParserRegistry res = getInstance();
		SqlParserFactory serv;

		synchronized (res)
		{
			serv = null;

			if (id != null)
			{
				serv = (SqlParserFactory) res.factories.get(id);
			}
			else
			{
				// With a null ID, the factory is whichever entry the HashMap yields first. HashMap
				// iteration order is not registration order.
				Iterator it = res.factories.entrySet().iterator();

				if(it.hasNext())
				{
					serv = (SqlParserFactory)(((Map.Entry)(it.next())).getValue());
				}
			}

			if (serv != null)
			{
				// Flags are always 0 here. The factory runs while the registry lock is held.
				return (serv.createParser(0));
			}
		}

		return null;
	}

	/**
	 * This static method is used to register a parser based
	 * on a unique name and the interface to its instantiation.
	 */
	public static void registerParser(String name, SqlParserFactory handler)
	{
		SqlParserRegistry res = getInstance();

		synchronized (res)
		{
			res.factories.put(name, handler);
		}
	}

	/**
	 * This method unregisters a parser factory.
	 */
	public static void unregisterParser(String name)
	{
		SqlParserRegistry res = getInstance();

		synchronized (res)
		{
			res.factories.remove(name);
		}
	}

}
