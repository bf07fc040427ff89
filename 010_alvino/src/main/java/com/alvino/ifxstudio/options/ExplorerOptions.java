/*
 * A configuration group of explorer display switches: six BooleanParameter fields are built in a
 * static block from entries of a string table and listed, together with six GeneralOptions
 * parameters, as the group's items. The name, description and icon name come from strings produced
 * at class load by passing each literal through decodeChars and then decodeString. The group
 * reports itself as not editable, and createEditor returns a ColorRegistry.
 */
package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;
import com.alvino.ifxstudio.fonts.ColorRegistry;
import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;
import javax.swing.JComponent;

public class ExplorerOptions extends AbstractParameterGroup {

	/**
	 * Static initialisers run in textual order, so this table must stay above the static blocks
	 * and fields that read it, or they would see null.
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
	
	public static final BooleanParameter showSystemTables;
	public static final BooleanParameter showSystemProcedures;
	public static final BooleanParameter showInstrumentation;
	public static final BooleanParameter showRepository;
	public static final BooleanParameter exportPasswords;
    public static final BooleanParameter showProfiles;

	static {
		// All six parameters share stringTable[2] as their second argument; the last argument is
		// true for the first four and false for exportPasswords and showProfiles.
		showSystemTables = new BooleanParameter(stringTable[9],
				stringTable[2], stringTable[14],
				true);
		showSystemProcedures = new BooleanParameter(stringTable[11],stringTable[2], stringTable[13], true);
	showInstrumentation = new BooleanParameter(stringTable[7],stringTable[2], stringTable[5],true);
	showRepository = new BooleanParameter(stringTable[3],stringTable[2], stringTable[4], true); 
	exportPasswords = new BooleanParameter(stringTable[12], stringTable[2],stringTable[6], false);

	showProfiles = new BooleanParameter(stringTable[10],stringTable[2], stringTable[8], false);
}

	public String getName() {
		return stringTable[0];
	}

	public String getDescription() {
		return stringTable[1];
	}

	/**
	 * Loaded once when the class loads and shared by every instance.
	 */
	static final Icon icon = IconLoader.getIcon(decodeString(decodeChars("")));

	public Icon getIcon() {

		return icon;

	}

	static ConfigurationParameter[] options;
	static {
		options = new ConfigurationParameter[] { showSystemTables,
				showSystemProcedures, showInstrumentation, showRepository,
				exportPasswords, showProfiles, GeneralOptions.showTableSizes,
				GeneralOptions.showIndexSizes, GeneralOptions.updateBLOBStats,
				GeneralOptions.fastChunkTablesIDSVersion,
				GeneralOptions.useNewSSH2, GeneralOptions.betaIDS14 };

	}

	/**
	 * The same static array is returned each time, so changing its elements changes them for every
	 * caller.
	 */
	public ConfigurationParameter[] getItems() {

		return options;

	}

	public boolean isEditable() {

		return false;

	}

	public ParameterGroupEditor createEditor(JComponent parent) {

		return new ColorRegistry();

	}
	
	// strings shorter than two characters get their first character flipped
	private static char[] decodeChars(String s)
	{
		char[]  result;
		int 	len;
		result = s.toCharArray();
		// Empty input is returned at once, which also keeps result[0] below from being reached on
		// an empty array.
		if (result.length == 0) {
		    return result;
		}
		do
		{
			len = result.length;
			// Inputs of two or more characters come back unchanged; only a one-character input
			// falls through to the XOR.
			if(len >= 2)
				return result;
		} while(len == 0);
		result[0] ^= (char)15;
		return result;
	}
	
	private static String decodeString(char[] cArray)
	{
		char[] result;
		int len, i;
		int bound;
		result = cArray;
		// bound alternates between an end check and one XOR step, so each character is XORed
		// exactly once; for length 1 the first XOR runs before any check, which is fine because
		// index 0 exists.
		bound = result.length >= 2 || result.length == 0 ? 1: 0;
		i=0;
		do {
		    if(bound != 0) {
		        if((len=result.length) <= i) {
		            return new String(result).intern();
		        }
		        bound=0;
		    } else {
		    	// The key depends on i modulo 5: 56, 9, 2, 33, then 15 for remainder 4; e.g. i = 7
		    	// uses 2.
		    	switch(i % 5)
		        {
		        default:
		            len = 15;
		            break;
		        case 0:
		            len = 56;
		            break;
		        case 1:
		            len = 9;
		            break;
		        case 2:
		            len = 2;
		            break;
		        case 3:
		            len = 33;
		            break;
		        }
		        result[i] = (char)(result[i] ^ (char)len);
		        i++;
		        bound=1;
		    } 
		} while(true);
	}	
}
