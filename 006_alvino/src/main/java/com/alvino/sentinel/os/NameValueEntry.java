/*
 * Holds a name and value pair and converts it to and from an AxmlNode tagged TAG, with both
 * strings as text sub-nodes; fromXML fills a blank entry from the private constructor via loadXML.
 */
package com.alvino.sentinel.os;

import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

public class NameValueEntry implements Exemelable
{
	public static final String TAG = decode("!?PW^[Vk3<18BM_<r}j6J@:t,H=sz").intern();
	
	String name, value;
	
	private NameValueEntry() {
	}
	
	public NameValueEntry(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}
	
	@Override
	public AxmlNode createXML(AxmlNode axe) 
	{
		AxmlNode txEntry = axe.addNode(TAG);
		
		txEntry.addTextSubNode(xmlKeys[1], name);
		txEntry.addTextSubNode(xmlKeys[2], value);
		return txEntry;
	}
	
	@Override
	public void loadXML(AxmlNode node) 
	{
		if( node.isTag(TAG) == true) {
			this.name = node.getSubNodeText(xmlKeys[1]);
			this.value = node.getSubNodeText(xmlKeys[2]);
		} else {
			// A node with any other tag raises an Error whose message is xmlKeys[0] followed by
			// that tag's name.
			throw new Error(xmlKeys[0] + node.getTagName());
		}
	}

	public static NameValueEntry fromXML(AxmlNode node) 
	{
		NameValueEntry entry = new NameValueEntry();
		entry.loadXML(node);
		return entry;
	}
	
	// The string constants are stored XOR-scrambled and unscrambled on class load.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			// The key repeats every five characters, so index 7 uses 48; applying the same XOR
			// twice restores the input.
			switch (i % 5) {
				case 0:
					k = 18;
					break;
				case 1:
					k = 78;
					break;
				case 2:
					k = 48;
					break;
				case 3:
					k = 102;
					break;
				default:
					k = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars);
	}
	
	/**
	 * Index 0 is the error prefix, and indexes 1 and 2 are the name and value sub-node tags.
	 */
	private static String[] xmlKeys = { 
		decode("PX}w<Q^9Yw-E\\R=%;fv{*ME#eK>HSR**\\Zv3vcZ,").intern(),
		decode("PX}w<Q^9Yw-E\\R=%;fv{*AB4,Ty;VVDV7)S6v2}I.o(cr1Z_g,mw;G<Z").intern(),
		decode("PX}w<Q^9Yw-E\\R=%;fv{*FR7hGKfe\\Fv#9Rz61/Q;").intern(),
	};
}
