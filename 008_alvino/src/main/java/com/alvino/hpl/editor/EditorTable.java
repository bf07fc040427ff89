/*
 * Table for a SettingsEditPanel: its model is a PropertyTableModel over the owner, and cells of
 * one column class are edited with a ChoiceCellEditor built on a text field.
 */
package com.alvino.hpl.editor;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 *  The table of a settings edit panel.
 */
class EditorTable extends JTable {
	private final SettingsEditPanel owner;

	private EditorTable(SettingsEditPanel owner) {
		this.owner=owner;
		setModel(new PropertyTableModel(owner));
		// The editor's column class is loaded once and kept in SettingsEditPanel.classCache, so
		// later tables reuse it.
		setDefaultEditor((SettingsEditPanel.classCache==null)?(SettingsEditPanel.classCache=SettingsEditPanel.loadClass(decode(""))):SettingsEditPanel.classCache,new ChoiceCellEditor(owner,new JTextField()));
	}

	/**
	 * The listener argument is ignored; this only delegates to the private constructor.
	 */
	EditorTable(SettingsEditPanel owner, AddEntryListener dummy) {
		this(owner);
	}
	
	private static String decode(String encoded)
	{
		char[] chArray=encoded.toCharArray();
		for(int i=0, length=chArray.length, keySeed; (length>1)?(i<length):(i==0); i++)
		{
			switch(i%5)
			{
				case 0: keySeed=105; break;
				case 1: keySeed=40; break;
				case 2: keySeed=49; break;
				case 3: keySeed=78; break;
				default: keySeed=120;
			}
			int encXor=chArray[i];
			chArray[i]=(char)(encXor ^ keySeed);
		}
		return new String(chArray);
	}

}
