/*
 * Shows one batch as an explorer tree node whose children are the model's sections, keeping only
 * tasks whose order equals the batch state. loadChildren reads the sections from the parent
 * context's model each time and ignores its reload flag. Custom action 41002 opens a dialog for a
 * new, empty Task, and all other actions go to the superclass. Icons, actions and the two property
 * columns are static and shared by all instances.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.Task;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

public class ItemGroupNode extends DatabaseNode {
	static Icon icon = ModuleIconLoader.getIcon(decodeString(""));
	static Icon selectedIcon = ModuleIconLoader.getIcon(decodeString(""));
	static StudioAction []customActions = {
			new StudioAction(41002, decodeString(""), //$NON-NLS-1$
			                 decodeString(""), //$NON-NLS-1$
			                 null, ItemNode.normalIcon, (KeyStroke)null)
	};

	private Batch model;
	static String[]propertyNames = {decodeString(""), decodeString("")}; //$NON-NLS-1$ //$NON-NLS-2$
	static String[]propertyValues = {decodeString(""), decodeString("")}; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Has two entries to match the two property names. Only the first column gets the status
	 * renderer.
	 */
	private TableCellRenderer []renderers = {new StatusCellRenderer(ItemNode.normalIcon), null};

	public ItemGroupNode(DatabaseContext parent, Batch model) {
		super(parent, 64, decodeString(""));
		this.model = model;
		putProperty(decodeString(""), propertyNames); //$NON-NLS-1$
		putProperty(decodeString(""), propertyValues); //$NON-NLS-1$
		putProperty(decodeString(""), renderers); //$NON-NLS-1$
	}

	protected void loadChildren(boolean reload) {
		parent.getConnection();

		try {
			// No fetch happens here, so what getSections already holds is what the tree shows.
			Task []tasks = parent.loadModel().getSections();

			for (int i = 0, n = tasks.length; i < n; i++) {              
				Task task = tasks[i];

				// Keeps each task whose order equals the batch state. For example, with state 2
				// only tasks with order 2 appear.
				if (task.getOrder() == model.getState()) {
					children.add(new ItemNode(parent, model, task));
				}
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * Only state 2 shows the selected icon.
	 */
	public Icon getIcon(int state) {
		return (state == 2) ? selectedIcon : icon;
	}

	public int performCustomAction(CustomActionEvent event) {
		final int actionCode = event.getActionCode();

		if (actionCode == 41002) {
			try {
				Task task = new Task();
				Dialogs.showMessage(StudioApplication.getCurrentFrame(), parent, task);
			} catch (Exception error) {
				error.printStackTrace();
			}
			// Returns 1 even when the dialog threw, so the event counts as handled and does not
			// reach the superclass.
			return 1;
		}
		else {
			return super.performCustomAction(event);
		}
	}

	public StudioAction[] getCustomActions() { return customActions; }

	// XOR-decodes an embedded string.
	private static String decodeString(String clue) {
		char[] data = clue.toCharArray();
		int n = data.length;
		int i = 0;

		while (i < n) {
			int key;
			switch (i % 5) {
				// Keys repeat every five characters. For example, index 9 uses the key for 9 % 5 =
				// 4, which is 63.
				case 0: key = 17; break;
				case 1: key = 63; break;
				case 2: key = 59; break;
				case 3: key = 125; break;
				default: key = 63; break;
			}
			data[i] = (char)(data[i] ^ key);
			i++;
		}

		return new String(data);
	}

}
