/*
 * Holds diff settings (an option bit mask, four flags, a label and a list of DiffRule) and maps
 * them to and from an XML node. createXML writes the mask and flags as attributes and lets each
 * rule append its own child. loadXML reads the same attributes by the same keys and builds one
 * DiffRule per matching sub node. toOptionString turns the mask into a comma-separated list of
 * names. ignoreOrder and label are not written or read by the XML methods.
 */
package com.alvino.sentinel.diff;

import com.alvino.global.diff.DiffOptionsFactory;
import com.alvino.sentinel.DiffRule;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.LinkedList;
import java.util.List;

public class DiffConfig implements Exemelable {
	
	/**
	 * Attribute, sub node and option names, built at class load; createXML and loadXML must use
	 * the same index for each attribute.
	 */
	private static String[] encodedStrings;
	
	static {
				String str0 = decodeString(decodeChars(""));
				String str1 = decodeString(decodeChars(""));
				String str2 = decodeString(decodeChars(""));
				String str3 = decodeString(decodeChars(""));
				String str4 = decodeString(decodeChars(""));
				String str5 = decodeString(decodeChars(""));
				String str6 = decodeString(decodeChars(""));
				String str7 = decodeString(decodeChars(""));
				String str8 = decodeString(decodeChars(""));
				String str9 = decodeString(decodeChars(""));
				String str10 = decodeString(decodeChars(""));
				String str11 = decodeString(decodeChars(""));
				String str12 = decodeString(decodeChars(""));
				String str13 = decodeString(decodeChars(""));
				String str14 = decodeString(decodeChars(""));
				String str15 = decodeString(decodeChars(""));
				String str16 = decodeString(decodeChars(""));
				String str17 = decodeString(decodeChars(""));
				String str18 = decodeString(decodeChars(""));
				String str19 = decodeString(decodeChars(""));
				String str20 = decodeString(decodeChars(""));
				String str21 = decodeString(decodeChars(""));
				String str22 = decodeString(decodeChars(""));
				String str23 = decodeString(decodeChars(""));
				String str24 = decodeString(decodeChars(""));
				String str25 = decodeString(decodeChars(""));
				String str26 = decodeString(decodeChars(""));
				encodedStrings = (new String[] {str0,str1,str2,str3,str4,str5,str6,str7,str8,str9,str10,str11,str12,str13,str14,str15,str16,str17,str18,str19,str20,str21,str22,str23,str24,str25,str26});
	}
	
	/**
	 * Only the starting value; loadXML replaces it with the stored attribute.
	 */
	int options = DiffOptionsFactory.createDefaultOptions();
	boolean ignoreCase;
	boolean ignoreBlankLines;
	boolean ignoreOrder;
	private boolean enabled = true;
	private String label;
	boolean strictMode;
	DiffRule[] rules;
	/**
	 * Public and not final, so assigning it changes the element name createXML writes for every
	 * instance.
	 */
	public static String nodeName = decodeString(decodeChars(""));

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	public boolean getIgnoreOrder() {
		return ignoreOrder;
	}

	public void setIgnoreOrder(boolean ignoreOrder) {
		this.ignoreOrder = ignoreOrder;
	}

	public DiffRule[] getRules() {
		return rules;
	}

	public void setRules(DiffRule[] rules) {
		this.rules = rules;
	}

	/**
	 * Index pairing is 0 options, 3 ignoreCase, 2 ignoreBlankLines, 1 enabled, 5 strictMode; the
	 * new child is returned so callers can add more to it.
	 */
	public AxmlNode createXML(AxmlNode root) {
		AxmlNode diffConfig = root.addNode(nodeName);
		diffConfig.setAttribute(encodedStrings[0], getOptions());
		diffConfig.setAttribute(encodedStrings[3], getIgnoreCase());
		diffConfig.setAttribute(encodedStrings[2], getIgnoreBlankLines());
		diffConfig.setAttribute(encodedStrings[1], getEnabled());
		diffConfig.setAttribute(encodedStrings[5], getStrictMode());
		DiffRule[] rules = getRules();
		if (rules!=null) {
			// A null rules array writes no children, but each element must be non-null.
			for (int i=0;i<rules.length;i++)
				rules[i].createXML(diffConfig);
		}
		return diffConfig;
	}

	/**
	 * Rules are always replaced: with no matching sub nodes the result is an empty array, not
	 * null.
	 */
	public void loadXML(AxmlNode node) {
		setOptions(node.getAttributeInt(encodedStrings[0]));
		setIgnoreCase(node.getAttributeBool(encodedStrings[3]));
		setIgnoreBlankLines(node.getAttributeBool(encodedStrings[2]));
		setEnabled(node.getAttributeBool(encodedStrings[1]));
		setStrictMode(node.getAttributeBool(encodedStrings[5]));
		AxmlNode sub = node.getSubNode(encodedStrings[4]);
		List list = new LinkedList();
		while (sub!=null) {
			DiffRule rule = new DiffRule();
			list.add(rule);
			rule.loadXML(sub);
			// Passing the previous node continues the search after it; the loop ends when null
			// comes back.
			sub = node.getSubNode(encodedStrings[4], sub);
		}
		setRules((DiffRule[])list.toArray(new DiffRule[list.size()]));
	}

	public boolean getIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getStrictMode() {
		return strictMode;
	}

	public void setStrictMode(boolean strictModel) {
		this.strictMode = strictModel;
	}

	public boolean getIgnoreBlankLines() {
		return ignoreBlankLines;
	}

	public void setIgnoreBlankLines(boolean ignoreBlankLines) {
		this.ignoreBlankLines = ignoreBlankLines;
	}
	
	/**
	 * A comma goes only between entries, so adding "a" then "b" gives "a,b".
	 */
	private void appendOption(StringBuffer buf,String value) {
		if (buf.length()>0)
			buf.append(',');
		buf.append(value);
	}
	
	/**
	 * For the first 17 bits checked, a name is added when the bit is clear; for 0x400, 0x8000 and
	 * 0x40000, when it is set. Output follows this check order, not bit order. With options = 0,
	 * all 17 names are listed and none of the last three.
	 */
	public String toOptionString() {
		StringBuffer buf = new StringBuffer();
		if ((options&1)==0)
			appendOption(buf, encodedStrings[18]);
		if ((options&2)==0)
		appendOption(buf, encodedStrings[6]);
		if ((options&8)==0)
			appendOption(buf, encodedStrings[12]);
		if ((options&0x10)==0)	
			appendOption(buf, encodedStrings[25]);
		if ((options&4)==0)
			appendOption(buf, encodedStrings[16]);		
		if ((options&0x10000)==0)
			appendOption(buf, encodedStrings[24]);		
		if ((options&0x4000)==0)
			appendOption(buf, encodedStrings[11]);		
		if ((options&0x80)==0)
			appendOption(buf, encodedStrings[13]);		
		if ((options&0x200)==0)
			appendOption(buf, encodedStrings[22]);		
		if ((options&0x20)==0)
			appendOption(buf, encodedStrings[21]);		
		if ((options&0x40)==0)
			appendOption(buf, encodedStrings[9]);		
		if ((options&0x100)==0)
			appendOption(buf, encodedStrings[19]);
		if ((options&0x200000)==0)
			appendOption(buf, encodedStrings[17]);		
		if ((options&0x800)==0)
			appendOption(buf, encodedStrings[7]);
		if ((options&0x20000)==0)
			appendOption(buf, encodedStrings[23]);
		if ((options&0x2000)==0)
			appendOption(buf, encodedStrings[10]);
		if ((options&0x1000)==0)
			appendOption(buf, encodedStrings[26]);
		if ((options&0x400)!=0)
			appendOption(buf, encodedStrings[14]);
		if ((options&0x8000)!=0)
			appendOption(buf, encodedStrings[15]);
		if ((options&0x40000)!=0)
			appendOption(buf, encodedStrings[20]);
		// Reached only when all 17 of those bits are set and the last three are clear, so the
		// result is never empty.
		if (buf.length()==0)
			appendOption(buf, encodedStrings[8]);
		return buf.toString();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * A one-character literal has its character XORed with 117 here, before decodeString applies
	 * its own key.
	 */
	private static char[] decodeChars(String p_key){
	    char key[] = p_key.toCharArray();
	    
	    if(key.length < 2){
	      key[0] ^= 117;
	    }
	    return key;
	  }
	  
	  
	  private static String decodeString(char[] p_key){
	    int len = p_key.length;
	    for(int i=0; i<len; i++){
	      // The break ends this loop after one pass, so each character is changed exactly once.
	      for(;;){
	        // each char is XORed with a key cycling over five values
	        int keyNo = (i%5);
	        int key = keyNo==0?13: keyNo==1?125: keyNo==2?75: keyNo==3?107: 117;
	        p_key[i] = (char) (p_key[i] ^ key );
	        break;
	      }
	    }

	    return (new String(p_key)).intern();
	  }
}
