package com.alvino.ifxstudio.api.tableeditor;

/**
 * Holds an ordered set of storage fragments plus implementation-specific named properties. As a
 * TEObject it also carries a name, a status and its own SQL description.
 */
public interface StorageOptions extends TEObject {

	/**
	 * Returns the fragment(s) for this option
	 */
	public StorageOptionFragment[] getStorageOptionFragments();

	/**
	 * Sets the fragment(s) for this option
	 * 
	 * @param fragments
	 */
	public void setStorageOptionFragments(StorageOptionFragment[] fragments);

	/**
	 * Property setter (Implementation specific)
	 * 
	 * @param propertyName
	 *            Name of the property
	 * @param propertyValue
	 *            Value of the property
	 */
	public void setProperty(String propertyName, Object propertyValue);

	/**
	 * Property Fetcher (Implementation specific)
	 * 
	 * @param propertyName
	 *            Name of the property
	 * @return Value of the property
	 */
	public Object getProperty(String propertyName);

	/**
	 * Returns a clone of this object
	 */
	public StorageOptions getClone();
}
