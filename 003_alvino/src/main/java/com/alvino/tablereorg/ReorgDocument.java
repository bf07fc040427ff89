package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The document of a table reorganisation: the list of the tables to
 * reorganise, chosen on a connection, taken from the explorer or read from a
 * saved file.
 */
public class ReorgDocument extends PanelDocument {

	protected DatabaseAccessor accessor;
	protected TableReorgPanel tablePanel;

	public ReorgDocument() {
		this(null);
	}

	public ReorgDocument(DatabaseAccessor accessor) {
		this.accessor = accessor;
		setLayout(new BorderLayout());
		tablePanel = new TableReorgPanel(this, false);
		add(tablePanel, BorderLayout.CENTER);
	}

	/** Lets the tables of the connection be chosen. */
	public void initialize() {
		if (accessor != null) {
			tablePanel.processAccessor(accessor);
		}
	}

	public void loadFile(File file) {
		tablePanel.loadFile(file);
	}

	/** Takes the tables among the nodes into the list. */
	public void loadNodes(StudioNode[] nodes) throws SQLException {
		Vector objects = new Vector();
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			if (nodes[i] instanceof DatabaseObject) {
				objects.add(nodes[i]);
			}
		}
		if (objects.size() > 0 && accessor == null) {
			accessor = ((DatabaseObject) objects.get(0)).getAccessor();
		}
		tablePanel.createItems(objects);
	}

	public void runOnNodes(StudioNode[] nodes, int type) throws Exception {
		loadNodes(nodes);
	}

	void handleActionOne(ActionEvent e) {
		tablePanel.onRefresh(e);
	}

	void handleActionTwo(ActionEvent e) {
		tablePanel.onSave(e);
	}

	void handleActionThree(ActionEvent e) {
		tablePanel.onOpen(e);
	}

	void handleActionFour(ActionEvent e) {
		tablePanel.onRemove(e);
	}
}
