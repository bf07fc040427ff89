/*
 * Panel document that lists the nodes of two child nodes of a loaded node in two tables, stacked
 * in a vertical split below a properties header. loadObject takes the first two children of the
 * node, wraps each in a NodeTableModel and a TableSorter, and sizes the columns. The mouse and
 * popup methods turn clicks on either table into a context menu or a properties action.
 * performActionOnSelection offers each selected node to node extensions, then to the node itself,
 * then to the workspace, while performMultiActionOnSelection hands all selected nodes at once to
 * multi-object processors. loadObject must run before any action or menu, because the sorters and
 * models stay null until then.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * Properties panel that shows the children of a node in two split tables.
 */
public class PermissionPanel extends PanelDocument {

	/**
	 * Filled from the loaded node in loadObject; it sits in row 0 above the split pane.
	 */
	PropertiesHeader propertiesHeader = new PropertiesHeader();
	/**
	 * One GridBagLayout instance is shared by this panel and both inner panels.
	 */
	GridBagLayout gridLayout = new GridBagLayout();
	JScrollPane leftScroll = new JScrollPane();
	JScrollPane rightScroll = new JScrollPane();

	JTable leftTable = new JTable();
	JTable rightTable = new JTable();
	JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * Looked up once in the constructor; it stays null if that lookup throws, since the
	 * constructor swallows the exception.
	 */
	StudioExplorer explorer;
	StudioWorkspace workspace;

	/**
	 * Created by TableSorter.wrapTable in loadObject and used to map view rows to model rows; null
	 * until the first loadObject.
	 */
	TableSorter leftSorter;
	TableSorter rightSorter;

	JSplitPane splitPane = new JSplitPane();
	/**
	 * Replaced on every loadObject, one model per displayed child node.
	 */
	NodeTableModel leftModel;
	NodeTableModel rightModel;

	JPanel leftPanel = new JPanel();
	JPanel rightPanel = new JPanel();

	/**
	 * The node last passed to loadObject; it is stored as a property on each node an action runs
	 * on and cleared afterwards.
	 */
	StudioNode selectedNode;

	/**
	 * First group of actions passed to ServerStudioUtils.buildNodeMenu for both single and
	 * multiple selections.
	 */
	static StudioAction[] primaryMenuActions = { ActionPool.objectProperties, ActionPool.separator,
			ActionPool.objectSyntax, ActionPool.objectNewGroup, ActionPool.objectOpen, ActionPool.newSQLEditorAction };

	/**
	 * Second group of actions for the same menu, placed after the primary group.
	 */
	static StudioAction[] secondaryMenuActions = { ActionPool.separator, ActionPool.objectCopyName,
			ActionPool.objectExport, ActionPool.separator, ActionPool.objectDrop, ActionPool.separator,
			ActionPool.objectRefresh };

	/**
	 * One listener pair per table; the boolean passed in is true for the left table, and popups
	 * and actions carry the same flag.
	 */
	PermissionActionListener leftSelectionHandler = new PermissionActionListener(this, true);
	StudioActionListener leftNodeHandler = new StudioActionListener(this, true);
	PermissionActionListener rightSelectionHandler = new PermissionActionListener(this, false);
	StudioActionListener rightNodeHandler = new StudioActionListener(this, false);

	JLabel leftLabel = new JLabel();
	JLabel rightLabel = new JLabel();

	/**
	 * Creates a new PermissionPanel.
	 */
	public PermissionPanel() {

		// The layout is built before the workspace lookups; any exception is printed and
		// construction goes on with whatever was set.
		try {

			buildLayout();

			explorer = StudioApplication.getCurrentWorkspace().getActiveExplorer();
			workspace = StudioApplication.getCurrentWorkspace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the header in row 0 and the split pane in row 1; only the split pane takes extra
	 * space, so the tables grow and the header keeps its height.
	 */
	private void buildLayout() throws Exception {
		//------------------------------------------------------------------------------------------
		// Layout the panel.
		//------------------------------------------------------------------------------------------
		this.setLayout(gridLayout);
		leftPanel.setLayout(gridLayout);
		rightPanel.setLayout(gridLayout);

		leftTable.addMouseListener(new SelectionMouseAdapter(this));
		rightTable.addMouseListener(new EditorMouseAdapter(this));

		leftLabel.setText(xorText(""));
		rightLabel.setText(xorText(""));

		splitPane.add(leftPanel, xorText(""));
		splitPane.add(rightPanel, xorText(""));
		// With a vertical split the "left" table is shown on top and the "right" table below it.
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		leftPanel.add(leftScroll, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		rightPanel.add(rightScroll, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.add(propertiesHeader, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		leftScroll.getViewport().add(leftTable, null);
		rightScroll.getViewport().add(rightTable, null);

		// The divider starts at half the current height of the properties document, e.g. 600 px
		// gives 300; a component not yet laid out reports 0 and the divider starts at the top.
		int splitHeight = StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent().getHeight();
		splitPane.setDividerLocation(splitHeight / 2);
	}

	void onLeftMousePressed(MouseEvent evt) {
		// Popup triggering depends on the platform; checking on press covers platforms where the
		// press is the trigger.
		showLeftPopupIfTrigger(evt);
	}

	void showLeftPopupIfTrigger(MouseEvent evt) {
		if (evt.isPopupTrigger())
			showPopupMenu(evt, true);
	}

	void onRightMousePressed(MouseEvent evt) {
		showRightPopupIfTrigger(evt);
	}

	void showRightPopupIfTrigger(MouseEvent evt) {
		if (evt.isPopupTrigger())
			showPopupMenu(evt, false);
	}

	/**
	 * Runs one action on every selected row of a table, asking handlers in order: matching node
	 * extensions, then the node itself, then the workspace.
	 */
	void performActionOnSelection(StudioAction action, boolean isLeft) {
		//------------------------------------------------------------------------------------------
		// First determine which table the action should be performed on.
		//------------------------------------------------------------------------------------------
		JTable sourceTable;
		TableSorter sorter;

		if (isLeft) {
			sourceTable = leftTable;
			sorter = leftSorter;
			if (Settings.enabled) {
				sourceTable = rightTable;
				sorter = rightSorter;
			}
		} else {
			sourceTable = rightTable;
			sorter = rightSorter;
		}

		// The sorter wraps the NodeTableModel, which maps a model row back to its StudioNode.
		NodeTableModel nodeModel = (NodeTableModel) sorter.getTableModel();

		//------------------------------------------------------------------------------------------
		// A table can have multiple selections.
		//------------------------------------------------------------------------------------------
		int[] viewIndexes = sourceTable.getSelectedRows();
		int[] modelIndexes = ((TableSorter) sourceTable.getModel()).modelIndex(viewIndexes);
		DatabaseObject[] nodesForAction = new DatabaseObject[modelIndexes.length];
		// A single event, sourced from the explorer, is reused for every selected node.
		CustomActionEvent actionEvt = new CustomActionEvent(explorer, action);

		//------------------------------------------------------------------------------------------
		// Loop through the selected nodes.
		//------------------------------------------------------------------------------------------
		DatabaseObject node = null;
		boolean requiresRefresh = false;
		try {

			int sz = modelIndexes.length;

			for (int i = 0; i < sz; i++) {

				int modelIndex = sorter.modelIndex(modelIndexes[i]);
				StudioNode currentNode = nodeModel.getNodeAt(modelIndex);

				// Extensions are matched again for each node, since different nodes may have
				// different extensions.
				NodeExtension[] extensions = ExtensionManager.matchNodeExtensions(explorer, currentNode);

				//------------------------------------------------------------------------------------------
				// 1. First check if we have any node extensions ready to handle the action.
				//    If not proceed with accessing the node as an object.
				//------------------------------------------------------------------------------------------
				int actionPerformed = 0;
				if (extensions != null) {
					for (int j = 0, jsz = extensions.length; j < jsz; j++) {
						actionPerformed = extensions[j].performCustomAction(currentNode, actionEvt);
						if (actionPerformed != 0)
							break;
					}
				}

				// 1.1 If a node extension handled the action, stop processing the selection.
				if (actionPerformed != 0)
					break;

				// 1.2 A node that is not a database object handles the action itself.
				if (!(currentNode instanceof DatabaseObject)) {
					// The panel's loaded node is visible to the node only while its own action
					// runs; this path returns at once, so no later selected rows are processed.
					currentNode.putProperty(xorText(""), selectedNode);
					currentNode.performCustomAction(actionEvt);
					currentNode.putProperty(xorText(""), null);
					return;
				}

				// 1.3 View the tableModel node as a DatabaseObject to be able to perform action on it.
				node = (DatabaseObject) nodeModel.getNodeAt(modelIndex);
				// The same property is set on database objects and removed in the finally block.
				if (node != null)
					node.putProperty(xorText(""), selectedNode);

				// 2. Performing action on an object. Some objects has their own event handlers and should not be
				// directly accessed.
				boolean requiresDirectAccess;
				// For action code 132 the workspace opens the object's properties itself; any
				// other code goes to the node first, and a zero result, meaning unhandled, falls
				// back to workspace.performObjectAction.
				switch (action.getCode()) {
				case 132:
					requiresDirectAccess = false;
					workspace.invokeObjectProperties(node);
					break;
				default:
					int code = currentNode.performCustomAction(actionEvt);
					requiresDirectAccess = code == 0;
				}
				// 2.1 Perform the action.
				if (requiresDirectAccess)
					workspace.performObjectAction(node, action);
			}

			if (requiresRefresh) {
				if (nodesForAction != null) {
					if (sourceTable.getRowCount() > 0)
						sourceTable.setRowSelectionInterval(0, 0);
					for (int i = 0; i < nodesForAction.length; i++) {
						if (nodesForAction[i] != null)
							nodeModel.removeNode(nodesForAction[i]);
						StudioApplication.getCurrentWorkspace().existingObjectDropped(nodesForAction[i], this);
					}
					sourceTable.tableChanged(new TableModelEvent(sourceTable.getModel()));
				}
			}
		} finally {
			// Runs on normal exit, on the early return and on an exception, clearing the property
			// from the last database object processed.
			if (node != null)
				node.putProperty(xorText(""), null);
		}
	}

	/**
	 * Loads an object for viewing in the properties panel.
	 * 
	 * @param object The object to load.
	 * @param tabIndex Not used.
	 */
	public void loadObject(StudioNode object, int tabIndex) {
		//------------------------------------------------------------------------------------------
		// Show the node in the header of the panel.
		//------------------------------------------------------------------------------------------
		propertiesHeader.setFromNode(object);

		//------------------------------------------------------------------------------------------
		// Remember the node; it is passed to the child nodes while actions run on them.
		//------------------------------------------------------------------------------------------
		selectedNode = object;

		//------------------------------------------------------------------------------------------
		// Get the data to display in the table.
		//------------------------------------------------------------------------------------------
		StudioNode[] children = object.getChildren(false);
		// The node must have at least two children: index 0 feeds the top table and index 1 the
		// bottom one.
		leftModel = new NodeTableModel(this, children[0]);
		rightModel = new NodeTableModel(this, children[1]);
		leftTable.setModel(leftModel);
		rightTable.setModel(rightModel);

		// The code elsewhere casts each table's model to TableSorter, which relies on this wrap
		// happening after setModel.
		leftSorter = TableSorter.wrapTable(leftTable);
		rightSorter = TableSorter.wrapTable(rightTable);
		// Automatic resizing is off while widths are set and switched to last-column mode
		// afterwards.
		leftTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Two columns get 150 + 550 = 700 px; any other count is treated as three columns with 150
		// + 120 + 450 = 720 px, so the table needs at least three columns there.
		if (leftTable.getColumnCount() == 2) {
			leftTable.getColumnModel().getColumn(0).setPreferredWidth(150);
			leftTable.getColumnModel().getColumn(0).setWidth(150);
			leftTable.getColumnModel().getColumn(1).setPreferredWidth(550);
			leftTable.getColumnModel().getColumn(1).setWidth(550);
		} else {
			leftTable.getColumnModel().getColumn(0).setPreferredWidth(150);
			leftTable.getColumnModel().getColumn(0).setWidth(150);
			leftTable.getColumnModel().getColumn(1).setPreferredWidth(120);
			leftTable.getColumnModel().getColumn(1).setWidth(120);
			leftTable.getColumnModel().getColumn(2).setPreferredWidth(450);
			leftTable.getColumnModel().getColumn(2).setWidth(450);
		}

		// Only the first column of each table uses the node renderer; the other columns keep the
		// default renderers.
		leftTable.getColumnModel().getColumn(0).setCellRenderer(new NodeCellRenderer(this));
		rightTable.getColumnModel().getColumn(0).setCellRenderer(new NodeCellRenderer(this));
		leftTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		rightTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	/**
	 * Passes all selected nodes of one table to multi-object processors at once, instead of
	 * handling them one by one.
	 */
	void performMultiActionOnSelection(StudioAction action, boolean isLeft) {
		//------------------------------------------------------------------------------------------
		// A table can have multiple selections.
		//------------------------------------------------------------------------------------------
		JTable sourceTable;
		TableSorter sorter;
		int actionCode = action.getCode();

		if (isLeft) {
			sourceTable = leftTable;
			sorter = leftSorter;
		} else {
			sourceTable = rightTable;
			sorter = rightSorter;
		}

		NodeTableModel nodeModel = (NodeTableModel) sourceTable.getModel();
		sourceTable.getSelectedRowCount();
		//------------------------------------------------------------------------------------------
		// Collect all selected nodes
		//------------------------------------------------------------------------------------------
		int[] rows = sourceTable.getSelectedRows();
		int[] indicies = ((TableSorter) sourceTable.getModel()).modelIndex(rows);
		Vector objects = new Vector();

		for (int i = 0, sz = indicies.length; i < sz; i++) {
			objects.add(nodeModel.getNodeAt(sorter.modelIndex(indicies[i])));
		}

		StudioNode[] actionObjects = (StudioNode[]) objects.toArray(new StudioNode[objects.size()]);

		//------------------------------------------------------------------------------------------
		// Get all MultiObjectActionProcessor's
		//------------------------------------------------------------------------------------------
		MultiObjectActionProcessor[] processors = ActionPool.getMultiObjectActionProcessors();
		// Without processors the method returns before the removal step.
		if (processors == null)
			return;

		//------------------------------------------------------------------------------------------
		// Find processor that can handle action
		//------------------------------------------------------------------------------------------
		for (int i = 0, sz = processors.length; i < sz; i++) {
			MultiObjectActionProcessor proc = processors[i];
			// A processor must both support and enable the action for these nodes; the first one
			// returning nonzero ends the search.
			if (!proc.isMultiObjectActionSupported(actionCode, actionObjects))
				continue;
			if (!proc.isMultiObjectActionEnabled(actionCode, actionObjects))
				continue;
			int isHandled = processors[i].performMultiObjectAction(actionCode, actionObjects);
			if (isHandled != 0)
				break;
		}

		//------------------------------------------------------------------------------------------
		// For action code 134, remove the flagged database objects from the table ourselves.
		//------------------------------------------------------------------------------------------
		if (actionCode != 134)
			return;
		// For code 134 the selected database objects whose boolean property is true are removed
		// from the model, and the count decides whether the view is refreshed.
		int removed = 0;
		for (int i = 0, sz = actionObjects.length; i < sz; i++) {
			DatabaseObject obj;
			// Nodes that are not DatabaseObject throw ClassCastException here and are skipped.
			try {
				obj = (DatabaseObject) actionObjects[i];
			} catch (Exception e) {
				continue;
			}
			boolean isExcluded = obj.getBooleanProperty(xorText(""));
			if (isExcluded) {
				nodeModel.removeNode(obj);
				removed++;
			}
		}
		// E.g. three selected rows with two flagged give removed = 2; the first remaining row is
		// selected and a full-table change event makes the view re-read the model.
		if (removed > 0) {
			if (sourceTable.getRowCount() > 0)
				sourceTable.setRowSelectionInterval(0, 0);
			sourceTable.tableChanged(new TableModelEvent(sourceTable.getModel()));
		}
	}

	/**
	 * Shows the context menu for the rows selected in one of the tables.
	 * With several rows selected the menu is built for all selected nodes.
	 * 
	 * @param evt
	 *            The mouse event.
	 * @param isLeft
	 *            Whether the event came from the left table.
	 */
	void showPopupMenu(MouseEvent evt, boolean isLeft) {
		// The selection listener serves both menu kinds; the default listener is passed only for
		// multiple selections.
		PermissionActionListener selectionListener;
		StudioActionListener defaultListener;

		//------------------------------------------------------------------------------------------
		// Obtain the selected table and the corresponding fields
		//------------------------------------------------------------------------------------------
		JTable sourceTable;
		TableSorter sorter;
		NodeTableModel nodeModel;

		if (isLeft) {
			sourceTable = leftTable;
			sorter = leftSorter;
			nodeModel = leftModel;
			selectionListener = leftSelectionHandler;
			defaultListener = leftNodeHandler;
		} else {
			sourceTable = rightTable;
			sorter = rightSorter;
			selectionListener = rightSelectionHandler;
			defaultListener = rightNodeHandler;
			nodeModel = rightModel;
		}

		//------------------------------------------------------------------------------------------
		// Ensure a node was selected in the table
		//------------------------------------------------------------------------------------------
		int currentRow = sourceTable.getSelectedRow();

		// With no selected row there is nothing to build a menu for.
		if (currentRow < 0)
			return;

		// The lead selected row is converted to a model index before its node is looked up.
		StudioNode node = nodeModel.getNodeAt(sorter.modelIndex(currentRow));

		if (node == null)
			return;

		//------------------------------------------------------------------------------------------
		// Build the popup menu.
		//------------------------------------------------------------------------------------------
		if (sourceTable.getSelectedRowCount() > 1) {
			// With several rows selected the menu is built from every selected node so its actions
			// apply to all of them.
			int[] rows = sourceTable.getSelectedRows();
			Vector objects = new Vector();
			for (int i = 0, sz = rows.length; i < sz; i++) {
				int modelIndex = sorter.modelIndex(rows[i]);
				objects.add(nodeModel.getNodeAt(modelIndex));
			}

			ServerStudioUtils.buildNodeMenu(null, popupMenu, primaryMenuActions, secondaryMenuActions,
					(StudioNode[]) objects.toArray(new StudioNode[objects.size()]), selectionListener, defaultListener);
		} else {
			// A single selection builds the menu for the one node, with only the selection
			// listener.
			ServerStudioUtils.buildNodeMenu(null, popupMenu, primaryMenuActions, secondaryMenuActions, node,
					selectionListener);
		}

		if (popupMenu == null)
			return;
		// The menu opens at the mouse position inside the clicked component and is then adjusted
		// by ServerStudioUtils.repositionPopup.
		popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		ServerStudioUtils.repositionPopup(popupMenu);
	}

	void onLeftDoubleClick(MouseEvent evt) {
		// Any click count above one, a double or triple click, runs the properties action for the
		// left table's selection.
		if (evt.getClickCount() > 1)
			performActionOnSelection(ActionPool.objectProperties, true);
	}

	void onRightDoubleClick(MouseEvent evt) {
		// Same as the left table, but for the right table's selection.
		if (evt.getClickCount() > 1)
			performActionOnSelection(ActionPool.objectProperties, false);
	}

	/**
	 * A blank name gives Object.class; otherwise the class is loaded by name, and a missing class
	 * is thrown again as NoClassDefFoundError carrying the same message.
	 */
	static Class classForName(String fullyQualifiedClassName) {
		// a blank name names no particular class
		if (fullyQualifiedClassName.length() == 0) return Object.class;
		try {
			return Class.forName(fullyQualifiedClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class defaultClass;

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, e.g. position 7
	 * uses the key for case 2; applying it twice returns the input, since XOR undoes itself.
	 */
	private static String xorText(String pstrText) {
		char[] pStr = pstrText.toCharArray();
		int cur = pStr.length;
		int i = 0;
		while (i < cur) {
			int key;
			switch (i % 5) {
			case 0:
				key = 12;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 90;
				break;
			}
			pStr[i] = (char) (pStr[i] ^ key);
			i++;
		}
		return new String(pStr);
	}
}
