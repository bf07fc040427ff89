/*
 * Holds a boolean that starts at its default. Every setValue fires a change event, even when the
 * value stays the same, and convertToString writes the value as the text true or false.
 */
package com.alvino.ifxstudio.api.config;

/**
 * A configuration parameter that is on or off.
 */
public class BooleanParameter extends AbstractParameter
{
	boolean value;

	boolean defaultValue;

	public BooleanParameter(String name, String sectionName, String keyName, boolean defaultValue)
	{
		super(name, sectionName, keyName);
		this.defaultValue = defaultValue;
		this.value = defaultValue;
	}

	public BooleanParameter(int messageId, String sectionName, String keyName, boolean defaultValue)
	{
		super(messageId, sectionName, keyName);
		this.defaultValue = defaultValue;
		this.value = defaultValue;
	}

	public boolean boolValue()
	{
		return value;
	}

	public Object getValue()
	{
		return Boolean.valueOf(value);
	}

	public void setValue(boolean value)
	{
		this.value = value;
		fireStateChange();
	}

	/**
	 * Takes a Boolean or its text; anything else gives the default value.
	 */
	public void setValue(Object value)
	{
		if (value instanceof Boolean)
		{
			setValue(((Boolean) value).booleanValue());
		}
		else if (value != null && (value.toString().equalsIgnoreCase("true") || value.toString().equalsIgnoreCase("false")))
		{
			// Case is ignored, so "TRUE" sets true and "False" sets false.
			setValue(Boolean.valueOf(value.toString()).booleanValue());
		}
		else
		{
			// Null, or any other text such as "yes" or "1", resets the value to the default and
			// still notifies the listeners.
			setValue(defaultValue);
		}
	}

	public Object defaultValue()
	{
		return Boolean.valueOf(defaultValue);
	}

	public String convertToString()
	{
		return String.valueOf(value);
	}
}
