/*
 * Wraps a fixed array of ItemEntry values for indexed reading; size and get read straight from the
 * array passed to the public constructor, and the XML hooks produce no node and load nothing.
 */
package com.alvino.sentinel;

import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

public class ItemList implements Exemelable {

	private ItemEntry[] items;

	ItemList() {
	}

	public ItemList(ItemEntry[] items) {
		this.items = items;
	}

	public int size() {
		return items.length;
	}

	public ItemEntry get(int index) {
		return items[index];
	}

	public AxmlNode createXML(AxmlNode parent) {
		return null;
	}

	public void loadXML(AxmlNode parent) {
	}

}
