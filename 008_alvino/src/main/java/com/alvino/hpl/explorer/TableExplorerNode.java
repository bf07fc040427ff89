/*
 * Presents a stored item as an explorer leaf whose open and edit actions start the connection
 * wizard. The constructor stores many item fields as properties, including the session note when
 * present and the script text resolved through the owner. Both actions build a ConfigRow, using
 * createWizardContext for checked items and createWizardContextForEdit for the rest, and then open
 * the wizard for kind 1 or 2. For unchecked items, loadModel first fills the item's template,
 * source, query definition and reference from the repository. With the privileged flag,
 * finishWizardSetup adds placeholder category and catalog values to the row. A drop deletes the
 * item at once, without the editor step the other nodes use.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.ifxstudio.dbtools.DbObject;
import com.alvino.ifxstudio.dbtools.SelectedItem;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.Entry;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.Session;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.util.ModelBuilder;
import com.alvino.hpl.wizard.ConnectionWizard;
import com.alvino.ifxstudio.api.action.ActionPool;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Explorer leaf node for a stored item whose actions launch the wizard for it.
 */
public class TableExplorerNode extends BaseExplorerNode {

	/** The table icon. */
	public static Icon tableIcon = ModuleIconLoader.getIcon(decodeString("")); //$NON-NLS-1$

	/**
	 * Used by getIcon for items that are not of kind one.
	 */
	public static Icon viewIcon = ModuleIconLoader.getIcon(decodeString("")); //$NON-NLS-1$

	/** The open icon. */
	public static Icon openIcon = IconLoader.getIcon(decodeString("")); //$NON-NLS-1$

	public static Icon editIcon = IconLoader.getIcon(decodeString("")); //$NON-NLS-1$

	public static final int OPEN_ACTION_CODE = 494500;

	/**
	 * Same value as the edit code in the other explorer nodes.
	 */
	public static final int EDIT_ACTION_CODE = 494501;

	/** Custom actions. */
	static StudioAction[] customActions = new StudioAction[] { new StudioAction(TableExplorerNode.OPEN_ACTION_CODE,
			decodeString(""), decodeString(""), null, TableExplorerNode.openIcon, (KeyStroke) null), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			new StudioAction(TableExplorerNode.EDIT_ACTION_CODE, decodeString(""), decodeString(""), null, TableExplorerNode.editIcon, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					(KeyStroke) null) };

	/** The root model. */
	Batch rootModel;

	/** The model. */
	StoredItem model;

	/**
	 * Instantiates a new table explorer node.
	 * 
	 * @param context the context
	 * @param rootModel the root model
	 * @param item the item
	 */
	TableExplorerNode(final DatabaseContext context, final Batch rootModel, final StoredItem item) {
		super(context, item.getLabel());
		this.rootModel = rootModel;
		this.model = item;
		super.putProperty(decodeString(""), Boolean.TRUE); //$NON-NLS-1$
		super.putProperty(decodeString(""), item); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.kindLabel()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.modeLabel()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.getLocation()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.getPrimaryName()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.getSecondaryName()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.getTertiaryName());
		super.putProperty(decodeString(""), item.getSecondaryName()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.getDescription()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.getComment()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.getSummary()); //$NON-NLS-1$
		super.putProperty(decodeString(""), item.getGroupName()); //$NON-NLS-1$
		Session session = item.getOwner();
		// The owning session is optional, and its note is stored only when a session exists.
		if (session != null) {
			super.putProperty(decodeString(""),
					session.getNote());
		}
		super.putProperty(decodeString(""),
				item.getTemplateName()); //$NON-NLS-1$
		// The script text is resolved through the inherited owner; a SQLException leaves this
		// property unset and construction still finishes.
		try {
			super.putProperty(decodeString(""), item.resolveScriptText(owner)); //$NON-NLS-1$
		} catch (SQLException f) {
		}
	}

	/**
	 * Returns the owner context and does not touch the node's properties.
	 */
	public DatabaseContext registerProperties() {
		return owner;
	}

	public StudioAction[] getCustomActions() {
		return TableExplorerNode.customActions;
	}

	/**
	 * Load children.
	 * 
	 * @param pin the pin
	 */
	protected void loadChildren(boolean pin) {

	}

	public Icon getIcon(int mode) {
		// The icon depends only on the item's kind; the mode is ignored.
		return (model.isKindOne()) ? tableIcon : viewIcon;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Class documentClass6;

	public Class getDocumentClass(int ordinal) {
		// The class is resolved on the first call and cached in the static field for every
		// instance.
		return TableExplorerNode.documentClass6 == null ? (TableExplorerNode.documentClass6 = TableExplorerNode
				.decodeName(decodeString(""))) //$NON-NLS-1$
				: TableExplorerNode.documentClass6;
	}

	public int performCustomAction(CustomActionEvent evt) {
		// Open builds a row that is new and enabled but not privileged. A checked item takes
		// createWizardContext and any other takes createWizardContextForEdit. A SQLException is
		// printed and control falls through to the base node's handling instead of returning 1.
		if (evt.getActionCode() == TableExplorerNode.OPEN_ACTION_CODE) {
			try {
				ConfigRow context = null;
				if (model.isChecked()) {
					context = TableExplorerNode.createWizardContext(owner, model, true, true, false);
				} else {
					context = TableExplorerNode.createWizardContextForEdit(owner, model, true, true, false);
				}
				ConnectionWizard.openForModels((model.isKindOne()) ? 1 : 2, new ConfigRow[] {}, true,
						false);
				return 1;
			} catch (SQLException g) {
				g.printStackTrace();
			}
		} else if (evt.getActionCode() == TableExplorerNode.EDIT_ACTION_CODE) {
			// Edit builds a new, read-only, privileged row, so createWizardContextForEdit also
			// runs finishWizardSetup. The row is then marked not dirty before the wizard opens.
			try {
				ConfigRow context = null;
				if (model.isChecked()) {
					context = TableExplorerNode.createWizardContext(owner, model, true, false, true);
				} else {
					context = TableExplorerNode.createWizardContextForEdit(owner, model, true, false, true);
				}
				context.setDirty(false);
				ConnectionWizard.openForModels((model.isKindOne()) ? 1 : 2, new ConfigRow[] {}, false,
						true);
				return 1;
			} catch (SQLException g) {
				g.printStackTrace();
			}
		} else if (evt.getActionCode() == ActionPool.OBJECT_DROP) {
			try {
				// The item is deleted straight away, and 1 is returned even when the delete failed
				// and was printed.
				model.delete(owner.getConnection());
				ExplorerTreeUtil.refreshExplorers(owner, 1);
			} catch (SQLException g) {
				g.printStackTrace();
			}
			return 1;
		}
		return super.performCustomAction(evt);
	}

	/**
	 * Creates the wizard context.
	 * 
	 * @return the config row
	 */
	public static ConfigRow createWizardContext(DatabaseContext context, StoredItem input, boolean newRow, boolean enabled,
			boolean privileged) throws SQLException {
		// Any exception from the model load is discarded, so the row is built from whatever the
		// item already holds.
		try {
			TableExplorerNode.loadModel(context, input);
		} catch (Exception e) {
		}
		// The row type is the reverse of the wizard type: a kind-one item gives row type 2, and
		// any other item gives 1.
		ConfigRow outcome = new ConfigRow((input.isKindOne()) ? 2 : 1);
		outcome.setReadOnly(!enabled);
		outcome.setNew(newRow);
		// connect the row with the session context
		DatabaseSession session = context.getSession();
		outcome.setSession(session);
		String database = input.getDescription();
		outcome.setDatabase(database);
		// Switching the session to the item's database makes the accessor created below work
		// against that database.
		session.switchDatabase(database);
		outcome.setItem(input);
		// A kind that is not one is backed by a category loaded by primary name; its notes become
		// the selected object.
		if (!input.isKindOne()) {
			DbRecord categ = context.loadModel().loadCategory(context.getConnection(), input.getPrimaryName());
			outcome.putAlias(decodeString(""), decodeString(""));
			outcome.putValue(decodeString(""), categ);
			DbObject obj = new DbObject(categ.getNotes());
			obj.bindAccessor(session.createAccessor());
			obj.setDatabase(database);
			outcome.setSelection(obj);
		} else {
			outcome.putAlias(decodeString(""), decodeString(""));
			SelectedItem table = null;
			String tableName = input.getPrimaryName();
			// Only the part after the first dot is looked up, so "a.b" searches for "b" and
			// "a.b.c" for "b.c". A name without a dot is used as it is.
			if (tableName.indexOf('.') == -1) {
				table = new SelectedItem(context.getRootAccessor().findTable(tableName, null, input.getDescription()));
			} else {
				table = new SelectedItem(context.getRootAccessor().findTable(tableName.substring(tableName.indexOf('.') + 1), null,
						input.getDescription()));
			}
			outcome.setFirstRef(table);
			outcome.putValue(decodeString(""), table);
		}
		// Batch and catalog are taken from the item on both branches.
		outcome.setBatch(input.getGroup());
		outcome.setCatalog(input.getReference());
		return outcome;
	}

	public static ConfigRow createWizardContextForEdit(DatabaseContext context, StoredItem input, boolean newRow, boolean enabled,
			boolean privileged) throws SQLException {
		// For an unchecked item this assigns the template and reference read on the next lines.
		// Unlike createWizardContext, an exception here propagates to the caller.
		TableExplorerNode.loadModel(context, input);
		ConfigRow outcome = new ConfigRow((input.isKindOne()) ? 2 : 1);
		TableDefinition template = input.getTemplate();
		DbRecord catalog = input.getScript();
		Catalog ref = input.getReference();
		SelectedItem sel = null;
		outcome.setReadOnly(!enabled);
		outcome.setNew(newRow);
		outcome.setSession(context.getSession());
		outcome.putAlias(decodeString(""), decodeString(""));
		outcome.setTableDefinition(template);
		outcome.putAlias(decodeString(""), decodeString(""));
		outcome.setCatalog(ref);
		outcome.setProperties(ModelBuilder.extractOptions(input));
		outcome.setItem(input);
		outcome.setBatch(input.getGroup());
		// For kind one, a missing template gives an empty table name, which has no dot and is
		// looked up unchanged. A lookup failure is printed, and sel stays null.
		if (input.isKindOne()) {
			try {
				outcome.putAlias(decodeString(""), decodeString(""));
				String tableName = (template != null) ? template.getTableName() : "";
				if (tableName.indexOf('.') == -1) {
					sel = new SelectedItem(context.getRootAccessor().findTable(tableName, null, input.getDescription()));
					outcome.setFirstRef(sel);
				} else {
					sel = new SelectedItem(context.getRootAccessor().findTable(tableName.substring(tableName.indexOf('.') + 1), null,
							input.getDescription()));
					outcome.setFirstRef(sel);
				}
			} catch (Exception g) {
				g.printStackTrace();
			}
			try {
				// When the resolved theme has an attachment, the row switches to mode 2 and takes
				// the attachment as its task.
				if (input.resolveTheme().getAttachment() != null) {
					outcome.setMode(2);
					outcome.setTask(input.resolveTheme().getAttachment());
				}
			} catch (Exception g) {
				g.printStackTrace();
			}
		} else {
			// set the template's database as the context
			outcome.setDatabase(template.getDatabase());
			outcome.putAlias(decodeString(""), decodeString(""));
			outcome.putValue(decodeString(""), catalog);
			// The script record's notes become the selection, bound to a new accessor from the
			// context session and set to the item's database.
			DbObject obj = new DbObject(catalog.getNotes());
			obj.bindAccessor(context.getSession().createAccessor());
			obj.setDatabase(input.getDescription());
			outcome.setSelection(obj);
		}
		try {
			// Any exception from the database switch is printed, and the row is still returned.
			outcome.getDatabaseContext().getRootAccessor().switchDatabase(template.getDatabase());
		} catch (Exception g) {
			g.printStackTrace();
		}
		// Only privileged callers get the placeholder values from finishWizardSetup.
		if (privileged) {
			TableExplorerNode.finishWizardSetup(context, outcome, catalog, sel, ref, template);
		}
		return outcome;
	}

	/**
	 * Does nothing for checked items. For others, it loads the template by primary name and kind,
	 * assigning it even when none is found, and then attaches its branch and, when remarks exist,
	 * its category. A SQLException is printed and leaves whatever was already loaded.
	 */
	public static void loadModel(DatabaseContext context, StoredItem input) {
		try {
			ModelRepository rootModel = context.loadModel();
			if (!input.isChecked()) {
				String table = input.getPrimaryName();
				Connection connection = context.getConnection();
				if (table != null) {
					TableDefinition newModel = rootModel.loadItemByKey(connection, table,
							input.isKindOne());
					input.assignTemplate(newModel);
					if (newModel != null) {
						Record root = rootModel.loadBranch(connection, newModel.getKind());
						newModel.setSourceRef(root);
						if (newModel.getRemarks() != null) {
							DbRecord d = rootModel.loadCategory(connection, newModel.getRemarks());
							newModel.setQueryDefinition(d);
						}
					}
				}
				String sou = input.getSecondaryName();
				if (sou != null) {
					Catalog model = rootModel.loadGroup(connection, sou);
					input.setReference(model);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finish wizard setup.
	 * 
	 * @param context the context
	 * @param row the row
	 * @param category the category
	 * @param table the table
	 * @param catalog the catalog
	 * @param object the object
	 * @throws SQLException the SQL exception
	 */
	private static void finishWizardSetup(DatabaseContext context, ConfigRow row, DbRecord category, SelectedItem table, Catalog catalog,
			TableDefinition object) throws SQLException {
		// insert a category item if it is a new row without a category
		if (row.isNewRow()) {
			// A new row without a category gets a placeholder DbRecord, and its table references
			// are cleared.
			if (category == null) {
				DbRecord cat = new DbRecord();
				cat.setName(decodeString(""));
				row.putValue(decodeString(""),
						cat);
				TableExplorerNode.clearTableReferences(row);
			}
		}
		// The null check short-circuits, so findGroup is called only for a present catalog. A
		// catalog that is null or not found by label is replaced by a placeholder with id -1 and
		// one entry.
		if (catalog == null || context.loadModel().findGroup(catalog.getLabel()) == null) {
			// create a simple catalog reference containing one entry
			row.putAlias(decodeString(""), decodeString(""));
			Catalog cat = new Catalog(-1);
			cat.setName(decodeString(""));
			Entry entry = new Entry();
			entry.setStatus(decodeString(""));
			cat.addItem(entry);
			row.putAliasedValue(decodeString(""), cat);
		}
		// Without a template, the table references are cleared; this can run a second time after
		// the category branch.
		if (object == null) {
			TableExplorerNode.clearTableReferences(row);
		}
	}

	/**
	 * Sets the alias and then stores null under the value key.
	 */
	private static void clearTableReferences(ConfigRow row) {
		row.putAlias(decodeString(""), decodeString(""));
		row.putValue(decodeString(""), null);
	}

	@Override
	public String getTypeDescription() {
		return decodeString(""); //$NON-NLS-1$
	}

	@Override
	public boolean isActionSupported(int code) {
		// Open and edit are supported for every item, whatever its state; other codes are left to
		// the base node.
		if ((code == TableExplorerNode.EDIT_ACTION_CODE) || (code == TableExplorerNode.OPEN_ACTION_CODE)) {
			return true;
		}
		return super.isActionSupported(code);
	}

	@Override
	public boolean isActionEnabled(int code) {
		// Open and edit are always enabled, with no check of the item.
		if ((code == TableExplorerNode.EDIT_ACTION_CODE) || (code == TableExplorerNode.OPEN_ACTION_CODE)) {
			return true;
		}
		return super.isActionEnabled(code);
	}

	/**
	 * An unknown class name is raised as NoClassDefFoundError carrying the original message.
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
	 * A second pass with the same key restores the input. Index 9 gives 9 % 5 = 4 and falls to the
	 * default key value.
	 */
	private static String decodeString(String source) {
		char[] chars = source.toCharArray();
		int n = chars.length;
		// XOR each character with a repeating five-value key
		for (int i = 0; i < n; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 0x04;
				break;
			case 1:
				chars[i] ^= 0x0F;
				break;
			case 2:
				chars[i] ^= 0x28;
				break;
			case 3:
				chars[i] ^= 0x71;
				break;
			default:
				chars[i] ^= 0x24;
			}
		}
		return new String(chars);
	}
}
