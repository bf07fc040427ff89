/*
 * Workspace panel document that lists the contents of a selected explorer node in a sortable table
 * under a properties header. loadObject picks a table model and cell renderers by the node's type
 * and wraps a new TableSorter around the table each time. The selection, mouse and button
 * listeners made in initComponents call back into this document. Before a popup menu, a properties
 * dialog or a custom action uses a row, its view index is mapped through the sorter into
 * nodeModel's node array. The document-interface hooks return fixed values, so it reports no
 * actions, no menus and no unsaved changes.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class MonitorDocument extends PanelDocument {

    private static final int WIDTH = 175;
    private static final int HEIGHT = 212;

    static MonitorDocument instance;

	GridBagLayout layout = new GridBagLayout();
	JScrollPane scrollPane = new JScrollPane();

	com.alvino.monitor.grid.model.MonitorTable table = new com.alvino.monitor.grid.model.MonitorTable();

	/**
	 * Holds the node last accepted by loadObject. It stays null until a non-null AppSettings node
	 * is loaded, so getSelectedNode returns null before then.
	 */
	AppSettings selectedNode;

	JButton button = new JButton();

	PropertiesHeader header = new PropertiesHeader();

	JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * Only loadObject assigns this. getSelectedRowNode and the multi-row paths index its getNodes
	 * array, so they rely on a node having been loaded first.
	 */
	com.alvino.monitor.grid.model.NodeTableModel nodeModel;
	StudioExplorer explorer;
	TableSorter sorter;

	/**
	 * Lays out the components first, then wraps the table in a sorter on column 0. Any exception
	 * is printed and swallowed, so explorer or sorter stay null if the failure comes before they
	 * are set.
	 */
	public MonitorDocument() {
		try {
			initComponents();
			StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
			explorer = workspace.getActiveExplorer();
			sorter = TableSorter.wrapTable(table, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on the class, so this read sees writes to the static instance made under the
	 * same lock.
	 */
	public static synchronized MonitorDocument getInstance() {
		return instance;
	}

	public com.alvino.monitor.grid.model.MonitorTable getTable() {
		return table;
	}

	/**
	 * strings[2] serves as the description, the tab title and the menu title.
	 */
	public String getDescription() {
		return strings[2];
	}

	public StudioAction[] getSupportedActions() {
		return null;
	}

	/**
	 * Runs the action on the node under the lead selected row, through the node's own
	 * performCustomAction, with the active explorer as the event source. With no row selected it
	 * does nothing.
	 */
	private void performCustomAction(StudioAction action) {
		StudioNode selectedNode = getSelectedRowNode();
		if (selectedNode != null) {
			CustomActionEvent evt = new CustomActionEvent(explorer, action);
			selectedNode.performCustomAction(evt);
		}
	}

	/**
	 * Gathers the node behind each selected view row, turning each view index into a model index
	 * through the sorter, and passes them with the action code to MultiActionManager. Example: if
	 * sorting shows model rows 4 and 1 at view rows 0 and 2, nodes[4] and nodes[1] are passed in
	 * that order.
	 */
	private void performOnSelectedNodes(StudioAction action) {
		int[] selectedRows = table.getSelectedRows();
		Vector<StudioNode> v = new Vector<StudioNode>();
		for (int i = 0, selectedRowsLength = selectedRows.length; i < selectedRowsLength; i++) {
			int j = selectedRows[i];
			int row = sorter.modelIndex(j);
			v.add(nodeModel.getNodes()[row]);
		}
		StudioNode[] nodes = v.toArray(new StudioNode[v.size()]);
		CustomActionEvent evt = new CustomActionEvent(explorer, action);
		MultiActionManager.getInstance().performMultiObjectAction(action.getCode(), nodes);
	}

	/**
	 * The document offers no standard actions: both checks answer false, and performAction does
	 * nothing and returns 0.
	 */
	public boolean isActionSupported(int actionCode) {
		return false;
	}

	public boolean isActionEnabled(int actionCode) {
		return false;
	}

	public int performAction(int actionCode) {
		return 0;
	}

	public boolean hasTopLevelMenu() {
		return false;
	}

	public JMenu getTopLevelMenu() {
		return null;
	}

	;

	public JMenu[] getTopLevelMenus() {
		return null;
	}

    public boolean hasPopupMenu() {
        return false;
    }

    public JPopupMenu getPopupMenu() {
        return null;
    }

    public String getTabTitle() {
        return strings[2];
    }

	public StudioNode getSelectedNode() {
		return selectedNode;
	}

	public String getMenuTitle() {
		return strings[2];
	}

	public String getTooltip() {
		return getTabTitle();
	}

    public boolean isModified() {
        return false;
    }

    public boolean close() {
        return true;
    }

    public Icon getIcon(int iconType) {
        return null;
    }

    public void documentClosing(boolean closeWithoutSaving) throws DocumentCloseAbortedException {
    }

    public void documentClosed() {
    }

    /**
     * Accepts only AppSettings nodes. A null node is ignored, and any other type throws with
     * strings[1] followed by the node. The header's small text comes from the node's
     * HEADER_TEXT_SMALL property, or else is strings[0] plus the name of the Messages entry for
     * the node id.
     */
    public void loadObject(StudioNode node, int nodeVersion) throws Exception {
		if (node == null) {
			return;
		}
		if (!(node instanceof AppSettings)) {
			throw new Exception(strings[1] + node);
		}
		selectedNode = (AppSettings) node;
		header.setFromNode(node);
		Object text = selectedNode.getProperty(PropertiesManager.HEADER_TEXT_SMALL);
		if (text != null) {
			header.setSmallText((String) selectedNode.getProperty(PropertiesManager.HEADER_TEXT_SMALL));
		} else {
			ListEntry u = Messages.getInstance().getEntry(selectedNode.getId());
			header.setSmallText(strings[0] + u.name);
		}
		// the table model depends on the node type
		if (selectedNode.getType() == 9 && !AppContext.isContainer(selectedNode)) {
			// Each branch sets the model first and then wraps a new sorter, so the sorter's
			// view-to-model mapping is built over the new model's rows.
			nodeModel = createDefaultModel();
			table.setNodeModel(nodeModel);
			sorter = TableSorter.wrapTable(table, 1);
			table.getColumnModel().getColumn(0).setCellRenderer(new NodeCellRenderer(this));
			ServerStudioUtils.setColumnPixelWidths(table, new int[] {});
		} else if (selectedNode.getType() == 7) {
			nodeModel = createGroupModel();
			table.setNodeModel(nodeModel);
			sorter = TableSorter.wrapTable(table, 1);
			table.getColumnModel().getColumn(0).setCellRenderer(new NodeCellRenderer(this));
			ServerStudioUtils.setColumnPixelWidths(table, new int[] {});
		} else if (selectedNode.getType() == 1) {
			nodeModel = new com.alvino.monitor.grid.model.NodeTableModel(selectedNode, table);
			table.setNodeModel(nodeModel);
			// Type 1 uses decorateTable rather than wrapTable, and it also puts a value renderer
			// on column 3, so its model must have at least four columns.
			sorter = TableSorter.decorateTable(table);
			table.getColumnModel().getColumn(0).setCellRenderer(new NodeCellRenderer(this));
			table.getColumnModel().getColumn(3).setCellRenderer(new ValueCellRenderer(this));
			ServerStudioUtils.setColumnPixelWidths(table, new int[] {});
		} else if (AppContext.isContainer(selectedNode)) {
			if (selectedNode instanceof com.alvino.monitor.nodes.FolderNode) {
				// Folder nodes get the folder model, and any other container uses the plain
				// NodeTableModel built from the node and table.
				nodeModel = createFolderModel();
			} else {
				nodeModel = new com.alvino.monitor.grid.model.NodeTableModel(selectedNode, table);
			}
			table.setNodeModel(nodeModel);
			sorter = TableSorter.wrapTable(table, 1);
			ServerStudioUtils.setColumnPixelWidths(table, new int[] {});
			table.getColumnModel().getColumn(0).setCellRenderer(new NodeCellRenderer(this));
		}
		// Runs after every branch, even when none matched, so saved table settings apply to
		// whichever model is current.
		table.restorePersistentSettings();
	}

	private com.alvino.monitor.grid.model.NodeTableModel createFolderModel() {
		return new FolderNodeTableModel(this, selectedNode, table);
	}

	private com.alvino.monitor.grid.model.NodeTableModel createGroupModel() {
		return new GroupNodeTableModel(this, selectedNode, table);
	}

	private com.alvino.monitor.grid.model.NodeTableModel createDefaultModel() {
		return new DefaultNodeTableModel(this, selectedNode, table);
	}

	/**
	 * Wires the selection, button and mouse listeners, which call back into this document. The
	 * header spans two grid columns on row 0 and the scrolling table sits on row 1. The header's
	 * vertical weight is 0, so all extra height goes to the table.
	 */
	private void initComponents() throws Exception {
		this.setLayout(layout);
		table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
		button.setText(strings[3]);
		button.addActionListener(new NewButtonListener(this));
		table.addMouseListener(new TableMouseListener(this));

		this.add(header, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1, .7, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		scrollPane.getViewport().add(table, null);
	}

	void onActivated() {
	}

	;

	/**
	 * Adds a new ActionHandler document to the current workspace. With no workspace open it does
	 * nothing.
	 */
	void onNewClicked(ActionEvent actionEvent) {
		StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
		if (workspace != null) {
			ActionHandler summary = new ActionHandler();
			workspace.addDocument(summary);
		}
	}

	;

	/**
	 * Listeners handed to buildNodeMenu: the first for single-node menus, and both together for
	 * multi-node menus. As field initializers they are created before the constructor body runs.
	 */
	ActionListener menuListener = new NodeMenuListener(this);
	ActionListener menuActionListener = new MultiNodeMenuListener(this);

	/**
	 * Needs a selected row. With more than one row selected, the menu is built for every selected
	 * node (each view row mapped through the sorter) with both listeners; otherwise it is built
	 * for the lead node with menuListener only. The same popupMenu is rebuilt each time, shown at
	 * the mouse point, then repositioned.
	 */
	void showPopupMenu(MouseEvent e) {
		StudioNode node = getSelectedRowNode();
		if (node == null) {
			return;
		}
		if (table.getSelectedRowCount() > 1) {
			int[] selectedRows = table.getSelectedRows();
			Vector<StudioNode> v = new Vector<StudioNode>();
			for (int i = 0, selectedRowsLength = selectedRows.length; i < selectedRowsLength; i++) {
				int j = selectedRows[i];
				int row = sorter.modelIndex(j);
				v.add(nodeModel.getNodes()[row]);
			}
			StudioNode[] nodes = v.toArray(new StudioNode[v.size()]);
			ServerStudioUtils.buildNodeMenu(null, popupMenu, null, null, nodes, menuListener, menuActionListener);
		} else {
			ServerStudioUtils.buildNodeMenu(null, popupMenu, null, null, node, menuListener);
		}
		if (popupMenu != null) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
			ServerStudioUtils.repositionPopup(popupMenu);
		}
	}

	/**
	 * Returns the node behind the lead selected view row, or null when nothing is selected or the
	 * model has no node array. The view index goes through the sorter, so when sorted, view row 0
	 * may map to model row 3 and return nodes[3].
	 */
	private StudioNode getSelectedRowNode() {
		int row = table.getSelectedRow();
		if (row < 0)
			return null;
		StudioNode[] streams = nodeModel.getNodes();
		if (streams == null)
			return null;
		streams = nodeModel.getNodes();
		return streams[sorter.modelIndex(row)];
	}

	void onMousePressed(MouseEvent e) {
		handleMouse(e);
	}

	/**
	 * A popup-trigger press opens the context menu. Any other press with a click count above 1,
	 * such as a double click, opens the node's properties.
	 */
	void handleMouse(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopupMenu(e);
		} else {
			int clickCount = e.getClickCount();
			if (clickCount > 1) {
				openProperties();
			}
		}
	}

	private void openProperties() {
		StudioNode node = getSelectedRowNode();
		if (node == null) {
			return;
		}
		StudioApplication.getCurrentWorkspace().invokeObjectProperties(node);
	}

	/**
	 * These static entry points let listener classes call the private action methods of a given
	 * document.
	 */
	static void performCustomActionFor(MonitorDocument document, StudioAction action) {
		document.performCustomAction(action);
	}

	static void performMultiActionFor(MonitorDocument document, StudioAction action) {
		document.performOnSelectedNodes(action);
	}

    /**
     * Four UI texts decoded once at class load: [0] prefixes the header's small text, [1] begins
     * the wrong-node-type message, [2] is the title and description, and [3] is the button label.
     */
    private static final String[] strings = new String[]{decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
    };


    // Single-character strings get an extra XOR before decoding
    private static char[] decryptChars(String s) {
        // toCharArray returns a new array, so decryptString can change it in place without
        // touching the source string.
        char[] toDecrypt = s.toCharArray();
        if (toDecrypt.length == 1)
            toDecrypt[0] ^= 52;
        return toDecrypt;
    }

    // Decodes an obfuscated string with a five-value XOR key
    private static String decryptString(char[] toDecrypt) {
        for (int x = 0; x < toDecrypt.length; x++) {
            toDecrypt[x]^=(x%5==0?50:x%5==3?122:x%5==1?32:x%5==2?79:52);
        }
        return java.lang.String.valueOf(toDecrypt).intern();
    }

    /**
     * Static fields initialize in textual order, so this icon is loaded after strings is built. It
     * does not read strings.
     */
    static Icon icon = IconLoader.getIcon(decryptString(decryptChars("")));

}
