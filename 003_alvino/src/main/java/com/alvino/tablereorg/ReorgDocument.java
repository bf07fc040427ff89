package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.tablereorg.indexes.CalculatorExtension;
import com.alvino.tablereorg.indexes.ColumnsPanel;
import com.alvino.tablereorg.indexes.IndexGroup;
import com.alvino.tablereorg.indexes.LogPanel;
import com.alvino.tablereorg.indexes.StoragePanel;
import com.alvino.tablereorg.indexes.SummaryPanel;
import com.alvino.tablereorg.indexes.TableEntry;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The document of a table reorganisation: the list of the tables to
 * reorganise, chosen on a connection, taken from the explorer or read from a
 * saved file.
 */
public class ReorgDocument extends PanelDocument implements TabListener {

	protected DatabaseAccessor accessor;
	protected TableReorgPanel tablePanel;

	// a run over the tables' indexes: a header, the list of the tables and the tabs of the one chosen
	protected PropertiesHeader infoBar = new PropertiesHeader();
	protected JPanel mainPanel = new JPanel(new CardLayout());
	protected JTabbedPane tabPane = new JTabbedPane();
	protected CalculatorExtension calculator;
	protected ColumnsPanel columnsPanel;
	protected IndexGroup sqlPanel;
	protected StoragePanel storagePanel;
	protected SummaryPanel summaryPanel;
	protected LogPanel logPanel = new LogPanel();
	protected LogPanel reportPanel = new LogPanel();
	protected TabView[] tabs = new TabView[0];
	protected TabView currentTab;
	protected TableEntry tableTab;
	protected TETableMetaData selectedTable;
	protected long startTime;

	/** The frame of a run that the document filling it sets up. */
	public ReorgDocument() {
		setLayout(new BorderLayout());
		add(infoBar, BorderLayout.NORTH);
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, mainPanel, tabPane), BorderLayout.CENTER);
		columnsPanel = new ColumnsPanel(this);
		columnsPanel.setTabListener(this);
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

	/** Runs on the children of the nodes, as a folder's tables. */
	public void runOnNodes(StudioNode[] nodes) throws SQLException {
		try {
			runOnNodes(NodeUtils.expandNodes(nodes), 0);
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
	}

	/** The copy of a table that a run works on takes the properties of its node. */
	protected void copyProperties(DatabaseObject oldObject, DatabaseObject object) {
		oldObject.copyPropertiesTo(object);
	}

	/** Shows the table in the header. */
	protected void selectTable(DatabaseObject table) {
		infoBar.setFromNode(table);
	}

	/** Shows the entry of the list in every tab. */
	public void showEntry(TableEntry entry) {
		tableTab = entry;
		selectedTable = entry.getMetaData();
		selectTable(entry.getObject());
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].handleAction(entry);
		}
		refreshView();
	}

	/** Brings the tab to the front. */
	protected void select(TabView tab) {
		currentTab = tab;
		if (tab.getPanel() != null && tabPane.indexOfComponent(tab.getPanel()) >= 0) {
			tabPane.setSelectedComponent(tab.getPanel());
		}
	}

	protected void refreshView() {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].refresh();
		}
		revalidate();
		repaint();
	}

	public void tabChanged(TabView tab) {
		refreshView();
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
