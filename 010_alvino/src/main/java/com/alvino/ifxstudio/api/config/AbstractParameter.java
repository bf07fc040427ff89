package com.alvino.ifxstudio.api.config;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Base of the configuration parameters: a value stored under a key of a
 * section of the configuration file of its category, with the listeners told
 * of each change.
 */
public abstract class AbstractParameter implements ConfigurationParameter
{
	/** The name the parameter is shown under. */
	protected String name;

	protected String sectionName;

	protected String keyName;

	protected int category = USER;

	private EventListenerList listeners = new EventListenerList();

	/**
	 * @param name the name the parameter is shown under
	 * @param sectionName the section of the configuration file
	 * @param keyName the key within the section
	 */
	public AbstractParameter(String name, String sectionName, String keyName)
	{
		this.name = name;
		this.sectionName = sectionName;
		this.keyName = keyName;
	}

	/**
	 * Creates a parameter named by its message id.
	 */
	public AbstractParameter(int messageId, String sectionName, String keyName)
	{
		this(String.valueOf(messageId), sectionName, keyName);
	}

	public String getName()
	{
		return name;
	}

	public String getSectionName()
	{
		return sectionName;
	}

	public String getKeyName()
	{
		return keyName;
	}

	public int getCategory()
	{
		return category;
	}

	/**
	 * Sets the file the parameter is kept in (USER, PROFILE or GLOBAL).
	 */
	public void setCategory(int category)
	{
		this.category = category;
	}

	public String defaultValueAsString()
	{
		Object value = defaultValue();
		return value != null ? value.toString() : "";
	}

	public void addChangeListener(ChangeListener listener)
	{
		listeners.add(ChangeListener.class, listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		listeners.remove(ChangeListener.class, listener);
	}

	/**
	 * Tells the listeners that the value changed.
	 */
	protected void fireStateChange()
	{
		ChangeListener[] list = listeners.getListeners(ChangeListener.class);
		ChangeEvent event = new ChangeEvent(this);
		for (int i = 0; i < list.length; i++)
		{
			list[i].stateChanged(event);
		}
	}

	public void parameterLoaded()
	{
	}

	public void parameterSaved()
	{
	}

	public boolean saveIfEmpty()
	{
		return false;
	}

	/**
	 * Reads the value from the configuration file of the category.
	 */
	public void reread()
	{
		reread(ConfigurationManager.getConfigFile(category));
	}

	/**
	 * Reads the value from the given file; the default value where the file
	 * holds none.
	 */
	public void reread(ConfigFile file)
	{
		String value = file.getStringOrNull(sectionName, keyName);
		try
		{
			setValue(value != null ? value : defaultValue());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		parameterLoaded();
	}

	/**
	 * Writes the value into the configuration file of the category and saves
	 * that file.
	 */
	public void commit()
	{
		ConfigFile file = ConfigurationManager.getConfigFile(category);
		commit(file);
		file.saveNoException();
	}

	/**
	 * Writes the value into the given file, without saving it.
	 */
	public void commit(ConfigFile file)
	{
		String value = convertToString();
		if (value != null || saveIfEmpty())
		{
			file.putValue(sectionName, keyName, value != null ? value : "");
			parameterSaved();
		}
	}
}
