package app.strings;

/**
 * Utility classes for studio module.<br>
 * This interface defines the required information from the library.
 */

public interface LibraryInfo {

	/**
	 * It specifies the getIcon() method return the library name icon.
	 */
	int KIND_NAME   = 0;

	/**
	 * It specifies the getIcon() method return the library module icon.
	 */
	int KIND_MODULE = 1;

	String getName();

	/**
	 * 
	 * @return It return a StudioModule object.
	 */
	Object getModule();

	String getVersion();

	String getDescription();

	String getProperty(String id);

	/**
	 * 
	 * @return It return as a Map object.
	 */
	Object getSettings();

	String getAuthor();

	String getCategory();

	/**
	 * 
	 * @param kind It may be KIND_NAME for return library icon and
	 *  KIND_MODULE for return module icon.
	 * @return It return an Icon object.
	 */
	Object getIcon(int kind);
}
