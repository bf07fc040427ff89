package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.config.ConfigurationParameter;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The parameters of a connection: named {@link LoginParameter} values taken
 * from a login dialog, the password, which is kept apart and never listed
 * among the parameters, and runtime properties that live only as long as the
 * object.
 */
public class LoginParameters
{
	/** Key of the user name parameter. */
	public static final String USER_NAME = "USER";

	/** Key of the host name parameter. */
	public static final String HOST_NAME = "HOST";

	/** Key of the database server name parameter. */
	public static final String SERVER_NAME = "SERVER";

	protected String name;

	/** The parameters in the order they were first set. */
	protected Vector parameters = new Vector();

	protected String password;

	protected Hashtable runtimeProperties = new Hashtable();

	public LoginParameters()
	{
	}

	public LoginParameters(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Returns the parameter of the given key, or null.
	 */
	public LoginParameter getParameter(String key)
	{
		for (int i = 0, n = parameters.size(); i < n; i++)
		{
			LoginParameter param = (LoginParameter) parameters.elementAt(i);
			if (param.getName().equals(key))
			{
				return param;
			}
		}
		return null;
	}

	public String getParameterValue(String key)
	{
		LoginParameter param = getParameter(key);
		return param != null ? param.getString() : null;
	}

	/**
	 * Returns the value of the parameter, or the default value when it is
	 * not set.
	 */
	public String getParameterValue(String key, String defaultValue)
	{
		String value = getParameterValue(key);
		return value != null ? value : defaultValue;
	}

	public void setParameterValue(String key, String value)
	{
		LoginParameter param = getParameter(key);
		if (param == null)
		{
			param = new LoginParameter(key);
			addParameter(param);
		}
		param.setValue(value);
	}

	protected void addParameter(LoginParameter param)
	{
		parameters.add(param);
	}

	public void removeParameter(String key)
	{
		LoginParameter param = getParameter(key);
		if (param != null)
		{
			parameters.remove(param);
		}
	}

	/**
	 * Returns all parameters.
	 */
	public ConfigurationParameter[] getItems()
	{
		return (ConfigurationParameter[]) parameters.toArray(new LoginParameter[parameters.size()]);
	}

	/**
	 * Copies the named parameter of the source into this list; a parameter
	 * the source doesn't hold is removed here too.
	 */
	public void borrowParameter(LoginParameters source, String key)
	{
		LoginParameter param = source.getParameter(key);
		if (param == null)
		{
			removeParameter(key);
		}
		else
		{
			setParameterValue(key, param.getString());
		}
	}

	/**
	 * Takes over the parameters of the source, overwriting those of the same
	 * key.
	 */
	public void joinData(LoginParameters source)
	{
		if (source == null || source == this)
		{
			return;
		}
		for (int i = 0, n = source.parameters.size(); i < n; i++)
		{
			LoginParameter param = (LoginParameter) source.parameters.elementAt(i);
			setParameterValue(param.getName(), param.getString());
		}
	}

	/**
	 * Takes over the parameters, the password and the runtime properties of
	 * the source.
	 */
	public void borrowData(LoginParameters source)
	{
		if (source == null || source == this)
		{
			return;
		}
		joinData(source);
		if (source.password != null)
		{
			password = source.password;
		}
		runtimeProperties.putAll(source.runtimeProperties);
	}

	/**
	 * Returns a copy holding the same data.
	 */
	public LoginParameters duplicate()
	{
		LoginParameters copy = new LoginParameters(name);
		copy.borrowData(this);
		return copy;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getUserName()
	{
		return getParameterValue(USER_NAME);
	}

	public String getHostName()
	{
		return getParameterValue(HOST_NAME);
	}

	public String getServerName()
	{
		return getParameterValue(SERVER_NAME);
	}

	public Object getRuntimeProperty(Object key)
	{
		return runtimeProperties.get(key);
	}

	/**
	 * Sets a property that is not saved; a null value removes it.
	 */
	public void setRuntimeProperty(Object key, Object value)
	{
		if (value == null)
		{
			runtimeProperties.remove(key);
		}
		else
		{
			runtimeProperties.put(key, value);
		}
	}

	public String toString()
	{
		return parameters.toString();
	}
}
