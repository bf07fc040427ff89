package com.alvino.servermanager.treemaps;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ProgressController;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads from sysmaster how the server's space is split: one fragment a
 * dbspace (its chunks' allocated and used kilobytes), or one fragment a
 * dbspace that holds a part of a table. Errors are written to the buffer.
 */
public class TreeMapManager {

	static final String SPACES_QUERY = "SELECT d.name, SUM(c.chksize * d.pagesize) / 1024, SUM((c.chksize - c.nfree) * d.pagesize) / 1024"
			+ " FROM sysmaster:sysdbspaces d, sysmaster:syschunks c WHERE c.dbsnum = d.dbsnum GROUP BY 1 ORDER BY 1";
	static final String TABLE_QUERY = "SELECT d.name, SUM(p.nptotal * p.pagesize) / 1024, SUM(p.npused * p.pagesize) / 1024"
			+ " FROM sysmaster:systabnames n, sysmaster:sysptnhdr p, sysmaster:sysdbspaces d"
			+ " WHERE n.partnum = p.partnum AND partdbsnum(n.partnum) = d.dbsnum AND n.tabname = ? GROUP BY 1 ORDER BY 1";

	private TreeMapManager() {
	}

	public static Fragment[] loadFragments(DatabaseAccessor accessor, StringBuffer buffer, ProgressController progress) {
		return load(accessor, buffer, progress, SPACES_QUERY, null);
	}

	/** The fragments of the object's table; the last argument is not used. */
	public static Fragment[] loadObjectFragments(DatabaseAccessor accessor, StringBuffer buffer, ProgressController progress,
			DatabaseObject object, boolean refresh) {
		return load(accessor, buffer, progress, TABLE_QUERY, object.getName());
	}

	private static Fragment[] load(DatabaseAccessor accessor, StringBuffer buffer, ProgressController progress,
			String query, String tableName) {
		List fragments = new ArrayList();
		try {
			PreparedStatement ps = accessor.getConnection().prepareStatement(query);
			try {
				if (tableName != null) {
					ps.setString(1, tableName);
				}
				ResultSet rs = ps.executeQuery();
				while (rs.next() && !progress.cancelRequested()) {
					fragments.add(new Fragment(rs.getString(1).trim(), rs.getInt(2), rs.getInt(3)));
					progress.setProgress(fragments.size());
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			buffer.append(e.getMessage());
		}
		return (Fragment[]) fragments.toArray(new Fragment[fragments.size()]);
	}
}
