/*
 * Holds a list of LoadTestScript items plus title, subtitle, author, limit and index values, and
 * converts them to and from XML text. toXml writes the header fields and then each item's own
 * serialization, which loadFromXml parses back after clearing the record. sameAs compares two
 * records through that XML form. copyFrom gives each item a new LoadTestScript filled by that
 * script's own copyFrom. The lock object is only handed out, for callers to synchronize on.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.util.XMLParser;

import java.util.Vector;

public class LoadRecord {
	private Vector items = new Vector();
	private String name = "";
	private String title = "";
	private String subtitle = "";
	private String author = "";
	private int limit = 0;
	private int index = -1;
	private Object lock = new Object();

	public LoadRecord() {
		reset();
	}

	/**
	 * Restores the defaults: no items, empty texts, limit 100 and index -1, while name keeps its
	 * current value.
	 */
	void reset() {
		items.clear();
		title = "";
		subtitle = "";
		author = "";
		limit = 100;
		index = -1;
	}

	public void copyFrom(LoadRecord aLoadRecord) {
		int count;

		// Clears this record first so copied items are not appended to old ones; name is not
		// copied.
		reset();
		count = aLoadRecord.items.size();
		for (int idx = 0; idx < count; idx++) {
			LoadTestScript source = aLoadRecord.getItem(idx);
			LoadTestScript copy = new LoadTestScript();
			copy.copyFrom(source);
			items.add(copy);
		}
		title = aLoadRecord.title;
		subtitle = aLoadRecord.subtitle;
		author = aLoadRecord.author;
		limit = aLoadRecord.limit;
		index = aLoadRecord.index;
		return;
	}

	public void resetItems() {
		int count;
		LoadTestScript pItem;
		count = getItemCount();
		for (int idx = 0; idx < count; idx++) {
			pItem = getItem(idx);
			pItem.setDuration(0D);
			pItem.setIndex(0);
			pItem.setRate(0D);
			pItem.setLimit(0D);
			pItem.setDelay(0D);
			pItem.setIndex(0);
			pItem.setRepeat(0);
		}
	}

	public int getItemCount() {
		return items.size();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String s) {
		if (s == null)
			s = "";
		title = s;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String s) {
		if (s == null)
			s = "";
		subtitle = s;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String s) {
		if (s == null)
			s = "";
		author = s;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int i) {
		limit = i;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int i) {
		index = i;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		if (s == null)
			s = "";
		name = s;
	}

	public LoadTestScript getItem(int i) {
		return (LoadTestScript) items.get(i);
	}

	public void removeItem(int i) {
		items.remove(i);
	}

	public void addItem(LoadTestScript l) {
		if (l != null)
			items.add(l);
	}

	/**
	 * Writes the header fields in a fixed order, then every item serialized at indent 2; name is
	 * not written, so it plays no part in sameAs or a later loadFromXml.
	 */
	public String toXml() {
		int count;
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(decodeString(""));
		sbuf.append(decodeString("")).append(title)
				.append(decodeString(""));
		sbuf.append(decodeString("")).append(subtitle)
				.append(decodeString(""));
		sbuf.append(decodeString("")).append(author)
				.append(decodeString(""));
		sbuf.append(decodeString("")).append(limit)
				.append(decodeString(""));
		sbuf.append(decodeString("")).append(index)
				.append(decodeString(""));
		sbuf.append(decodeString(""));
		count = getItemCount();
		for (int idx = 0; idx < count; idx++) {
			LoadTestScript pItem = getItem(idx);
			sbuf.append(pItem.serializeIndented(2));
		}
		sbuf.append(decodeString(""));
		sbuf.append(decodeString(""));

		return sbuf.toString();
	}

	public boolean loadFromXml(String xml) {
		String itemsSection;
		String section;
		reset();
		if (xml == null)
			xml = "";
		XMLParser xmlparser = new XMLParser(xml);
		section = xmlparser.getSection(decodeString(""), xml);
		if (section == null)
			return false;
		if (section.length() == 0)
			return false;
		title = xmlparser.getValueOrEmpty(section, decodeString(""));
		subtitle = xmlparser.getValueOrEmpty(section, decodeString(""));
		author = xmlparser.getValueOrEmpty(section, decodeString(""));
		// Missing or non-numeric limit and index become 0, not the reset defaults of 100 and -1.
		limit = parseIntOrZero(xmlparser.getValueOrEmpty(section, decodeString("")));
		index = parseIntOrZero(xmlparser.getValueOrEmpty(section, decodeString("")));
		section = xmlparser.getSection(decodeString(""), section);
		itemsSection = section;
		int idx = 0;
		try {
			// the parser throws once the item index runs past the last item
			while (true) {
				// Items are looked up by a section name built from a fixed prefix plus a counter
				// starting at 0; a null section is skipped, but the counter still advances.
				section = xmlparser.getSection((new StringBuffer())
						.append(decodeString(""))
						.append(idx).append("").toString(),
						itemsSection);
				idx++;

				if (section == null)
					continue;
				LoadTestScript pItem = new LoadTestScript();
				pItem.readXml(section);
				addItem(pItem);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Running past the last item is signalled by this exception, which is the normal
			// success path.
			return true;
		}
	}

	/**
	 * Linear, case-sensitive search by script name that returns the first match or null; a null
	 * name is searched as the empty string.
	 */
	public LoadTestScript findItem(String itemName) {
		int count;
		if (itemName == null)
			itemName = "";
		count = items.size();
		for (int idx = 0; idx < count; idx++) {
			LoadTestScript pItem = getItem(idx);
			if (itemName.equals(pItem.getName()))
				return pItem;
		}
		return null;
	}

	private static int parseIntOrZero(String s) {
		try {
			// Example: "250" gives 250, while "abc" or null makes parseInt throw and yields 0.
			return Integer.parseInt(s);
		} catch (Exception exception) {
			return 0;
		}
	}

	public Object getLock() {
		return lock;
	}

	/**
	 * Equal when both records serialize to identical XML, so item order matters; a null argument
	 * throws NullPointerException.
	 */
	public boolean sameAs(LoadRecord pLoadRecord) {
		String xml = toXml();
		String otherXml = pLoadRecord.toXml();
		return xml.equals(otherXml);
	}

	// XORs each character with a repeating five-character key
	private static String decodeString(String s) {
		char ac[] = s.toCharArray();
		int i1 = ac.length;
		char c1;
		int idx = 0;
		while (idx < i1) {
			switch (idx % 5) {
			case 0:
				c1 = '.';
				break;

			case 1:
				c1 = '6';
				break;

			case 2:
				c1 = 'F';
				break;

			case 3:
				c1 = 'w';
				break;

			default:
				c1 = '\020';
				break;
			}
			ac[idx] ^= c1;
			idx++;
		}

		return new String(ac);
	}
}
