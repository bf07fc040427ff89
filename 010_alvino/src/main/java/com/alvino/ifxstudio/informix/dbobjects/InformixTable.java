/*
 * Represents one table node in the explorer, with its tabid and flags in the inherited fields,
 * reported as TABLE. The static actions form its menu: two group actions shared from ActionPool,
 * plus items that each take a code from ActionPool.newCode when the class loads, with empty texts
 * and no icon or key stroke. getSyntax hands the work to IfxTableMetaData for the CREATE
 * statements and joins them into one script.
 */
package com.alvino.ifxstudio.informix.dbobjects;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A table of an Informix database in the explorer; its id is its tabid.
 */
public class InformixTable extends BasicDatabaseObject
{
	/** The menu of a table node: an edit group (structure, synonym) and a view group (columns, storage, SQL, data, permissions). */
	protected static final StudioAction editGroupAction = ActionPool.objectNewGroup;
	protected static final StudioAction editStrAction = new StudioAction(ActionPool.newCode(), "", "", "", (Icon) null, (KeyStroke) null);
	protected static final StudioAction actionCreateSynonym = new StudioAction(ActionPool.newCode(), "", "", "", (Icon) null, (KeyStroke) null);
	protected static final StudioAction groupAct = ActionPool.objectViewGroup;
	protected static final StudioAction viewColsAction = new StudioAction(ActionPool.newCode(), "", "", "", (Icon) null, (KeyStroke) null);
	protected static final StudioAction viewPhyAction = new StudioAction(ActionPool.newCode(), "", "", "", (Icon) null, (KeyStroke) null);
	protected static final StudioAction viewSQLAction = ActionPool.objectSyntax;
	protected static final StudioAction viewDtAction = new StudioAction(ActionPool.newCode(), "", "", "", (Icon) null, (KeyStroke) null);
	protected static final StudioAction viewPermAction = new StudioAction(ActionPool.newCode(), "", "", "", (Icon) null, (KeyStroke) null);

	public InformixTable(DatabaseAccessor accessor, String owner, String name, int id, int flags)
	{
		super(accessor, owner, name);
		this.id = id;
		this.flags = flags;
	}

	public int getType()
	{
		return TABLE;
	}

	public int getID()
	{
		return id;
	}

	public String getTypeDescription()
	{
		return "Table";
	}

	/**
	 * The statements that create the table, one a line.
	 */
	public String getSyntax(int syntaxType, int flags) throws SQLException
	{
		// The flags argument hides the table's flags field and is what getCreateSQL receives.
		String[] statements = new IfxTableMetaData(this).getCreateSQL(flags);
		StringBuffer syntax = new StringBuffer();
		// A null result gives an empty script; each statement ends with ";\n", so statements A and
		// B give "A;\nB;\n".
		for (int i = 0; statements != null && i < statements.length; i++)
		{
			syntax.append(statements[i]).append(";\n");
		}
		return syntax.toString();
	}
}
