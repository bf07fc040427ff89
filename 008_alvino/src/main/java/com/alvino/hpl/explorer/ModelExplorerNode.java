/*
 * Shows one table definition from a batch as a node in the explorer tree and handles its drop and
 * edit actions. The constructor copies the definition's label, database and table name into node
 * properties, and adds the query definition's notes and the source reference's label when they
 * exist. A drop runs the item editor and, if it reports a change, deletes and re-saves the
 * definition through the owner's connection before refreshing the explorers. The edit action opens
 * a dialog on the definition, and any other action code goes to the base node.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.ifxstudio.api.action.ActionPool;

import java.beans.BeanInfo;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ModelExplorerNode extends BaseExplorerNode {

	/** Icon to apply as the default icon for the registered model. */
	public static Icon defaultIcon = ModuleIconLoader.getIcon(decodeString("")); //$NON-NLS-1$

	public static Icon schemaIcon = ModuleIconLoader.getIcon(decodeString("")); //$NON-NLS-1$

	static Icon actionIcon = IconLoader.getIcon(decodeString("")); //$NON-NLS-1$

	/**
	 * Same value as the edit code in SchemaExplorerNode and TableExplorerNode, so each node tells
	 * the actions apart by its own class.
	 */
	public static final int EDIT_ACTION_CODE = 494501;

	/** The custom actions. */
	static StudioAction[] customActions = { new StudioAction(ModelExplorerNode.EDIT_ACTION_CODE,
			decodeString(""), decodeString(""), null, ModelExplorerNode.actionIcon, (KeyStroke) null) };

	/** The root model this node belongs to. */
	private Batch rootModel;

	/** Base model representation. */
	private TableDefinition model;
	
	/**
	 * Returns the wrapped definition unchanged and does not touch the node's properties.
	 */
	public TableDefinition registerProperties(){
		return model;
	}
	
	/**
	 * Instantiates a new model explorer node.
	 * 
	 * @param context the context
	 * @param rootModel the root model
	 * @param object the model
	 */
	public ModelExplorerNode(DatabaseContext context, Batch rootModel, TableDefinition object) {
		super(context, object.getLabel());
		this.rootModel = rootModel;
		this.model = object;
		// Properties are set only in this constructor, so the node keeps the values read at
		// construction.
		super.putProperty(decodeString(""), model.getLabel());
		super.putProperty(decodeString(""), model.getDatabase());
		super.putProperty(decodeString(""), model.getTableName());
		DbRecord category = model.getQueryDefinition();
		// The query definition is optional, and the property is skipped when it is absent.
		if (category != null){
			super.putProperty(decodeString(""), category.getNotes());
		}
		Record source = model.getSourceRef();
		if (source != null){
			super.putProperty(decodeString(""), source.getLabel());
		}
	}

	@Override
	public String getTypeDescription() {
		return decodeString(""); //$NON-NLS-1$
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Class documentClass7;

	@Override
	public Class getDocumentClass(int ordinal) {
		// Resolves the class on the first call and caches it in the static field, so later calls
		// skip the lookup; the ordinal is ignored.
		return ModelExplorerNode.documentClass7 == null ? (ModelExplorerNode.documentClass7 = ModelExplorerNode.decodeName(decodeString(""))) //$NON-NLS-1$
				: ModelExplorerNode.documentClass7;
	}

	@Override
	public Icon getIcon(int mode) {
		return (mode == BeanInfo.ICON_COLOR_32x32) ? ModelExplorerNode.schemaIcon : ModelExplorerNode.defaultIcon;
	}

	@Override
	public int performCustomAction(CustomActionEvent evt) {
		// The editor is called with false; the definition is deleted and saved only when it
		// returns true, and both calls share the owner's connection. The refreshes run whether or
		// not anything was saved.
		if (evt.getActionCode() == ActionPool.OBJECT_DROP) {
			try {
				if (editItems(model, owner.loadModel(), false))
				{	this.model.delete(owner.getConnection());
					model.save(owner.getConnection());
				}
				ExplorerTreeUtil.refreshExplorers(owner,
						16);
				ExplorerTreeUtil
						.refreshExplorers(owner, 1);
			} catch (SQLException g) {
				g.printStackTrace();
			}
			// Reports the drop as handled even when a SQLException was caught and printed.
			return 1;
		} else if (evt.getActionCode() == ModelExplorerNode.EDIT_ACTION_CODE) {
			Dialogs.showMessage(StudioApplication
					.getCurrentFrame(), owner, model);
			return 1;
		}
		return super.performCustomAction(evt);
	}

	@Override
	public StudioAction[] getCustomActions() {
		return ModelExplorerNode.customActions;
	}

	/**
	 * A class name that cannot be found is raised as NoClassDefFoundError carrying the original
	 * message.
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
	 * Applying this method twice returns the input, since XOR with the same key undoes itself. For
	 * example, index 7 gives 7 % 5 = 2 and so takes the third key value.
	 */
	private static String decodeString(String source) {
		char[] chars = source.toCharArray();
		int n = chars.length;
		// XOR each character with a repeating five-value key
		for (int i = 0; i < n; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 0x67;
				break;
			case 1:
				chars[i] ^= 0x05;
				break;
			case 2:
				chars[i] ^= 0x12;
				break;
			case 3:
				chars[i] ^= 0x39;
				break;
			default:
				chars[i] ^= 0x24;
			}
		}
		return new String(chars);
	}
}
