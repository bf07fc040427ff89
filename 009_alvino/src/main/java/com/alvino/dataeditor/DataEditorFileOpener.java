/*
 * Registers a file opener that passes each chosen file to the data manager's import window and
 * returns true. The icons, label and extension list given to the superclass all come from the
 * decode helper below, which runs at class load for the two icon constants and again in the
 * constructor.
 */
package com.alvino.dataeditor;

import com.alvino.datamanager.wizard.DataManagerWindow;
import com.alvino.ifxstudio.api.workspace.AbstractFileOpenerExtension;

import java.io.File;

import javax.swing.Icon;

public class DataEditorFileOpener extends AbstractFileOpenerExtension
{
	//------------------------------------------------------------------------------------
	//								DATAMEMBERS
	//------------------------------------------------------------------------------------
	private static final Icon LARGE_ICON = IconLoader2.getIcon(decode(""));
	private static final Icon SMALL_ICON = IconLoader2.getIcon(decode(""));


	public DataEditorFileOpener()
	{

		super(LARGE_ICON, SMALL_ICON, decode(""),new String[]{decode("")});
	}

   /**
    * @see com.alvino.ifxstudio.api.workspace.FileOpener#open(java.io.File)
    */
	public boolean open(File aFile)
	{

		DataManagerWindow.openImportFile(aFile);
		return true;
	}


	/**
	 * Each character is XORed with one of five keys picked by its index modulo 5, so index 7 uses
	 * the third key. Applying decode twice restores the input.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 113; break;
				case 1: key = 7; break;
				case 2: key = 58; break;
				case 3: key = 89; break;
				default: key = 4; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}

}
