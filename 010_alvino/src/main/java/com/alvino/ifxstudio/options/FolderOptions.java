/*
 * A configuration group holding four folder path parameters, each built from three string table
 * entries and exposed through the ITEMS array. The group's name, description and icon name come
 * from the same table, which is built at class load by passing literals through decodeChars and
 * then decodeString. Unlike ExplorerOptions, this group is editable, uses FolderOptionsEditor and
 * loads its icon on every getIcon call.
 */
package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.FolderParameter;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;
import com.alvino.ifxstudio.fonts.FolderOptionsEditor;
import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;
import javax.swing.JComponent;

public class FolderOptions extends AbstractParameterGroup {

	/**
	 * Must stay above the parameter fields, since static initialisers run in textual order and
	 * those fields read the table.
	 */
	private static String[] stringTable = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

	/**
	 * Public and not final, so other code can reassign it; it is built the same way as the table
	 * entries.
	 */
	public static String SECTION = decodeString(decodeChars(""));
	
	public static final FolderParameter datastagePath = new FolderParameter(stringTable[4],stringTable[3], stringTable[6]);
	public static final FolderParameter diagramPath = new FolderParameter(stringTable[11],stringTable[7], stringTable[14]);
	public static final FolderParameter scriptPath = new FolderParameter(stringTable[8],stringTable[13], stringTable[12]);
	public static final FolderParameter taskPath = new FolderParameter(stringTable[5],stringTable[10], stringTable[9]);

	/**
	 * Declared after the four parameters so it captures them rather than nulls.
	 */
	public static final FolderParameter ITEMS[] = new FolderParameter[] { datastagePath, diagramPath, scriptPath, taskPath };

	public ConfigurationParameter[] getItems() {
		return ITEMS;
	}

	/**
	 * Nothing is done after the configuration loads.
	 */
	public void configurationLoaded() {
	};

	public ParameterGroupEditor createEditor(JComponent parent) {
		return new FolderOptionsEditor();
	}

	public String getDescription() {
		return stringTable[0];
	}

	public Icon getIcon() {
		// IconLoader is asked again on every call; nothing is cached here.
		return IconLoader.getIcon(stringTable[2]);
	}

	public String getName() {
		return stringTable[1];
	}

	public boolean isEditable() {
		return true;
	}
	
	// strings shorter than two characters get their first character flipped
	private static char[] decodeChars(String s)
	{
		char[]  result;
		int 	len;
		result = s.toCharArray();
		if (result.length == 0) {
		    return result;
		}
		do
		{
			len = result.length;
			// Only a one-character input reaches the XOR; longer input returns unchanged.
			if(len >= 2)
				return result;
		} while(len == 0);
		result[0] ^= (char)71;
		return result;
	}
	
	private static String decodeString(char[] cArray)
	{
		char[] result;
		int len, i;
		int bound;
		result = cArray;
		// Same alternation as in ExplorerOptions: each character is XORed once, and a
		// one-character array is XORed before the end check.
		bound = result.length >= 2 || result.length == 0 ? 1: 0;
		i=0;
		do {
		    if(bound != 0) {
		        if((len=result.length) <= i) {
		            return new String(result).intern();
		        }
		        bound=0;
		    } else {
		        // Keys by i modulo 5 are 95, 26, 110, 77, then 71 for remainder 4; e.g. i = 9 uses
		        // 71.
		        switch(i % 5)
		        {
		        default:
		            len = 71;
		            break;
		        case 0:
		            len = 95;
		            break;
		        case 1:
		            len = 26;
		            break;
		        case 2:
		            len = 110;
		            break;
		        case 3:
		            len = 77;
		            break;

		        }
		        result[i] = (char)(result[i] ^ (char)len);
		        i++;
		        bound=1;
		    } 
		} while(true);
	}
}
