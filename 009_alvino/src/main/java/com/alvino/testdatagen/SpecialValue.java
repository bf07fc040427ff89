/*
 * Pairs a stored value with a display label and keeps a table of five predefined entries, the last
 * of which has a null value. fromValue returns the shared entry for a recognized value and a new
 * instance, whose label equals its value, otherwise; equals compares values only.
 */
package com.alvino.testdatagen;

public class SpecialValue
{
    String value;
    String label;
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    /**
     * Indexed by the KIND_ constants; entry 2 holds a tab and entry 4 a null value.
     */
    static SpecialValue kinds[] = {
        new SpecialValue("", xorDecode("")),
        new SpecialValue("", xorDecode("")),
        new SpecialValue("\t", xorDecode("")), // Tab
        new SpecialValue("", xorDecode("")),
        new SpecialValue(null, xorDecode(""))        // NULL
    };

    public SpecialValue(String val)
    {
        value = val;
        label = val;
    }

    public SpecialValue(String val, String label)
    {
        value = val;
        this.label = label;
    }

    public String getValue()
    {
        return value;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Checks the same values that fromValue maps to entries 0 to 3.
     */
    public static boolean isBlank(String val)
    {
        if (val.equals("")) return true;
        if (val.equals("")) return true;
        if (val.equals("\t")) return true;
        if (val.equals("")) return true;
        return false;
    }

    public static boolean isValidChar(String val)
    {
        // Only single characters can pass, and only when the decoded set does not contain them.
        if ((val == null) || (val.length() > 1)) return false;
        return xorDecode("").indexOf(val.charAt(0)) == -1;
    }

    public static SpecialValue forIndex(int n)
    {
        // An index past the end gives null; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (n >= kinds.length)
            return null;
        return kinds[n];
    }

    public String toString()
    {
        // For the null-valued entry, label.equals(value) is false, so its label is shown.
        if (!label.equals(value))
            return label;
        else
            return value;
    }
    
    /**
     * Tests run in table order, so the first matching entry is returned.
     */
    public static SpecialValue fromValue(String val)
    {
        if (val.equals(""))
            return kinds[0];
        else if (val.equals(""))
            return kinds[1];
        else if (val.equals("\t"))
            return kinds[2];
        else if (val.equals(""))
            return kinds[3];
        else
            return new SpecialValue(val);
    }
    
    public boolean equals(Object val)
    {
        if (val instanceof SpecialValue)
        {
            String refVal = ((SpecialValue)val).value;
            // Reference equality also covers the case where both values are null.
            if (value == refVal)
                return true;
            if ((value == null) && (refVal != null))
                return false;
            // value is non-null here, and String.equals returns false for a null refVal.
            return value.equals(refVal);
        }
        return false;
    }
    
    private static String xorDecode(String s)
    {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
            case 0:
                chars[i] = (char)(chars[i] ^ 18);
                break;
            case 1:
                chars[i] = (char)(chars[i] ^ 82);
                break;
            case 2:
                chars[i] = (char)(chars[i] ^ 115);
                break;
            case 3:
                chars[i] = (char)(chars[i] ^ 27);
                break;
            default:
                chars[i] = (char)(chars[i] ^ 98);
                break;
            }

        }
        return new String(chars);
    }

}
