package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class IfxTableMetaData implements TETableMetaData {

	/**
	 * Holds one parsed mask entry. A positive procId marks a procedure entry, and a negative colno
	 * marks a descending column.
	 */
	static class TempColumn {
		int accessMethod;
		int colAttr;
		int colno;
		TEColumn col;
		String parms;
		int procId;
		String name;
		int typeId;
		int length;
		int extdTypeId;
		int tabid;
		boolean isDesc;
	}

	public TEColumn[] columnList;

	/**
	 * Holds one index row. part holds up to 16 column positions, where 0 ends the list and a
	 * negative value means descending.
	 */
	class TempIndex {
		int flags;
		String name;
		String owner;
		String idxType;
		int[] part = new int[16];
		int nhashcols;
		int nbuckets;
		String clustered;
		String state;
	}

	public DatabaseObject table;

	/**
	 * Doubles single quotes so a name can sit inside a single-quoted SQL literal. Null passes
	 * through.
	 */
	private static String escapeLiteral(final String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static void resolveBladeIndex(final DatabaseAccessor conn, final TEColumn[] tecols,
			final TEIndex idx) {
		// The method does nothing unless the session property strs[23] is Boolean.TRUE.
		if (!Boolean.TRUE.equals(conn.getSession().getProperty(strs[23]))) {
			return;
		}

		StringBuffer procIds = new StringBuffer();
		StringBuffer selectedCols = new StringBuffer();
		StringBuffer methodIds = new StringBuffer();
		StringBuffer sql;
		try {
			sql = new StringBuffer(strs[195]).append(escapeLiteral(idx.getName()))
					.append('\'');
			ResultSet procRs = conn.executeResults(sql.toString());

			String key = null;
			Map<Integer, TEIndex> indexMap = new HashMap<Integer, TEIndex>();
			Vector<TempColumn> tempColList = new Vector<TempColumn>();
			String procMask = null;
			int pos = -1;
			int procid = -1;
			while (procRs.next()) {
				procMask = procRs.getString(3);
				procMask = procMask.trim().toUpperCase();
				if (!strs[110].equalsIgnoreCase(procMask)) {
					idx.setProperty(strs[103], procMask);
				}

				// Each row overwrites this property, so the last row's column mask is the one
				// parsed below.
				idx.setProperty(strs[107], procRs.getString(2));
			}
			procRs.close();

			String e = (String) idx.getProperty(strs[107]);
			// Each pass must shorten e from the front, or the loop never ends.
			while (e.length() > 0) {
				String colMask = e.trim();

				procMask = colMask;
				pos = procMask.indexOf(strs[102]);
				if (pos > -1) {
					procMask = procMask.substring(0, pos + 1);
				}

				selectedCols.setLength(0);

				// Entries starting with "<" carry a procedure id between "<" and ">", followed by
				// parenthesised 1-based column positions. For example, "(2, 5)" selects the names
				// of tecols[1] and tecols[4], joined as "a,b".
				if (colMask.startsWith("<")) {
					/** load user procedures for procedure search */
					procid = Integer.parseInt(colMask.substring(1, procMask
							.indexOf('>')));
					indexMap.put(new Integer(procid), idx);
					if (procIds.length() > 0) {
						procIds.append(',');
					}
					procIds.append(procid);

					pos = -1;
					int parmStart = procMask.indexOf("(");
					int end = procMask.indexOf(",", parmStart);
					if (end < 0) {
						end = procMask.indexOf(")", parmStart);
					}

					while (end > -1 && parmStart > -1) {
						pos = Integer.parseInt(procMask.substring(
								parmStart + 1, end).trim());

						if (selectedCols.length() > 0) {
							selectedCols.append(',');
						}
						selectedCols.append(tecols[pos - 1].getName());

						parmStart = end + 1;
						if (parmStart < 0) {
							break;
						}
						end = procMask.indexOf(",", parmStart + 1);
						if (end < 0) {
							end = procMask.indexOf(")", parmStart + 1);
						}
					}

					TempColumn colObj = new TempColumn();
					colObj.parms = selectedCols.toString();
					colObj.procId = procid;
					tempColList.add(colObj);

					parmStart = colMask.indexOf(strs[102]);
					if (parmStart < 0 && colMask.endsWith("]")) {
						parmStart = colMask.length() - 1;
					}
					// The text after the strs[100] marker, up to parmStart, must parse as an
					// integer access method id. The next entry starts after parmStart, with a
					// leading comma dropped.
					String name = colMask.substring(colMask.indexOf(strs[100]) + 3,
							parmStart);
					if (parmStart + 1 < colMask.length()) {
						e = colMask.substring(parmStart + 1);
					} else {
						e = "";
					}
					if (e.startsWith(",")) {
						e = e.substring(1, e.length());
					}
					colObj.accessMethod = Integer.parseInt(name);
					if (methodIds.length() > 0) {
						methodIds.append(',');
					}
					methodIds.append('\'').append(name).append('\'');
				} else {
					/** load system procedures to search for access method */
					String name;
					// Other entries hold a column number before "[" and an access method id inside
					// the brackets. For example, "3[12]" gives colno 3 and access method 12.
					pos = colMask.indexOf(strs[102]);
					if (pos < 0 && colMask.endsWith("]")) {
						pos = colMask.length();
						name = colMask.substring(0, pos);
					} else {
						// name keeps the character at pos, and key below drops the last character
						// of name, so the method id is read between "[" and that final character.
						name = colMask.substring(0, pos + 1);
					}
					if (pos != colMask.length()) {
						// The rest of the mask resumes two characters past pos. When the entry is
						// the last one and ends with "]", e becomes empty and the loop ends.
						e = colMask.substring(pos + 2);
					} else {
						e = "";
					}
					int bracketPos = name.indexOf("[");
					int colNo = Integer.parseInt(name.substring(0, bracketPos)
							.trim());
					TempColumn colObj = new TempColumn();
					colObj.colno = colNo;
					tempColList.add(colObj);
					key = name.substring(bracketPos + 1, name.length() - 1);
					colObj.accessMethod = Integer.parseInt(key);
					if (methodIds.length() > 0) {
						methodIds.append(',');
					}
					methodIds.append('\'').append(key).append('\'');
				}
			}

			idx.setProperty(strs[108], tempColList);
			ResultSet rs;
			Map<Integer, String> namesProcMap = new HashMap<Integer, String>();

			if (procIds.length() > 0) {
				rs = conn.executeResults(new StringBuffer().append(strs[111])
						.append(procIds).append(")").toString());
				while (rs.next()) {
					namesProcMap.put(new Integer(rs.getInt(1)), rs.getString(2));

				}
				rs.close();
			}
			/** load access methods */
			Map<Integer, String> accessMap = new HashMap<Integer, String>();
			if (methodIds.length() > 0) {
				rs = conn.executeResults(new StringBuffer().append(strs[104])
						.append(methodIds).append(")").toString());
				while (rs.next()) {
					String am = rs.getString(1).trim();
					// A method matching strs[101] maps to an empty string, so no method name
					// follows the column name.
					if (am.equalsIgnoreCase(strs[101])) {
						am = "";
					}
					accessMap.put(new Integer(rs.getInt(2)), am);
				}
				rs.close();
			}

			Vector<TEColumn> colVec = new Vector<TEColumn>();

			tempColList = (Vector<TempColumn>) idx.getProperty(strs[108]);
			TEColumn col = null;
			for (int idx2 = 0; idx2 < tempColList.size(); idx2++) {
				TempColumn tmp = tempColList.elementAt(idx2);
				// Only "<" entries set procId, since it otherwise stays 0. Their label joins the
				// procedure name, the column names and the access method, and borrows the type of
				// tecols[0].
				if (tmp.procId > 0) {
					col = new IfxColumn(namesProcMap.get(new Integer(tmp.procId)) + strs[105]
							+ tmp.parms + strs[91] + accessMap
									.get(new Integer(tmp.accessMethod)),
							tecols[0].getColumnType(), 0, idx.getTable());
				} else if (accessMap.get(new Integer(tmp.accessMethod)) != null) {
					// A negative colno marks a descending column, so Math.abs gives the 1-based
					// position.
					TEColumn othercol = tecols[Math.abs(tmp.colno) - 1];
					col = new IfxColumn(othercol.getName() + " " + accessMap
							.get(new Integer(tmp.accessMethod)), othercol
							.getColumnType(), 0, idx.getTable());

				} else {
					// setAscending below acts on the getClone result, not on the entry in tecols.
					col = tecols[Math.abs(tmp.colno) - 1].getClone();
					if (tmp.colno < 0) {
						col.setAscending(false);
					}

				}
				colVec.add(col);
			}

			idx.setColumnList(colVec.toArray(new TEColumn[0]));

		} catch (Exception e) {
			// Any failure, including a bad number in the mask, is only printed. The column list is
			// then left unchanged, though properties set earlier stay.
			e.printStackTrace();

		}
	}

	public StorageOptions getIndexFragmentation(final DatabaseAccessor conn,
			final TEIndex idx) throws SQLException {
		String serverLevel = (String) conn.getSession().getProperty(strs[24]);
		if (serverLevel != null) {
			// A level string whose first character is below '7' gets null. A null level goes on to
			// the query.
			if (serverLevel.charAt(0) < '7') {
				return null;
			}
		}

		IfxFragmentation frag = null;
		IfxFragment[] fragList = null;
		String fragtype = "W";
		StringBuffer qry = new StringBuffer(strs[94]).append(idx.getTable().getID())
				.append(strs[95]).append(escapeLiteral(idx.getName())).append(strs[97]);
		if (versionEqualOrGreater(serverLevel, strs[31])) {
			qry = new StringBuffer(strs[96]).append(idx.getTable().getID()).append(strs[95]).append(escapeLiteral(idx.getName()));
			qry.append(strs[97]);
		}
		try {
			ResultSet rs = conn.executeResults(qry.toString());

			/** capture the data from the result set and create the fragmentation object */
			Vector<IfxFragment> fragVec = new Vector<IfxFragment>(10);
			String location = null;
			String fragStrategy = null;
			while (safeNext(conn, rs)) {
				rs.getInt(1);
				fragtype = rs.getString(2);
				rs.getString(3);
				fragStrategy = rs.getString(4);
				if (fragStrategy == null) {
					fragStrategy = "";
				} else {
					fragStrategy = fragStrategy.trim();
				}
				location = rs.getString(5);
				IfxFragment thisfrag = new IfxFragment(location, fragStrategy);
				thisfrag.setPartition(rs.getString(6));
				fragVec.add(thisfrag);
			}
			rs.close();

			fragList = fragVec.toArray(new IfxFragment[0]);
			// With no rows the type is "W". Otherwise the type of the last row is used.
			if (fragList.length == 0) {
				frag = new IfxFragmentation(idx, fragList, "W");
			} else {
				frag = new IfxFragmentation(idx, fragList, fragtype);
			}
			StorageOptions origFrag = getStorageOptions();
			// A null result means the index storage equals the table's storage options.
			if (compareObjects(frag, origFrag)) {
				// objects the same return null
				frag = null;
			} else {
				if (origFrag.getType().startsWith("W")
						&& frag.getType().equals("I")) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return frag;
	}

	/** This methods assumes that the idxList is all on the same table.
	 * 
	 * @param conn a connection object to the databaase
	 * @param idxList a list of indexes
	 * @throws SQLException if a problem with the database occurs. */
	public void setIndexFragmentationOptimized(final DatabaseAccessor conn,
			final TEIndex[] idxList) throws SQLException {
		String serverLevel = (String) conn.getSession().getProperty(strs[24]);
		if (serverLevel != null) {
			if (serverLevel.startsWith(strs[40])) {
				return;
			}
		}
		if (idxList == null || idxList.length == 0) {
			return;
		}

		IfxFragmentation frag = null;
		IfxFragment[] fragList = null;
		TEIndex node = null;
		String fragtype = "W";
		StringBuffer qry = new StringBuffer();
		Map<String, TEIndex> idxMap = new HashMap<String, TEIndex>();
		String s = null;

		for (int i = 0; i < idxList.length; i++) {
			if (i > 0) {
				qry.append(',');
			}
			qry.append('\'').append(escapeLiteral(idxList[i].getName())).append('\'');
			idxMap.put(idxList[i].getName(), idxList[i]);
		}

		StringBuffer sql = new StringBuffer(strs[214]).append(idxList[0].getTable().getID())
				.append(strs[213]).append(qry).append(strs[215]);
		if (versionEqualOrGreater(serverLevel, strs[31])) {
			sql = new StringBuffer(strs[212]).append(idxList[0].getTable().getID())
					.append(strs[213]).append(qry).append(strs[215]);
		}
		try {

			ResultSet rs = conn.executeResults(sql.toString());

			/** capture the data from the result set and create the fragmentation object */
			Vector<IfxFragment> fragVec = new Vector<IfxFragment>(10);
			String location = null;
			String fragStrategy = null;
			// All rows come back in one query and are grouped by the index name in column 6. Rows
			// for one index must be contiguous, because a change of name closes the previous
			// group.
			while (safeNext(conn, rs)) {
				// A leading space is kept as one space, otherwise the name is trimmed. For
				// example, "  ix1 " becomes " ix1" and "ix1  " becomes "ix1", matching names as
				// given in idxList.
				s = rs.getString(6);
				if (s.startsWith(" ")) {
					s = new StringBuffer(" ").append(s.trim()).toString();
				} else {
					s = s.trim();
				}
				if (node != null && (!node.getName().equals(s))) {
					/** save old fragment data */
					fragList = fragVec.toArray(new IfxFragment[0]);
					if (fragList.length == 0) {
						frag = new IfxFragmentation(node, fragList, "W");
					} else {
						frag = new IfxFragmentation(node, fragList, fragtype);
					}

					StorageOptions origFrag = getStorageOptions();
					if (compareObjects(frag, origFrag)) {
						// objects the same return null
						frag = null;
					} else {
						// When the table type starts with "W" and the index type is "I" with its
						// first fragment in the root dbspace, the index is stored as "W" with no
						// fragments.
						if (origFrag.getType().startsWith("W")
								&& frag.getType().equals("I")) {
							if ((fragList[0].getLocation()).equals(getRootDBS(conn))) {
								frag = new IfxFragmentation(node, new IfxFragment[0], "W");

							}
						}
					}
					node.setStorageOptions(frag);
					fragVec.removeAllElements();

				}
				// node must change only after the previous group is flushed, since the flush
				// writes to node.
				node = idxMap.get(s);
				rs.getInt(1);
				fragtype = rs.getString(2);
				rs.getString(3);
				fragStrategy = rs.getString(4);
				if (fragStrategy == null) {
					fragStrategy = "";
				} else {
					fragStrategy = fragStrategy.trim();
				}
				location = rs.getString(5);
				IfxFragment thisfrag = new IfxFragment(location, fragStrategy);
				thisfrag.setPartition(rs.getString(7));
				fragVec.add(thisfrag);
			}
			rs.close();

			/** save old fragment data */
			fragList = fragVec.toArray(new IfxFragment[0]);
			if (fragList.length == 0) {
				frag = new IfxFragmentation(node, fragList, "W");
			} else {
				frag = new IfxFragmentation(node, fragList, fragtype);
			}
			StorageOptions origFrag = getStorageOptions();
			if (compareObjects(frag, origFrag)) {
				// objects the same return null
				frag = null;
			} else {
				if (origFrag.getType().startsWith("W")
						&& frag.getType().equals("I")) {
					if ((fragList[0].getLocation()).equals(getRootDBS(conn))) {
						frag = new IfxFragmentation(node, new IfxFragment[0], "W");

					}
				}
			}
			if (node != null) {
				node.setStorageOptions(frag);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return;
	}

	public IfxFragmentation getColumnFragmentation(final DatabaseAccessor conn,
			final TEColumn idx, final int dybtyp) throws SQLException {
		IfxFragmentation frag = null;
		IfxFragment[] fragList = null;
		try {
			if (idx.getColumnType().getGenericTypeCode() == 11
					|| idx.getColumnType().getGenericTypeCode() == 12) {
				/** check for blob and clob fragmentation */
				ResultSet rs = conn
						.executeResults(new StringBuffer()
								.append(strs[182])
								.append(dybtyp).append(strs[181]).append(idx.getPhysicalPosition()).toString());
				while (safeNext(conn, rs)) {
					String location = rs.getString(1);
					if (location == null) {
						location = "";
					}
					if (location == null) {
						location = "";
					}
					if (location != null) {
						location = location.trim();
					}
					// Only a location that differs from the root dbspace, ignoring case, yields a
					// fragment. With several rows, the last differing one wins.
					if (getRootDBS(conn).compareToIgnoreCase(location) != 0) {
						/** different location so frag on index */
						fragList = new IfxFragment[1];
						fragList[0] = new IfxFragment(location, "");
					}
				}
				rs.close();
			} else {
				/** check for other extended user types */
				String type = idx.getColumnType().getTypeDefinition();
				// Non-blob types without a type definition return null at once.
				if (type == null) {
					return null;
				}
				type = type.toUpperCase();
				if (type.equals(strs[20]) || type.equals(strs[19])) {
					ResultSet rs = conn.executeResults(new StringBuffer()
							.append(strs[180]).append(idx.getTable().getID())
							.append(strs[181]).append(idx.getPhysicalPosition()).toString());
					Vector<IfxFragment> fragVec = new Vector<IfxFragment>(2, 1);
					while (safeNext(conn, rs)) {
						String colNo = rs.getString(1);
						IfxFragment thisfrag = new IfxFragment(colNo, "");
						fragVec.add(thisfrag);
					}
					rs.close();
					// No rows means no fragmentation, so null is returned rather than an empty
					// list.
					if (fragVec.size() == 0) {
						fragList = null;
					} else {
						fragList = fragVec.toArray(new IfxFragment[0]);
					}
				}
			}
			if (fragList == null) {
				frag = null;
			} else {
				frag = new IfxFragmentation(idx, fragList, "I"); // column fragmentation
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return frag;
	}

	/** Get TEIndex by its Name.
	 * 
	 * @param conn
	 *            the connection object
	 * @param line
	 *            the name of the index
	 * @param table
	 *            the table to search
	 * @return The index if found or null
	 * @throws SQLException
	 *             if an error occurs with the DB */
	public TEIndex getIndexByName(final DatabaseAccessor conn, final String line,
			final DatabaseObject table) throws SQLException {
		return getIndexByName(conn, line, table, true);
	}

	/** Get TEIndex by its Name.
	 * 
	 * @param conn
	 *            the connection object
	 * @param line
	 *            the name of the index
	 * @param table
	 *            the table to search
	 * @param bIncludeStats
	 *            boolean flag to determine if the index fragmentation should
	 *            be loaded
	 * @return The index if found or null
	 * @throws SQLException
	 *             if an error occurs with the DB */
	public TEIndex getIndexByName(final DatabaseAccessor conn, final String line,
			final DatabaseObject table, final boolean bIncludeStats)
			throws SQLException {
		TEIndex idx = null;

		String tabName = line.toLowerCase();
		String serverLevel = (String) conn.getSession().getProperty(
				strs[24]);
		String sql;
		if ((serverLevel != null)
				&& (serverLevel.startsWith(strs[40]) || serverLevel
				.startsWith(strs[26]))) {
			String prefix = "";
			if (serverLevel.startsWith(strs[26])) {
				prefix = strs[171];
			}
			sql = new StringBuffer().append(strs[174])
					.append(prefix).append(strs[168])
					.append(strs[172]).append(escapeLiteral(tabName)).append("'")
					.toString();
		} else {
			sql = new StringBuffer().append(strs[167])
					.append(escapeLiteral(tabName)).append(strs[169]).toString();
		}

		ResultSet rs = conn.executeResults(sql);

		Vector<TempIndex> vec = new Vector<TempIndex>(5);
		while (safeNext(conn, rs)) {
			TempIndex ti = new TempIndex();
			ti.owner = rs.getString(1);
			ti.idxType = rs.getString(2);
			ti.clustered = rs.getString(3);
			ti.part[0] = rs.getInt(4);
			ti.part[1] = rs.getInt(5);
			ti.part[2] = rs.getInt(6);
			ti.part[3] = rs.getInt(7);
			ti.part[4] = rs.getInt(8);
			ti.part[5] = rs.getInt(9);
			ti.part[6] = rs.getInt(10);
			ti.part[7] = rs.getInt(11);
			ti.part[8] = rs.getInt(12);
			ti.part[9] = rs.getInt(13);
			ti.part[10] = rs.getInt(14);
			ti.part[11] = rs.getInt(15);
			ti.part[12] = rs.getInt(16);
			ti.part[13] = rs.getInt(17);
			ti.part[14] = rs.getInt(18);
			ti.part[15] = rs.getInt(19);
			ti.state = rs.getString(20);
			ti.flags = rs.getInt(21);
			vec.add(ti);
		}
		rs.close();

		for (int i = 0; i < vec.size(); i++) {
			/** optimization: set a size on the vector */
			Vector<TEColumn> vCols = new Vector<TEColumn>(16);
			TempIndex ti = vec.elementAt(i);

			int parts[] = ti.part;
			String state = ti.state;
			String owner = ti.owner;
			String clustered = ti.clustered;
			String idxType = ti.idxType;
			String select = "";
			TEColumn[] aCols;

			if (idxType.equalsIgnoreCase("G")) {
				aCols = getXPSGKIndexCols(tabName, conn);
				select = getXPSGKIndexSelect(tabName, conn);
			} else {
				TEColumn[] cols = null;
				// The cached column list is reused only for this.table. Other tables are loaded
				// from the database.
				if (table.equals(this.table)) {
					cols = getColumnList();
				} else {
					// not loaded so load it
					cols = getTableColumns(conn, table, false, false);
				}
				// Up to 16 part positions are read, and the first zero ends the list. A negative
				// part means descending and is made positive in place. For example, -3 selects
				// cols[2] as descending.
				for (short c = 0; c < 16; c++) {
					boolean descending = false;
					TEColumn otherCol = null;

					if (parts[c] == 0) {
						break;
					}
					if (parts[c] < 0) {
						descending = true;
						parts[c] = parts[c] * -1;
					}

					otherCol = cols[parts[c] - 1];
					// setAscending changes the element of cols itself.
					otherCol.setAscending(!descending);
					vCols.add(otherCol);
				}

				// Every collected column must be an IfxColumn, or toArray throws
				// ArrayStoreException.
				aCols = vCols.toArray(new IfxColumn[0]);
			}

			if (tabName.startsWith(" ")) {
				tabName = new StringBuffer(" ").append(tabName.trim()).toString();
			} else {
				tabName = tabName.trim();
			}

			if (state == null) {
				state = "E";
			}

			// Each row replaces idx, so only the index from the last row is returned. State "D"
			// creates it disabled, and a null state counts as "E".
			idx = new IfxIndex(tabName, owner, aCols, this.table,
					!state.equals("D"));

			if (state.equals("F")) {
				idx.setProperty(strs[18], strs[17]);
			}
			if ((ti.flags & 0x02) != 0) {
				idx.setProperty(strs[173], strs[170]);
			}

			if (idxType.equalsIgnoreCase("G")) {
				idx.setProperty(strs[175], select);
			}

			idx.setType(idxType);

			if (clustered.equals("C")) {

				idx.setClustered(true);
			}
		}
		rs.close();

		/** load index fragmentation */
		if (bIncludeStats && idx != null) {
			idx.setStorageOptions(getIndexFragmentation(conn, idx));
		}

		return idx;
	}

	public TEColumn[] getXPSGKIndexCols(final String ixno, final DatabaseAccessor conn)
			throws SQLException {
		StringBuffer sql = new StringBuffer().append(strs[145]).append(escapeLiteral(ixno)).append("'");
		ResultSet rs = conn.executeResults(sql.toString());
		Vector<IfxColumn> vec = new Vector<IfxColumn>(5);
		int colpos = 0;
		String colName;
		String attName;
		while (rs.next()) {
			colName = rs.getString(1);
			attName = rs.getString(2);
			if (colName == null) {
				colName = "";
			}
			if (attName == null) {
				attName = "";
			}
			colName = colName.trim();
			attName = attName.trim();
			colpos++;
			// Each column is labelled "attribute.column", with null parts read as empty. Positions
			// count from 1 in row order.
			vec.add(new IfxColumn(attName + "." + colName, new InformixType(
					0, 0), colpos, table));
		}
		rs.close();

		return vec.toArray(new IfxColumn[0]);
	}

	public String getXPSGKIndexSelect(final String ixno, final DatabaseAccessor conn)
			throws SQLException {
		StringBuffer sql = new StringBuffer().append(strs[98]).append(escapeLiteral(ixno)).append(strs[99]);
		ResultSet rs = conn.executeResults(sql.toString());
		String qty = "";
		while (rs.next()) {
			// The text arrives in several rows and is joined before parsing. The result is the
			// trimmed text between the first "(" and the last ")". For example, "x (a, b) " gives
			// "a, b".
			qty = new StringBuffer().append(qty).append(rs.getString(1)).toString();
		}
		rs.close();
		int posStart = 0;
		int posEnd = 0;
		posStart = qty.indexOf("(");
		posEnd = qty.lastIndexOf(")");
		qty = qty.substring(posStart + 1, posEnd).trim();
		return qty;
	}

	public TableOptions getTableOptionsById(final DatabaseAccessor conn,
			final DatabaseObject tabref) {
		IfxTableOptions opts = null;
		try {
			ResultSet rs = conn.executeResults(new StringBuffer()
					.append(strs[146]).append(tabref.getID()).toString());
			// The last row wins. The method returns null when there are no rows or on
			// SQLException.
			while (safeNext(conn, rs)) {
				String transtype = rs.getString(1);
				int lockmode = rs.getInt(2);
				int locallock = rs.getInt(3);
				opts = new IfxTableOptions(lockmode, locallock, transtype);
			}
			rs.close();
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}

		return opts;
	}
}
