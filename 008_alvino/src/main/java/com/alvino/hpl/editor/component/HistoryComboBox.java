package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.ListEntry;
import com.alvino.hpl.util.ResourceStrings;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box which maintains a history of values selected including pre-loaded
 * items.
 * 
 */
public class HistoryComboBox extends JComboBox {
	/**
	 * Label of the entry appended after all other entries
	 */
	private static String newEntryLabel = decode("");

	/**
	 * History of entries shared by all instances
	 */
	private static Vector history = new Vector();

	/**
	 * Reflect current set of items selected for combo box
	 */
	private Object[] items;

	private Object selectedValue;

	/**
	 * Create an empty history combo box. History will be maintained across all
	 * related combo box instances.
	 */
	public HistoryComboBox() {
		if (history.size() == 0) {
			history.addAll(Arrays.asList(ResourceStrings.decodedValues));
		}
		addListeners();
	}
	
	private void addListeners(){
		
		addActionListener(new NewItemListener(this));
		
	}

	/**
	 * Create a history combo box from an existing history combo box
	 */
	public HistoryComboBox(HistoryComboBox otherDatabaseModelChooser) {
		setModel(new DefaultComboBoxModel(otherDatabaseModelChooser.getItems()));
		setSelectedItem(otherDatabaseModelChooser.getSelectedItem());
		addListeners();
	}

	/**
	 * Set the selected item. Null or blank items are ignored. An item which is
	 * not yet in the model is added to the model and to the shared history
	 * before it is selected.
	 * 
	 * @see javax.swing.JComboBox#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object anObject) {
		if (anObject != null && !"".equals(((String) anObject).trim())) {
			if (((DefaultComboBoxModel) getModel()).getIndexOf(anObject) == -1) {
				((DefaultComboBoxModel) getModel())
					.addElement(anObject);
				history.add(anObject);
				super.setSelectedItem(anObject);
			} else {
				super.setSelectedItem(anObject);
			}
		}
	}

	/**
	 * Return the current items of the combo box
	 * 
	 * @return the current set of items.
	 */
	public Object[] getItems() { return items; }
	
	/**
	 * <p>
	 * Load the combo box with the labels of the supplied list entries, followed
	 * by the history entries and the <i>new entry</i> label.
	 * </p>
	 * 
	 * @param itemList
	 *            the list entries whose labels are listed first.
	 */
	public void loadItems(List itemList) {
		Vector items = new Vector();
		for (int i = 0; i < itemList.size(); i++) {
			items.add(((ListEntry) itemList.get(i)).getLabel());
		}
		for (int i = 0; i < history.size(); i++) {
			items.add((String) history.elementAt(i));
		}
		items.add(newEntryLabel);
		setModel(new DefaultComboBoxModel(items));
	}
	
	static String getNewEntryLabel(){ return newEntryLabel; }

	static Object setSelectedValue(HistoryComboBox dbc, Object v){ 
		dbc.selectedValue = v;
		return v;
	}
	
	static Object getSelectedValue(HistoryComboBox dbc){
		return dbc.selectedValue;
	}

	/**
	 * Decode an obfuscated string literal.
	 */
	private static String decode(String s){
		if (s.length() == 0) return s;
		char[] chs = s.toCharArray();
		int len = chs.length, i = 0, n = len <= 1 ? 0 : 1;
		while(true){
			if(n != 0){
				if(i >= len) break;
				n = 0;
				continue;
			}
			for(;;){
				int k;
				switch(i % 5){
					case 0: k=101; break;
					case 1: k=5; break;
					case 2: k=86; break;
					case 3: k=6; break;
					default: k=34;
				}
				chs[i] = (char)(chs[i] ^ k);
				i++;
				if(len != 0){
					n = 1;
					break;
				}
			}
		}
		return new String(chs);
	}
}
