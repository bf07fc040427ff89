package com.alvino.chart.reports.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeChangeListener implements ActionListener {
	private final ChartOptionsPanel panel;

	TypeChangeListener(ChartOptionsPanel panel) {
		this.panel = panel;
	}

	/** A new kind of chart has other options: the panel shows them anew. */
	public void actionPerformed(ActionEvent e) {
		panel.getSettings().setType(ChartOptionsPanel.getTypeCombo(panel).getSelectedItem());
		ChartOptionsPanel.reload(panel);
	}
}
