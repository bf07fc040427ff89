/*
 * Each time the combo box fires an action, stores its selected item in the ChartSettings under one
 * option name.
 */
package com.alvino.chart.reports.wizard;

import com.alvino.chart.ChartSettings;
import com.alvino.chart.ListComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionChangeListener implements ActionListener {
	private final ChartOptionsPanel panel;
	private final ChartSettings settings;
	private final String option;
	private final ListComboBox combo;

	OptionChangeListener(ChartOptionsPanel panel, ChartSettings settings, String option, ListComboBox combo) {
		this.panel = panel;
		this.settings = settings;
		this.option = option;
		this.combo = combo;
	}

	public void actionPerformed(ActionEvent e) {
		// An empty combo gives null, which the settings' HashMap stores as the option's value.
		settings.setOptionValue(option, combo.getSelectedItem());
	}
}
