/*
 * Holds a read-only table whose cells are stored as integer handles into a PagedStore rather than
 * as values. It fills from a JDBC ResultSet, from row vectors or from an XML node, and writes
 * itself back out as XML. Each row is an int array with one handle per column, and the getters
 * turn a handle back into a string through the pool. createXML flattens every cell into one
 * delimited, escaped text node, and loadXML with parseRows splits that text again, so the two
 * sides must agree on separator and escape rules. Swing TableModel edits and listener
 * registrations are accepted but ignored.
 */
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

public class XmlTableModel implements Serializable, TableModel, Exemelable {
   /**
    * Text table filled once in the static block; by use below, index 7 is the expected-rows tag,
    * 10 the selected row, 8 the name, 9 a column, 11 the row data and 13 the read-only flag.
    */
   private static String[] strings;
   public static final String ROOT_TAG;
   private Vector columnNames;
   private Vector columnTypes;
   /**
    * 0xFFFFFFFF is -1 as an int, so a new model starts with no row selected.
    */
   private int selectedRow = 0xFFFFFFFF;
   private boolean readOnly;
   private int expectedRows;
   private String name = null;
   private AxmlNode sourceNode;
   private Vector rows;
   /**
    * Each model owns its own store, and the handles in rows only mean something against this pool.
    */
   private PagedStore pool = new PagedStore(this);

   public static final String EMPTY = "";
   public static final char NUL_CHAR = '\0';
   public static final char DELIMITER = '^';

   private static final Pattern escapePattern;
   private static final String prefix;
   private static final Pattern unescapePattern;
   /**
    * Written for null cells by createXML; the NUL default is one of the two characters parseRows
    * reads back as null.
    */
   private char separator = NUL_CHAR;

   static {
      // Builds every text constant and both regex patterns once at class load, before any instance
      // can reach strings.
      String[] decoded = new String[15];
      prefix = decodeString(decodeChars(""));
      ROOT_TAG = decodeString(decodeChars(""));
      decoded[0] = decodeString(decodeChars(""));
      decoded[1] = decodeString(decodeChars(""));
      decoded[2] = decodeString(decodeChars(""));
      decoded[3] = decodeString(decodeChars(""));
      decoded[4] = decodeString(decodeChars(""));
      decoded[5] = decodeString(decodeChars(""));
      decoded[6] = decodeString(decodeChars(""));
      decoded[7] = decodeString(decodeChars(""));
      decoded[8] = decodeString(decodeChars(""));
      decoded[9] = decodeString(decodeChars(""));
      decoded[10] = decodeString(decodeChars(""));
      decoded[11] = decodeString(decodeChars(""));
      decoded[12] = decodeString(decodeChars(""));
      decoded[13] = decodeString(decodeChars(""));
      decoded[14] = decodeString(decodeChars(""));
      strings = decoded;
      escapePattern = Pattern.compile(decodeString(decodeChars("")));
      unescapePattern = Pattern.compile(decodeString(decodeChars("")));
   }

   /**
    * Used by fromXML, which fills every field through loadXML; until then columnNames is null, so
    * getColumnCount would throw.
    */
   private XmlTableModel() {
   }

   /**
    * A shallow table model that remembers its source xml node instead of creating a new one
    */
   public XmlTableModel(AxmlNode sourceNode) {
      // Column and row fields stay null here; createXML then attaches this node unchanged.
      this.sourceNode = sourceNode;
   }

   /**
    * Starts with no columns and no rows; the argument is kept only as a capacity hint for later
    * loads.
    */
   public XmlTableModel(int rows) {
      columnNames = new Vector(0);
      columnTypes = new Vector(0);
      expectedRows = rows;
      this.rows = new Vector(0);
   }

   /**
    * Constructs a table model from the given result set metadata and data.
    * @throws SQLException
    */
   public XmlTableModel(ResultSet rs) throws SQLException {
      // The result set is read to the end and then closed.
      loadResultSet(rs);
   }

   public XmlTableModel(Vector rows, Vector columnNames, Vector columnTypes, int rowHint,
                        boolean readOnly) throws Exception {
      this.columnNames = columnNames;
      this.columnTypes = columnTypes;
      expectedRows = rows.size();

      // Names and types are matched by index, so both vectors must have the same length.
      if (columnTypes.size() != columnNames.size()) {
         throw new Exception(strings[14]);
      }

      this.rows = new Vector(rows.size());
      loadRows(rows);
   }

   /**
    * Replaces rows with one handle array per source row; every source row needs at least
    * getColumnCount() entries, or get throws ArrayIndexOutOfBoundsException.
    */
   private void loadRows(Vector src) {
      getColumnCount();
      rows.clear();
      rows = new Vector(expectedRows);
      int columnCount = getColumnCount();

      for (int i = 0, n = src.size(); i < n; i++) {
         Vector vectRow = (Vector) src.get(i);
         int[] tableRow = new int[columnCount];

         for (int j = 0; j < columnCount; j++) {
            Object rawValue = vectRow.get(j);
            String value = "";

            if (rawValue != null) {
               value = rawValue.toString();
            }

            tableRow[j] = pool.write(rawValue);
         }

         rows.add(tableRow);
      }
   }

   /**
    * Reads the column metadata, then every row, storing each value's toString (or null) in the
    * pool; the finally block closes the result set even when reading throws.
    */
   private void loadResultSet(ResultSet rs) throws SQLException {
      try {
         ResultSetMetaData metaData = rs.getMetaData();
         int columnCount = metaData.getColumnCount();
         columnNames = new Vector(columnCount);
         columnTypes = new Vector(columnCount);

         for (int i = 0; i < columnCount; i++) {
            // JDBC columns are one-based, while the model's columns are zero-based.
            columnNames.add(metaData.getColumnName(i + 1));
            columnTypes.add(metaData.getColumnTypeName(i + 1));
         }

         // 100 is only the initial capacity; the vector grows as rows arrive.
         rows = new Vector(100);

         int numReadRows = 0;

         while (rs.next()) {
            int[] dataRow = new int[columnCount];

            for (int i = 0; i < columnCount; i++) {
               Object rawValue = rs.getObject(i + 1);
               String value = null;

               if (rawValue != null) {
                  value = rawValue.toString();
               }

               dataRow[i] = pool.write(value);
            }

            rows.add(dataRow);
            numReadRows++;
         }

         // Replaces any earlier hint with the number of rows actually read.
         setExpectedRows(numReadRows);
      } finally {
         if (rs != null) {
            rs.close();
         }
      }
   }

   public String getName() {
      return name;
   }

   public int getExpectedRows() {
      return expectedRows;
   }

   protected void setExpectedRows(int expectedRows) {
      this.expectedRows = expectedRows;
   }

   public boolean isReadOnly() {
      return readOnly;
   }

   public int getSelectedRow() {
      return selectedRow;
   }

   public int getColumnCount() {
      return columnNames.size();
   }

   public String getColumnName(int column) {
      return (String) columnNames.elementAt(column);
   }

   public int getRowCount() {
      // A released model, or one built from a source node only, reports zero rows.
      return (rows == null) ? 0 : rows.size();
   }

   static Class numericClass;
   static Class dateClass;
   static Class stringClass;

   /**
    * Chooses a class by substring match on the column's type name, checking numeric first, then
    * date, else string; each class is loaded once and cached in the static fields below.
    */
   public Class getColumnClass(int column) {
      String type = (String) columnTypes.elementAt(column);

      if (type.indexOf(strings[5]) > -1) {
         return (numericClass == null) ? (numericClass = loadClass(strings[4])) :
             numericClass;
      }

      if (type.indexOf(strings[1]) > -1) {
         return (dateClass == null) ? (dateClass = loadClass(strings[3])) :
             dateClass;
      }

      return (stringClass == null) ? (stringClass = loadClass(strings[2])) : stringClass;
   }

   /**
    * Same as getValueAt, but with a one-based column index.
    */
   public Object getDisplayCell(int row, int column) {
      // Column 1 maps to stored column 0.
      return getValueAt(row, column - 1);
   }

   /**
    * Negative indexes are not checked and make elementAt or the array access throw; a positive
    * index past the end returns null, and a null stored value comes back as an empty string.
    */
   public Object getValueAt(int row, int column) {
      if (rows != null) {
         if (row < rows.size() && column < columnNames.size()) {
            int[] dataRow = (int[]) rows.elementAt(row);
            String value = pool.readString(dataRow[column]);

            if (value == null) {
               value = "";
            }

            return value;
         }
      }

      return null;
   }

   public int getIntValue(int row, int column) throws Exception {
      if (rows != null) {
         if (row < rows.size() && column < columnNames.size()) {
            int[] dataRow = (int[]) rows.elementAt(row);
            String value = pool.readString(dataRow[column]);

            if (value == null) {
               value = "";
            }

            // An empty or non-numeric cell makes parseInt throw NumberFormatException.
            return Integer.parseInt(value);
         }
      }

      // Reached for an out-of-range row or column, or when rows is null.
      throw new Exception(strings[0]);
   }

   /**
    * Returns the stored value without replacing null by an empty string.
    */
   public Object getRawValue(int row, int column) {
      if (rows != null) {
         if (row < rows.size() && column < columnNames.size()) {
            int[] dataRow = (int[]) rows.elementAt(row);

            return pool.readString(dataRow[column]);
         }
      }

      return null;
   }

   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   public void addTableModelListener(TableModelListener l) {
   }

   public void removeTableModelListener(TableModelListener l) {
   }

   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   public AxmlNode toXML() {
      return AxmlDocument.xmlize(this);
   }

   /**
    * Writes the header fields, one column node per column holding name then type, and all cells as
    * a single text sub-node.
    */
   public AxmlNode createXML(AxmlNode node) {
      if (sourceNode != null) {
         // A shallow model reuses its source node instead of building a new one.
         node.attach(sourceNode);
         return sourceNode;
      }

      AxmlNode tableNode = node.addNode(ROOT_TAG);

      // A negative hint is replaced by the real row count when rows exist; with no rows it stays
      // negative.
      if (expectedRows < 0) {
         if (rows.size() > 0) {
            expectedRows = rows.size();
         }
      }

      tableNode.addSubNode(strings[7], expectedRows);
      tableNode.addSubNode(strings[10], selectedRow);
      tableNode.addSubNode(strings[8], name);

      if (columnNames != null) {
         for (int i = 0; i < columnNames.size(); i++) {
            AxmlNode columnNode = tableNode.addNode(strings[9]);
            columnNode.addSubNode(EMPTY, columnNames.elementAt(i));
            columnNode.addSubNode(EMPTY, columnTypes.elementAt(i));
         }
      }

      // Cells are written row by row and column by column, each followed by the separator text,
      // with no row marker; parseRows rebuilds rows by counting getColumnCount() cells.
      StringBuffer rowsBuffer = new StringBuffer();

      if (rows != null) {
         int columnCount = getColumnCount();

         for (int i = 0; i < rows.size(); i++) {
            for (int j = 0; j < columnCount; j++) {
               Object value = getRawValue(i, j);

               if (value == null) {
                  // null cells are written as the single marker character
                  rowsBuffer.append(getSeparator());
                  rowsBuffer.append(EMPTY);
               } else if (value.toString().length() == 0) {
                  rowsBuffer.append(EMPTY);
               } else {
                  // Escaping keeps separators and backslashes inside a value from splitting the
                  // cell on reload.
                  rowsBuffer.append(escapeValue(value));
                  rowsBuffer.append(EMPTY);
               }
            }
         }
      }

      tableNode.addSubNode(strings[11], rowsBuffer.toString());

      return tableNode;
   }

   public static XmlTableModel fromXML(AxmlNode node) {
      XmlTableModel model = new XmlTableModel();
      model.loadXML(node);

      return model;
   }

   public void loadXML(AxmlNode xmlNode) {
      // A null node yields a model with no columns; rows stays null, so getRowCount returns 0.
      if (xmlNode == null) {
         columnNames = new Vector();
         columnTypes = new Vector();
         expectedRows = 0;

         return;
      }

      readOnly = xmlNode.getSubNodeBoolean(strings[13]);
      expectedRows = xmlNode.getSubNodeInt(strings[7]);
      selectedRow = xmlNode.getSubNodeInt(strings[10]);
      name = xmlNode.getSubNodeText(strings[8]);
      columnNames = new Vector();
      columnTypes = new Vector();

      // Each later lookup passes the previous column node to reach the next one, and the loop ends
      // when none is returned.
      AxmlNode columnNode = xmlNode.getSubNode(strings[9]);

      while (columnNode != null) {
         columnNames.add(columnNode.getSubNodeText(EMPTY));
         columnTypes.add(columnNode.getSubNodeText(EMPTY));
         columnNode = xmlNode.getSubNode(strings[9], columnNode);
      }

      String dataRows = xmlNode.getSubNodeText(strings[11]);

      // Missing row data parses as no rows.
      if (dataRows == null) {
         dataRows = "";
      }

      parseRows(dataRows);
   }

   public void parseRows(String rowsData) {
      // Clears the pool before refilling, so handles from earlier loads stop being valid.
      pool.clearObjects();
      rows = new Vector(expectedRows);

      int columns = getColumnCount();
      int[] tableRow = new int[columns];
      int from = 0;
      int rowIntIndex = 0;
      int numVals = 0;
      int separatorLength = EMPTY.length();

      for (int scan = 0, n = rowsData.length(); scan < n; scan++) {
         // Only a position where the separator text starts can end a cell.
         if (!rowsData.regionMatches(scan, EMPTY, 0, separatorLength)) {
            continue;
         }

         // a separator after a single backslash is escaped, after a doubled one it is not
         if (scan > 0 && rowsData.charAt(scan - 1) == '\\'
             && (scan <= 1 || rowsData.charAt(scan - 2) != '\\')) {
            continue;
         }

         // Two separators in a row leave this cell's handle at 0.
         if (scan - from > 0) {
            String cellValue = unescapeValue(rowsData.substring(from, scan));
            int leng = cellValue.length();
            // A cell that is exactly NUL or '^' marks null; with the default separator, a null
            // cell written by createXML reads back here as one NUL and becomes handle 0.
            boolean nilIndicator = leng == 1
                && (cellValue.charAt(0) == NUL_CHAR || cellValue.charAt(0) == DELIMITER);

            if (nilIndicator) {
               tableRow[numVals] = 0;
            } else {
               tableRow[numVals] = pool.writeString(cellValue);
            }
         }

         // from moves past the separator, and numVals counts the cell even when it was empty.
         from = scan + 1;
         numVals++;

         // With 3 columns, the third cell's separator completes the row, and a fresh array starts
         // for the next row.
         if (numVals >= columns) {
            rows.add(tableRow);
            tableRow = new int[columns];
            numVals = 0;
            rowIntIndex++;
         }
      }

      // Cells after the last complete row are not added as a row.
      if (numVals > 0 && numVals >= columns) {
         rows.add(tableRow);
      }
   }

   /**
    * Returns the text unchanged when it holds neither the separator nor a backslash; otherwise
    * every escapePattern match gets the strings[12] replacement, and null stays null.
    */
   public static String escapeValue(Object value) {
      if (value == null) {
         return null;
      }

      String rawValue = value.toString();

      if (rawValue.indexOf(EMPTY) == -1 && rawValue.indexOf('\\') == -1) {
         return rawValue;
      }

      Matcher matcher = escapePattern.matcher(rawValue);
      StringBuffer sb = new StringBuffer();

      while (matcher.find()) {
         matcher.appendReplacement(sb, strings[12]);
      }

      matcher.appendTail(sb);

      return sb.toString();
   }

   /**
    * Applied by parseRows to each cell; only text containing a backslash goes through
    * unescapePattern.
    */
   public static String unescapeValue(String value) {
      if (value == null) {
         return null;
      }

      if (value.indexOf('\\') != -1) {
         Matcher matcher = unescapePattern.matcher(value);
         StringBuffer sb = new StringBuffer();

         while (matcher.find()) {
            matcher.appendReplacement(sb, strings[6]);
         }

         matcher.appendTail(sb);
         value = sb.toString();
      }

      return value;
   }

   public char getSeparator() {
      return separator;
   }

   /**
    * Affects only how createXML marks null cells, while parseRows recognizes just NUL and '^' as
    * null.
    */
   public void setSeparator(char separator) {
      this.separator = separator;
   }

   /**
    * Drops the references to the stored data.
    */
   public void release() {
      // Afterwards getRowCount returns 0, while getColumnCount, loadRows and parseRows throw
      // NullPointerException.
      pool = null;
      rows = null;
      columnNames = null;
      columnTypes = null;
   }

   static Class loadClass(String className) {
      // a blank name names no particular class
      if (className.length() == 0) return Object.class;
      try {
         // A lookup failure surfaces as NoClassDefFoundError carrying the original message, so
         // callers see an Error rather than a checked exception.
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   /**
    * Only a one-character input has that character XORed with 7; empty and longer arrays pass
    * through unchanged.
    */
   private static char[] decodeChars(String chars) {
      char[] cz = chars.toCharArray();
      if (cz.length < 2 && cz.length != 0) {
         cz[0] ^= 7;
      }
      return cz;
   }

   /**
    * XORs each character in place with a key that cycles through five values by position, then
    * interns the result so equal constants share one String.
    */
   private static String decodeString(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 19;
               break;
            case 1:
               key = 28;
               break;
            case 2:
               key = 40;
               break;
            case 3:
               key = 40;
               break;
            default:
               key = 7;
               break;
         }
         chars[i] ^= key;
      }
      return new String(chars).intern();
   }
}
