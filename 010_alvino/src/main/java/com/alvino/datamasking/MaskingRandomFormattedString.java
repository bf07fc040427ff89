package com.alvino.datamasking;

import java.util.Random;
import java.util.Vector;

/**
 * Class MaskingRandomFormattedString
 *
 * Builds random strings from a format made of single characters,
 * bracketed character sets (which may contain ranges such as a-z)
 * and escaped characters. Each part of the format yields one random
 * element of the output string.
 *
 * @ingroup Masking
 */

public class MaskingRandomFormattedString
{

    static {
        String temp[] = new String[3];
        char[] zzz   = {};         temp[0] = new String(zzz).intern();
        char[] zzz1  = {};         temp[1] = new String(zzz1).intern();
        char[] zzz2  = {};         temp[2] = new String(zzz2).intern();
        stringTable  = temp;
    };
    
    // shared random generator, created by the first FormatElement
    static Random random                  = null;
    String name                   = "";
    String format                 = "";


    char   escapeChar             = '\\'; // escape character within a format
    Vector elements               = new Vector(5);

    String allDictionary          = stringTable[2];
    String specChars              = stringTable[0];
    
    public String getName()   { return name; }

    public String getFormat() { return format; }

    /**
     * Constructs a masking object that creates output values from the given format.
     *
     * @throws MaskingValueException if the format cannot be parsed
     */
    public MaskingRandomFormattedString(String name, String aFormat) throws MaskingValueException {
        this.name = name;
        format = aFormat;
        try
        {
            this.parseElements(format);
        } catch(Exception e)
        {
            throw MaskingValueException.createMaskingValueException(stringTable[1]+ format + "\n" + e.getMessage());
        }
    }
    public static void validateFormat(String format) throws Exception{
    	MaskingRandomFormattedString rf = new MaskingRandomFormattedString("",format);
    }
    /**
     * Generates a random string following the format given to the constructor.
     */
    public String getNextFormattedString(boolean throwError) {
        StringBuffer strElement = new StringBuffer(124);
        for (int i = 0; i < elements.size(); i++) {
            strElement.append(((FormatElement) elements.elementAt(i)).getNextStringElement());
        }
        return strElement.toString();
    }
    /**
     * One part of the format; holds the characters it may produce.
     */
    class FormatElement {
        boolean multipleChars = false;
        String dictionary     = "";
        FormatElement(String span, int posInDefinition) throws Exception {
            if (MaskingRandomFormattedString.random == null) MaskingRandomFormattedString.random = new Random(System.currentTimeMillis());
            if (span.startsWith("") && span.endsWith("")) {
                StringBuffer dictionaryBuf = new StringBuffer();
                for (int i = 1; i < span.length() - 1; i++) {
                    char chToAdd = 0;

                    // a character followed by '-' starts a range, unless it is the escape character
                    if (!((i + 2 < span.length() - 1) && (span.charAt(i) != escapeChar) && (span.charAt(i + 1) == '-'))) chToAdd = (span.charAt(i));
                     else {
                        char rStart               = span.charAt(i);
                        char rEnd                 = span.charAt(i + 2);
                        for (int ch = rStart; ch <= rEnd; ch++) {
                            // special characters are left out of ranges
                            if (specChars.indexOf(ch) < 0) dictionaryBuf.append((char) ch);
                        }
                        i+=2;
                        continue;
                    }
                    // ignore escape char
                    if (!(escapeChar == chToAdd)) dictionaryBuf.append(chToAdd);
                }
                dictionary = dictionaryBuf.toString();
            } else {
                if (span.equals("") || span.equals("")) {
                    if (span.equals("")) multipleChars = true;
                    dictionary = allDictionary;
                } else dictionary = span;
            }
        }
        /**
         * Creates a random value from the characters saved by the constructor.
         */
        String getNextStringElement() {
            StringBuffer outputStr = null;
            int possStrLen        = random.nextInt(dictionary.length());
            possStrLen               = Math.abs(possStrLen);
            if (multipleChars) {
                // repeat one random character a random number of times
                outputStr  = new StringBuffer(10);
                int strLen = random.nextInt(125);
                strLen           = Math.abs(strLen);
                for (int i = 0; i < strLen; i++) {
                    outputStr.append(dictionary.charAt(possStrLen));
                }
            }
            // fixed length string size 1
            else {
                outputStr = new StringBuffer(1);
                outputStr.append(dictionary.charAt(possStrLen));
            }
            return outputStr.toString();
        }
    }
    /**
     * Splits the format into its elements.
     */
    void parseElements(String format) throws Exception {
        for (int i = 0; i < format.length(); i++) {
            FormatElement fe = null;
            if (format.charAt(i) == '[' && i + 1 < format.length()) {
                if (format.indexOf(']', i + 1) > -1) {
                    // look ahead for ]
                    int pos                          = format.indexOf(']', i + 1);
                    fe                               = new FormatElement(format.substring(i, pos + 1), i);
                    i                                = pos;
                } else {
                    fe = new FormatElement(new String(new char[] {format.charAt(i)}), i);
                }
            } else if (format.charAt(i) == escapeChar && i + 1 < format.length()) {
                // escape character together with the character it escapes
                fe = new FormatElement(new String(new char[] {format.charAt(i), format.charAt(i + 1)}), i);
                i++;
            } else {
                fe = new FormatElement(new String(new char[] {format.charAt(i)}), i);
            }
            if (fe != null) elements.add(fe);
        }
    }
    /**
     * Two instances are equal when name and format are equal.
     */
    public boolean equals(Object rfs) {
        if (rfs instanceof MaskingRandomFormattedString) {
            MaskingRandomFormattedString rfsObj = (MaskingRandomFormattedString) rfs;
            return rfsObj.getName().equals(name) && rfsObj.getFormat().equals(format);
        }
        return false;
    }
    private static String[] stringTable;
}
