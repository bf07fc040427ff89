/*
 * Shows one batch as a node in the database explorer tree and lists, as its children, the branch
 * records whose id equals the batch state. loadChildren gets the connection and model from the
 * parent context and adds one DetailNode per matching record. The node always enables a refresh
 * action and adds custom action 41002, which opens a dialog for a new record. The icons, the
 * action list and the property column arrays are static, so every instance shares them.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.Record;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.sql.Connection;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

public class DatabaseGroupNode extends DatabaseNode {
	static Icon icon = ModuleIconLoader.getIcon(decodeString(""));
	static Icon selectedIcon = ModuleIconLoader.getIcon(decodeString(""));
	/**
	 * Holds one action whose code 41002 is the same code that performCustomAction checks, so the
	 * two must be changed together.
	 */
	static StudioAction[] customActions = {
			new StudioAction(41002, decodeString(""), //$NON-NLS-1$
			                 decodeString(""), //$NON-NLS-1$
			                 null, DetailNode.normalIcon, (KeyStroke)null)
	};

	static String[]propertyNames = {decodeString(""), decodeString(""), //$NON-NLS-1$ //$NON-NLS-2$
	                     decodeString(""), decodeString("")}; //$NON-NLS-1$ //$NON-NLS-2$
	static String[]propertyValues = {decodeString(""), decodeString(""), //$NON-NLS-1$ //$NON-NLS-2$
	                       decodeString(""), decodeString("")}; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Has one entry per property column, four in all to match propertyNames. Only the first column
	 * gets a status renderer, and a null entry leaves that column to the default renderer.
	 */
	private TableCellRenderer[] renderers = {new StatusCellRenderer(DetailNode.normalIcon), null, null, null};
	Batch model;

	public DatabaseGroupNode(DatabaseContext parent, Batch model) {
		super(parent, 4, decodeString(""));
		this.model = model;
		putProperty(decodeString(""), propertyNames); //$NON-NLS-1$
		putProperty(decodeString(""), propertyValues); //$NON-NLS-1$
		putProperty(decodeString(""), renderers); //$NON-NLS-1$
	}

	protected void loadChildren(boolean reload) {
		final Connection connection = parent.getConnection();

		try {
			// With no connection the method returns without adding children and without an error,
			// so the node shows as empty.
			if (connection != null) {
				// Branches are fetched again over the connection only when reload is true.
				// Otherwise getBranches is read without fetching first.
				if (reload) parent.loadModel().loadBranches(connection);

				Record[] records = parent.loadModel().getBranches();

				for (int i = 0, n = records.length; i < n; i++) {              
					Record record = records[i];
					// Keeps each record whose id equals the batch state. For example, with state 3
					// only records with id 3 become children, and duplicate ids each add a node.
					if (record.getId() == model.getState()) {
						children.add(new DetailNode(parent, model, record));
					}
				}
			}
		} catch (Exception error) {
			// A failure part way through is only printed, so any children added before it stay in
			// the list.
			error.printStackTrace();
		}
	}

	public String getTypeDescription() { return decodeString(""); } //$NON-NLS-1$

	public Icon getIcon(int state) {
		// Only state 2 selects the highlighted icon; every other state value gets the normal one.
		return (state == 2) ? selectedIcon : icon;
	}

	public boolean isActionEnabled(int actionCode) {
		switch (actionCode) {
			case ActionPool.OBJECT_REFRESH: return true;
			default: return super.isActionEnabled(actionCode);
		}
	}

	public boolean isActionSupported(int actionCode) {
		switch (actionCode) {
			case ActionPool.OBJECT_REFRESH: return true;
			default: return super.isActionSupported(actionCode);
		}
	}

	public int performCustomAction(CustomActionEvent event) {
		switch (event.getActionCode()) {
			case ActionPool.OBJECT_REFRESH:
				// Returning 1 reports the event as handled, so the superclass never sees refresh
				// events.
				event.getExplorer().refreshTree(event.getTreeNode(), 0);
				return 1;

			case 41002:
				Dialogs.showMessage(StudioApplication.getCurrentFrame(), parent, new Record(-1));
				return 1;

			default:
				break;
		}

		// Codes not matched above, including those with no case here, go to the superclass
		// handler.
		return super.performCustomAction(event);
	}

	public StudioAction[] getCustomActions() { return customActions; }

	// XOR-decodes an embedded string.
	private static String decodeString(String clue) {
		char[] data = clue.toCharArray();
		int n = data.length;
		int i = 0;

		while (i < n) {
			int key;
			// The key cycles with the character position. For example, index 7 uses the key for 7
			// % 5 = 2, which is 123, and index 5 starts the cycle again at 62.
			switch (i % 5) {
				case 0: key = 62; break;
				case 1: key = 68; break;
				case 2: key = 123; break;
				case 3: key = 106; break;
				default: key = 31; break;
			}
			// XOR with the same key is its own inverse, so running a result through this method
			// again gives back the input.
			data[i] = (char)(data[i] ^ key);
			i++;
		}

		return new String(data);
	}

}
