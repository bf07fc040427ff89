package com.cyvevel.xml;

/**
 * This class is used to provide static methods for data conversion
 */
public class AxmlTools {
	/**
	 * Whether string comparisons are case-sensitive
	 */
	private static boolean caseSensitive = true;

	public static int counter;
	public static boolean legacyMode;

	/**
	 * AlphaNumeric-TO-Integer converting method
	 * 
	 * @param anString
	 *            AlphanNumeric string to convert
	 * @return int result
	 */
	public static int atoi(String anString) {
		try {
			if (anString == null)
				return 0;
			if (anString.startsWith(decodeString("")) || anString.startsWith(decodeString("")))
				return Integer.parseInt(anString.substring(2), 16);
			else
				return Integer.parseInt(anString, 10);
		} catch (Exception err) {
			return 0;
		}
	}

	/**
	 * Hexadecimal-TO-Interger converting method
	 * 
	 * @param xString
	 *            Alpha-numeric string to convert (of Hexadecimal base)
	 * @return int result
	 */
	public static int xtoi(String xString) {
		try {
			return Integer.parseInt(xString, 16);
		} catch (Exception err) {
			return 0;
		}
	}

	/**
	 * Converts an integer to a hexadecimal string
	 * 
	 * @param ipInt
	 *            int to convert
	 * @return String result
	 */
	public static String ctox(int ipInt) {
		String tmpStr = Integer.toHexString(ipInt);
		switch (tmpStr.length()) {
		case 1:
			return decodeString("")+tmpStr;
		case 2:
			return decodeString("")+tmpStr;
		case 3:
			return ""+tmpStr;
		default:
			return tmpStr;
		}
	}

	/**
	 * Boolean conversion method
	 * 
	 * @param anString
	 *            Alpha-numeric string to convert
	 * @return boolean result
         */
        public static boolean atob(String anString)
        {
                if(anString == null)
                        return false;
                if(anString.equals(""))
                        return false;
                else
                {
                        if(anString.equals(""))
                                return true;
                        else if(anString.equalsIgnoreCase(decodeString("")))
                                return true;
                        else if(anString.equalsIgnoreCase(decodeString("")))
                                return true;
                        else if(anString.equalsIgnoreCase(decodeString("")))
                                return true;
                        else
                        	return false;
                }
        }

	/**
	 * AlphaNumeric-TO-Long converting method
	 * 
	 * @param anString
	 *            Alpha-numeric string to convert
	 * @return long result
	 */
	public static long atol(String anString) {
	      try {
		    if(anString == null)
			  return 0;
		    if(anString.startsWith(decodeString("")) || anString.startsWith(decodeString("")))
			  return Long.parseLong(anString.substring(2),16);
		    else
			  return Long.parseLong(anString,10);
		  } catch(Exception err) {
			  return 0;
		  }
	}

	/**
	 * @param anString
	 *            Alpha-numeric string to convert
	 * @return float
	 */
	public static float atof(String anString) {
	      try {
	    	if(anString == null)
	    	      return 0;
	    	else
	    	      return Float.parseFloat(anString);
	      } catch(Exception err) {
		    return 0;
	      }
	}

	/**
	 * @param anString
	 *            Alpha-numeric string to convert
	 * @return double result
	 */
	public static double atod(String anString) {
	      try {
	    	if(anString == null)
	    	      return 0;
	    	else
	    	      return Double.parseDouble(anString);
	      } catch(Exception err) {
		    return 0;
	      }
	}

	/**
	 * Hexadecimal-TO-Long converting method
	 * 
	 * @param xString
	 *            String to convert
	 * @return long result
	 */
	public static long xtol(String xString) {
	      try {
	    	return Long.parseLong(xString,16);
	      } catch(Exception err) {
		    return 0;
	      }
	}

	/**
	 * Compares two strings, treating null as empty; case sensitivity follows caseSensitive
	 * 
	 * @param s1
	 *            First string
	 * @param s2
	 *            Second string
	 * @return >0 if s1 > s2 <0 if s1 < s2 =0 if s1=s2
	 */
	public static int AxmlStrCmp(String s1, String s2) {
		if (s1 == null)
			s1 = "";
		if (s2 == null)
			s2 = "";
		if (caseSensitive)
			return s1.compareTo(s2);
		else
			return s1.compareToIgnoreCase(s2);
	}

	/**
	 * Slash string filtering method
	 * 
	 * @param ipStr
	 *            String to process
	 * @return String result
	 */
	public static String slashize(String ipStr) {
	      boolean groovy_itch_33 = AxmlObject.toggle; 

	      StringBuffer tmpStr = new StringBuffer();
	      int l = ipStr.length();
	      // with the flag set, the first character is read before any bounds check
	      boolean checkEnd = !groovy_itch_33;

	      for(int i = 0; ; ++i)
	      {
			String src = ipStr;
			if (checkEnd && i >= l) {
				src = tmpStr.toString();
				if (!groovy_itch_33)
					return src;
			}
			checkEnd = true;

			char tmpChar = src.charAt(i);

			if (groovy_itch_33) {
				if (tmpChar == '\n') {
					tmpStr.append(decodeString(""));
				}
				if (tmpChar < '"') {
					tmpStr.append(tmpChar);
				} else {
					tmpStr.append(decodeString(""));
					tmpStr.append(ctox(tmpChar));
					tmpStr.append(tmpChar);
				}
				continue;
			}

			if (tmpChar == '\n') {
				tmpStr.append(decodeString(""));
			} else if (tmpChar == '\r') {
				tmpStr.append(decodeString(""));
			} else if (tmpChar == '\t') {
				tmpStr.append(decodeString(""));
			} else if (tmpChar == '\f') {
				tmpStr.append(decodeString(""));
			} else if (tmpChar == '\0') {
				tmpStr.append(decodeString(""));
			} else if (tmpChar == '"') {
				tmpStr.append(decodeString(""));
			} else if (tmpChar == '\\') {
				tmpStr.append(decodeString(""));
			} else if ((tmpChar < ' ') || (tmpChar >= '\177')) {
				tmpStr.append(decodeString(""));
				tmpStr.append(ctox(tmpChar));
			} else {
				tmpStr.append(tmpChar);
			}
	      }
	}

        private static String decodeString(String s)
        {
                for(char [] carr = s.toCharArray(), carr0 = carr;;)
                {
                        for(int i = 0, l = carr0.length; i < l; ++i)
                                carr0[i] ^= "\"N\032@ "
                                                .charAt(i % 5);

                        if( carr0 == carr)
                        {
                                carr0 = null;
                                return new String(carr);
                        }
                }
        }
	
	public static boolean enabled = false;
}
