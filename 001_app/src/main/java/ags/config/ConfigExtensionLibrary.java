package ags.config;

import app.strings.ApplicationContext;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

/**
 * Extension library that selects a mode on the configuration dialog.
 */
class ConfigExtensionLibrary implements ExtensionLibrary {
	
	/**
	 * Gets the identifier for this library.
	 * 
	 * @return The identifier for this library.
	 */
	public String getLibraryID() {
		return decode("");
	}

	
	/**
	 * Method called when the library is invoked.
	 * 
	 * @param index The index of the invoked method.
	 * @param values The parameters of the call.
	 * @param info The request name that selects the mode.
	 * @return The object to return to the caller.
	 */
	public Object invokeMethod(int index, Object[] values, Object info) {
		boolean y=ApplicationContext.debugMode;
		
		int option;
		
		if(decode("").equals(info)) {
			if(y||true) {
				option = 3;
				BuildFlags.showPage(option);
				return "";
			}
		}
		if(y||decode("").equals(info)) {
			if(y||true) {
				option = 4;
				BuildFlags.showPage(option);
				return "";
			}
		}
		if(y||decode("").equals(info)) {
			if(y||true) {
				option = 1;
				BuildFlags.showPage(option);
				return "";
			}
		}
		if(y||decode("").equals(info)) {
			option = 2;
		}
		else {
			option = 1;
		}
		
		BuildFlags.showPage(option);
		return "";
	}
	

	/**
	 * Decodes the string.
	 * 
	 * @return The decoded string.
	 */
	private static String decode(String input)
	{
		char[] charArray = input.toCharArray();
		int length = charArray.length;
		int i = 0;
		while (i < length) {
			int mask;
			switch (i % 5)
			{
				case 0: mask = 94; break;
				case 1: mask = 46; break;
				case 2: mask = 32; break;
				case 3: mask = 19; break;
				default: mask = 78; break;
			}
			charArray[i] = (char)(charArray[i] ^ mask);
			i++;
		}
		return new String(charArray);
	}
}
