/*
 * Holds the definition of an external table as the editor tabs change it, and builds the CREATE
 * EXTERNAL TABLE statement from it. The statement has the name, the columns and the non-empty
 * constraint texts, then a USING list of quoted data files followed only by the options that are
 * set. setModified passes this object to every registered Callback in the order they were added,
 * which is how TableEditorDocument keeps its shown statement and button state current.
 */
package com.alvino.ae.externaltables;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of an external table that the editor works on, and the statement that creates it.
 */
public class TableInfo
{
	/** The formats in StorageTypeUtil's order, as the statement names them. */
	static final String[] FORMATS = { "DELIMITED", "FIXED", "INFORMIX" };

	private String tableName = "";
	/**
	 * TableEditorDocument runs this before the create statement when it is neither null nor empty.
	 */
	private String dropSyntax;
	private List columns = new ArrayList();
	private List constraints = new ArrayList();
	private List dataFiles = new ArrayList();
	private String delimiter;
	private String options;
	private int kind;
	/**
	 * This is an index into FORMATS, read only when defaultStorage is false; it must then lie from
	 * 0 to 2.
	 */
	private int storageType;
	/**
	 * While this is true the statement has no FORMAT clause.
	 */
	private boolean defaultStorage = true;
	private boolean escapeChar;
	private String recordEnd;
	private int maxErrors;
	private String rejectFile;
	private String codeset;
	private long numRows;
	private int syntaxLevel = 12;
	private boolean modified;
	private final List callbacks = new ArrayList();

	public void addCallback(Callback callback)
	{
		callbacks.add(callback);
	}

	/** A table has a name and at least one column. */
	public boolean isValid()
	{
		// A name made only of blanks fails through trim, and a null name fails without throwing.
		return tableName != null && tableName.trim().length() > 0 && !columns.isEmpty();
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		// Callbacks run on every call, whether or not the flag changed, and for false as well as
		// true.
		this.modified = modified;
		for (int i = 0; i < callbacks.size(); i++)
		{
			((Callback) callbacks.get(i)).accept(this);
		}
	}

	/** CREATE EXTERNAL TABLE for the given definition. */
	public static String buildSyntax(TableInfo info)
	{
		StringBuffer sql = new StringBuffer("CREATE EXTERNAL TABLE ").append(info.tableName).append(" (");
		for (int i = 0; i < info.columns.size(); i++)
		{
			ColumnDefinition column = (ColumnDefinition) info.columns.get(i);
			// No comma goes before the first column. Example: id INTEGER NOT NULL and a nullable
			// name CHAR(10) give "id INTEGER NOT NULL, name CHAR(10)", with the type text coming
			// from getTypeDefinition.
			sql.append(i == 0 ? "" : ", ").append(column.getName()).append(' ').append(column.getType().getTypeDefinition());
			sql.append(column.isNullable() ? "" : " NOT NULL");
		}
		for (int i = 0; i < info.constraints.size(); i++)
		{
			ConstraintDefinition constraint = (ConstraintDefinition) info.constraints.get(i);
			// Constraints with null or empty text are left out, so a blank grid row does not
			// change the statement.
			if (constraint.getDefinition() != null && constraint.getDefinition().length() > 0)
			{
				sql.append(", ").append(constraint.getDefinition());
			}
		}
		sql.append(") USING (DATAFILES (");
		for (int i = 0; i < info.dataFiles.size(); i++)
		{
			// Each data file is quoted; with no files the clause reads DATAFILES ().
			sql.append(i == 0 ? "" : ", ").append(quote((String) info.dataFiles.get(i)));
		}
		sql.append(')');
		if (!info.defaultStorage)
		{
			// Example: storageType 1 gives ", FORMAT 'FIXED'".
			sql.append(", FORMAT ").append(quote(FORMATS[info.storageType]));
		}
		if (info.delimiter != null && info.delimiter.length() > 0)
		{
			sql.append(", DELIMITER ").append(quote(info.delimiter));
		}
		if (info.recordEnd != null && info.recordEnd.length() > 0)
		{
			sql.append(", RECORDEND ").append(quote(info.recordEnd));
		}
		if (info.escapeChar)
		{
			sql.append(", ESCAPE");
		}
		// A zero or negative count leaves MAXERRORS out; NUMROWS below follows the same rule.
		if (info.maxErrors > 0)
		{
			sql.append(", MAXERRORS ").append(info.maxErrors);
		}
		if (info.rejectFile != null && info.rejectFile.length() > 0)
		{
			sql.append(", REJECTFILE ").append(quote(info.rejectFile));
		}
		if (info.numRows > 0)
		{
			sql.append(", NUMROWS ").append(info.numRows);
		}
		if (info.options != null && info.options.length() > 0)
		{
			// The free options text is appended as typed, without quoting.
			sql.append(", ").append(info.options);
		}
		// This closes the USING list opened above.
		return sql.append(')').toString();
	}

	private static String quote(String text)
	{
		// Wraps the text in single quotes and doubles each quote inside it: it's becomes 'it''s'.
		StringBuffer quoted = new StringBuffer("'");
		for (int i = 0; i < text.length(); i++)
		{
			quoted.append(text.charAt(i) == '\'' ? "''" : String.valueOf(text.charAt(i)));
		}
		return quoted.append('\'').toString();
	}

	public String getTableName() { return tableName; }
	public void setTableName(String tableName) { this.tableName = tableName; }
	public String getDropSyntax() { return dropSyntax; }
	public void setDropSyntax(String dropSyntax) { this.dropSyntax = dropSyntax; }
	public List getColumns() { return columns; }
	public void setColumns(List columns) { this.columns = columns; }
	/**
	 * This returns the live list; TableEditorPanel's RowModel reads and edits constraints through
	 * it.
	 */
	public List getConstraints() { return constraints; }
	public void setConstraints(List constraints) { this.constraints = constraints; }
	public List getDataFiles() { return dataFiles; }
	public void setDataFiles(List dataFiles) { this.dataFiles = dataFiles; }
	public String getDelimiter() { return delimiter; }
	public void setDelimiter(String delimiter) { this.delimiter = delimiter; }
	public void setOptions(String options) { this.options = options; }
	public void setKind(int kind) { this.kind = kind; }
	public int getStorageType() { return storageType; }
	public void setStorageType(int storageType) { this.storageType = storageType; }
	public boolean isDefaultStorage() { return defaultStorage; }
	public void setDefaultStorage(boolean defaultStorage) { this.defaultStorage = defaultStorage; }
	public boolean getEscapeChar() { return escapeChar; }
	public void setEscapeChar(boolean escapeChar) { this.escapeChar = escapeChar; }
	public String getRecordEnd() { return recordEnd; }
	public void setRecordEnd(String recordEnd) { this.recordEnd = recordEnd; }
	public int getMaxErrors() { return maxErrors; }
	public void setMaxErrors(int maxErrors) { this.maxErrors = maxErrors; }
	public String getRejectFile() { return rejectFile; }
	public void setRejectFile(String rejectFile) { this.rejectFile = rejectFile; }
	public void setCodeset(String codeset) { this.codeset = codeset; }
	public long getNumRows() { return numRows; }
	public void setNumRows(long numRows) { this.numRows = numRows; }
	public void setSyntaxLevel(int syntaxLevel) { this.syntaxLevel = syntaxLevel; }
}
