/*
 * Reads rows of a select over the columns in cols from dbo, one row number at a time, and leaves
 * the current row's values in columnData, keyed by column. Rows are only read forward. Asking for
 * an earlier row reruns the select. Reading past the last row reruns it and counts on from the
 * first row.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/** A select of some columns of a database object, read row by row; it starts over at its end. */
class SelectStm {
	DatabaseObject dbo;
	ArrayList cols = new ArrayList();
	ResultSet rs;
	HashMap columnData = new HashMap();
	int currRow = -1;

	void readRow(int row) throws SQLException {
		if (row == currRow)
			return;
		if (rs == null || row < currRow) {
			open();
			currRow = -1;
		}
		while (currRow < row) {
			// For a three-row table, asking for row 4 reads rows 0 to 2, reopens at the end and
			// lands on the second row, so row numbers wrap by the row count.
			if (!rs.next()) {
				open();
				if (!rs.next())
					return;
			}
			currRow++;
		}
		columnData.clear();
		for (int i = 0; i < cols.size(); i++)
			columnData.put(cols.get(i), rs.getObject(i + 1));
	}

	private void open() throws SQLException {
		if (rs != null)
			rs.close();
		StringBuffer sql = new StringBuffer("select ");
		for (int i = 0; i < cols.size(); i++)
			sql.append(i > 0 ? ", " : "").append(cols.get(i));
		sql.append(" from ").append(MaskingDataUtils.getDBOSelectClauseName(dbo.getName(), dbo.getOwner(),
				dbo.getDatabase(), dbo.getAccessor()));
		rs = dbo.getAccessor().executeResults(sql.toString());
	}
}
