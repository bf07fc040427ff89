package com.alvino.sentinel;

import java.util.Vector;

/**
 * An alert of a Sentinel server: its title, the attributes it watches, the items it notifies and
 * the flags of the events that raise it.
 */
public class FlagStore {

	private final String title;
	private final Attribute[] attributes;
	private Vector items = new Vector();
	private int flags;

	public FlagStore(String title, Attribute[] attributes) {
		this.title = title;
		this.attributes = attributes;
	}

	public String getTitle() {
		return title;
	}

	public Attribute[] getAttributes() {
		return attributes;
	}

	public Vector getItems() {
		return items;
	}

	public void setItems(Vector items) {
		this.items = new Vector(items);
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
