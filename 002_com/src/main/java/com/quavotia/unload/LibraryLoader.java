/*
 * Returns the shared extension library and sets it up on first use. It looks the library up by
 * name in ExtensionManager; if it is absent, it creates an instance of a class named by
 * reflection, registers it and calls its method 5 with the editor UI. The result is kept in a
 * static field that every caller shares.
 */
package com.quavotia.unload;

import com.alvino.ifxstudio.api.config.StringParameter;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

public class  LibraryLoader {

	static ExtensionLibrary library;

	static final StringParameter configParameter = new StringParameter(0, decryptString(""), decryptString("") , null);


	LibraryLoader() {
	}



	public static Object loadLibrary(Object editorUI)
	{
		library  = ExtensionManager.getLibrary( decryptString("") );
		if (library == null)
		{
			try {
				// Any failure here, from class lookup, the cast, registration or the method call,
				// is printed and swallowed. The returned library may then be null, or set but not
				// set up.
				library = (ExtensionLibrary)Class.forName(decryptString("")).newInstance();
				ExtensionManager.registerLibrary(library);
				library.invokeMethod(5, null, editorUI);
			} catch (Throwable e) {
				e.printStackTrace();
			}	
		}

		return library;
	}



	//XOR string obfuscator
	private static String decryptString(String s)
	{ 
		char[] chars = s.toCharArray();
		int len = chars.length != 1 ? 1 : 0;
		for(int i=0;;)
		{
			if(len != 0){
				if(i >= chars.length)
					return new String(chars);
				else
					len = 0;
			} else {
				chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 3 : i % 5 == 1 ? 28 : i % 5 == 2 ? 6 : i % 5 == 3 ? 87 : 59));
				i++;
				len = chars.length;
			}
		}
	}	
}
