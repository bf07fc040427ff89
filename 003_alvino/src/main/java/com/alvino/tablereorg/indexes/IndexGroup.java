package com.alvino.tablereorg.indexes;

import com.alvino.ifxstudio.api.tableeditor.TEIndex;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The SQL that rebuilds the indexes of the marked tables: each index is
 * dropped and created again as it is defined.
 */
public class IndexGroup extends EntryPanel {

	private final CalculatorExtension calculator;
	private final JTextArea textArea = new JTextArea();

	public IndexGroup(CalculatorExtension calculator) {
		this.calculator = calculator;
		textArea.setEditable(false);
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	/** The statements for the marked tables. */
	String getScript() {
		StringBuffer script = new StringBuffer();
		Vector entries = calculator.getMarkedEntries();
		for (int i = 0; i < entries.size(); i++) {
			TEIndex[] indexes = ((TableEntry) entries.get(i)).getMetaData().getIndexList();
			for (int j = 0; indexes != null && j < indexes.length; j++) {
				script.append("DROP INDEX \"").append(indexes[j].getOwner()).append("\".").append(indexes[j].getName()).append(";\n");
				script.append("CREATE ").append(indexes[j].getSQLDescription(0)).append(";\n");
			}
		}
		return script.toString();
	}

	public void refresh() {
		textArea.setText(getScript());
	}
}
