/*
 * Reads, for the model's database or for the whole server when it names none, the bytes each table
 * takes per dbspace. It runs one of two sysmaster queries and groups the rows by dbspace into
 * lists of SpaceEntry kept in read order. Only when reading ends is the map handed to the model,
 * and the progress controller is then told the work is complete.
 */
package com.alvino.treemap.dbspace;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.servermanager.treemaps.SpaceEntry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads from the server's sysmaster database how much space each table
 * holds and uses in each dbspace.
 */
public class DbSpaceTreeSource {

	/**
	 * Rows come sorted by dbspace, then by allocated bytes, largest first, so each dbspace's list
	 * keeps that order; both sizes are page counts times page size, summed over the table's
	 * partitions.
	 */
	static final String SERVER_QUERY = "SELECT d.name, n.dbsname, n.owner, n.tabname, SUM(p.nptotal * p.pagesize), SUM(p.npused * p.pagesize)"
			+ " FROM sysmaster:systabnames n, sysmaster:sysptnhdr p, sysmaster:sysdbspaces d"
			+ " WHERE n.partnum = p.partnum AND partdbsnum(n.partnum) = d.dbsnum"
			+ " GROUP BY 1, 2, 3, 4 ORDER BY 1, 5 DESC";
	/**
	 * Same as the server query but limited to one database, bound to the single parameter.
	 */
	static final String DATABASE_QUERY = "SELECT d.name, n.dbsname, n.owner, n.tabname, SUM(p.nptotal * p.pagesize), SUM(p.npused * p.pagesize)"
			+ " FROM sysmaster:systabnames n, sysmaster:sysptnhdr p, sysmaster:sysdbspaces d"
			+ " WHERE n.partnum = p.partnum AND partdbsnum(n.partnum) = d.dbsnum AND n.dbsname = ?"
			+ " GROUP BY 1, 2, 3, 4 ORDER BY 1, 5 DESC";

	private DatabaseAccessor accessor;
	private final ProgressController progress;

	public DbSpaceTreeSource(DatabaseAccessor accessor, ProgressController progress) {
		this.accessor = accessor;
		this.progress = progress;
	}

	public void setAccessor(DatabaseAccessor accessor) {
		this.accessor = accessor;
	}

	/** Fills the model with the tables of its database, or of the server, read over this source's connection or else the model's. */
	public void load(DbSpaceTreeModel model) throws SQLException {
		// An accessor set on this source wins over the model's own.
		DatabaseAccessor connection = accessor == null ? model.getAccessor() : accessor;
		boolean server = model.getSpace() == null;
		PreparedStatement statement = connection.getConnection().prepareStatement(server ? SERVER_QUERY : DATABASE_QUERY);
		Map spaces = new LinkedHashMap();
		try {
			if (!server) {
				statement.setString(1, model.getSpace());
			}
			progress.setProgressStatus(model.getSpace());
			ResultSet rs = statement.executeQuery();
			int count = 0;
			// A cancel stops reading after the current row; the partial map is still stored and
			// completion still reported.
			while (rs.next() && !progress.cancelRequested()) {
				String spaceName = rs.getString(1).trim();
				List entries = (List) spaces.get(spaceName);
				if (entries == null) {
					entries = new ArrayList();
					spaces.put(spaceName, entries);
				}
				// Server-wide names are database:table, e.g. stores and customer give
				// "stores:customer"; within one database they are owner.table.
				String name = server ? rs.getString(2).trim() + ":" + rs.getString(4).trim() : rs.getString(3).trim() + "." + rs.getString(4).trim();
				entries.add(new SpaceEntry(name, rs.getLong(6), "", rs.getLong(5), ""));
				progress.setProgress(++count);
			}
			rs.close();
		} finally {
			// Closed even when the query fails; then the model keeps its old spaces and completion
			// is not reported.
			statement.close();
		}
		model.setSpaces(spaces);
		progress.processComplete();
	}
}
