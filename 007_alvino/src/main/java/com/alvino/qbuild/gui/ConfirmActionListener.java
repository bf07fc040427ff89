/*
 * Confirms the settings panel for the graph editor's build model: a read-only model gets a warning
 * and nothing is saved, otherwise the panel is committed, both options are stored in the editor's
 * settings, and the model is refreshed.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.qbuild.model.Query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmActionListener implements ActionListener {
	ConfirmActionListener(final GraphEditor graphEditor,
			final SettingsPanel panel, final Config first, final Config second) {
		this.graphEditor = graphEditor;
		this.panel = panel;
		this.firstOption = first;
		this.secondOption = second;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final int phase = Config.phase;
		Query model = GraphEditor.getBuildModel(this.graphEditor);
		if (0 == phase) {
			// Returning here skips the commit, both stores and the refresh, so a read-only model
			// keeps its settings unchanged.
			if (model.isReadOnly()) {
				NarrowOptionPane.showMessageDialog(this.graphEditor, labels[0],
						StudioApplication.getTitle(), JOptionPane.WARNING_MESSAGE);
				if (0 == phase) {
					return;
				}
			}
			// The panel is committed before its two options are written; both are stored under the
			// labels[1] key, the first with labels[3] and the second with labels[2].
			this.panel.commit();
			GraphEditor.getSettings(graphEditor).storeProperty(firstOption, labels[1], labels[3]);
			GraphEditor.getSettings(graphEditor).storeProperty(secondOption, labels[1], labels[2]);
			// The model is fetched again so that the refresh acts on whatever build model the
			// editor holds after storing.
			model = GraphEditor.getBuildModel(graphEditor);
		}
		model.refresh();
	}

	private final GraphEditor graphEditor;
	private final SettingsPanel panel;
	private final Config firstOption;
	private final Config secondOption;
	/**
	 * Four strings filled once at class load; index 0 is the read-only warning text and indexes 1
	 * to 3 are passed to storeProperty.
	 */
	private static String[] labels;
	static {
		// Each of the four entries is produced by the same character loop and interned before the
		// array is assigned to labels.
		String[] entries = new String[4];
		char[] data = "".toCharArray();
		for (int i = 0; i < data.length; i++) {
			int m;
			switch (i % 5) {
			default:
				m = 64;
				break;
			case 3:
				m = 95;
				break;
			case 0:
				m = 40;
				break;
			case 2:
				m = 47;
				break;
			case 1:
				m = 13;
				break;
			}
			data[i] = (char) (data[i] ^ m);
		}
		entries[0] = (new String(data)).intern();
		data = "".toCharArray();
		for (int i = 0; i < data.length; i++) {
			int m;
			switch (i % 5) {
			default:
				m = 64;
				break;
			case 3:
				m = 95;
				break;
			case 0:
				m = 40;
				break;
			case 2:
				m = 47;
				break;
			case 1:
				m = 13;
				break;
			}
			data[i] = (char) (data[i] ^ m);
		}
		entries[1] = (new String(data)).intern();
		data = "".toCharArray();
		for (int i = 0; i < data.length; i++) {
			int m;
			switch (i % 5) {
			default:
				m = 64;
				break;
			case 3:
				m = 95;
				break;
			case 0:
				m = 40;
				break;
			case 2:
				m = 47;
				break;
			case 1:
				m = 13;
				break;
			}
			data[i] = (char) (data[i] ^ m);
		}
		entries[2] = (new String(data)).intern();
		data = "".toCharArray();
		for (int i = 0; i < data.length; i++) {
			int m;
			switch (i % 5) {
			default:
				m = 64;
				break;
			case 3:
				m = 95;
				break;
			case 0:
				m = 40;
				break;
			case 2:
				m = 47;
				break;
			case 1:
				m = 13;
				break;
			}
			data[i] = (char) (data[i] ^ m);
		}
		entries[3] = (new String(data)).intern();
		labels = entries;
	}
}
