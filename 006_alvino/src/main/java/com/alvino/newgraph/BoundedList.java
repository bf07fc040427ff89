/*
 * Keeps a list whose limit picks how add and replaceWith treat it, and notifies registered
 * ListListeners after changes. add, replaceWith and notifyListeners read the static
 * GraphPanel.flowState; when it is nonzero, add and replaceWith leave the contents alone and only
 * the first listener is called.
 */
package com.alvino.newgraph;

import java.util.LinkedList;
import java.util.List;

/*
 * provide interface to handle a list and notify by listeners with those modification
 */
public class BoundedList {

	/**
	 * Compared with limit, these act as modes rather than sizes: 0 appends, 1 keeps one item, and
	 * 2 makes add and replaceWith do nothing.
	 */
	public static final int SIZE_0 = 0;
	public static final int SIZE_1 = 1;
	public static final int SIZE_2 = 2;

	private int limit;
	protected List items;
	private List listeners;

	public BoundedList(int limit) {
		items = new LinkedList();
		listeners = new LinkedList();
		this.limit = limit;
	}

	// SIZE_0 appends the object, SIZE_1 replaces the content with it
	public void add(Object obj) {
		int guard = GraphPanel.flowState;
		int expected = SIZE_0;
		if (guard == 0) {
			if (this.getLimit() == SIZE_0) {
				this.items.add(obj);
				notifyListeners();
				return;
			}
			expected = SIZE_1;
		}
		if (this.getLimit() == expected) {
			this.replaceWith(obj);
		}
	}

	public void replaceWith(Object obj) {
		if (GraphPanel.flowState == 0) {
			if (SIZE_2 == this.getLimit()) {
				return;
			}
			// clear notifies too, so replacing [a] with b sends two notices, first for the empty
			// list and then for [b].
			this.clear();
			this.items.add(obj);
		}
		notifyListeners();
	}

	public void clear() {
		this.items.clear();
		notifyListeners();
	}

	/**
	 * Returns the live list, and changes made through it send no notification.
	 */
	public List getItems() {
		return items;
	}

	public void remove(Object obj) {
		this.items.remove(obj);
		notifyListeners();
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean contains(Object obj) {
		return items.contains(obj);
	}

	public void addListener(ListListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ListListener listener) {
		listeners.remove(listener);
	}

	private void notifyListeners() {
		int guard = GraphPanel.flowState;
		ListListener[] list = (ListListener[]) listeners.toArray(new ListListener[0]);
		for (int i = 0; i < list.length; i++) {
			list[i].listChanged(this);
			if (guard != 0) {
				break;
			}
		}
	}
}
