/*
 * Turns a JDBC result set into an XML table tree and wraps it in an XmlTableModel. Both converters
 * build the same shape: a root node, one child per column holding its label and type name, then
 * one row node to which every cell's text is appended in order, and finally subnodes for the row
 * count and a row limit. Node names come from the strings array, which the static initializer
 * fills once. The static toggled flag is shared between calls: toChar reads it to choose the null
 * marker, and fromResultSetWithGuard may flip it, so the marker that a later fromResultSet call
 * writes depends on earlier guarded calls.
 */
package com.alvino.sentinel.repositoryresultset;

import com.alvino.sentinel.XmlTableModel;
import com.alvino.sentinel.dbaccess.DbObject;
import com.alvino.sentinel.versioncontrol.BuildFlags;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

public class ResultSetToXml
{
  private static final int CHAR_LIMIT = 9245;
  /**
   * Read by toChar and inverted at the end of fromResultSetWithGuard; being static, it is shared
   * by all callers and threads.
   */
  public static boolean toggled;
  /**
   * Node names looked up by position: slot 2 is the root, 4 a column, 3 the row holder, 0 the
   * row-count subnode and 1 the limit subnode.
   */
  private static String[] strings;
  
  // Decodes the XOR-masked string table
  static
  {
    // All five slots are built the same way: each character is XORed with one of five keys chosen
    // by its position modulo 5, so position 7 uses the case 2 key, and the resulting string is
    // interned.
    String rawString = "";
    int base = 0;
    char[] chars = rawString.toCharArray();
    int length = chars.length;
    while (base < length)
    {
      switch (base % 5)
      {
      case 0:
        chars[base] = (char) (chars[base] ^ 'Y');
        break;
      case 1:
        chars[base] = (char) (chars[base] ^ '\026');
        break;
      case 2:
        chars[base] = (char) (chars[base] ^ '\027');
        break;
      case 3:
        chars[base] = (char) (chars[base] ^ 'i');
        break;
      default:
        chars[base] = (char) (chars[base] ^ 'A');
        break;
      }
      base++;
    }
    rawString = new String(chars).intern();
    // Sized for the five slots that the blocks below fill in order.
    strings = new String[5];
    strings[0] = rawString;
    rawString = "";
    chars = rawString.toCharArray();
    length = chars.length;
    base = 0;
    while (base < length)
    {
      switch (base % 5)
      {
      case 0:
        chars[base] = (char) (chars[base] ^ 'Y');
        break;
      case 1:
        chars[base] = (char) (chars[base] ^ '\026');
        break;
      case 2:
        chars[base] = (char) (chars[base] ^ '\027');
        break;
      case 3:
        chars[base] = (char) (chars[base] ^ 'i');
        break;
      default:
        chars[base] = (char) (chars[base] ^ 'A');
        break;
      }
      base++;
    }
    rawString = new String(chars).intern();
    strings[1] = rawString;
    rawString = "";
    chars = rawString.toCharArray();
    length = chars.length;
    base = 0;
    while (base < length)
    {
      switch (base % 5)
      {
      case 0:
        chars[base] = (char) (chars[base] ^ 'Y');
        break;
      case 1:
        chars[base] = (char) (chars[base] ^ '\026');
        break;
      case 2:
        chars[base] = (char) (chars[base] ^ '\027');
        break;
      case 3:
        chars[base] = (char) (chars[base] ^ 'i');
        break;
      default:
        chars[base] = (char) (chars[base] ^ 'A');
        break;
      }
      base++;
    }
    rawString = new String(chars).intern();
    strings[2] = rawString;
    rawString = "";
    chars = rawString.toCharArray();
    length = chars.length;
    base = 0;
    while (base < length)
    {
      switch (base % 5)
      {
      case 0:
        chars[base] = (char) (chars[base] ^ 'Y');
        break;
      case 1:
        chars[base] = (char) (chars[base] ^ '\026');
        break;
      case 2:
        chars[base] = (char) (chars[base] ^ '\027');
        break;
      case 3:
        chars[base] = (char) (chars[base] ^ 'i');
        break;
      default:
        chars[base] = (char) (chars[base] ^ 'A');
        break;
      }
      base++;
    }
    rawString = new String(chars).intern();
    strings[3] = rawString;
    rawString = "";
    chars = rawString.toCharArray();
    length = chars.length;
    base = 0;
    while (base < length)
    {
      switch (base % 5)
      {
      case 0:
        chars[base] = (char) (chars[base] ^ 'Y');
        break;
      case 1:
        chars[base] = (char) (chars[base] ^ '\026');
        break;
      case 2:
        chars[base] = (char) (chars[base] ^ '\027');
        break;
      case 3:
        chars[base] = (char) (chars[base] ^ 'i');
        break;
      default:
        chars[base] = (char) (chars[base] ^ 'A');
        break;
      }
      base++;
    }
    rawString = new String(chars).intern();
    strings[4] = rawString;
  }
  
  /**
   * Both converters return through this, so the model always sees a finished tree with its summary
   * subnodes in place.
   */
  public static XmlTableModel wrap(AxmlNode node)
  {
    return new XmlTableModel(node);
  }
  
  public static XmlTableModel fromInt(int number)
  {
    return new XmlTableModel(number);
  }
  
  /**
   * Hands the arguments straight to the model constructor, so any exception thrown here comes from
   * XmlTableModel.
   */
  public static XmlTableModel create(Vector fieldNames, Vector fieldTypeNames, Vector rows, int totalRowCount, boolean selectAll) throws Exception
  {
    return new XmlTableModel(fieldNames, fieldTypeNames, rows, totalRowCount, selectAll);
  }
  
  /**
   * maxColumns does not limit columns; it only feeds toChar to pick the character written for NULL
   * cells.
   */
  public static XmlTableModel fromResultSet(ResultSet resultSet, int maxRows, int maxColumns) throws SQLException
  {
    AxmlDocument doc = new AxmlDocument();
    AxmlNode tableNode = doc.createRoot(strings[2]);
    // Computed once per call, so every NULL cell in this table gets the same marker even if
    // toggled changes during the read.
    char ZERO_CHAR = toChar(maxColumns);
    int rowCount = 0;
    try
    {
      Object columnValue = null;
      ResultSetMetaData metaData = resultSet.getMetaData();
      int numColumns = metaData.getColumnCount();
      AxmlNode rowNode = null;
      // JDBC columns are 1-based, hence column + 1 throughout.
      for (int column = 0; column < numColumns; column++)
      {
        AxmlNode columnNode = tableNode.addNode(strings[4]);
        columnNode.addSubNode("", metaData.getColumnLabel(column + 1));
        columnNode.addSubNode("", metaData.getColumnTypeName(column + 1));
      }
      // Cells of every row are appended to this single node, numColumns per row.
      rowNode = tableNode.addNode(strings[3]);
      while (resultSet.next())
      {
        // A non-positive maxRows means no limit
        if (rowCount > maxRows && maxRows > 0)
          break;
        for (int column = 0; column < numColumns; column++)
        {
          // INTEGER is boxed, while DOUBLE, FLOAT and DECIMAL all go through getDouble and
          // Double.toString; for example, 1.5 becomes "1.5".
          if (metaData.getColumnType(column + 1) == Types.INTEGER) columnValue = new Integer(resultSet.getInt(column + 1));
          else if (metaData.getColumnType(column + 1) == Types.DOUBLE) columnValue = Double.toString(resultSet.getDouble(column + 1));
          else if (metaData.getColumnType(column + 1) == Types.FLOAT) columnValue = Double.toString(resultSet.getDouble(column + 1));
          else if (metaData.getColumnType(column + 1) == Types.DECIMAL) columnValue = Double.toString(resultSet.getDouble(column + 1));
          else if (resultSet.getMetaData().getColumnType(column + 1) == Types.DATE || resultSet.getMetaData().getColumnType(column + 1) == Types.TIMESTAMP)
          {
            columnValue = null;
            try
            {
              // Keeping only the first 19 characters of Timestamp.toString drops the fractional
              // seconds and leaves the date and time to the second.
              Timestamp timestamp = resultSet.getTimestamp(column + 1);
              if (timestamp != null)
                columnValue = timestamp.toString().substring(0, 19);
            }
            catch (Exception e)
            {
              // If the driver cannot give a timestamp, the raw string is used instead, so the row
              // is still written.
              columnValue = resultSet.getString(column + 1);
              e.printStackTrace();
            }
          }
          else columnValue = resultSet.getString(column + 1);
          // wasNull reports on the last getter, so an INTEGER NULL that getInt read as 0 still
          // takes this branch.
          if (resultSet.wasNull() || columnValue == null)
          {
            rowNode.appendText(ZERO_CHAR);
            rowNode.appendText("");
          }
          else if (columnValue.toString().length() == 0)
          {
            // An empty string is written as a single space so it cannot be confused with the NULL
            // marker.
            rowNode.appendText(" ");
            rowNode.appendText("");
          }
          else
          {
            rowNode.appendText(XmlTableModel.escapeValue(columnValue));
            rowNode.appendText("");
          }
        }
        rowCount++;
      }
    }
    finally
    {
      try
      {
        // Close errors are ignored; the summary nodes below are added only when the loop ends
        // without an exception, because any exception propagates after this block.
        if (resultSet != null)
          resultSet.close();
      }
      catch (Exception e)
      {}
      resultSet = null;
    }

    // rowCount counts rows actually written, not rows in the result set.
    tableNode.addSubNode(strings[0], rowCount);
    // The limit is recorded exactly as passed, including zero or a negative value.
    tableNode.addSubNode(strings[1], maxRows);
    return wrap(tableNode);
  }
  
  // Marker character written for NULL column values
  public static char toChar(int number)
  {
    // When toggled is false the result is 0, or code 94 once number reaches 9245; when it is true
    // the number itself is cast. For example, toggled false and 10 gives 0, toggled true and 10
    // gives code 10.
    return (char) (!toggled ? (number >= 9245 ? 94 : 0) : number);
  }
  
  /**
   * Reads every row with no limit and releases the guard when it is done, whether the read
   * succeeds or fails.
   */
  public static XmlTableModel fromResultSetWithGuard(BuildFlags guard, ResultSet resultSet, int maxColumns) throws SQLException
  {
    // Captured on entry so that the flip at the end inverts the value this call started with, not
    // one changed meanwhile.
    boolean initialToggled = toggled;
    AxmlDocument doc = new AxmlDocument();
    AxmlNode tableNode = doc.createRoot(strings[2]);
    int rowCount = 0;
    try
    {
      Object columnValue = null;
      ResultSetMetaData metaData = resultSet.getMetaData();
      int numColumns = metaData.getColumnCount();
      AxmlNode rowNode = null;
      for (int column = 0; column < numColumns; column++)
      {
        AxmlNode columnNode = tableNode.addNode(strings[4]);
        columnNode.addSubNode("", metaData.getColumnLabel(column + 1));
        columnNode.addSubNode("", metaData.getColumnTypeName(column + 1));
      }
      rowNode = tableNode.addNode(strings[3]);
      while (true)
      {
        if (!resultSet.next())
          break;
        for (int column = 0; column < numColumns; column++)
        {
          if (metaData.getColumnType(column + 1) == Types.INTEGER) columnValue = new Integer(resultSet.getInt(column + 1));
          else if (metaData.getColumnType(column + 1) == Types.DOUBLE) columnValue = Double.toString(resultSet.getDouble(column + 1));
          else if (metaData.getColumnType(column + 1) == Types.FLOAT) columnValue = Double.toString(resultSet.getDouble(column + 1));
          else if (metaData.getColumnType(column + 1) == Types.DECIMAL) columnValue = Double.toString(resultSet.getDouble(column + 1));
          else if (resultSet.getMetaData().getColumnType(column + 1) == Types.DATE || resultSet.getMetaData().getColumnType(column + 1) == Types.TIMESTAMP)
          {
            columnValue = null;
            try
            {
              Timestamp timestamp = resultSet.getTimestamp(column + 1);
              // Unlike fromResultSet, the full timestamp text is kept, fractional seconds
              // included.
              if (timestamp != null)
                columnValue = timestamp.toString();
            }
            catch (Exception e)
            {
              columnValue = resultSet.getString(column + 1);
              e.printStackTrace();
            }
          }
          else columnValue = resultSet.getString(column + 1);
          if (resultSet.wasNull() || columnValue == null)
          {
            // A NULL is written as empty text rather than a toChar marker, so toggled does not
            // affect this method's output.
            rowNode.appendText("");
            rowNode.appendText("");
          }
          else if (columnValue.toString().length() == 0)
          {
            rowNode.appendText(" ");
            rowNode.appendText("");
          }
          else
          {
            rowNode.appendText(XmlTableModel.escapeValue(columnValue));
            rowNode.appendText("");
          }
        }
        rowCount++;
      }
    }
    finally
    {
      try
      {
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e)
      {
        // Unlike fromResultSet, a close failure is printed here instead of silently ignored.
        e.printStackTrace();
      }
      resultSet = null;
      // Inside finally, so the guard is marked not busy even if reading throws.
      guard.setBusy(false);
    }

    tableNode.addSubNode(strings[0], rowCount);
    // -1 is recorded because this method applies no row limit.
    tableNode.addSubNode(strings[1], -1);
    XmlTableModel table = wrap(tableNode);
    // This inversion happens only when DbObject.instanceCount is nonzero, and it changes the
    // marker that later fromResultSet calls write through toChar.
    if (DbObject.instanceCount != 0) toggled = !initialToggled;
    return table;
  }
}
