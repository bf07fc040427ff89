package com.alvino.monitor;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Adds pages to the {@link MonitorEditDialog}: the time range of a {@link TimestampRangeDialog}
 * for a page of each of the names the user picks.
 */
class MonitorAddDialog extends TimestampRangeDialog {

	private final JList nameList = new JList();

	MonitorAddDialog() {
		getContentPane().add(new JScrollPane(nameList), new GridBagConstraints(0, 5, 3, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
	}

	void setMultiSelect(boolean multiSelect) {
		nameList.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
	}

	void setNames(String[] names) {
		nameList.setListData(names == null ? new String[0] : names);
	}

	void setEntry(MonitorEntry entry) {
		setPage(entry);
	}

	String[] getSelectedNames() {
		List names = nameList.getSelectedValuesList();
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** The preset of the range chosen. */
	int getOptions() {
		return MonitorEntry.presetOf(getComboBox().getSelectedItem());
	}

	/** The object chosen for the pages. */
	String getSettings() {
		return getSelectedItem2();
	}
}
