/*
 * Exposes the data editor as an extension library that callers invoke by integer code. Only
 * OPDATAEDITOR is handled: it opens the editor on the node passed as the first argument, in mode
 * 915, and returns Boolean.TRUE. Any other code returns null.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

/**
 * Extension library methods to open the data editor.
 */
public class DataEditorLibrary implements ExtensionLibrary
{
	//------------------------------------------------------------------------------------
	//								CONSTANTS
	//------------------------------------------------------------------------------------
	public static final String LIBRARY_ID = "";
	/**
	 * Same value as ACTION_EDIT in DataEditorNodeExtension, and 915 below is the node type that
	 * the edit action there also passes.
	 */
	protected static final int OPDATAEDITOR = 2014;

	//------------------------------------------------------------------------------------
	//								PUBLIC
	//------------------------------------------------------------------------------------

	public DataEditorLibrary()
	{

		super();
	}
	/**
	 * @see com.alvino.ifxstudio.api.workspace.ExtensionLibrary#getLibraryID()
    */
	public String getLibraryID() {
	   
		// The ID is produced by decode here, not read from the LIBRARY_ID constant.
		return decode("");
	}

	/**
	 * @see com.alvino.ifxstudio.api.workspace.ExtensionLibrary#invokeMethod(int, java.lang.Object[], java.lang.Object)
    */
	public Object invokeMethod(int aMethodCode, Object[] arguments, Object someExtraSettingsObject)
		throws Exception
	{


		switch (aMethodCode)
		{
			case OPDATAEDITOR:
				// arguments[0] must be a StudioNode. A null array, an empty array or a wrong type
				// throws, and the exception propagates through the throws clause.
				InformixDataEditorModule.instance.openDataEditor(915,
																				 (StudioNode)arguments[0]);
				return Boolean.TRUE;
		}
		return null;
	}

	/**
	 * Same per-position XOR as the other decode helpers, with this class's own five keys chosen by
	 * index modulo 5; applying it twice restores the input.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 36; break;
				case 1: key = 74; break;
				case 2: key = 96; break;
				case 3: key = 24; break;
				default: key = 72; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
