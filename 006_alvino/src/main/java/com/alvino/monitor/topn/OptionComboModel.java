package com.alvino.monitor.topn;

import com.alvino.monitor.MonitorEntry;

import javax.swing.JComboBox;

/**
 * The editor of an item's time window in a {@link TableOwner}: the windows the item's pages have,
 * and a last entry that asks for a new window among the pages of the selected list.
 */
class OptionComboModel extends JComboBox {

	private static final String newItemEntry = "";

	private final MonitorEntry[] context;

	OptionComboModel(TableOwner owner, TimeWindow[] windows) {
		super(windows);
		addItem(newItemEntry);
		context = ((ItemList) TableOwner.getItemMap(owner).get(TableOwner.getSelectedKey(owner))).items;
		addActionListener(new NewItemListener(this, owner));
	}

	static MonitorEntry[] getContext(OptionComboModel combo) {
		return combo.context;
	}
}
