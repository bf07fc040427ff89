package com.alvino.tablereorg.ids11;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.tablereorg.ChoiceTable;
import com.alvino.tablereorg.ids11.v2.ConstraintEntry;
import com.alvino.tablereorg.ids11.v2.IndexEntry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reads from the server's catalog what stands in the way of reorganising
 * tables: the foreign keys of other tables that refer to them, and the state
 * of their indexes and constraints.
 */
public class RowUpdater {

	/** Where a table keeps the foreign keys that refer to it; a table with any is in conflict. */
	static final String CONFLICTS_KEY = "";
	/** Where a row keeps the state of its table's indexes. */
	static final String ENTRIES_KEY = "";

	private final DatabaseAccessor accessor;

	private RowUpdater(DatabaseAccessor accessor) {
		this.accessor = accessor;
	}

	public static RowUpdater create(DatabaseAccessor accessor) {
		return new RowUpdater(accessor);
	}

	public static RowUpdater forAccessor(DatabaseAccessor accessor) {
		return create(accessor);
	}

	/**
	 * Marks each table that foreign keys of other tables refer to with those
	 * constraints. Without an owner each table's own owner is taken.
	 */
	public void update(Collection objects, String owner, String database) throws SQLException {
		String prefix = database == null ? "" : database + ":";
		PreparedStatement statement = accessor.getConnection().prepareStatement(
				"SELECT c.constrname, c.owner, t.tabname FROM " + prefix + "sysconstraints c, " + prefix
						+ "sysreferences r, " + prefix + "systables t, " + prefix + "systables p"
						+ " WHERE c.constrid = r.constrid AND c.tabid = t.tabid AND r.ptabid = p.tabid"
						+ " AND p.tabname = ? AND p.owner = ? AND t.tabid <> p.tabid");
		try {
			for (Iterator i = objects.iterator(); i.hasNext();) {
				DatabaseObject object = (DatabaseObject) i.next();
				statement.setString(1, object.getName());
				statement.setString(2, owner == null ? object.getOwner() : owner);
				Collection constraints = new ArrayList();
				ResultSet rs = statement.executeQuery();
				try {
					while (rs.next())
						constraints.add(new ConstraintEntry(rs.getString(1).trim(), rs.getString(2).trim(), rs.getString(3).trim()));
				} finally {
					rs.close();
				}
				object.putProperty(CONFLICTS_KEY, constraints.isEmpty() ? null : constraints);
			}
		} finally {
			statement.close();
		}
	}

	/** The foreign keys that refer to a table, as the last update found them. */
	public Collection getConflicts(DatabaseObject object) {
		return (Collection) object.getProperty(CONFLICTS_KEY);
	}

	/**
	 * Reads the state of the indexes (and, unless only indexes are asked for,
	 * the constraints) of each row's table: a disabled one is in error (3), one
	 * that filters is still at work (1), the others are done (2). Objects that
	 * are not rows of the list have no state to keep and are passed over.
	 */
	public void update(Collection items, boolean indexesOnly) throws SQLException {
		PreparedStatement statement = accessor.getConnection().prepareStatement(
				"SELECT s.objtype, s.name, s.state FROM sysobjstate s, systables t"
						+ " WHERE s.tabid = t.tabid AND t.tabname = ? AND t.owner = ? AND (s.objtype = ? OR s.objtype = ?)");
		try {
			for (Iterator i = items.iterator(); i.hasNext();) {
				Object item = i.next();
				if (!(item instanceof ChoiceTable))
					continue;
				ChoiceTable row = (ChoiceTable) item;
				statement.setString(1, row.getObject().getName());
				statement.setString(2, row.getObject().getOwner());
				statement.setString(3, "I");
				statement.setString(4, indexesOnly ? "I" : "C");
				Collection entries = new ArrayList();
				ResultSet rs = statement.executeQuery();
				try {
					while (rs.next()) {
						String name = rs.getString(2).trim();
						String state = rs.getString(3).trim();
						int status = "D".equals(state) ? 3 : "F".equals(state) ? 1 : 2;
						entries.add(new IndexEntry(rs.getString(1).trim() + name, name, status));
					}
				} finally {
					rs.close();
				}
				row.setProperty(ENTRIES_KEY, entries);
			}
		} finally {
			statement.close();
		}
	}
}
