/*
 * Extracts every substring of free-form text that matches LICENSE_PATTERN, in the order the
 * matches appear.
 */
package com.alvino.global;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSLicenseParser
{
	private static final	String			LICENSE_PATTERN;
	private static final	PrintStream		out;

	static
	{
		LICENSE_PATTERN	=decodeString("".toCharArray());
		out				=System.out;
	}

	public
	static String[] parseFreeFormText(String freeForm)
	{
		List result=new LinkedList();
		Matcher m=
			Pattern.compile(LICENSE_PATTERN).
			matcher(freeForm);
		for(boolean found=m.find();found;found=m.find())
			result.add(m.group());
		return((String[])result.toArray(new String[result.size()]));
	}

	private static String decodeString(char[] p){char[] c=p;for(int i=0,l=p.length;i<l;c[i]^=(i%5==0)?110:(i%5==1)?19:(i%5==2)?40:(i%5==3)?32:126,i++);return new String(c).intern();}
}
