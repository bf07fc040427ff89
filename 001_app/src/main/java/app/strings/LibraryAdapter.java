/*
 * Presents an ExtensionLibrary through the LibraryInfo getters. Each getter calls the library's
 * invokeMethod with its own fixed index and the shared context field, passing a one-element
 * argument array only for getProperty and getIcon, then casts the result to the getter's return
 * type.
 */
package app.strings;

import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import java.util.Map;

import javax.swing.Icon;

/**
 * Exposes an ExtensionLibrary as a LibraryInfo by invoking the library's methods by index.
 */
public class LibraryAdapter implements LibraryInfo {
	private ExtensionLibrary library;
	Object context = null;

	public LibraryAdapter(ExtensionLibrary library) {
		this.library = library;
	}

	/**
	 * Any exception from the library becomes null, so getters return null instead of throwing; a
	 * result of the wrong type still throws ClassCastException at the getter's cast.
	 */
	private Object invoke(int index, Object[] params) {
		try {
			return library.invokeMethod(index, params, context);
		} catch (Exception e) {
			return null;
		}
	}

	public String getName() {
		return (String) invoke(1, null);
	}

	public Object getModule() {
		return (StudioModule) invoke(2, null);
	}

	public String getVersion() {
		return (String) invoke(3, null);
	}

	public String getDescription() {
		return (String) invoke(4, null);
	}

	public String getProperty(String s) {
		return (String) invoke(5, new Object[] {s});
	}

	public Map getSettings() {
		return (Map) invoke(6, null);
	}

	public String getAuthor() {
		return (String) invoke(7, null);
	}

	public String getCategory() {
		return (String) invoke(8, null);
	}

	public Object getIcon(int kind) {
		return (Icon) invoke(9, new Object[] {new Integer(kind)});
	}

	public String getFilePath() {
		return (String) invoke(10, null);
	}

	public String getVersionInfo() {
		return getVersion();
	}

}
