package com.alvino.servermanager.ids11.dbspace;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.servermanager.ids11.dbspace.ui.DbSpaceEditDialog;
import com.alvino.servermanager.ids11.dbspace.ui.DbSpaceUtil;
import com.alvino.servermanager.nodes.DbSpaceNode;
import com.alvino.servermanager.nodes.DbSpaceNode2;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the dbspaces of a server from sysmaster and changes them through the
 * SQL administration API of the sysadmin database (IDS 11 and later).
 */
public class DbSpaceChecker {

	private static final Map instances = new HashMap();

	private final DatabaseAccessor accessor;

	private DbSpaceChecker(DatabaseAccessor accessor) {
		this.accessor = accessor;
	}

	public static synchronized DbSpaceChecker getInstance(DatabaseAccessor accessor) {
		DbSpaceChecker checker = (DbSpaceChecker) instances.get(accessor);
		if (checker == null) {
			checker = new DbSpaceChecker(accessor);
			instances.put(accessor, checker);
		}
		return checker;
	}

	public static DbSpaceChecker forAccessor(DatabaseAccessor accessor) {
		return getInstance(accessor);
	}

	/** Whether the server lists its dbspaces. */
	public static boolean supportsDbSpace(DatabaseAccessor accessor) {
		return DbSpaceUtil.isOnlineDBSpace(accessor);
	}

	public static boolean isSupported(DatabaseAccessor accessor) {
		return supportsDbSpace(accessor);
	}

	/** One node a dbspace, with its size and used space in bytes. */
	public DatabaseObject[] loadDbSpaces(DbSpaceNode2 owner) throws SQLException {
		List nodes = new ArrayList();
		ResultSet rs = DbSpaceUtil.executeQuery(accessor,
				"SELECT d.dbsnum, d.name, d.flags, SUM(c.chksize * d.pagesize), SUM(c.nfree * d.pagesize)"
				+ " FROM sysmaster:sysdbspaces d, sysmaster:syschunks c WHERE c.dbsnum = d.dbsnum"
				+ " GROUP BY 1, 2, 3 ORDER BY 1");
		if (rs == null) {
			return new DatabaseObject[0];
		}
		try {
			while (rs.next()) {
				DbSpaceNode node = new DbSpaceNode(owner, accessor, rs.getString(2).trim());
				node.setId(rs.getInt(1));
				node.setStatus(rs.getInt(3));
				node.setSize(rs.getLong(4));
				node.setCapacity(rs.getLong(4));
				node.setUsedSpace(rs.getLong(4) - rs.getLong(5));
				nodes.add(node);
			}
		} finally {
			rs.close();
		}
		return (DatabaseObject[]) nodes.toArray(new DatabaseObject[nodes.size()]);
	}

	/** Sets the node's load (used part of all chunks) and refresh time. */
	public void updateNodeInfo(DbSpaceNode2 node) throws SQLException {
		ResultSet rs = DbSpaceUtil.executeQuery(accessor,
				"SELECT SUM(chksize - nfree), SUM(chksize) FROM sysmaster:syschunks");
		if (rs != null) {
			try {
				if (rs.next() && rs.getLong(2) > 0) {
					node.setLoad((double) rs.getLong(1) / rs.getLong(2));
				}
			} finally {
				rs.close();
			}
		}
		node.setLastRefreshTime(System.currentTimeMillis());
	}

	/**
	 * Looks the space up by name: sets its size (-1 when there is none) and
	 * returns its number, 0 when there is none.
	 */
	public int check(DbSpaceInfo info) throws SQLException {
		PreparedStatement ps = accessor.getConnection().prepareStatement(
				"SELECT d.dbsnum, SUM(c.chksize * d.pagesize) FROM sysmaster:sysdbspaces d, sysmaster:syschunks c"
				+ " WHERE c.dbsnum = d.dbsnum AND d.name = ? GROUP BY 1");
		try {
			ps.setString(1, info.getName());
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				info.setSizeLimit(rs.getLong(2));
				return rs.getInt(1);
			}
			info.setSizeLimit(-1);
			return 0;
		} finally {
			ps.close();
		}
	}

	/** Asks for the name and first chunk of a new space of the given type, then creates it. */
	public void createDbSpace(String type) {
		DbSpaceEditDialog dialog = new DbSpaceEditDialog(DbSpaceNode2.getInstance(accessor));
		DbSpaceEditDialog.getDbSpaceInfo(dialog).setType(type);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/** Creates the space the info describes, with its mirror when it has a mirror path. */
	public void create(DbSpaceInfo info) throws SQLException {
		String[] args = { "create " + info.getType(), info.getName(), info.getPath(),
				String.valueOf(info.getSize()), String.valueOf(info.getOffset()),
				info.getMirrorPath(), String.valueOf(info.getMirrorOffset()) };
		admin(info.getMirrorPath().length() == 0 ? 5 : 7, args);
	}

	/** Adds a chunk, as the info describes it, to the space of the info's name. */
	public void addChunk(DbSpaceInfo info) throws SQLException {
		String[] args = { "add chunk", info.getName(), info.getPath(),
				String.valueOf(info.getSize()), String.valueOf(info.getOffset()),
				info.getMirrorPath(), String.valueOf(info.getMirrorOffset()) };
		admin(info.getMirrorPath().length() == 0 ? 5 : 7, args);
	}

	public static void deleteDbSpace(DbSpaceNode node) throws SQLException {
		getInstance(node.getAccessor()).admin(2, new String[] { "drop dbspace", node.getSpaceName() });
	}

	/** Runs an administration command with its first count arguments; a negative answer is an error. */
	private void admin(int count, String[] args) throws SQLException {
		StringBuffer sql = new StringBuffer("EXECUTE FUNCTION sysadmin:admin(?");
		for (int i = 1; i < count; i++) {
			sql.append(", ?");
		}
		PreparedStatement ps = accessor.getConnection().prepareStatement(sql.append(')').toString());
		try {
			for (int i = 0; i < count; i++) {
				ps.setString(i + 1, args[i]);
			}
			ResultSet rs = ps.executeQuery();
			if (rs.next() && rs.getInt(1) < 0) {
				throw new SQLException(args[1], null, rs.getInt(1));
			}
		} finally {
			ps.close();
		}
	}
}
