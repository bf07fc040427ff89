/*
 * Performs the same lazy library lookup as LibraryAccessOne under a different name, and adds
 * accessors that call library methods by integer id and cast the results; toString chooses between
 * two of those returned strings.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

final class LibraryAccessTwo
{
	private ExtensionLibrary library;
	
	final static String libraryName;
	
	private static LibraryAccessTwo instance = null;
	
	LibraryAccessTwo(ExtensionLibrary library)
	{
		this.library = library;
	}

	/**
	 * Each character is XOR-ed with a key picked by its index modulo 5, and the interned result
	 * becomes libraryName.
	 */
	static 
	{
		char arr[] = "".toCharArray();
	    String tmp="";
	    for(int i=0;i<arr.length;i++) 
	    {
	      switch(i%5)
	      {
	        case 0 : arr[i] ^= 0x6;
	                 break;
	        case 1 : arr[i] ^= 0x5e;
	                 break;
	        case 2 : arr[i] ^= 0x2a;
	                 break;
	        case 3 : arr[i] ^= 0x27;
	                 break;
	        default : arr[i] ^= 0xc;
	      }
	      
	      tmp = new String(arr);
	    }
	    libraryName = tmp.intern();
	 }
	
	/**
	 * Returns null when flowMode is not 0 or the library is not registered; a failed lookup leaves
	 * instance null and is retried on later calls.
	 */
	public static LibraryAccessTwo getInstance() 
	{
		if (ChoiceTable.flowMode == 0)
		{
			if (instance == null)
			{
				ExtensionLibrary library = ExtensionManager.getLibrary(libraryName);
				
				if (library != null)
					instance = new LibraryAccessTwo(library);
			}
		}
		
		return instance;
	}

	public ExtensionLibrary getLibrary()
	{
		return this.library;
	}

	/**
	 * Each accessor passes a fixed method id with null arguments to invokeMethod and casts the
	 * result. A result of another type raises ClassCastException, and any exception from the
	 * library propagates to the caller.
	 */
	int getCount() throws java.lang.Exception
	{
		// Unboxing the returned Integer throws NullPointerException if the library returns null.
		return ((java.lang.Integer)library.invokeMethod(-469390793, null, null ));
	}

	int getIndex() throws java.lang.Exception
	{
		return ((java.lang.Integer)library.invokeMethod(398862206, null, null ));
	}

	String[] getNames() throws java.lang.Exception
	{
		return ((java.lang.String[])library.invokeMethod(-75252242, null, null ));
	}

	String getFirst() throws java.lang.Exception
	{
		return ((java.lang.String)library.invokeMethod(-1059330180, null, null ));
	}

	String getSecond() throws java.lang.Exception
	{
		return ((java.lang.String)library.invokeMethod(-1054896651, null, null ));
	}

	String getThird() throws java.lang.Exception
	{
		return ((java.lang.String)library.invokeMethod(-1455296360, null, null ));
	}

	String getFourth() throws java.lang.Exception
	{
		return ((java.lang.String)library.invokeMethod(-1455296359, null, null ));
	}

	String getFifth() throws java.lang.Exception
	{
		return ((java.lang.String)library.invokeMethod(-1455296256, null, null ));
	}

	String getSixth() throws java.lang.Exception
	{
		return ((java.lang.String)library.invokeMethod(-1455296512, null, null ));
	}
	
	/**
	 * Returns getFourth when flowMode is 0 and getCount is positive, and getThird otherwise. If
	 * any of these calls throws, it falls back to Object's default string.
	 */
	public String toString()
	{
		try
		{
			// getCount is evaluated only when flowMode is 0, because && short-circuits.
			if (ChoiceTable.flowMode == 0 && getCount() > 0)
				return this.getFourth();
			else
				return this.getThird();
		}
		catch (Exception e)
		{
			return super.toString();
		}
	}
}
