/*
 * Holds the key constants this wizard's context uses. CONSTRAINTS_KEY is computed when the class
 * loads, through this class's own XOR routine, and TestDataColumnBuilder stores a table's key
 * constraint list under it.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.util.GenericWizardContext;

public class TestDataWizardContext extends GenericWizardContext {

    public static final String TABLE_KEY = "";
    public static final String OWNER_KEY = "";
    public static final String COLUMN_KEY = "";
    public static final String TYPE_KEY = "";
    public static final String FORMAT_KEY = "";
    public static final String RANGE_KEY = "";
    public static final String SIZE_KEY = "";
    public static final String PROFILE_KEY = "";
    public static final String DATABASE_KEY = "";
    public static final String OWNER_NAME_KEY = "";
    /**
     * Declared as Object rather than String, and passed as the key when TestDataColumnBuilder
     * stores the constraint list on the item's node.
     */
    public static final Object CONSTRAINTS_KEY = decryptString("");
    
    // XOR with a repeating five-value key
    private static String decryptString(String source) {
        char[] chars = source.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 80;
                    break;
            }
            int code = chars[i] ^ key;
            chars[i] = (char) code;
        }
        return new String(chars);
    }

}
