/*
 * Lazily looks up an ExtensionLibrary under a name built in the static initializer and keeps it in
 * one shared wrapper instance.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

final class LibraryAccessOne
{
	private ExtensionLibrary library;
	
	final static String libraryName;
	
	private static LibraryAccessOne instance = null;
	
	LibraryAccessOne(ExtensionLibrary library)
	{
		this.library = library;
	}

	/**
	 * Each character is XOR-ed with a key picked by its index modulo 5, and the result is interned
	 * as libraryName.
	 */
	static 
	{
		char arr[] = "".toCharArray();
	    String tmp="";
	    for(int i=0;i<arr.length;i++) 
	    {
	      switch(i%5)
	      {
	        case 0 : arr[i] ^= 0x1a;
	                 break;
	        case 1 : arr[i] ^= 0x52;
	                 break;
	        case 2 : arr[i] ^= 0x60;
	                 break;
	        case 3 : arr[i] ^= 0x7e;
	                 break;
	        default : arr[i] ^= 0x14;
	      }
	      
	      tmp = new String(arr);
	    }
	    libraryName = tmp.intern();
	 }
	
	/**
	 * Returns null when flowMode is not 0 or no library is registered under the name; because
	 * instance then stays null, the lookup is tried again on the next call.
	 */
	public static LibraryAccessOne getInstance() 
	{
		if (ChoiceTable.flowMode == 0)
		{
			if (instance == null)
			{
				ExtensionLibrary library = ExtensionManager.getLibrary(libraryName);
				
				if (library != null)
					instance = new LibraryAccessOne(library);
			}
		}
		
		return instance;
	}


}
