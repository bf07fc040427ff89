package com.alvino.ae.externaltables;

import com.alvino.toolbar.IconFactory;
import com.alvino.formatter.MarkupFormatter;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Explorer node for an external table.
 *
 * */
public class ExternalTable extends InformixTable
{
	/**
	 * Encoded string constants used by this class.
	 */
	private static String[] strings =
	{
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")), //
		xorString(xorChars("")) //
	};

	public static final ImageIcon editorIcon = IconFactory.loadIcon(xorString(xorChars("")));
	public static final ImageIcon alternateIcon = IconFactory.loadIcon(xorString(xorChars("")));
	
	private int objectId;
	private TableDefinition definition;
	private StudioNode[] children;
	private ChangeTracker editor;
	public static final int editActionCode = ActionPool.newCode();
	public static final int showActionCode = 1242;

	private static StudioAction editAction = new StudioAction(
		editActionCode,
		strings[18],
		strings[13],
		strings[20],
		IconLoader.getIcon(strings[16]),
		(KeyStroke) null);

	private static StudioAction showAction = new StudioAction(
		showActionCode,
		strings[14],
		strings[15],
		strings[19],
		IconLoader.getIcon(strings[17]),
		(KeyStroke) null);

	private static final StudioAction[] customActions = new StudioAction[] { //
		editGroupAction, editStrAction, actionCreateSynonym, groupAct, viewColsAction, viewPhyAction, //
			viewSQLAction, viewDtAction, viewPermAction
	};

	public static final int syntaxActionCode = ActionPool.newCode();


	public ExternalTable(DatabaseAccessor accessor, String name, String owner, int id)
	{
		super(accessor, owner, name, id, 0);
		this.objectId = id;
		addChangeListener(new TableChangeListener(this));
	}

	public Icon getIcon(int standardId)
	{
		return standardId == 2 ? ExternalTable.alternateIcon : ExternalTable.editorIcon;
	}

	public ChangeTracker getEditor()
	{
		return editor;
	}

	public void setEditor(ChangeTracker editor)
	{
		this.editor = editor;
	}

	public String getTypeDescription()
	{
		return strings[12];
	}

	public int resolveObjectId(boolean load)
	{
		// Only looks the id up when it is still unknown and a lookup is requested.
		if (objectId < 0 && load)
		{
			objectId = getAccessor().getObjectId(this);
		}

		return objectId;
	}

	public int getID()
	{
		return resolveObjectId(false);
	}

	public boolean allowsChildren()
	{
		return true;
	}

	public StudioNode[] getChildren(boolean refresh)
	{
		TableDefinition td = getDefinition();

		if (refresh)
		{
			td.reload();
		}

		if (!refresh && children != null)
		{
			return children;
		}

		children = new StudioNode[] { //
			new ColumnsNode(getAccessor(), ColumnsNode.getColumnsName(), this), //
			new IndexesNode(getAccessor(), ColumnsNode.getIndexesName(), this), //
		};

		return children;
	}

	public TableDefinition getDefinition()
	{
		if (definition == null)
		{
			definition = new TableDefinition(this);
		}

		return definition;
	}


	public StudioAction[] getCustomActions()
	{
		return customActions;
	}

	public boolean isActionSupported(int id)
	{
		return (id == 134 || id == showActionCode || id == 132 || super.isActionSupported(id));
	}

	public boolean isActionEnabled(int id)
	{
		return isActionSupported(id);
	}

	public String getSyntax(int display, int style) throws SQLException
	{
		if (display == 2)
		{
			boolean quoted = (style & 2) != 0;
			return strings[7] + ServerStudioUtils.quotedNames(this);
		}
		else if (display == 1 && style == syntaxActionCode)
		{
			TableInfo tableInfo = new TableInfo();
			populateInfo(tableInfo, this);
			int syntaxLevel = 12;

			if (accessor != null)
			{
				String sessionValue = (String) accessor.getSession().getProperty(strings[9]);

				if (sessionValue != null && (sessionValue.startsWith(strings[8]) || sessionValue.startsWith(strings[6]) || sessionValue.startsWith("")))
				{
					syntaxLevel = 11;
				}

				tableInfo.setSyntaxLevel(syntaxLevel);
			}

			String properText = TableInfo.buildSyntax(tableInfo);

			try
			{
				properText = MarkupFormatter.decodeString(properText);
				String syntax = properText;

				if (syntaxLevel == 12)
				{
					int start = syntax.indexOf(strings[11]);

					if (start > 0)
					{
						int end = syntax.indexOf(strings[10], start);

						if (end > 0)
						{
							// Cut out the text between the two markers.
							String part1 = syntax.substring(0, start + 6);
							String part3 = syntax.substring(end);
							part1 += " ";
							part1 = part1.trim();
							part1 += " ";
							syntax = part1 + part3;
						}
					}
				}

				properText = syntax;
			}
			catch (Exception ex)
			{}

			return properText;
		}

		return super.getSyntax(display, style);
	}

	public int performCustomAction(CustomActionEvent ev)
	{
		if (ev.getActionCode() == editActionCode)
		{
			try
			{
				int choice = NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), strings[0], JOptionPane.YES_NO_OPTION);

				if (choice != JOptionPane.YES_OPTION)
				{
					return 1;
				}

				getAccessor().executeResults(getSyntax(2, 0));
				NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[2]);
			}
			catch (SQLException sqe)
			{
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), strings[3] + sqe.getMessage());
			}

			if (getEditor() != null)
			{
				getEditor().refresh();
			}

			return 1;
		}
		else if (ev.getActionCode() == showActionCode)
		{
			try
			{
				TableEditorDocument doc = new TableEditorDocument(getAccessor(), this);
				doc.setEditor(getEditor());
				TableInfo tableInfo = doc.getTableInfo();
				populateInfo(tableInfo, this);
				StudioApplication.getCurrentWorkspace().addDocument(doc);
				doc.initEditor();
				tableInfo.setModified(false);
			}
			catch (SQLException sqe)
			{
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), strings[4] + sqe.getMessage());
				Logger.getLogger(loggerClass == null ? (loggerClass = loadClass(strings[1])) : loggerClass).error(sqe);
			}

			return 1;
		}
		else
		{
			return super.performCustomAction(ev);
		}
	}

	public static void populateInfo(TableInfo tableInfo, ExternalTable table) throws SQLException
	{
		tableInfo.setDropSyntax(table.getSyntax(2, 0));

		ColumnDefinition[] cds = table.getDefinition().getColumns();
		ArrayList columns = new ArrayList(cds.length);

		for (int i = 0; i < cds.length; i++)
		{
			columns.add(cds[i].clone());
		}

		tableInfo.setColumns(columns);
		tableInfo.setDataFiles(table.getDefinition().getDataFiles());
		tableInfo.setDelimiter(table.getDefinition().getDelimiter());

		ConstraintDefinition[] cons = table.getDefinition().getConstraints();
		ArrayList constraints = new ArrayList();

		for (int i = 0; i < cons.length; i++)
		{
			constraints.add(cons[i].copy());
		}

		tableInfo.setConstraints(constraints);
		tableInfo.setOptions(table.getDefinition().getOptions());
		tableInfo.setKind(1);
		tableInfo.setStorageType(StorageTypeUtil.parse(table.getDefinition().getStorageType()));
		tableInfo.setDefaultStorage("".equals(table.getDefinition().getStorageType()));
		tableInfo.setEscapeChar(table.getDefinition().getEscapeChar());
		tableInfo.setRecordEnd(table.getDefinition().getRecordEnd());
		tableInfo.setMaxErrors(table.getDefinition().getMaxErrors());
		tableInfo.setRejectFile(table.getDefinition().getRejectFile());
		tableInfo.setTableName(table.getName());
		tableInfo.setCodeset(table.getDefinition().getCodeset());
		tableInfo.setNumRows((long) table.getDefinition().getNumRows());
	}

	public Class getDocumentClass(int context)
	{
		return documentClass == null ? (documentClass = loadClass(strings[5])) : documentClass;
	}

	public int getType()
	{
		return 24;
	}

	public void setDatabase(String dbs)
	{
		this.database = dbs;
	}

	static Class loadClass(String name)
	{
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}

	static Class loggerClass;
	static Class documentClass;

	private static char[] xorChars(String str)
	{
		char[] chars = str.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 0x24;
		}

		return chars;
	}

	private static String xorString(char[] chars)
	{
		for (int i = 0, k = 0, n = chars.length; k < n; k++)
		{
			chars[k] ^= ("\u00026\u0017R$").charAt(i++);
			i %= 5;
		}

		return new String(chars).intern();
	}
}
