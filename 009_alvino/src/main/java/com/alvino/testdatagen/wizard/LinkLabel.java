/*
 * Turns a label into a clickable link with a hand cursor. Each mouse click fires an `ActionEvent`
 * whose command is the unwrapped text. Listeners are stored in the inherited `listenerList` under
 * a class key that is resolved once and cached, so adding, removing and firing all use the same
 * key.
 */
package com.alvino.testdatagen.wizard;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LinkLabel extends JLabel {
	private String linkText;
	public LinkLabel(String text) {
		super(text);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Enabling mouse events lets `processMouseEvent` see clicks even when no mouse listener is
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
	public LinkLabel(Icon icon) {
		this("");
		setIcon(icon);
	}
	
	/**
	 * The displayed text is wrapped, but the raw text is kept in `linkText` for use as the action
	 * command. The `JLabel` constructor also routes through this override.
	 */
	public void setText(String text) {
		super.setText(decodeString("") + text
				+ decodeString(""));
		this.linkText = text;
	}

	public String getLinkText() {
		return linkText;
	}

	protected void processMouseEvent(MouseEvent event) {
		super.processMouseEvent(event);
		if (event.getID() == MouseEvent.MOUSE_CLICKED) {
			fireActionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, getLinkText()));
		}
	}

	/**
	 * Shared by every `LinkLabel` and filled lazily on first add, remove or fire.
	 */
	static Class listenerKey;

	public void addActionListener(ActionListener l) {
		listenerList.add(listenerKey == null ? (listenerKey = loadClass(decodeString("")))
				: listenerKey, l);
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove(listenerKey == null ? (listenerKey = loadClass(decodeString("")))
				: listenerKey, l);
	}

	protected void fireActionPerformed(ActionEvent e) {
		Object[] ia = listenerList.getListenerList();
		
		// `getListenerList` returns alternating key and listener entries, hence the step of 2 with
		// the listener at `i + 1`.
		for (int i = 0; i < ia.length; i += 2) {
			if (ia[i] == (listenerKey == null ? (listenerKey = loadClass(decodeString("")))
					: listenerKey))
				((ActionListener) ia[i + 1]).actionPerformed(e);
		}
	}

	/**
	 * A blank name yields `Object.class`. An unknown name is rethrown as `NoClassDefFoundError`
	 * carrying the original message.
	 */
	static Class loadClass(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * XORs each character with one of five fixed keys cycling by position, so the length is
	 * unchanged.
	 */
	private static String decodeString(String enc) {
		char[] ca = enc.toCharArray();
		int len = ca.length;
		boolean br = false;
		int i = 0;
		br = i >= len;

		while (!br) {
			switch (i % 5) {
			case 0:
				ca[i] = (char) (ca[i] ^ 29);
				break;
			case 1:
				ca[i] = (char) (ca[i] ^ 9);
				break;
			case 2:
				ca[i] = (char) (ca[i] ^ 64);
				break;
			case 3:
				ca[i] = (char) (ca[i] ^ 28);
				break;
			case 4:
				ca[i] = (char) (ca[i] ^ 106);
				break;
			default:
			}
			i++;
			br = i >= len;
		}

		return new String(ca);
	}
}
