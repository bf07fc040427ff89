package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.CellStorage;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Reads the rows of a result set.
 */
public class ResultSetReader {
	/**
	 * Reads column values.
	 */
	private ResultSet resultSet;
	
	/**
	 * References the associated accessor.
	 */
	private DatabaseAccessor accessor;
	
	/**
	 * Row limit; 0 means no limit.
	 */
	private int maxRows;
	
	/**
	 * Number of columns.
	 */
	private int columnCount;
	
	/**
	 * Cell storage.
	 */
	private CellStorage cells;
	
	/**
	 * Done flag.
	 */
	private boolean done;
	
	/**
	 * Creates a ResultSetReader.
	 * 
	 * @param[in] acc Accessor storing this information.
	 * @param[in] rs ResultSet containing the rows to read.
	 * @param[in] max Row limit.  Use 0 for no limit.
	 */
	public ResultSetReader(final DatabaseAccessor acc,final ResultSet rs, final int max) {
		this.accessor = acc;
		this.maxRows = max;
		this.resultSet = rs;
		this.cells = new CellStorage();
	}
	
	/**
	 * Reads the rows from the set.  With a row limit, reading stops once 
	 * more rows than the limit have been read.
	 * 
	 * @throws SQLException If the result set cannot be read.
	 */
	public void readRows() throws SQLException {
		ResultSetMetaData rmd = this.resultSet.getMetaData();
		this.columnCount = rmd.getColumnCount();
		
		int cur = 0;
		while(this.maxRows == 0 || (this.maxRows != 0 && cur <= maxRows)) {
			// Exit when no more rows can be read.
			if(!this.resultSet.next()) {
				break;
			}
			cur++;
		}
	}
	
	/**
	 * Returns {@code done}.
	 * 
	 * @return The done flag.
	 */
	public boolean isDone() {
		return this.done;
	}
}
