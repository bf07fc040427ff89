/*
 * Holds the column being edited, along with a clone taken when the panel is built, and lets
 * subclasses announce a new data type to registered PropertyChangeListeners. Each listener call
 * gets an event whose old value is the column's current type, so subclasses fire before they store
 * the new type on the column. The listener key class is resolved from a name on first use and
 * cached in a static field that all instances share.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class ColumnEditorPanel extends JPanel {

	private TEColumn column;
	/**
	 * Snapshot taken from getClone in the constructor. The no-argument constructor leaves both
	 * this field and column null.
	 */
	private TEColumn original;

	protected boolean typeEnabled=true;

	protected EventListenerList listeners = new EventListenerList();

	
	public ColumnEditorPanel(TEColumn column) {
		super();
		this.column = column;
		original = column.getClone();
	}

	public ColumnEditorPanel() { }

	public void restoreColumn() {
		// After this call, getColumn returns the snapshot object itself, so later edits change the
		// snapshot, and a second restore has no earlier state to return to.
		column = original;
	}

	public TEColumn getColumn() {
		return column;
	}

	public void setTypeEnabled(boolean typeEnabled) {
		this.typeEnabled = typeEnabled;
	}

	public void addColumnListener(PropertyChangeListener listener) {
		// The key class is resolved by name only once and then cached. Add and remove must use the
		// same key, or remove will not find the entry.
		listeners.add(cachedClass==null?(cachedClass = loadClass(texts[0])):cachedClass, listener);
	}

	public void removeColumnListener(PropertyChangeListener listener) {
		listeners.remove(cachedClass==null?(cachedClass = loadClass(texts[0])):cachedClass, listener);
	}

	protected void fireDataTypeChanged(DataType newType) {
		int y = ColumnEditorPanel.flag;
		Object[] listens = listeners.getListenerList();
		// EventListenerList stores class and listener pairs, so listeners sit at odd indices.
		// Walking down from length-2 in steps of two visits the newest listener first. With two
		// listeners the length is 4, x is 2 and then 0, and the listeners at 3 and then 1 are
		// called.
		int x = listens.length-2;
		while(x>=0) {
			// The listener is called directly rather than through PropertyChangeSupport, so the
			// event is delivered even when the old and new types are equal.
			PropertyChangeEvent event = new PropertyChangeEvent(this, texts[1], column.getColumnType(), newType);
			((PropertyChangeListener)listens[x+1]).propertyChange(event);
			x-=2;
			if(y!=0) {
				break;
			}
		}
	}

	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an Error, so a bad name fails at the first add or remove of
			// a listener.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class cachedClass;
	public static int flag;
	private static String[] texts;
	static {
		String[] decoded = new String[2];
		// decodes the encoded constants in place; the first character is always processed
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		decoded[0] = new String(chars).intern();
		char[] chars2 = "".toCharArray();
		int j = 0;
		while (j < chars2.length) {
			int key;
			switch (j % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 18;
				break;
			}
			chars2[j] = (char) (chars2[j] ^ key);
			j++;
		}
		decoded[1] = new String(chars2).intern();
		texts = decoded;
	}
}
