/*
 * Builds string constants at class load by running each literal through toXorChars and then
 * decodeChars. buildValue produces a further value from an int table, using the characters of
 * defaultValue as a key. decodeChars rewrites the array it receives in place, XORing each
 * character with a key chosen by its position, and returns an interned string. decodeValue is the
 * only instance method and recomputes buildValue on every call; buildValue returns stringB or
 * stringC instead of throwing.
 */
package com.alvino.ifxstudio.util;

class StringConstants {
	static String stringB = decodeChars(toXorChars(""));
	static String stringC = decodeChars(toXorChars(""));
	static String stringD = decodeChars(toXorChars(""));
	static String stringE = decodeChars(toXorChars(""));
	static String stringF = decodeChars(toXorChars(""));
	static String stringG = decodeChars(toXorChars(""));
	static String stringH = decodeChars(toXorChars(""));
	static String stringI = decodeChars(toXorChars(""));
	static String stringJ = decodeChars(toXorChars(""));
	static String stringK = decodeChars(toXorChars(""));
	static String stringL = decodeChars(toXorChars(""));
	static String stringM = decodeChars(toXorChars(""));
	static String stringN = decodeChars(toXorChars(""));
	static String stringO = decodeChars(toXorChars(""));
	static String stringP = decodeChars(toXorChars(""));
	static String stringQ = decodeChars(toXorChars(""));
	static String stringR = decodeChars(toXorChars(""));
	static String stringS = decodeChars(toXorChars(""));
	static String stringT = decodeChars(toXorChars(""));
	static String stringU = decodeChars(toXorChars(""));
	static String stringV = decodeChars(toXorChars(""));
	static String stringW = decodeChars(toXorChars(""));
	static String stringX = decodeChars(toXorChars(""));
	static String stringY = decodeChars(toXorChars(""));

    // XORs each character with a five-value rotating key
    private static String decodeChars(char chars[]){
    	for(int i=0; i < chars.length;i++){
    		// The key position repeats every five characters; for example, the character at index
    		// 7 uses 7 % 5 = 2 and is XORed with 34.
    		int b=i%5;
    		switch(b){
    		case 0:{
    			chars[i] ^= 40;
    			break;
    		}
    		case 1:{
    			chars[i] ^= 56;
    			break;
    		}
    		case 2:{
    			chars[i] ^= 34;
    			break;
    		}
    		case 3:{
    			chars[i] ^= 10;
    			break;
    		}
    		default:{
    			chars[i] ^= 110;
    			break;
    		}
    		}
    	}
    	return new String(chars).intern();
    }
    
    private final static String defaultValue = decodeChars(toXorChars(""));

    public Object decodeValue()
    {
        return buildValue();
    }
    
    private static String buildValue()
    {
        int encodedValues[] = null;
        char keyChars[] = null;
        int i = -2;
        // Both start values are replaced at steps -2 and -1 before any use.
        char result[] = stringE.toCharArray();
        int keyIndex = stringD.length();
        try
        {
            // Steps -2 and -1 only set up the table, the key and a 21-character buffer. Steps 0 to
            // 9 each fill two characters, so 20 are written and 19 are returned.
            for(;i < 10; i++)
            {
                if(i == -1)
                {
                    keyChars = defaultValue.toCharArray();
                    result = new char[21];
                } else
                if(i == -2)
                {
                    encodedValues = (new int[] {
                        
                    });
                    keyIndex = 0;
                } else
                {
                    // Each character is built from two 4-bit fields of encodedValues[i], the first
                    // times 16 plus the second. The shift for each field is the key character at
                    // keyIndex, shifted right by keyIndex % 7 and masked to five bits. keyIndex
                    // grows by four per step.
                    result[i << 1] = (char)((encodedValues[i] >> (keyChars[keyIndex] >> (keyIndex++) % 7 & 0x1f) & 0xf) * 16 + (encodedValues[i] >> (keyChars[keyIndex] >> (keyIndex++) % 7 & 0x1f) & 0xf));
                    // Stops early with stringB once keyIndex plus the step number reaches 94.
                    if(keyIndex + i >= 94)
                        return stringB;
                    result[(i << 1) + 1] = (char)((encodedValues[i] >> (keyChars[keyIndex] >> (keyIndex++) % 7 & 0x1f) & 0xf) * 16 + (encodedValues[i] >> (keyChars[keyIndex] >> (keyIndex++) % 7 & 0x1f) & 0xf));
                }
            }

            return new String(result, 0, 19);
        }
        catch(Exception ex)
        {
            // Any exception, such as an index past the end of encodedValues or keyChars, yields
            // stringC.
            return stringC;
        }
    }
    
    // Single-character strings get their only character XORed with 110
    private static char[] toXorChars(String str){
    	char c[]=str.toCharArray();
        if(c.length == 1){
        	// Because decodeChars then XORs index 0 with 40, the net mask on a lone character is
        	// 110 ^ 40 = 70.
        	c[0] ^=  110;
        }
        return c;
    }

}
