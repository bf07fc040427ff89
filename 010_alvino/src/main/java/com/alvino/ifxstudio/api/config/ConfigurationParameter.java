package com.alvino.ifxstudio.api.config;

import javax.swing.event.ChangeListener;

/**
 * Basic configuration parameter interface.
 * This defines a "section" and a "key" (aka the <i>registry key/value</i> pair). 
 */
public interface ConfigurationParameter {
	
	public static final int USER = 0;
	public static final int PROFILE = 1;
	public static final int GLOBAL = 2;
	
	/**
	 * Gets a user-friendly name for this configuration parameter.
	 */
	public String getName();
	
	/** Gets the section name.
	 */
	public String getSectionName();
	
	/**
	 * Gets the parameter name for the configuration value.
	 * Could be considered as the key if a value were a hash pair.
	 */
	public String getKeyName();
	
	/**
	 * Gets the default value, as an object.
	 */
	public Object defaultValue();
	
	/**
	 * Gets the default value, suitable for persisting to a registry or plaintext file.
	 */
	public String defaultValueAsString();
	
	/**
	 * Gets the value, as an Object suitable for runtime use.
	 */
	public Object getValue();
	
	/** Sets the value, using either a String or an Object
	 * suitable for runtime use.
	 */
	public void setValue(Object newValue)
		throws Exception;
	
	/**
	 * Convert to a string representation, suitable for persisting. Not meant for display as it is, but
	 * is used for string-based registry interface.  
	 */
	public String convertToString();
	
    public void addChangeListener(ChangeListener listener);
    
    public void removeChangeListener(ChangeListener listener);
   
	/** Called when a value is loaded from disk or defaulted.*/
    public void parameterLoaded();
    
	/** Called when a value is persisted to disk.*/
	public void parameterSaved();
	
	/** Returns true if this should save a blank value if
	 * this parameter holds a 'null' value*/
	public boolean saveIfEmpty();
	
	public int getCategory();
	
}
