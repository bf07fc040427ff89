package com.alvino.sentinel;

import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A {@link TableModel} implementation that gets it's data from an XML tree
 * structure.
 */

public class XmlTableModel implements Serializable, TableModel, Exemelable {
	
	/** The XML node tag associated with this class */
	public final static String tableTag = decodeTableTag();
	
	/** The decoded tag, type, class name, replacement and message strings */
	private final static String[] errMsg = decodeStrings();
	
	private final static String columnTag = errMsg[9];
	
	private final static String modifiedTag = errMsg[14];
	
	private final static String rowsTag = errMsg[12];
	
	private final static String anchorTag = errMsg[8];
	
	private final static String titleTag = errMsg[10];
	
	private final static String valueTag = errMsg[11];

	/** The vector definition of the column names */
	private Vector columnNames;

	/** The vector (String) defining the column datatypes */
	private Vector columnTypes;

	/**
	* The anchor row number.
	*/
	private int anchor = -1;

	/**
	* The modification flag.
	*/
	private boolean modified;

	/**
	* Hint to the number of rows in the model table.
	*/
	private int expectedRows;

	/**
	* The title of this table dataset.
	*/
	private String title = null;

	/** The <code>XMLnode</code> written out as is by {@link #createXML} */
	private AxmlNode sourceNode;

	/** The rows, each an int[] of value pool indices. */
	private Vector rows;

	/** The pool holding the cell values referenced by the rows */
	private ValuePool valuePool;
	
	/** The token written after each cell value in the data text */
	public final static String cellSeparator = "";
	public final static char nullChar = 0;
	public final static char separatorChar = '^';
	
	private static final Pattern escapePattern = Pattern.compile(decodeEscapePattern());   
	private static final String repl = decodeReplacement();
	private static final Pattern unescapePattern = Pattern.compile(decodeUnescapePattern());
	
	public char getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(char delimiter) {
		this.delimiter = delimiter;
	}

	private char delimiter = nullChar;

	/**
	* Standard XmlTableModel constructor.
	*/
	private XmlTableModel() {
		valuePool = new ValuePool(this);
	}

	/**
	* Builds a table around an existing XML node.
	*
	* @param root the node that {@link #createXML} attaches and returns
	*/
	public XmlTableModel(AxmlNode root) {
		valuePool = new ValuePool(this);
		sourceNode = root;
	}
	
	/**
	* Builds an empty table.
	*/
	public XmlTableModel(int expectedRows) {
		valuePool = new ValuePool(this);
		columnNames = new Vector(0);
		columnTypes = new Vector(0);
		this.expectedRows = expectedRows;
		rows = new Vector(0);
	}

	/**
	* Builds the table from a result set, which is closed afterwards.
	*/
	public XmlTableModel(ResultSet rs) throws SQLException {
		valuePool = new ValuePool(this);
		loadResultSet(rs);
	}
	
	/**
	* Rebuilds the table data in it's original stored version from 'strings'.
	* This creates an exact copy of the data exactly as loaded.
	*
	* @param dta	a vector of the rows (vector of data elements)
	* @param names	a vector of the column names
	* @param types a vector of the column types
	* @param type ignored
	* @param empty ignored
	* @throws Exception when the number of names and types differ
	*/
	public XmlTableModel(Vector dta, Vector names, Vector types, int type, boolean empty) throws Exception {
		
		valuePool = new ValuePool(this);
		
		columnNames = names;
		columnTypes = types;
		expectedRows = dta.size();
		
		if (columnTypes.size() != columnNames.size()) {
			throw new Exception(errMsg[13]);
		}
		rows = new Vector(dta.size());
		loadRows(dta);
	}

	/*
	* Load the data section into the table.
	* @param dta the Vector of rows with raw data values (Vectors) to be loaded
	* into the table.
	*/
	private void loadRows(Vector dta) {

		int rowIndex, columnCount, columnIndex;
		Vector rawRow;
		Object rawCell;
		String strDta = "";
		int[] toIndexes;
		
		getColumnCount();

		rows.clear();
		rows = new Vector(expectedRows);

		columnCount = getColumnCount();
		
		for (rowIndex = 0; rowIndex < dta.size(); rowIndex++) {
			rawRow = (Vector) dta.elementAt(rowIndex);
			
			// Create a new row...
			toIndexes = new int[columnCount];
			
			for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				
				// The raw datum...
				rawCell = rawRow.elementAt(columnIndex);

					if (rawCell == null) {
						strDta = emptyText;
					} else {
						strDta = rawCell.toString();
					}
					
					// Add the data to the data pool
					toIndexes[columnIndex] = valuePool.addValue(rawCell);

			}
			rows.add(toIndexes);
		}

		return ;

	}	
	
	/*
	* Reads the columns and rows of the result set and closes it.
	*/
	private void loadResultSet(ResultSet rs) throws SQLException {
	
		ResultSetMetaData meta;
		int columnCount;
		int colIndex;
		int rowIndex;
		Object rawValue;
		String toText;
		int[] toIndexes;
	
		try { 

			meta = rs.getMetaData();
			// Discover the column names...
			columnCount = meta.getColumnCount();

			// The vector that defines the columns in this dataset...
			columnNames = new Vector(columnCount);
			columnTypes = new Vector(columnCount);

			for (colIndex = 0; colIndex < columnCount; colIndex++) {
				String columnName = meta.getColumnName(colIndex + 1);
				columnNames.add(columnName);
				columnTypes.add(meta.getColumnTypeName(colIndex + 1));
			}
			
			rowIndex = 0;
			rows = new Vector(100);
			
			while (rs.next()) {
				
				// Create a new row...
				toIndexes = new int[columnCount];
				
				for (colIndex = 0; colIndex < columnCount; colIndex++) {
					
					rawValue = rs.getObject(colIndex + 1);
					
					if (rawValue == null) {
						toText = null;
					} else {
						toText = rawValue.toString();
					}
					// Add the data to the data pool
					
					toIndexes[colIndex] = valuePool.addValue(toText);

				}
				
				rowIndex++;
				rows.add(toIndexes);
				
			}
			setExpectedRows(rowIndex);
			
		} finally {
			if (rs != null) { rs.close(); } 
		}

	}
	
	/**
	* @return the parsed title
	*/
	public String getTitle() {
		return title;
	}

	/**
	* Returns the hint of the rows expected in this table model.
	*/
	public int getExpectedRows() {
		return expectedRows;
	}

	/**
	* Sets the hint of the rows expected in this table model.
	*/
	protected void setExpectedRows(int rows) {
		expectedRows = rows;
	}

	/** Returns the modification flag */
	public boolean getModified() {
		return modified;
	}

	/**
	* This returns the desired row number for anchors (this one is only
	* applicable to anchored
	* items).
	*/
	public int getAnchor() {
		return anchor;
	}
	
    /**
     * Returns the number of columns in the model. A
     * <code>JTable</code> uses this method to determine how many columns it
     * should create and display by default.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     */
	public int getColumnCount() {
		return columnNames.size();
	}

    /**
     * Returns the name of the column at <code>columnIndex</code>.
     *
     * @param columnIndex	the index of the column
     * @return the name of the column
     */
	public String getColumnName(int columnIndex) {
		return (String) columnNames.elementAt(columnIndex);
	}


    /**
     * Returns the number of rows in the model. A
     * <code>JTable</code> uses this method to determine how many rows it
     * should display.  This method should be quick, as it
     * is called frequently during rendering.
     *
     * @return	the number of rows in the model
     * @see   getColumnCount
     */
	public int getRowCount() {
		
		if (this.rows == null) {
			return 0;
		} else {
			return this.rows.size();
		}
		
	}

    /**
     * Returns the most specific superclass for all the cell values
     * in the column.  This is used by the <code>JTable</code> to set up a
     * default renderer and editor for the column.
     *
     * @param columnIndex	the index of the column
     * @return  the common ancestor class of the object values in the model.
     */
	public Class getColumnClass(int columnIndex) {
		
		String typeName = (String) columnTypes.elementAt(columnIndex);
		
		if (typeName.indexOf(dtIntegerStr) > -1) {
			Class intClass = cachedClassFirst;
			if (intClass == null) {
				intClass = loadClass(dtIntStr);
				cachedClassFirst = intClass;
			} else {
				intClass = cachedClassFirst;
			}
			return intClass;
		}
	
		if (typeName.indexOf(dtTimeStampStr) > -1) {
			Class intClass = cachedClassSecond;
			if (intClass == null) {
				intClass = loadClass(dtDateStr);
				cachedClassSecond = intClass;
			} else {
				intClass = cachedClassSecond;
			}
			return intClass;
		}

	
		Class intClass = cachedClassThird;
		if (intClass == null) {
			intClass = loadClass(compStrStr);
			cachedClassThird = intClass;
		} else {
			intClass = cachedClassThird;
		}
		return intClass;
		
	}

    /**
     * Returns the value for the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>, where the column index counts from 1.
     *
     * @param	rowIndex	the row whose value is to be looked up
     * @param	columnIndex 	the column whose value is to be looked up
     * @return	the value null if the rows or columns don't exist.
     */
     
	public Object getCell(int rowIndex, int columnIndex) {
		return getValueAt(rowIndex, columnIndex - 1);
	}

    /**
     * Returns an attribute value for the cell at <code>columnIndex</code>
     * and <code>rowIndex</code>.
     *
     * @param	row 		the row whose value is to be looked up
     * @param	column 	the column whose value is to be looked up
     * @return	null if the number of rows or columns don't exist.
     */
	public Object getValueAt(int row, int column) {
		
		String strValue;
			
		int[] toValues;
		
		if (rows != null) {

			if ((row < rows.size()) && (column < columnNames.size())) {

				
				toValues = (int[]) rows.elementAt(row);
				
				strValue = valuePool.getValue(toValues[column]);
				
				if (strValue == null) {
					return emptyText;
				} else {
					return strValue;
				}
			}
			
		}
		
		return null;
	}

	public int getIntValueAt(int row, int column) throws Exception {
		
		String strValue;
			
		int[] toValues;
		
		if (rows != null) {

			if ((row < rows.size()) && (column < columnNames.size())) {

				
				toValues = (int[]) rows.elementAt(row);
				
				strValue = valuePool.getValue(toValues[column]);
				
				if (strValue == null) {
					strValue = emptyText;
				}
				
				return Integer.parseInt(strValue);
			}
			
		}
		
		throw new Exception(errMsg[5]);
		

	}
	
    /**
     * Returns the pooled value for the cell at <code>columnIndex</code>
     * and <code>rowIndex</code>.
     *
     * @param	row 		the row whose value is to be looked up
     * @param	column 	the column whose value is to be looked up
     * @return	the pooled value (may be null), or null if the number of rows
     * or columns don't exist.
     */
	public Object getRawValueAt(int row, int column) {
		
		String strValue;
			
		int[] toValues;
		
		if (rows != null) {

			if ((row < rows.size()) && (column < columnNames.size())) {

				
				toValues = (int[]) rows.elementAt(row);
				
				strValue = valuePool.getValue(toValues[column]);
				
				return strValue;
			}
			
		}
		
		return null;
	}
	
	/**
	* Returns false (the xml table cells are not editable).
	*
	* @param	arg0 		ignored
	* @param	arg1 	ignored
	* @return	false
	*/
	public boolean isCellEditable(int arg0, int arg1) {
		return false;
	}
	
	/**
	* Does nothing; listeners are not kept.
	*
	* @param	l		ignored
	*/
	public void addTableModelListener(TableModelListener l) {
	}
	
	/**
	* Does nothing; listeners are not kept.
	*
	* @param	l		ignored
    */
	public void removeTableModelListener(TableModelListener l) {
	}

    /**
     * Ignored; the table is read-only.
     *
     * @param	aValue		 ignored
     * @param	rowIndex	 ignored
     * @param	columnIndex 	 ignored
     */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
 		// No action...
		
	}
	
	/**
	* Sets the modification flag.
	*/
	public void setModified(boolean mod) {
		modified = mod;
	}

	/**
	* This method returns the XML version of this table.
	*
	* @return Returns an <code> XMLnode </code> object representing this table.
	*/
	public AxmlNode toXml() {
		return AxmlDocument.xmlize(this);
	}

	/**
	* This method will represent the table from the 'pure' stored format.
	*
	* @param node the parent node
	* @return Returns an <code> XMLnode </code> object representing this table.
	*/
	public AxmlNode createXML(AxmlNode node) {
		
		AxmlNode table;
		AxmlNode columns;
		int columnIndex;
		int columnCount;
		Object rawValue;
		StringBuffer strBuf;
		int rowIndex;
	
		if (sourceNode != null) {
			node.attach(sourceNode);
			return sourceNode;
		}
		table = node.addNode(tableTag);
		
		// Take the row hint from the rows when it is unset
		if ((expectedRows < 0) && (rows.size() > 0)) {
			expectedRows = rows.size();
		}
		
		table.addSubNode(rowsTag, expectedRows);
		table.addSubNode(anchorTag, anchor);
		table.addSubNode(titleTag, title);
		
		if ((columnNames != null)) {
			
			for (columnIndex = 0; columnIndex < columnNames.size(); columnIndex++) {
				columns = table.addNode(columnTag);
				columns.addSubNode("", columnNames.elementAt(columnIndex));
				columns.addSubNode("", columnTypes.elementAt(columnIndex));
			}
		}
		strBuf = new StringBuffer();
		if (rows != null) {
			
			columnCount = getColumnCount();
			
			for (rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
				
				for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
					// The raw datum...
					rawValue = getRawValueAt(rowIndex, columnIndex);
					
					// A null value is written as the delimiter character
					if (rawValue == null) {
						strBuf.append(getDelimiter());
						strBuf.append(cellSeparator);
						continue;
					}
					
					if (rawValue.toString().length() == 0) {
						strBuf.append(cellSeparator);
						continue;
					} else {
						strBuf.append(escape(rawValue));
						strBuf.append(cellSeparator);
					}
				}
				
			}
			
		}
		
		table.addSubNode(valueTag, strBuf.toString());
		
		return table;
	
	}

	/**
	* Builds a new table object
	*
	* @param	node the <code>XMLnode</code> that represents the
    *           		XmlTableModel.
    * @return a new XmlTableModel object.
	*/
	public static XmlTableModel fromXml(AxmlNode node) {
		
		XmlTableModel atm;
	
		atm = new XmlTableModel();
		atm.loadXML(node);
		
		return atm;
	
	}

	/**
	* Transforms a XML into a object form representation.
	*
	* @param	node the <code>XMLnode</code> object containing the table data
	* to be processed.
	*/
	public void loadXML(AxmlNode node) {
		
		String text;
		AxmlNode columnNode;

		columnNode = node;
		
		if (columnNode == null) {
			
			columnNames = new Vector();
			columnTypes = new Vector();
			expectedRows = 0;
			return ;
		}
		
		modified = node.getSubNodeBoolean(modifiedTag);
		expectedRows = node.getSubNodeInt(rowsTag);
		anchor = node.getSubNodeInt(anchorTag);
		title = node.getSubNodeText(titleTag);
		
		// Build the table from it's root node...
		columnNames = new Vector();
		columnTypes = new Vector();
		columnNode = node.getSubNode(columnTag);
		while (columnNode != null) {
			columnNames.add(columnNode.getSubNodeText(""));
			columnTypes.add(columnNode.getSubNodeText(""));
			columnNode = node.getSubNode(columnTag, columnNode);
		}
		
		text = node.getSubNodeText(valueTag);
		
		if (text == null) {
			text = emptyText;
		}
		
		parseRows(text);
	}
	
	public void parseRows(String text) {

		int range;
		String chunk;
		int addData = 0;
		int columnIndex = 0;
		int rowIndex = 0;
		int[] tmpArray;
		int columnCount;
		valuePool.clear();
		rows = new Vector(expectedRows);
		columnCount = getColumnCount();
		tmpArray = new int[columnCount];
		
		for (range = 0; range < text.length(); range++) {
			addData = 0;
			if (text.regionMatches(range, cellSeparator, 0, cellSeparator.length()) == true) {
				addData = 1;
			}
			
			if (addData == 0) {
				continue;
			}
			
			// A separator after a single backslash is part of the value
			if (range > 0) {
				if (text.charAt(range - 1) == 92) {
					if (range > 1) {
						if (text.charAt(range - 2) != 92) {
							continue;
						}
					} else {
						continue;
					}
					
				}
			}
			
			if (range - columnIndex > 0) {
				chunk = unescape(text.substring(columnIndex, range));
				
				// A single null or separator character marks a null value
				if ((chunk.length() != 1) || ((chunk.charAt(0) != nullChar) && (chunk.charAt(0) != separatorChar))) {
					tmpArray[rowIndex] = valuePool.addText(chunk);
				} else {
					tmpArray[rowIndex] = 0;
				}
			}
			
			columnIndex = range + 1;
			rowIndex++;
			
			if (rowIndex >= columnCount) {
				rows.add(tmpArray);
				tmpArray = new int[columnCount];
				rowIndex = 0;
			}
			
		}
		
		if ((rowIndex > 0) && (rowIndex >= columnCount)) {
			rows.add(tmpArray);
		}
		
	}
	
	/**
	* Escapes the string form of a value so that it can be safely written
	* into the data text.
	*
	* @param	value the value to escape
	* @returns	null for a null value, the string unchanged when it holds
	* neither the separator nor a backslash, else the escaped string.
	*/
	public static String escape(Object value) {

		if (value == null) {
			return null;
		}
		
		String escValue = value.toString();
		
		if (escValue.indexOf(cellSeparator) == -1) {
			if (escValue.indexOf(92) == -1) {
				return escValue;
			}
		}
		
		Matcher m = escapePattern.matcher(escValue);
		StringBuffer sb = new StringBuffer();
		
		while (m.find()) {
			m.appendReplacement(sb, errMsg[6]);
		}
		
		m.appendTail(sb);
		
		escValue = sb.toString();
		
		return escValue;
	}
	
	/**
	* Reverses {@link #escape} on a string holding a backslash.
	*/
	public static String unescape(String value) {

		if (value == null) {
			return null;
		}
		
		if (value.indexOf(92) == -1) {
			return value;
		}
		
		Matcher m = unescapePattern.matcher(value);
		StringBuffer sb = new StringBuffer();
		
		while (m.find()) {
			m.appendReplacement(sb, errMsg[7]);
		}
		
		m.appendTail(sb);
		
		value = sb.toString();
		
		return value;
		
	}	
	/**
	* Release heavy data members belonging to this Dataset in order to aid 
	* garbage collection.
	*/
	public void release() {
		valuePool = null;
		rows = null;
		columnNames = null;
		columnTypes = null;
	
	}
	private static Class cachedClassFirst;
	private static Class cachedClassSecond;
	private static Class cachedClassThird;
	/**
	* Loads the named <code>Class</code>.
	*
	* @param	className	The className of the <code>Class</code>
	* @return	the <code>Class</code>
	* @throws	<code>NoClassDefFoundError</code> when
	* the Class could not be loaded.
	*/
	static Class loadClass(String className) {
		Class cls;
		
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
		
		return cls;
		
	}
	
	/**
	* String constants
	*/
	
	private final static String emptyText = "";
	private final static String dtIntegerStr = errMsg[0];
	private final static String dtIntStr = errMsg[3];
	private final static String dtTimeStampStr = errMsg[4];
	private final static String dtDateStr = errMsg[2];
	private final static String compStrStr = errMsg[1];
	
	/** First step of decoding a string constant. */
	private final static char[] preDecrypt(String value) {
		char[] di = value.toCharArray();
		if (di.length < 2) {
			di[0] = (char) (di[0] ^ 90);
		}
		return di;
	}
	
	/** Second step of decoding a string constant. */
	private final static String decrypt(char[] di) {
		
		int k;
		for (k = 0; k < di.length; k++) {
			switch (k % 5) {
				case 0:  {
					di[k] = (char) (di[k] ^ 97);
					break;
				}
				case 1:  {
					di[k] = (char) (di[k] ^ 121);
					break;
				}
				case 2:  {
					di[k] = (char) (di[k] ^ 39);
					break;
				}
				case 3:  {
					di[k] = (char) (di[k] ^ 110);
					break;
				}
				default:  {
					di[k] = (char) (di[k] ^ 90);
					break;
				}
			}
		}
		return new String(di).intern();
	}
	
	private final static String decodeTableTag() {
		char[] di;

		di = preDecrypt("");
		return decrypt(di);
	}
	
	private final static String decodeEscapePattern() {
		char[] di;
		
		di = preDecrypt("");
		return decrypt(di);
	}	
	
	private final static String decodeReplacement() {
		char[] di;
		
		di = preDecrypt("");
		return decrypt(di);
	}
	
	private final static String decodeUnescapePattern() {
		char[] di;
		
		di = preDecrypt("");
		return decrypt(di);
	}	
	
	private final static String[] decodeStrings() {
		String[] di;
		di = new String[15];
		di[0] = decrypt(preDecrypt(""));
		di[1] = decrypt(preDecrypt(""));
		di[2] = decrypt(preDecrypt(""));
		di[3] = decrypt(preDecrypt(""));
		di[4] = decrypt(preDecrypt(""));
		di[5] = decrypt(preDecrypt(""));
		di[6] = decrypt(preDecrypt(""));
		di[7] = decrypt(preDecrypt(""));
		di[8] = decrypt(preDecrypt(""));
		di[9] = decrypt(preDecrypt(""));
		di[10] = decrypt(preDecrypt(""));
		di[11] = decrypt(preDecrypt(""));
		di[12] = decrypt(preDecrypt(""));
		di[13] = decrypt(preDecrypt(""));
		di[14] = decrypt(preDecrypt(""));
		return di;
	}

}
