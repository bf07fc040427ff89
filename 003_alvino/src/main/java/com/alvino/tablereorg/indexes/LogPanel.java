package com.alvino.tablereorg.indexes;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The text of a reorganisation run, its log or its report; it stays as it is
 * whichever table is chosen.
 */
public class LogPanel extends EntryPanel {

	private final JTextArea textArea = new JTextArea();

	public LogPanel() {
		textArea.setEditable(false);
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	public void refresh() {
	}
}
