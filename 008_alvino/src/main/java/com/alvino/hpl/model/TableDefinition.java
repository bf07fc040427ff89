/*
 * Represents a stored table definition together with its ordered list of ColumnDefinitions, and
 * loads, saves and deletes it over JDBC. An id of -1 marks an unsaved definition. For such a
 * definition save inserts a row and reads the new id back; otherwise it updates the existing row.
 * In both cases save then runs two statements built from the id and writes every column at its
 * 1-based position. load reads the fields and then the columns, and each column loads its own type
 * info. describeColumns builds ConnectionTarget descriptions from either a stored query's result
 * metadata or the catalog table's columns.
 */
package com.alvino.hpl.model;

import com.alvino.hpl.editor.model.ConnectionTarget;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Vector;

public class TableDefinition extends Entity implements Cloneable, Comparable,
		Labeled {
	
	public static final String SQL_LOAD = "";
	public static final String SQL_INSERT = "";
	public static final String SQL_UPDATE = "";
	public static final String SQL_DELETE = "";
	static final String SQL_LOAD_COLUMNS = "";
	static final String SQL_NEXT_ID = "";

	/**
	 * A value separate from the inherited id. save binds it as parameter 1 and loadFields reads it
	 * from column 1, while id serves as the row key.
	 */
	int id2;

	String name;

	String owner;

	String database;

	String tableName;

	String remarks;

	int kind;

	boolean visible;

	/**
	 * This contains the SQL to load the data if applicable.
	 */
	DbRecord queryDefinition;

	public int getId3() {
		return id2;
	}

	public String getLabel() {
		return name;
	}

	public String getSortKey()
	{
		// Which of the two suffixes is appended depends on whether a table name is set. compareTo
		// orders definitions by this key.
		return name + (tableName != null ? decode("") : decode(""));
	}

	public String getOwner() {
		return owner;
	}

	public String getDatabase() {
		return database;
	}

	public String getTableName() {
		return tableName;
	}

	public String getRemarks() {
		return remarks;
	}

	public int getKind() {
		return kind;
	}

	public boolean isVisible() {
		return visible;
	}

	public DbRecord getQueryDefinition() {
		return queryDefinition;
	}

	public Record getSourceRef() {
		return sourceRef;
	}

	Record sourceRef;

    /**
     * Holds ColumnDefinition objects. Their order here is the order save writes them, and each
     * position becomes that column's ordinal.
     */
    private Vector columns;

    /**
     * Default constructor.
     */
    public TableDefinition() {
    	initialize();
    }

    /**
     * createEmpty passes -1, so initialize clears the flags on a definition that has not been
     * saved yet.
     */
    public TableDefinition(int id0) {
		super(id0);
		initialize();
	}

    static public TableDefinition createEmpty() {
        return new TableDefinition(-1);
    }

	/**
	 * Makes a copy of the receiver.
	 */
	public TableDefinition copy() {
		// clone leaves both objects sharing one columns vector. Replacing it means that edits to
		// the copy's column list do not reach the original.
		TableDefinition def = null;
		try {
			def = (TableDefinition) clone();
		} catch (CloneNotSupportedException e1) {
			return null;
		}
			
		// the copy gets its own vector holding copies of the columns
		def.columns = new Vector();

		int count = this.columns.size();
		for (int i = 0; i < count; i++) {
			ColumnDefinition base = (ColumnDefinition) this.columns.get(i);
			// If a column's copy returns null, a null element is added to the list.
			def.columns.add(base.copy());
		}

		return def;
	}

	private void initialize() {
		columns = new Vector();
		
		// New definitions start with cleared flags
		if (id == -1)
			resetFlags();
	}

	/**
	 * Removes flags from the instance such as 'visible'.
	 */
	public void resetFlags() {
		visible = false;
	}

	/**
	 * Retrieves the owner of this table.
	 */
	public String getOwnerName() {
		return owner;
	}

	/**
	 * Retrieves the user friendly name associated with this table.
	 */
	public String getTitle() {
		return name;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public ColumnDefinition getColumn(int index) {
		return (ColumnDefinition) columns.get(index);
	}

	public void save(Connection conn) throws SQLException {
		// this will insert or update
		PreparedStatement stmt;
		boolean shouldInsert;

		// Chooses insert or update from id. The first eight parameters are bound the same way in
		// both cases.
		if (id == -1) {
			shouldInsert = true;
			stmt = conn.prepareStatement(decode(""));
		}
		else {
			shouldInsert = false;
			stmt = conn.prepareStatement(decode(""));
		}

		JdbcUtil.setIntValue(stmt, 1, id2);
		JdbcUtil.setStringOrNull(stmt, 2, name);
		JdbcUtil.setStringOrNull(stmt, 3, owner);
		JdbcUtil.setStringOrNull(stmt, 4, database);
		JdbcUtil.setStringOrNull(stmt, 5, tableName);
		JdbcUtil.setStringOrNull(stmt, 6, remarks);
		JdbcUtil.setIntValue(stmt, 7, kind);
		// visible is stored as the character Y or N. loadFields treats only Y as true.
		JdbcUtil.setCharOrNull(stmt, 8, visible ? 'Y' : 'N');
		// Only the update statement gets the key as parameter 9.
		if (!shouldInsert)
			stmt.setInt(9, id);

		stmt.executeUpdate();

		// After an insert, a separate query reads the new id from the first column of its first
		// row. If no row comes back, id stays -1.
		if (shouldInsert) {
			Statement stmt2 = conn.createStatement();
			try {
				ResultSet rs = stmt2.executeQuery(decode(""));
				if (rs != null && rs.next()) {
					id = rs.getInt(1);
				}
			}
			finally {
				stmt2.close();
			}

		}

		// Runs two statements with the value of getId() appended to their text. Any SQLException
		// from them is printed and swallowed, so the columns are still saved afterwards.
		Statement stmtx = conn.createStatement();
		try {
			stmtx.execute(decode("") + getId());
			stmtx.execute(decode("") + getId());
		}
		catch (SQLException e) {
			e.printStackTrace();
		};
		
		// Each column takes this definition's id and is saved at position i + 1. For example, the
		// third column in the list is written with ordinal 3.
		int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			ColumnDefinition col = getColumn(i);
			col.setId(this.id);
			col.saveAt(conn, i + 1);
		}
	}

	/**
	 * If no row matches id, this throws an SQLException whose message includes the id.
	 */
	public void load(Connection conn) throws SQLException {
		// Be sure to close the ResultSet as it comes back
		PreparedStatement stmt = conn.prepareStatement(decode(""));
		ResultSet rs = null;
		try {
			stmt.setInt(1, id);
			rs = stmt.executeQuery();
			if (rs != null && rs.next()) {
				loadFields(rs);
			} else
				throw new SQLException(decode("")
						+ id + decode(""));

			// Columns are appended to the existing list without clearing it first. Calling load
			// twice on the same instance therefore leaves each column in the list twice.
			loadColumns(conn);
		} finally {
			if (rs != null)
				rs.close();
			stmt.close();
		}

	}

	/**
	 * Reads columns 1 to 8 in the same order in which save binds parameters 1 to 8.
	 */
	void loadFields(ResultSet rs) throws SQLException {
		id2 = rs.getInt(1);
		name = JdbcUtil.getTrimmedString(rs, 2);
		owner = JdbcUtil.getTrimmedString(rs, 3);
		database = JdbcUtil.getTrimmedString(rs, 4);
		tableName = JdbcUtil.getTrimmedString(rs, 5);
		remarks = JdbcUtil.getTrimmedString(rs, 6);
		kind = rs.getInt(7);
		visible = JdbcUtil.getChar(rs, 8) == 'Y';
	}

	public void setQueryDefinition(DbRecord queryDefinition) {
		this.queryDefinition = queryDefinition;
	}

	public void setSourceRef(Record sourceRef) {
		this.sourceRef = sourceRef;
	}

	/**
	 * Runs four statements in a fixed order, each bound with id.
	 */
	public void delete(Connection conn) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(decode(""));
		try {
			stmt.setInt(1, id);
			stmt.executeUpdate();
			stmt.close();
			
			stmt = conn.prepareStatement(decode(""));
			stmt.setInt(1, id);
			stmt.executeUpdate();
			stmt.close();
			
			stmt = conn.prepareStatement(decode(""));
			stmt.setInt(1, id);
			stmt.executeUpdate();
			stmt.close();
			
			stmt = conn.prepareStatement(decode(""));
			stmt.setInt(1, id);
			stmt.executeUpdate();
		} finally {
			// Resets id to -1 even when a statement fails, so a later save inserts a new row.
			id = -1;
			stmt.close();
		}
	}
	


	/**
	 * Each result row supplies the ordinal, default value, data type and id, in that order. Every
	 * column then loads its type on the same connection while this result set is still open.
	 */
	public void loadColumns(Connection conn) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(decode(""));
		ResultSet rs = null;
		try {
			stmt.setInt(1, id);

			rs = stmt.executeQuery();
			while (rs != null && rs.next()) {
				ColumnDefinition column = new ColumnDefinition();
				column.setOrdinal(rs.getInt(1));
				column.setDefaultValue(JdbcUtil.getTrimmedString(rs, 2));
				column.setDataType(JdbcUtil.getTrimmedString(rs, 3));
				column.id = rs.getInt(4);
				column.loadType(conn);
				
				columns.add(column);
			}
		} finally {
			if (rs != null)
				rs.close();
			stmt.close();
		}
	}

	/**
	 * Returns the first column whose data type equals the argument, or null if none does. A column
	 * with a null data type throws NullPointerException.
	 */
	public ColumnDefinition findColumn(String dataType) {
		for (int index = 0; index < getColumnCount(); index++) {
			ColumnDefinition testColumn = getColumn(index);
			if (testColumn.getDataType().equals(dataType))
				return testColumn;
		}
		return null;
	}

	public void removeColumn(ColumnDefinition column) {
		columns.remove(column);
	}

	public void addColumn(ColumnDefinition column) {
		columns.add(column);
	}

	void sortColumns() {
		Collections.sort(columns, new NodeComparator(this));
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Writes id2. The inherited id used as the key by load, save and delete is left unchanged.
	 */
	public void setId(int id) {
		this.id2 = id;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public void setDatabase(String db) {
		this.database = db;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}


	/**
	 * Casts the argument, so an object that is not a TableDefinition throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		String k1 = getSortKey();
		String k2 = ((TableDefinition) obj).getSortKey();
		
		return k1.compareTo(k2);
	}

	public static ConnectionTarget[] describeColumns(TableDefinition tdef,
			DatabaseContext dbContext) {
		ConnectionTarget[] ctargs = null;
		String dbName = tdef.getDatabase();

		try {
			DatabaseAccessor accessor = dbContext.createAccessor(dbName);
			
			// When the owner name equals the decoded string, the definition is described through a
			// stored query: the query definition's notes are prepared as the statement text and
			// its result metadata is read.
			if (decode("").equals(tdef.getOwnerName())) {
				// Columns are described by the metadata of the stored query.
				ResultSetMetaData rmd = accessor.prepare(tdef.getQueryDefinition().getNotes())
						.getPreparedStatement().getMetaData();
	
				int count = rmd.getColumnCount();
				ctargs = new ConnectionTarget[count];
				// Metadata columns are numbered from 1, hence index1 + 1. If one column fails, its
				// entry stays null and the loop moves on.
				for (int index1 = 0; index1 < count; index1++) {
					try {
						DataType type = ServerStudioUtils.createInformixType(
								accessor, rmd, index1 + 1); 
						ctargs[index1] = new ConnectionTarget(rmd
								.getColumnName(index1 + 1), type
								.getTypeDefinition(), type.getGenericTypeCode(),
								type.getLength());
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} // end for index1
			}
			else {
				// Only the part after the first dot is looked up. For example, a table name of
				// "joe.orders" is looked up as "orders".
				String tableName = tdef != null ? tdef.getTableName() : "";
				
				DatabaseObject tableObject = null;
				if (tableName.indexOf('.') == -1)
					tableObject = dbContext.getRootAccessor()
							.findTable(tableName, null, tdef.getDatabase());
				else
					tableObject = dbContext.getRootAccessor()
							.findTable(tableName.substring(tableName.indexOf('.') + 1), null, tdef.getDatabase());
				
				TEColumn[] columns = new IfxTableMetaData(tableObject).getColumnList();
				ctargs = new ConnectionTarget[columns.length];
				for (int index = 0; index < ctargs.length; index++) {
					DataType type = columns[index].getColumnType();
					ctargs[index] = new ConnectionTarget(columns[index]
							.getName(), type.getTypeDefinition(), type
							.getGenericTypeCode(), type.getLength());
				}
			}
		} catch (Exception e) {
			// Any failure yields an empty array. Since both branches also assign an array, the
			// method never returns null.
			ctargs = new ConnectionTarget[0];
		}
		
		return ctargs;
	}

	/**
	 * Reverses the XOR obfuscation applied to string literals.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		// XORs each character with a key chosen by its position mod 5, cycling through 88, 108,
		// 117, 103 and 98. For example, index 7 uses 117.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 98;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}
}
