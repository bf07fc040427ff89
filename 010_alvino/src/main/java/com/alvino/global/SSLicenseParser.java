/*
 * Collects every substring of a text that matches a fixed pattern. The class initializer builds
 * the pattern string once by XOR-ing characters with a rotating key, and parseFreeFormText
 * compiles it on each call.
 */
package com.alvino.global;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSLicenseParser
{
  private static final String freeFormPattern;
	// XORs each character with a rotating key
	private static String decodeString(char[] str)
	{
		int len = str.length;
		for(int i = 0; i < len; i++)
		{
			// The key repeats every five positions; for example, index 7 gives 7 % 5 = 2, so that
			// character is XOR-ed with the backtick.
			switch(i % 5)
			{
				case 0: str[i] ^= (char)29; break;
				case 1: str[i] ^= 'O'; break;
				case 2: str[i] ^= '`'; break;
				case 3: str[i] ^= 's'; break;
				default: str[i] ^= 3;
			}
		}
		return new String(str).intern();
	}
  private static final PrintStream out = System.out;
  static 
  {
    freeFormPattern = decodeString("".toCharArray());
  }

  /**
   * Returns every match of the free form pattern in the given text
   * as a String array.
   */
  public static String[] parseFreeFormText(String freeFormString)
  {

    List list = new LinkedList();

    Pattern pattern = Pattern.compile(freeFormPattern);
    Matcher m = pattern.matcher(freeFormString);
    String group = null;

    boolean foundLicenseType = false;

    // Each find resumes after the previous match, so matches are gathered left to right without
    // overlapping.
    while (m.find())
    {
      group = m.group();

      list.add(group);
    }

    // If nothing matches, the list is empty and a zero-length array is returned.
    return (String[])list.toArray(new String[list.size()]);
  }
}
