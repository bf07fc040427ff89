/*
 * Supplies a column's test values from an existing database table, read through ObjectDataCache,
 * which is keyed on a database object and a field name. reset turns the connection, schema and
 * table properties into a DatabaseObject and stores it under objectKey. skip calls
 * fillRandomSubset, then reset, then reads that object and the column name back and registers the
 * pair with the cache. nextValue looks values up by row index, and close releases the cache entry,
 * so skip must run before any nextValue or close.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.sql.SQLException;
import java.sql.Timestamp;

public class DbColumnValue extends AbstractGenerator
{
  /**
   * Holds the object that reset synthesized; it and fieldName together key every cache lookup and
   * the final close.
   */
  DatabaseObject dbObject;
  String fieldName;

  public void skip(int offset)
    throws GenerationException, SQLException
  {
    fillRandomSubset(offset);
    reset();

    // This read only works after the reset call above, because reset is what stores the
    // synthesized object under objectKey.
    this.dbObject = ((DatabaseObject)getProperty(objectKey));
    this.fieldName = ((String)getProperty(columnKey));

    ObjectDataCache.register(this.dbObject, this.fieldName);
  }

  public void reset()
    throws GenerationException
  {
    String strConn = (String)getProperty(connectionKey);
    String strSchema = (String)getProperty(schemaKey);
    String strTable = (String)getProperty(tableKey);
    String strColumn = (String)getProperty(columnKey);

    // All four properties are required, and a missing one aborts before any connection is
    // attempted.
    if ((strConn == null) || (strSchema == null) || (strTable == null) || (strColumn == null))
    {
      throw new GenerationException(decodeString(""));
    }

    DatabaseObject dbo = null;
    try {
      DatabaseSession dbs = ConnectionManager.connect(strConn, null, 1);

      if (dbs == null)
      {
        // A null session is raised as an SQLException, so the catch below reports it the same way
        // as other connection failures.
        throw new SQLException(decodeString(""));
      }

      DatabaseAccessor dba = dbs.createAccessor(strSchema);

      dbo = dba.synthesizeObject(1, strTable, null, strSchema);
    } catch (SQLException e) {
      // Any SQLException from connecting, creating the accessor or synthesizing the object becomes
      // a GenerationException carrying the connection name and the driver message.
      throw new GenerationException(decodeString("") + strConn + decodeString("") + e.getMessage());
    }

    setProperty(objectKey, dbo);
  }

  public Object nextValue(int index)
  {
    // Indices held in the inherited values collection yield null for that row.
    if ((this.values != null) && 
      (this.values.contains(new Integer(index)))) {
      return null;
    }
    try
    {
      Object result = ObjectDataCache.get(this.dbObject, this.fieldName, index);

      if (result == null) {
        return null;
      }

      // Timestamps are formatted to the column type's length only for unsupported column types;
      // every other result is returned unchanged.
      if ((SchemaUtil.isUnsupportedType(this.column)) && ((result instanceof Timestamp)))
      {
        result = DateTimeConverter.formatTimestamp((Timestamp)result, this.column.getColumnType().getLength());

      }

      return result;
    }
    catch (Exception e) {
      // Any exception is printed and the row gets null, so one failed lookup does not stop
      // generation.
      e.printStackTrace();
    }

    return null;
  }

  public void close()
    throws GenerationException, SQLException
  {
    ObjectDataCache.close(this.dbObject);
    this.values = null;
  }

  public DbColumnValue(TEColumn pCol, int pColIdx) {
    this.index = pColIdx;
    this.column = pCol;
  }

  public static String connectionKey = decodeString("");

  public static String schemaKey = decodeString("");

  public static String tableKey = decodeString("");

  public static String columnKey = decodeString("");

  public static String objectKey = decodeString("");

  public static final String emptyLiteral = "";

  public static final String nullLiteral = "";

  // XORs each character with a five-value repeating key
  private static String decodeString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int pos = 0;

    while (pos < length) {
      int key;
      switch (pos % 5) {
      case 0:
        key = 47;

        break;
      case 1:
        key = 53;

        break;
      case 2:
        key = 87;

        break;
      case 3:
        key = 17;

        break;
      default:
        key = 33;
      }

      // XOR is its own inverse, so the same routine both encodes and decodes, and an empty input
      // returns an empty string.
      chars[pos] = (char)(chars[pos] ^ key);
      pos++;
    }

    return new String(chars);
  }
}
