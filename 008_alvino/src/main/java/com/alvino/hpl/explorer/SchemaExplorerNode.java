/*
 * Shows one schema record from a batch as an explorer node and handles its drop and edit actions.
 * The constructor stores the record's label and notes as properties. A drop runs the item editor
 * and, on a reported change, deletes and re-saves the record through the owner's connection. It
 * then refreshes the explorers with three codes. The edit action opens a dialog on the record, and
 * other codes go to the base node.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.DbRecord;
import com.alvino.ifxstudio.api.action.ActionPool;

import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A SchemaExplorerNode represents a single schema definition exposed by a record.
 */
public class SchemaExplorerNode extends BaseExplorerNode {

	/** The node icon. */
	static Icon defaultIcon = ModuleIconLoader.getIcon(decodeString("")); //$NON-NLS-1$

	/** schema data represented by this node. */
	DbRecord schema;

	/** The root model. */
	Batch rootModel;

	/**
	 * Same value as the edit code in ModelExplorerNode and TableExplorerNode.
	 */
	public static final int EDIT_ACTION_CODE = 494501;

	/** The custom actions. */
	static StudioAction[] customActions = { new StudioAction(SchemaExplorerNode.EDIT_ACTION_CODE,
			decodeString(""), decodeString(""), null, SchemaExplorerNode.defaultIcon, (KeyStroke) null) };

	/**
	 * Instantiates a new schema explorer node.
	 * 
	 * @param aContext the context
	 * @param root the root model
	 * @param category the schema record
	 */
	public SchemaExplorerNode(DatabaseContext aContext, Batch root, DbRecord category) {
		super(aContext, category.getLabel());
		// Label and notes are read only here, so the properties do not follow later changes to the
		// record.
		super.putProperty(decodeString(""), category.getLabel());
		super.putProperty(decodeString(""), category.getNotes());
		this.schema = category;
		rootModel = root;
	}

	@Override
	public String getTypeDescription() {
		return decodeString(""); //$NON-NLS-1$
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Class documentClass8;

	@Override
	public Class getDocumentClass(int ordinal) {
		// Cached in a static field after the first lookup and shared by every instance; the
		// ordinal is ignored.
		return SchemaExplorerNode.documentClass8 == null ? (SchemaExplorerNode.documentClass8 = SchemaExplorerNode.decodeName(decodeString(""))) //$NON-NLS-1$
				: SchemaExplorerNode.documentClass8;
	}

	@Override
	public Icon getIcon(int mode) {
		// The same icon is returned whatever the requested mode.
		return SchemaExplorerNode.defaultIcon;
	}

	@Override
	public int performCustomAction(CustomActionEvent evt) {
		if (evt.getActionCode() == ActionPool.OBJECT_DROP) {
			try {
				// The record is deleted and saved only when the editor returns true. The three
				// refreshes run even when nothing was saved.
				if (editItems(schema, owner.loadModel(), false))
				{	this.schema.delete(owner.getConnection());
					schema.save(owner.getConnection());
				}
				ExplorerTreeUtil.refreshExplorers(owner,
						8);
				ExplorerTreeUtil
						.refreshExplorers(owner, 16);
				ExplorerTreeUtil
						.refreshExplorers(owner, 1);
			} catch (SQLException g) {
				g.printStackTrace();
			}
			// The drop counts as handled even when a SQLException was caught and printed.
			return 1;
		} else if (evt.getActionCode() == SchemaExplorerNode.EDIT_ACTION_CODE) {
			Dialogs.showMessage(StudioApplication
					.getCurrentFrame(), owner, schema);
			return 1;
		}
		// Codes other than drop and edit are delegated.
		return super.performCustomAction(evt);
	}

	@Override
	public StudioAction[] getCustomActions() {
		return SchemaExplorerNode.customActions;
	}

	/**
	 * An unknown class name turns into NoClassDefFoundError with the original message.
	 */
	static Class decodeName(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The XOR is its own inverse, so a second pass restores the input. Index 13 gives 13 % 5 = 3,
	 * so it takes the fourth key value.
	 */
	private static String decodeString(String source) {
		char[] chars = source.toCharArray();
		int n = chars.length;
		// XOR each character with a repeating five-value key
		for (int i = 0; i < n; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 0x54;
				break;
			case 1:
				chars[i] ^= 0x2e;
				break;
			case 2:
				chars[i] ^= 0x59;
				break;
			case 3:
				chars[i] ^= 0x3b;
				break;
			default:
				chars[i] ^= 0x4c;
			}
		}
		return new String(chars);
	}
}
