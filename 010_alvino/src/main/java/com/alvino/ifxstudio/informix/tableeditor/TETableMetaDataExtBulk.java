/*
 * Fills TETableMetaData objects with physical storage details for Informix tables: partition
 * numbers, extent lists, per-device and per-dbspace tables, size totals and percentages, all
 * stored as metadata properties. Callers use the shared instance from getTETableMetaDataExtBulk
 * and call initPhysicalDataLayout. That method clears the per-run caches and makes sure a page
 * size for the server is in the static pageSizeProperties map (initBlobPageSize). It then calls
 * initDistr, which first collects partition numbers for all tables in one query
 * (initPartNumSelect) and then builds the table models one table at a time. Page counts become
 * byte sizes through getRootProperty and are formatted by getSize. If no page size is cached for
 * the server, every size comes out as zero.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.util.SortableTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TETableMetaDataExtBulk
{
  /**
   * Key suffixes passed to getServerKey. initBlobPageSize stores the same byte value under both
   * suffixes, so NumBytesInPage and RootPageSize always resolve to the same number.
   */
  public static final String NumBytesInPage;
  public static final String RootPageSize;

  /**
   * A single formatter shared by every call. The constructor and getSize force two maximum
   * fraction digits. initDistr briefly lowers the minimum fraction digits to 0 while it formats
   * percentages, so the order of those calls decides how numbers look.
   */
  static DecimalFormat decimalFormat;

  private String serverKeyCache = null;
  /**
   * Per-run cache of dbspace sizes. Keys are a dbspace name plus strings[1], holding the formatted
   * size text, or a name plus strings[21], holding the page count as a Long. It is kept across the
   * tables of one initDistr pass so that each dbspace is queried only once, and it is cleared at
   * the start of every initPhysicalDataLayout.
   */
  private HashMap sizeCache = new HashMap();

  /**
   * Static map from getServerKey(accessor, suffix) to a Long page size in bytes. It is shared by
   * every instance and is never cleared in this class, so each server key is measured once for the
   * life of the JVM.
   */
  protected static HashMap pageSizeProperties;

  /**
   * Pairs of a raw lock mode code and its display text; decodeLockMode matches on the first
   * element.
   */
  private static final String[][] lockModeNames;

  /**
   * Lazily created shared instance returned by getTETableMetaDataExtBulk.
   */
  static TETableMetaDataExtBulk instance;

  /**
   * Metadata property key with two uses. On its own it holds the StringBuffer of partition numbers
   * that initPartNumSelect builds per table. Concatenated with a constraint name it caches the
   * String returned by getPartNumSelect. A null constraint name makes the key end in "null", which
   * keeps it apart from the bare key.
   */
  private static final Object partNumKey;

  /**
   * Indexed table of the SQL fragments, messages and property keys used by the methods below.
   */
  private static String[] strings;

  static
  {
    // Fills the string table and the two public key constants when the class loads, before any
    // method can index strings or build a server key.
    String[] values = new String[79];
    RootPageSize = decode(toChars(""));
    NumBytesInPage = decode(toChars(""));
    values[0] = decode(toChars(""));
    values[1] = decode(toChars(""));
    values[2] = decode(toChars(""));
    values[3] = decode(toChars(""));
    values[4] = decode(toChars(""));
    values[5] = decode(toChars(""));
    values[6] = decode(toChars(""));
    values[7] = decode(toChars(""));
    values[8] = decode(toChars(""));
    values[9] = decode(toChars(""));
    values[10] = decode(toChars(""));
    values[11] = decode(toChars(""));
    values[12] = decode(toChars(""));
    values[13] = decode(toChars(""));
    values[14] = decode(toChars(""));
    values[15] = decode(toChars(""));
    values[16] = decode(toChars(""));
    values[17] = decode(toChars(""));
    values[18] = decode(toChars(""));
    values[19] = decode(toChars(""));
    values[20] = decode(toChars(""));
    values[21] = decode(toChars(""));
    values[22] = decode(toChars(""));
    values[23] = decode(toChars(""));
    values[24] = decode(toChars(""));
    values[25] = decode(toChars(""));
    values[26] = decode(toChars(""));
    values[27] = decode(toChars(""));
    values[28] = decode(toChars(""));
    values[29] = decode(toChars(""));
    values[30] = decode(toChars(""));
    values[31] = decode(toChars(""));
    values[32] = decode(toChars(""));
    values[33] = decode(toChars(""));
    values[34] = decode(toChars(""));
    values[35] = decode(toChars(""));
    values[36] = decode(toChars(""));
    values[37] = decode(toChars(""));
    values[38] = decode(toChars(""));
    values[39] = decode(toChars(""));
    values[40] = decode(toChars(""));
    values[41] = decode(toChars(""));
    values[42] = decode(toChars(""));
    values[43] = decode(toChars(""));
    values[44] = decode(toChars(""));
    values[45] = decode(toChars(""));
    values[46] = decode(toChars(""));
    values[47] = decode(toChars(""));
    values[48] = decode(toChars(""));
    values[49] = decode(toChars(""));
    values[50] = decode(toChars(""));
    values[51] = decode(toChars(""));
    values[52] = decode(toChars(""));
    values[53] = decode(toChars(""));
    values[54] = decode(toChars(""));
    values[55] = decode(toChars(""));
    values[56] = decode(toChars(""));
    values[57] = decode(toChars(""));
    values[58] = decode(toChars(""));
    values[59] = decode(toChars(""));
    values[60] = decode(toChars(""));
    values[61] = decode(toChars(""));
    values[62] = decode(toChars(""));
    values[63] = decode(toChars(""));
    values[64] = decode(toChars(""));
    values[65] = decode(toChars(""));
    values[66] = decode(toChars(""));
    values[67] = decode(toChars(""));
    values[68] = decode(toChars(""));
    values[69] = decode(toChars(""));
    values[70] = decode(toChars(""));
    values[71] = decode(toChars(""));
    values[72] = decode(toChars(""));
    values[73] = decode(toChars(""));
    values[74] = decode(toChars(""));
    values[75] = decode(toChars(""));
    values[76] = decode(toChars(""));
    values[77] = decode(toChars(""));
    values[78] = decode(toChars(""));
    strings = values;
    // The formatter's fraction digit settings are applied later, by the constructor and by
    // getSize.
    decimalFormat = new DecimalFormat();
    pageSizeProperties = new HashMap();
    lockModeNames = new String[][] {
      {"", decode(toChars(""))},
      {decode(toChars("")), decode(toChars(""))},
      {"", decode(toChars(""))},
      {decode(toChars("")), decode(toChars(""))},
      {"", decode(toChars(""))},
      {decode(toChars("")), decode(toChars(""))},
      {decode(toChars("")), decode(toChars(""))},
      {"", decode(toChars(""))},
      {decode(toChars("")), decode(toChars(""))},
    };
    partNumKey = decode(toChars(""));
  }

  /**
   * Read-only table model. Its sort values are taken from sortableValues, or from the model's own
   * row vectors when no separate sort rows were supplied.
   */
  private static class LockTableModel extends DefaultTableModel
      implements SortableTableModel
  {
    Vector sortableValues;

    private LockTableModel()
    {

    }

    /**
     * Every cell is reported as not editable, whatever row and column are passed.
     */
    public boolean isCellEditable(int x, int y)
    {
      return false;
    }

    public Object getComparableValueAt(int row, int col)
    {
      // A negative row, such as when nothing is selected, yields null instead of an index
      // exception.
      if (row < 0)
        return null;

      // The first call without separate sort rows binds sortableValues to the display rows, so
      // later calls compare the displayed values themselves.
      if (sortableValues == null)
        this.sortableValues = dataVector;

      return ( (Vector) sortableValues.elementAt(row)).elementAt(col);
    }
  }

  /**
   * Per-dbspace table model. Display rows are kept in data and the values used for sorting are
   * kept in sortableValues. Rows built by initDistr carry seven elements, the last being the
   * partition or fragment text. The normal column set shows six columns, so that last element only
   * appears after setFragmented.
   */
  static class DBSpaceTableModel
      extends AbstractTableModel
      implements SortableTableModel
  {
    /**
     * Same titles as columnNames plus titles[2] as a seventh column. setFragmented swaps this
     * array in, which raises getColumnCount from 6 to 7.
     */
    String[] columnNamesFragmented;
    String[] columnNames;
    Vector data;
    Vector sortableValues;

    private static String[] titles;

    static
    {
      String[] values = new String[7];
      values[0] = decodeTitle("".toCharArray());
      values[1] = decodeTitle("".toCharArray());
      values[2] = decodeTitle("".toCharArray());
      values[3] = decodeTitle("".toCharArray());
      values[4] = decodeTitle("".toCharArray());
      values[5] = decodeTitle("".toCharArray());
      values[6] = decodeTitle("".toCharArray());
      titles = values;
    }

    // Restores a scrambled column title.
    private static String decodeTitle(char[] chars)
    {
      // Each character is XORed in place with one of five fixed keys chosen by its index modulo 5,
      // so the key pattern repeats every five characters. The result is interned.
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 22;
            break;
          case 1:
            key = 107;
            break;
          case 2:
            key = 25;
            break;
          case 3:
            key = 93;
            break;
          default:
            key = 17;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

    public DBSpaceTableModel(Vector data)
    {
      // The two arrays share their first six titles in the same order. Switching to the fragmented
      // set therefore only appends a column and does not move existing ones.
      this.columnNamesFragmented = new String[] { titles[1], titles[0], titles[5], titles[6], titles[4], titles[3], titles[2]};
      this.columnNames = new String[] { titles[1], titles[0], titles[5], titles[6], titles[4], titles[3]};

      // The rows vector is held, not copied, so later changes to it show up in the model.
      this.data = data;
    }

    public void setFragmented()
    {
      columnNames = columnNamesFragmented;
    }

    /**
     * Variant that takes separate sort rows. initDistr instead uses the one-argument constructor
     * and then assigns sortableValues directly.
     */
    public DBSpaceTableModel(Vector data, Vector sortableValues)
    {
      this.columnNamesFragmented = new String[] { titles[1], titles[0], titles[5], titles[6], titles[4], titles[3], titles[2]};
      this.columnNames = new String[] { titles[1], titles[0], titles[5], titles[6], titles[4], titles[3]};

      this.data = data;
      this.sortableValues = sortableValues;
    }

    public int getRowCount()
    {
      return data.size();
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    public String getColumnName(int column)
    {
      return columnNames[column];
    }

    public Object getValueAt(int row, int col)
    {
      // Rows below zero return null. Other out-of-range rows or columns throw from
      // Vector.elementAt.
      if (row < 0)
        return null;

      return ( (Vector) data.elementAt(row)).elementAt(col);
    }

    public Object getComparableValueAt(int row, int col)
    {
      if (row < 0)
        return null;

      // Falls back to the display rows when no sort rows were given, as in LockTableModel.
      if (sortableValues == null)
        this.sortableValues = data;

      return ( (Vector) sortableValues.elementAt(row)).elementAt(col);
    }
  }

  /**
   * Per-device table model with four columns, in titles order 2, 1, 3, 0. initDistr fills data
   * with rows of device id, page count with size text, extent count and path. It fills
   * sortableValues with the same rows, except that the page count is a plain Long so that it sorts
   * numerically.
   */
  static class DeviceTableModel
      extends AbstractTableModel
      implements SortableTableModel
  {
    String[] columnNames;
    Vector data;
    Vector sortableValues;

    private static String[] titles;

    static
    {
      String[] values = new String[4];
      values[0] = decodeTitle("".toCharArray());
      values[1] = decodeTitle("".toCharArray());
      values[2] = decodeTitle("".toCharArray());
      values[3] = decodeTitle("".toCharArray());
      titles = values;
    }

    // Restores a scrambled column title.
    private static String decodeTitle(char[] chars)
    {
      // Same in-place XOR over five rotating keys as the dbspace model's decoder, but with its own
      // key set.
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 77;
            break;
          case 1:
            key = 119;
            break;
          case 2:
            key = 74;
            break;
          case 3:
            key = 40;
            break;
          default:
            key = 100;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

    public DeviceTableModel(Vector data)
    {
      // Column order comes from the titles array, not from declaration order.
      this.columnNames = new String[] { titles[2], titles[1], titles[3], titles[0]};

      this.data = data;
    }

    public int getRowCount()
    {
      return data.size();
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    public String getColumnName(int column)
    {
      return columnNames[column];
    }

    public Object getValueAt(int row, int col)
    {
      if (row < 0)
        return null;

      return ( (Vector) data.elementAt(row)).elementAt(col);
    }

    public Object getComparableValueAt(int row, int col)
    {
      if (row < 0)
        return null;

      if (sortableValues == null)
        this.sortableValues = data;

      return ( (Vector) sortableValues.elementAt(row)).elementAt(col);
    }
  }

  /**
   * Per-extent table model. Rows from initDistr hold five elements: the fifth-column query value,
   * page count with size text, dbspace name, device id and raw page count. Only four columns are
   * declared, so the raw page count at index 4 is hidden from display, yet initDistr reads it
   * through getValueAt(j, 4) to compute its per-dbspace sums.
   */
  static class ExtentsTableModel
      extends AbstractTableModel
      implements SortableTableModel
  {
    String[] columnNames;
    Vector data;
    Vector sortableValues;

    private static String[] titles;

    static
    {
      String[] values = new String[4];
      values[0] = decodeTitle("".toCharArray());
      values[1] = decodeTitle("".toCharArray());
      values[2] = decodeTitle("".toCharArray());
      values[3] = decodeTitle("".toCharArray());
      titles = values;
    }

    // Restores a scrambled column title.
    private static String decodeTitle(char[] chars)
    {
      // In-place XOR over five rotating keys, with this model's own key set.
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 39;
            break;
          case 1:
            key = 39;
            break;
          case 2:
            key = 120;
            break;
          case 3:
            key = 105;
            break;
          default:
            key = 51;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

    public ExtentsTableModel(Vector data, TETableMetaData tableMetaData)
    {
      this.columnNames = new String[] { titles[2], titles[0], titles[3], titles[1]};

      // Keeps the caller's vector. initDistr later replaces the dbspace numbers in these same rows
      // with names.
      this.data = data;
    }

    public int getRowCount()
    {
      return data.size();
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    public String getColumnName(int column)
    {
      return columnNames[column];
    }

    public Object getValueAt(int row, int col)
    {
      return ( (Vector) data.elementAt(row)).elementAt(col);
    }

    public Object getComparableValueAt(int row, int col)
    {
      if (row < 0)
        return null;

      if (sortableValues == null)
        this.sortableValues = data;

      return ( (Vector) sortableValues.elementAt(row)).elementAt(col);
    }
  }

  /**
   * Builds a query from strings[70] and the partition list from getPartNumSelect, then reads
   * column 1 of each result row as a count. With a constraint name, each row overwrites the
   * property strings[71] plus that name, so the last row wins. Without one, only the final value
   * is stored under strings[69].
   */
  protected void init95PageSize(TETableMetaData tableMetaData,
                                String constraintName,
                                DatabaseAccessor accessor) throws
      Exception
  {
    StringBuffer sb = new StringBuffer();
    sb.append(strings[70]);
    sb.append(getPartNumSelect(tableMetaData, constraintName, accessor));
    sb.append("");

    ResultSet rs = accessor.executeResults(sb.toString());
    // Stays 0 when the query returns no rows, so 0 is what gets stored.
    long rowCount = 0;
    Long rowCountLong = null;

    while (rs.next())
    {
      rowCount = rs.getLong(1);

      if (constraintName != null)
      {
        tableMetaData.setProperty(strings[71] + constraintName, new Long(rowCount),
                                  false);
      }
    }
    rs.close();

    if (constraintName == null)
    {
      tableMetaData.setProperty(strings[69], new Long(rowCount), false);
    }
  }

  protected static void initBlobPageSize(DatabaseAccessor accessor) throws
      Exception
  {
    // Reads server settings as name and value pairs. Two of them are needed: strings[61] names the
    // dbspace to measure and strings[62] supplies the buffer size used in the derivation below.
    String sql = strings[59];
    String blobBufferdbspace = null;
    long bufferSize = 0;

    ResultSet rs = accessor.executeResults(sql);

    while (rs.next())
    {
      // Names are trimmed before comparison. If a setting appears more than once, the last row
      // wins.
      if (strings[61].equals(rs.getString(1).trim()))
        blobBufferdbspace = rs.getString(2).trim();

      if (strings[62].equals(rs.getString(1).trim()))
        bufferSize = Long.parseLong(rs.getString(2).trim());
    }
    rs.close();

    // Without a buffer size no page size can be derived, so the method fails before running any
    // further queries.
    if (bufferSize == 0)
      throw new Exception(strings[56]);

    long pageCount = 0;
    String serverVersion = (String) accessor.getSession().getProperty(strings[14]);
    int major = ( (InformixSession) accessor.getSession()).getServerMajorVersion();
    long pageSize = -1;

    // Major version 11 and later use a query that also returns the page size in column 3. If
    // several rows come back, the last one is used.
    if (major >= 11)
    {
      try
      {
        rs = accessor.executeResults(strings[65] + blobBufferdbspace + strings[60] + strings[55]);

        while (rs.next())
        {
          pageCount = rs.getLong(2);
          pageSize = rs.getLong(3);
        }
        rs.close();
      }
      catch (Exception e)
      {
        // The failure is passed on unchanged, so no fallback runs for version 11 and later.
        throw e;
      }
    }
    else
    {
      try
      {
        // Older servers first try strings[57]. On any exception they retry with strings[58]
        // through a PreparedStatement capped at one row, and only the first row's column 2 is
        // read.
        rs = accessor.executeResults(strings[57] + blobBufferdbspace + strings[60] + strings[55]);

        while (rs.next())
          pageCount = rs.getLong(2);
        rs.close();
      }
      catch (Exception e)
      {
        sql = strings[58] + blobBufferdbspace + strings[60] + strings[55];

        PreparedStatement ps = accessor.getConnection().prepareStatement(sql);
        ps.setMaxRows(1);
        rs = ps.executeQuery();

        if (rs.next())
          pageCount = rs.getLong(2);
        rs.close();
      }
    }

    // A zero page count stops the method here. This also keeps the division below from dividing by
    // zero.
    if (pageCount == 0)
      throw new Exception(strings[64]);

    // -1 means the version 11 path did not run or returned no row. The size is then derived with
    // integer division before scaling: a buffer size of 10 and a page count of 4 gives 10 / 4 = 2,
    // times 1024 = 2048.
    if (pageSize == -1)
      pageSize = bufferSize / pageCount * 1024;

    // The derivation yields 0 whenever the buffer size is smaller than the page count, for example
    // 8 / 16. The server version string then decides: 4096 bytes if strings[63] occurs at an index
    // above 0, otherwise 2048. A match at index 0 therefore still gives 2048.
    if (pageSize == 0)
    {
      if (serverVersion.indexOf(strings[63]) > 0)
        pageSize = (long) 4 * (long) 1024;

      // fall back to a default page size
      else
        pageSize = (long) 2 * (long) 1024;
    }

    // Both suffixes get the same value, which keeps the ratio used in initDistr equal to 1.
    pageSizeProperties.put(getServerKey(accessor, NumBytesInPage),
                           new Long(pageSize));
    pageSizeProperties.put(getServerKey(accessor, RootPageSize),
                           new Long(pageSize));
  }

  protected static String getServerKey(DatabaseAccessor accessor, String key)
  {
    // Joins a login parameter value, the server name and the requested suffix. The same suffix
    // therefore yields a separate map entry for each login and server combination. A null
    // parameter value is appended as the text "null" by StringBuffer.
    StringBuffer sb = new StringBuffer();
    sb.append(accessor.getSession().getLoginParameters().getParameterValue(strings[46])).
        append("");
    sb.append(accessor.getSession().getServerName()).append("");
    sb.append(key);

    return sb.toString();
  }

  ////////////////////////////////////////////////////////////////////////
  // Public API
  //////////////////////////////////////////////////////////////////////
  protected TETableMetaDataExtBulk()
  {
    // Runs on the shared static formatter, so creating an instance also changes formatting for
    // static callers of getSize.
    decimalFormat.setMaximumFractionDigits(2);
    decimalFormat.setMinimumFractionDigits(2);
  }

  public static synchronized TETableMetaDataExtBulk getTETableMetaDataExtBulk()
  {
    // Synchronized lazy creation, so concurrent first calls still produce a single instance.
    if (instance == null)
      instance = new TETableMetaDataExtBulk();

    return instance;
  }

  // Returns the column value as an unsigned 32 bit number.
  protected static long getLongUnsignedValue(ResultSet rs, int index) throws
      SQLException
  {
    // Masking keeps the low 32 bits. A driver value of -1 becomes 4294967295, while 4294967297
    // would become 1.
    return (rs.getLong(index) & 0x00000000FFFFFFFFL);
  }

  /**
   * Get the used size, in bytes.
   * @return long
   */
  protected long getTableUsedSizeInBytes(TETableMetaData tableMetaData,
                                         DatabaseAccessor accessor) throws Exception
  {
    // A missing metadata object, a missing accessor and a disconnected session all fail before any
    // SQL runs. The last two share the same message.
    if (tableMetaData == null)
    {
      throw new Exception(strings[43]);
    }

    if (accessor == null)
    {
      throw new Exception(strings[42]);
    }

    if (!accessor.getSession().isConnected())
    {
      throw new Exception(strings[42]);
    }

    String serverVersion = (String) accessor.getSession().getProperty(strings[14]);

    // A session without a version property is treated as having the default strings[5].
    if (serverVersion == null)
    {
      serverVersion = strings[5];
    }

    // Servers whose version starts with strings[16] are rejected outright.
    if (serverVersion.startsWith(strings[16]))
      throw new Exception(strings[44]);

    // The partition list comes from getPartNumSelect with no constraint, so the table's own
    // partitions are measured, and that list may already be cached in the metadata.
    String sql = strings[45] + getPartNumSelect(tableMetaData, null, accessor) + "";

    if (serverVersion.startsWith(strings[31]))
    {
      sql = strings[45] + getPartNumSelect(tableMetaData, null, accessor) + "";
    }

    DatabaseAccessor updateableStatementAccessor = accessor;

    ResultSet rs = updateableStatementAccessor.executeResults(sql);
    long usedPages = 0;

    // Only the first row's first column is read, as an unsigned page count. An empty result means
    // 0 pages and therefore 0 bytes.
    if (rs.next())
    {
      usedPages = getLongUnsignedValue(rs, 1);
    }
    rs.close();

    // Converts pages to bytes with the cached page size. If initBlobPageSize has not run for this
    // server, the factor is 0 and so is the result.
    return getSizeLongValue(usedPages, updateableStatementAccessor);
  }

  /**
   * Format the size of the given page count
   *
   * @param size int
   * @return String
   */
  protected String getSize(int size, DatabaseAccessor accessor, String partnum)
  {
    // Page count times bytes per page, then formatted. The partnum argument is not read.
    String val = getSize( ( (double) size) *
                          getRootProperty(accessor, NumBytesInPage));

    return val;
  }

  /**
   * Format the size of the given page count
   *
   * @param size long
   * @return String
   */
  protected String getSize(long size, DatabaseAccessor accessor)
  {
    // Same conversion for long page counts. For example, 8 pages at 2048 bytes gives 16384 bytes,
    // shown as "16.00" plus strings[66].
    return getSize( ( ( (double) size) *
                     getRootProperty(accessor, NumBytesInPage)));
  }

  /**
   * Calculate the size in bytes of the given page count
   *
   * @param size long
   * @return long
   */
  protected long getSizeLongValue(long size, DatabaseAccessor accessor)
  {
    // The cast applies to size alone, so this is a long multiplication: 100 pages times 2048 gives
    // 204800.
    return (long) (double) size *
        getRootProperty(accessor, NumBytesInPage);
  }

  /**
   * Format a byte count
   *
   * @param size double
   * @return String
   */
  protected static String getSize(double size)
  {
    // The thresholds are 2^30 and 2^20 bytes, tested by integer division of the truncated size.
    // For example, 1572864 bytes gives 1572864 / 1048576 = 1, so the output is 1.5 formatted plus
    // strings[67]. 512 bytes falls through to 0.5 plus strings[66]. The minimum fraction digits
    // are whatever the shared formatter currently holds, normally 2.
    decimalFormat.setMaximumFractionDigits(2);

    if ( ( (long) size) / 1073741824 > 0)
      return decimalFormat.format( (size / 1073741824)) + strings[68];
    else if ( ( (long) size) / 1048576 > 0)
      return decimalFormat.format( (size / 1048576)) + strings[67];
    else
      return decimalFormat.format( (size / 1024)) + strings[66];
  }

  /**
   * Get a root level property
   *
   * @param key String
   * @return long
   */
  protected long getRootProperty(DatabaseAccessor accesor, String key)
  {
    Long bytes = null;

    // A missing entry gives 0 rather than an exception, so size calculations quietly yield 0 until
    // a page size is cached.
    bytes = (Long) pageSizeProperties.get(getServerKey(accesor, key));

    if (bytes != null)
      return bytes.longValue();
    else
      return 0;
  }

  /**
   * Decode the lock mode to get a human readable value
   *
   * @param lockMode String
   * @return String
   */
  protected String decodeLockMode(String lockMode)
  {
    // Linear scan in which the first matching code wins. An unknown code is returned unchanged,
    // and a null lockMode throws NullPointerException at equals.
    for (int i = 0, n = lockModeNames.length; i < n; i++)
      if (lockMode.equals(lockModeNames[i][0]))
        return lockModeNames[i][1];

    return lockMode;
  }

  /**
   * Capitalize the string passed in
   *
   * @param string String
   * @return String
   */
  protected static String capitalize(String string)
  {
    // Null and empty input are returned as they are, and a single character is simply uppercased.
    // Longer input is split on whitespace; each token gets an uppercase first letter and a
    // lowercase rest, and tokens are joined by single spaces. For example, "  hello   wORLD"
    // becomes "Hello World".
    if (string == null ||
        string.length() == 0)
      return string;

    if (string.length() == 1)
      return string.toUpperCase();

    StringTokenizer sTokenizer = new StringTokenizer(string);
    StringBuffer sBuffer = new StringBuffer();

    while (sTokenizer.hasMoreElements())
    {
      String token = (String) sTokenizer.nextElement();

      if (token == null ||
          token.length() == 0)
        continue;

      token = token.substring(0, 1).toUpperCase() +
          token.substring(1).toLowerCase();

      if (sBuffer.length() > 0)
        sBuffer.append(' ');

      sBuffer.append(token);
    }

    // Input made only of whitespace yields no tokens, so the original string is returned rather
    // than an empty one.
    if (sBuffer.length() == 0)
      sBuffer.append(string);

    return sBuffer.toString();
  }

  /**
   * Get the partnums of a specified table or index
   *
   * @return String
   */
  protected String getPartNumSelect(TETableMetaData tableMetaData,
                                    String constraintName,
                                    DatabaseAccessor accessor) throws
      Exception
  {
    // Starts from the table's own fragments. When an index with the constraint's name exists, its
    // fragments are used instead.
    StorageOptionFragment[] fragments = tableMetaData.getStorageOptions().
        getStorageOptionFragments();

    if (constraintName != null)
    {
      StorageOptions storageOption = getIndexStorageOptions(tableMetaData,
          constraintName);

      if (storageOption != null)
      {
        fragments = storageOption.getStorageOptionFragments();
      }
    }

    Long partnum = null;

    // Any list already cached under this key is returned without querying. initPhysicalDataLayout
    // clears only the bare partNumKey property.
    if (tableMetaData.
        getProperty(partNumKey + constraintName) != null)
    {

      return (String) tableMetaData.getProperty(partNumKey + constraintName);
    }

    String sqlA;

    // Four query shapes are possible. A table with no constraint and fewer than two fragments,
    // including none, uses strings[73] with database, name and owner. A constraint uses
    // strings[75] with the constraint name. A fragmented table uses strings[78] or strings[76],
    // depending on whether the version starts with strings[31].
    if (constraintName == null && (fragments == null || fragments.length < 2))
    {
      sqlA = strings[73] + tableMetaData.getTable().getDatabase() +
          strings[74] + tableMetaData.getTable().getName() +
          strings[77] +
          tableMetaData.getTable().getOwner() + "";
    }
    else
    {
      String tableName = tableMetaData.getTable().getName();

      if (constraintName != null)
      {
        sqlA = strings[75] + tableName +
            strings[77] +
            tableMetaData.getTable().getOwner() +
            strings[72] + constraintName + "";
      }
      else
      {
        String serverVersion = (String) accessor.getSession().getProperty(strings[14]);

        if (serverVersion == null)
        {
          serverVersion = strings[5];
        }

        if (serverVersion.startsWith(strings[31]))
        {
          sqlA = strings[75] + tableName +
              strings[77] +
              tableMetaData.getTable().getOwner() +
              strings[78];
        }
        else
        {
          sqlA = strings[75] + tableName +
              strings[77] +
              tableMetaData.getTable().getOwner() +
              strings[76];
        }
      }
    }

    StringBuffer rowAsSTringBuffer = new StringBuffer();

    try
    {
      // Column 1 of every row is appended, with a separator placed only between values, so the
      // result lists each partition number the query returned.
      ResultSet rs = accessor.executeResults(sqlA);

      while (rs.next())
      {
        //Get all the part numbers.
        if (rowAsSTringBuffer.length() > 0)
        {
          rowAsSTringBuffer.append("");
        }

        rowAsSTringBuffer.append(rs.getLong(1));
      }

      rs.close();

    }
    catch (Exception e)
    {
      throw e;
    }

    // A constraint with no partitions is cached as an empty list, so the lookup is not repeated.
    if (constraintName != null)
    {
      if (rowAsSTringBuffer.length() == 0)
      {
        tableMetaData.setProperty(partNumKey + constraintName, "", false);
        return "";
      }
    }

    // The result is cached under partNumKey plus the constraint name. A table-level call stores it
    // under the key ending in "null".
    tableMetaData.setProperty(partNumKey + constraintName,
                              rowAsSTringBuffer.toString(), false);

    return rowAsSTringBuffer.toString();
  }

  protected String getKey(TETableMetaData tableMetaData)
  {
    // Lookup key for initPartNumSelect. Query rows are matched when their trimmed column 2 equals
    // owner, separator and trimmed table name. The owner is used as is, while the name is trimmed.
    StringBuffer sb = new StringBuffer(tableMetaData.getTable().getOwner());
    sb.append("").append(tableMetaData.getTable().getName().trim());

    return sb.toString();
  }

  protected void initPartNumSelect(TETableMetaData[] tableMetaData,
                                   DatabaseAccessor accessor) throws Exception
  {
    // One query fetches partition numbers for every table in the batch. Rows are routed back to
    // each table's metadata through getKey.
    StringBuffer sqlBuffer = new StringBuffer();
    DatabaseAccessor updateableStatementAccessor = accessor;
    HashMap tableRefs = new HashMap();
    StringBuffer tableList = new StringBuffer();
    String database = null;

    boolean containsTemp = false;

    for (int i = 0; i < tableMetaData.length; i++)
    {
      // The first table fixes the database. Any later table from another database throws
      // IllegalArgumentException before a query is sent.
      if (database == null)
        database = tableMetaData[i].getTable().getDatabase();

      // A single table of type code 22 switches the whole batch to the strings[49] and strings[48]
      // query.
      if (tableMetaData[i].getTable().getType() == 22)
      {
        containsTemp = true;
      }

      if (tableList.length() > 0)
      {
        tableList.append("");
      }

      tableList.append("").append(tableMetaData[i].getTable().getName()).
          append("");
      tableRefs.put(getKey(tableMetaData[i]), tableMetaData[i]);

      if (!database.equals(tableMetaData[i].getTable().getDatabase()))
        throw new IllegalArgumentException(strings[51]);
    }

    if (containsTemp == false)
    {
      sqlBuffer.append(strings[53] + tableList + "");

      String serverVersion = (String) updateableStatementAccessor.getSession().getProperty(strings[
          14]);

      if (serverVersion == null)
      {
        serverVersion = strings[5];
      }

      // Non-type-22 batches choose their query suffix by whether the version starts with
      // strings[31].
      if (serverVersion.startsWith(strings[31]))
      {
        sqlBuffer.append(strings[47] + tableList + "" + strings[50]);
      }
      else
        sqlBuffer.append(strings[52] + tableList + "" + strings[54]);
    }
    else
      sqlBuffer.
          append(strings[49] + tableList + "" + strings[48]);

    StringBuffer result = null;

    ResultSet rs = null;

    try
    {
      rs = updateableStatementAccessor.executeResults(sqlBuffer.toString());
      StringBuffer sb = null;
      Long partnum = null;
      String key = null;

      while (rs.next())
      {
        TETableMetaData tTemp = (TETableMetaData) tableRefs.get(rs.getString(2).
            trim());

        // Rows whose key matches no table in the batch are ignored.
        if (tTemp == null)
          continue;

        // Appends to any buffer already on the table, so a table with several partitions gathers
        // all of them. initPhysicalDataLayout resets this property first so that a second run does
        // not add duplicates.
        sb = (StringBuffer) tTemp.getProperty(partNumKey);

        if (sb == null)
          sb = new StringBuffer();

        if (sb.length() > 0)
          sb.append("");
        sb.append(rs.getLong(1));
        tTemp.setProperty(partNumKey, sb, false);
      }
      rs.close();
    }

    catch (Exception e)
    {
      throw e;
    }

  }

  protected void initDistr(TETableMetaData[] md, DatabaseAccessor accessor) throws
      Exception
  {
    // Servers whose version starts with strings[31] or strings[16] get no layout data at all. A
    // missing version is treated as strings[5].
    String serverVersion = (String) accessor.getSession().getProperty(strings[14]);

    if (serverVersion == null)
    {
      serverVersion = strings[5];
    }

    if (serverVersion.startsWith(strings[31]) ||
        serverVersion.startsWith(strings[16]))
    {
      return;
    }

    // The queries below run through a separate accessor created from the session, while partition
    // numbers are read through the caller's accessor.
    DatabaseAccessor updateableStatementAccessor = accessor.getSession().
        createAccessor(strings[0]);
    // Ordered list of the distinct dbspace names of the current table. Its order sets the order of
    // the dbspace rows and of the quoted name list.
    Vector devicespaceReferenceCounter = new Vector();
    // Mixed-key map. A Long dbspace id maps to its name, and a name plus a suffix maps to summed
    // Long values or formatted size text.
    HashMap devicespaceMap = new HashMap(4);
    // A Long device id maps to its extent count. String keys, made of the id plus strings[2] or
    // strings[10], hold page totals and the path. Iteration later picks out only the Long keys.
    HashMap devicespaceDetailMap = new HashMap();

    // Per-table sums keyed by dbspace name plus strings[41] for pages and strings[33] for extent
    // counts, with strings[9] holding the grand page total.
    HashMap subTotal = new HashMap(10);

    initPartNumSelect(md, accessor);

    String dbspaceFragmentExpression = "";
    String dbspaceFragInit = "";
    boolean dbspaceIsFragmented = false;

    for (int i = 0; i < md.length; i++)
    {
      //per table all fragments
      subTotal.clear();
      devicespaceReferenceCounter.clear();
      devicespaceMap.clear();
      devicespaceDetailMap.clear();

      int type = 0;
      int expRef = 0;
      dbspaceIsFragmented = false;

      StringBuffer aPartnumSingle = (StringBuffer) md[i].getProperty(partNumKey);

      // Tables without partition numbers are skipped, and any properties they already had stay
      // untouched.
      if (aPartnumSingle == null ||
          aPartnumSingle.length() == 0)
      {
        continue;
      }

      String sql = strings[35] + aPartnumSingle + "";

      // Version strings[11] and later use the strings[17] extents query.
      if (IfxTableMetaData.versionEqualOrGreater( (String)
                                                 accessor.getSession().
                                                 getProperty(strings[14]), strings[11]))
      {
        sql = strings[17] + aPartnumSingle +
            "";

      }

      ResultSet rs = updateableStatementAccessor.executeResults(sql);

      long extSize, nextSize;
      extSize = nextSize = 0;
      long chunkStart = 0;

      String diskPosition = "";

      long extRowTableReferenceCounter = 0;
      Vector row;
      Vector sortVector = null;
      Vector extentRows = new Vector(4);

      Vector extentSortableValue = new Vector();
      String dbspaceString = "";

      // Extent columns used below are: 1 pages (unsigned), 2 next size, 3 dbspace number, 4 device
      // id, 5 the value shown first, and 6 path.
      while (rs.next())
      {
        extSize = getLongUnsignedValue(rs, 1);
        nextSize = rs.getLong(2);

        //dbspace
        long numDbspace = rs.getLong(3);
        // The dbspace number is appended unless its text already occurs in the list. The list is
        // used later in the storage details query.
        if (dbspaceString.indexOf(String.valueOf(numDbspace)) < 0)
        {
          dbspaceString =
              dbspaceString + "" + numDbspace;
        }

        Long targetDevice = new Long(rs.getLong(4));

        Long subTotalDevice =
            (Long) devicespaceDetailMap.get(targetDevice);
        if (subTotalDevice == null)
          subTotalDevice = new Long(0);

        Long subTotalDevicePages =
            (Long) devicespaceDetailMap.get(targetDevice + strings[2]);
        if (subTotalDevicePages == null)
          subTotalDevicePages = new Long(0);

        //Device Count:
        devicespaceDetailMap.put(targetDevice,
                                 new Long(subTotalDevice.longValue() +
                                          1));

        //Pages In Use:
        devicespaceDetailMap.put(targetDevice + strings[2],
                                 new Long(subTotalDevicePages.longValue() +
                                          extSize));

        //Path
        devicespaceDetailMap.put(targetDevice + strings[10],
                                 rs.getString(6));

        row = new Vector(5);
        row.add(new Long(rs.getLong(5)));

        // Display text is pages, strings[28], then bytes formatted. For example, 8 pages at 2048
        // bytes gives 8 plus strings[28] plus "16.00" plus strings[66].
        row.add(extSize +
                strings[28] +
                getSize(extSize * getRootProperty(updateableStatementAccessor,
                                                  NumBytesInPage)));
        //dbspace
        row.add(new Long(rs.getLong(3)));

        row.add(targetDevice);

        row.add(new Long(extSize));

        // Parallel sort row holding numbers in the places where the display row has text, so
        // extents sort by page count.
        sortVector = new Vector(5);
        sortVector.add(new Long(rs.getLong(5)));
        sortVector.add(new Long(extSize));

        //dbspace
        sortVector.add(new Long(rs.getLong(3)));
        //Device
        sortVector.add(targetDevice);
        //pages
        sortVector.add(new Long(extSize));

        extentSortableValue.add(sortVector);
        extentRows.add(row);

        extRowTableReferenceCounter++;
      }

      rs.close();
      subTotal.put(strings[19],
                   new Long(extRowTableReferenceCounter));

      // The extent count is stored as text under strings[7], even when it is 0.
      md[i].setProperty(strings[7],
                        String.valueOf(extRowTableReferenceCounter), false);

      // Non-empty only when at least one extent row was read. Everything below can therefore rely
      // on extentRows and the grand total being present.
      if (dbspaceString != null &&
          dbspaceString.length() != 0)
      {
        Vector v3 = new Vector();
        Vector v4 = new Vector();

        // Device rows follow HashMap iteration order, which is unspecified. Ordering is left to
        // the model's sortable values.
        for (Iterator it = devicespaceDetailMap.keySet().iterator();
             it.hasNext(); )
        {
          Object o = it.next();

          // Only the Long device-id keys start a row; the suffixed String keys are read through
          // them.
          if (o instanceof String)
            continue;

          Long l = (Long) o;
          row = new Vector();
          row.add(l);
          row.add( (Long) devicespaceDetailMap.get(l + strings[2]) +
                  strings[28] +
                  getSize( ( (Long) devicespaceDetailMap.get(l + strings[2])).
                          longValue(), updateableStatementAccessor) //Size
                  );
          row.add(devicespaceDetailMap.get(o)); //Refcount
          row.add(devicespaceDetailMap.get(l + strings[10])); //path
          v3.add(row);

          row = new Vector();
          row.add(l);
          row.add( (Long) devicespaceDetailMap.get(l + strings[2])); //Size
          row.add(devicespaceDetailMap.get(o)); //Refcount
          row.add(devicespaceDetailMap.get(l + strings[10])); //path
          v4.add(row);
        }

        DeviceTableModel dtm = new DeviceTableModel(v3);
        dtm.sortableValues = v4;
        md[i].setProperty(strings[8], dtm, false);

        String deviceNums =
            dbspaceString.substring(1);

        // Storage details for the dbspace numbers. Columns 3, 4 and 5 are summed per dbspace name
        // under strings[24], strings[25] and strings[4], because several ids can map to the same
        // name.
        ResultSet storageDetailsRs = updateableStatementAccessor.executeResults(
            strings[32] + deviceNums +
            "");

        StringBuffer qString = new StringBuffer();
        String dbspaceName;
        Long bytes;

        while (storageDetailsRs.next())
        {
          long id = storageDetailsRs.getLong(1);
          dbspaceName = storageDetailsRs.getString(2);

          if (dbspaceName != null)
            dbspaceName = dbspaceName.trim();

          //reference id for the extent entry
          devicespaceMap.put(new Long(id), dbspaceName);

          bytes =
              (Long) devicespaceMap.get(dbspaceName + strings[24]);

          if (bytes == null)
            bytes = new Long(0);

          devicespaceMap.
              put(dbspaceName + strings[24],
                  new Long(bytes.longValue() +
                           storageDetailsRs.getLong(3)));

          bytes =
              (Long) devicespaceMap.get(dbspaceName + strings[25]);

          if (bytes == null)
            bytes = new Long(0);

          devicespaceMap.
              put(dbspaceName + strings[25],
                  new Long(bytes.longValue() +
                           storageDetailsRs.getLong(4)));

          bytes =
              (Long) devicespaceMap.get(dbspaceName + strings[4]);

          if (bytes == null)
            bytes = new Long(0);

          devicespaceMap.
              put(dbspaceName + strings[4],
                  new Long(bytes.longValue() +
                           storageDetailsRs.getLong(5)));

          // On the first sighting of a name, it is recorded in order, added to the quoted list,
          // and given the size already cached in sizeCache by an earlier table in this run, if
          // any.
          if (!devicespaceReferenceCounter.contains(dbspaceName))
          {
            devicespaceReferenceCounter.add(dbspaceName);

            if (qString.length() > 0)
              qString.append(',');

            qString.append('\'').append(dbspaceName).append('\'');

            if (this.sizeCache.get(dbspaceName + strings[1]) != null)
            {
              devicespaceMap.put(dbspaceName + strings[1],
                                 this.sizeCache.get(dbspaceName + strings[1]));

              devicespaceMap.put(dbspaceName + strings[21],
                                 this.sizeCache.get(dbspaceName + strings[21]));
            }
          }
        }

        storageDetailsRs.close();

        Iterator dbspaceIdToDbspaceNameIterator = devicespaceReferenceCounter.
            iterator();

        boolean queryForData = false;

        // A single dbspace without a cached size is enough to trigger the query, and that query
        // then covers every name in the list.
        while (dbspaceIdToDbspaceNameIterator.hasNext())
        {
          if (devicespaceMap.get(dbspaceIdToDbspaceNameIterator.next() +
                                 strings[1]) == null)
          {
            queryForData = true;
            break;
          }
        }

        if (queryForData)
        {
          String query;

          if (IfxTableMetaData.
              versionEqualOrGreater( (String)
                                    md[i].getTable().getAccessor().getSession().
                                    getProperty(strings[14]),
                                    strings[34]))
          {
            query = strings[27] + qString + strings[18];
          }
          else
          {
            query = strings[26] + qString + strings[18];
          }

          storageDetailsRs = updateableStatementAccessor.executeResults(query);

          while (storageDetailsRs.next())
          {
            String name = storageDetailsRs.getString(1).trim();
            long blobPages = getLongUnsignedValue(storageDetailsRs, 2);

            if (IfxTableMetaData.
                versionEqualOrGreater( (String)
                                      accessor.getSession().
                                      getProperty(strings[14]),
                                      strings[34]))
            {
              // For newer servers the pages are divided by bytes-per-page over root page size.
              // Both come from initBlobPageSize with the same value, for example 2048 / 2048 = 1,
              // so the count is unchanged.
              blobPages /= getRootProperty(updateableStatementAccessor,
                                           NumBytesInPage) /
                  getRootProperty(updateableStatementAccessor,
                                  RootPageSize);
            }
            devicespaceMap.put(name + strings[1],
                               getSize(blobPages,
                                       updateableStatementAccessor));

            devicespaceMap.put(name + strings[21],
                               new Long(blobPages));

            // Caching here lets later tables in the same run that share this dbspace skip the
            // query.
            this.sizeCache.put(name + strings[1],
                               getSize(blobPages,
                                       updateableStatementAccessor));

            this.sizeCache.put(name + strings[21],
                               new Long(blobPages));
          }

          storageDetailsRs.close();
        }

        // replace the dbspace numbers of the extent rows by their names
        for (int i2 = 0; i2 < extentRows.size(); i2++)
        {
          row = (Vector) extentRows.elementAt(i2);
          // Index 2 still holds the Long dbspace number. A number that the details query did not
          // return becomes null.
          row.setElementAt( (String) devicespaceMap.get(row.elementAt(2)), 2);
        }

        ExtentsTableModel exttm = new ExtentsTableModel(extentRows,
            md[i]);
        exttm.sortableValues = extentSortableValue;
        Vector sortRows = new Vector();
        // Stored before the subtotal loop, which reads the same rows back through the model.
        md[i].setProperty(strings[12], exttm, false);

        String sqlA = "";
        md[i].getStorageOptions();
        TableModel extentModel = exttm;
        Vector dbspaceRows = new Vector(4);

        // sum up the extents per dbspace
        for (int j = 0; j < extentModel.getRowCount(); j++)
        {
          // Reads the name from column 2 and the pages from hidden column 4. For example, two
          // extents of 8 and 16 pages in one dbspace give that dbspace 24 pages and 2 extents, and
          // the grand total grows by 24.
          String extentDbspace = (String) extentModel.getValueAt(j, 2);
          Long dbspacePages = (Long) subTotal.get(extentDbspace + strings[41]);
          Long extentCount = (Long) subTotal.get(extentDbspace + strings[33]);
          Long allPages = (Long) subTotal.get(strings[9]);
          long dbspacePagesValue;

          if (dbspacePages == null)
            dbspacePagesValue = 0;
          else
            dbspacePagesValue = dbspacePages.longValue();

          if (extentCount == null)
            extentCount = new Long(0);

          if (allPages == null)
            allPages = new Long(0);

          Long extentPages = (Long) extentModel.getValueAt(j, 4);
          long newDbspacePages = dbspacePagesValue + extentPages.longValue();
          subTotal.put(extentDbspace + strings[41], new Long(newDbspacePages));
          subTotal.put(extentDbspace + strings[33],
                       new Long(extentCount.longValue() + 1));
          subTotal.put(strings[9],
                       new Long(allPages.longValue() + extentPages.longValue()));
        }

        String partition;
        String fragmentDefinition;
        String name;
        // Maps a trimmed storage location to its fragment description text. A second fragment at
        // the same location starts from the earlier text, so both descriptions accumulate.
        HashMap nonTempTableStorageLocationCustomExpressionMap = new HashMap();
        StorageOptions so = md[i].getStorageOptions();
        StorageOptionFragment[] sof = null;
        Long sum;

        if (so != null)
          sof = so.getStorageOptionFragments();

        if (sof != null)
        {
          for (int j = 0; j < sof.length; j++)
          {
            partition = sof[j].getPartition();
            name =
                (String) nonTempTableStorageLocationCustomExpressionMap.get(sof[j].
                getLocation().trim());

            // For the first fragment at a location, the storage type decides whether the text
            // starts with strings[40].
            if (name == null)
            {
              if (so.getType().equals(""))
              {
                fragmentDefinition = strings[40];
              }
              else
                fragmentDefinition =
                    "";
            }
            else
              fragmentDefinition =
                  name + "";

            //Partition name
            if (partition != null)
            {
              fragmentDefinition =
                  fragmentDefinition +
                  partition + " ";

              // Any named partition marks the table as fragmented, which later selects the
              // seven-column dbspace model.
              dbspaceIsFragmented = true;
            }

            //Remainder
            if (sof[j].isRemainder())
            {
              fragmentDefinition =
                  fragmentDefinition +

                  strings[39];
            }

            //Expression
            else if (!so.getType().equals(""))
            {
              fragmentDefinition =
                  fragmentDefinition + sof[j].getExpression();
            }

            nonTempTableStorageLocationCustomExpressionMap.put(sof[j].
                getLocation().
                trim(),
                fragmentDefinition);
          }
        }

        long devicesizeTotal = 0;
        long dbspaceSizeTotal = 0;
        // Never null here, because at least one extent row added to the strings[9] total.
        Long sizeTotal = (Long) subTotal.get(strings[9]);

        // For type code 22 the system size column shows strings[13] instead of a number.
        boolean isSystemTable = (md[i].getTable().getType() == 22 ? true : false);

        //foreach dbs
        for (int k = 0; k < devicespaceReferenceCounter.size(); k++)
        {
          Vector rowSorter = new Vector(3);
          name = ( (String) devicespaceReferenceCounter.elementAt(k)).trim();

          // Every name in the list received all three sums from the details query, so the unboxing
          // below does not meet null.
          Long pages = (Long) devicespaceMap.get(name + strings[24]);
          bytes =
              (Long) devicespaceMap.get(name + strings[25]);
          Long sizeSystem = (Long) devicespaceMap.get(name + strings[4]);
          devicesizeTotal += bytes;
          dbspaceSizeTotal += pages;

          sum = (Long) subTotal.get(name + strings[33]);
          rowSorter.add(name);
          rowSorter.add(sum);
          // Lowering the minimum digits also affects the getSize calls inside the expression
          // below, so their sizes print as, for example, "16" rather than "16.00". The percentage
          // uses the same setting: 30 of 80 pages prints as 37.5.
          decimalFormat.setMinimumFractionDigits(0);

          // The share of the grand total is added only when the table spans more than one dbspace.
          if (devicespaceReferenceCounter.size() > 1)
            rowSorter.add(pages +
                          strings[28] +
                          getSize(pages.longValue(),
                                  updateableStatementAccessor) +

                          strings[6] +

                          //Percentage
                          decimalFormat.
                          format( ( pages.doubleValue() *
                                   100 /
                                   ( sizeTotal.doubleValue()))) +
                          "");
          else
            rowSorter.add(pages +
                          strings[28] +
                          getSize(pages.longValue(),
                                  updateableStatementAccessor));

          // Restored so that the remaining sizes print with two decimals again.
          decimalFormat.setMinimumFractionDigits(2);

          rowSorter.add(bytes +
                        strings[28] +
                        getSize(bytes.longValue(),
                                updateableStatementAccessor));

          if (isSystemTable == false)
            rowSorter.add(sizeSystem +
                          strings[28] +
                          getSize(sizeSystem.longValue(),
                                  updateableStatementAccessor));
          else
            rowSorter.add(strings[13]);

          // Formatted dbspace size from the query or the cache. It is null when the query returned
          // no row for this name.
          rowSorter.add(devicespaceMap.get(name + strings[1]));

          partition = (String) nonTempTableStorageLocationCustomExpressionMap.get(
              name);

          // Sort row holding name, extent count, pages, bytes, page count and partition text.
          Vector multiplueDisMagicInfoVector = new Vector(6);

          multiplueDisMagicInfoVector.add(name);
          multiplueDisMagicInfoVector.add(sum);
          multiplueDisMagicInfoVector.add(pages);
          multiplueDisMagicInfoVector.add(bytes);

          multiplueDisMagicInfoVector.add(devicespaceMap.get(name + strings[21]));

          multiplueDisMagicInfoVector.add(partition);
          sortRows.add(multiplueDisMagicInfoVector);

          rowSorter.add(partition);

          dbspaceRows.add(rowSorter);
        }

        DBSpaceTableModel dbspaceTableModel = new DBSpaceTableModel(dbspaceRows);

        // The seven-column layout is used for the storage type checked here or whenever a named
        // partition was seen.
        if (so != null && (so.getType().equals("") ||
                           dbspaceIsFragmented))
          dbspaceTableModel.setFragmented();

        dbspaceTableModel.sortableValues = sortRows;
        md[i].setProperty(strings[30], dbspaceTableModel, false);
        ////////////////////////////////////////////////////////////////////////
        // Add Full Stats and Percentages
        //////////////////////////////////////////////////////////////////////

        md[i].setProperty(strings[38],
                          devicesizeTotal + strings[28] +
                          getSize(devicesizeTotal,
                                  updateableStatementAccessor),
                          false);

        md[i].setProperty(strings[23],
                          dbspaceSizeTotal + strings[28] +
                          getSize(dbspaceSizeTotal,
                                  updateableStatementAccessor),
                          false);

        md[i].setProperty(strings[36],
                          getSize(dbspaceSizeTotal,
                                  updateableStatementAccessor), false);

        md[i].setProperty(strings[37],
                          new Long(getSizeLongValue(dbspaceSizeTotal,
            updateableStatementAccessor)), false);

        md[i].setProperty(strings[3],
                          (dbspaceSizeTotal - devicesizeTotal) + strings[28] +
                          getSize(dbspaceSizeTotal - devicesizeTotal,

                                  updateableStatementAccessor),
                          false);

        // Computed in double arithmetic, so a zero grand total gives Infinity or NaN rather than
        // an exception. For example, 60 of 80 gives 75.00 here and 25.00 under strings[15].
        double percent = devicesizeTotal * 100.0 /
            sizeTotal.intValue();

        md[i].setProperty(strings[22],
                          decimalFormat.format(percent),
                          false);

        md[i].setProperty(strings[20],
                          strings[29],
                          false);

        md[i].setProperty(strings[15],
                          decimalFormat.format(100.0 - percent),
                          false);
      }

    }

  }

  protected StorageOptions
      getIndexStorageOptions(TETableMetaData tableMetaData,
                             String indexName)
  {
    // Exact, case-sensitive match on the index name. Returns null when no index matches, including
    // when indexName is null.
    TEIndex[] indexes = tableMetaData.getIndexList();

    for (int i = 0; i < indexes.length; i++)
      if (indexes[i].getName().equals(indexName))
        return indexes[i].getStorageOptions();
    return null;
  }

  public synchronized void initPhysicalDataLayout(TETableMetaData[] tableMetaData) throws
      Exception
  {
    // A null or empty array is ignored. Otherwise the first table's accessor serves the whole
    // batch.
    if ( (tableMetaData == null) ||
        (tableMetaData.length == 0))
      return;

    DatabaseAccessor accessor =
        tableMetaData[0].getTable().getAccessor();

    initPhysicalDataLayout(accessor, tableMetaData, null);
  }

  /************************************************************************************************
   * Populates the <code>TETableMetaData</code> with physical data layout properties.
   * @param accessor DatabaseAccessor
   * @param tableMetaData TETableMetaData[]
   * @param progressController not used
   */
  public synchronized void initPhysicalDataLayout(DatabaseAccessor accessor,
      TETableMetaData[] tableMetaData, ProgressController progressController) throws
      Exception
  {
    // Synchronized, since the caches and the shared formatter are instance-wide or static. The
    // progress controller is not read.
    if ( (tableMetaData == null) ||
        (tableMetaData.length == 0))
      return;

    // Reset lower level cached values

    for (int i = 0; i < tableMetaData.length; i++)
    {
      // initPartNumSelect appends to this buffer, so clearing it first keeps repeated runs from
      // listing partitions twice.
      tableMetaData[i].setProperty(partNumKey, null, false);
    }
    serverKeyCache = null;
    sizeCache.clear();

    TETableMetaData tmd = tableMetaData[0];

    // Checked on RootPageSize. initBlobPageSize fills both keys, so a hit means both are present.
    // A failure here aborts before initDistr runs.
    if (pageSizeProperties.get(getServerKey(accessor,
        TETableMetaDataExtBulk.RootPageSize)) == null)
    {
      initBlobPageSize(accessor);
    }

    initDistr(tableMetaData, accessor);

  }

  /**
   * Get the page size
   *
   * @return long
   */
  protected static long getServerRootPageSize(DatabaseAccessor accessor)
  {
    // Tries to fill the cache for this server and ignores any failure, so a server that cannot be
    // measured returns 0.
    if (pageSizeProperties.get(getServerKey(accessor,
        NumBytesInPage)) ==
        null)
    {
      try
      {
        initBlobPageSize(accessor);
      }
      catch (Exception ex)
      {
      }
    }

    Long value = (Long) pageSizeProperties.get(getServerKey(accessor,
        NumBytesInPage));

    if (value != null)
    {
      return value.longValue();
    }

    return 0;
  }

  // Strings of this class are stored scrambled; toChars and decode restore them.
  private static char[] toChars(String value)
  {
    // A one-character value gets one extra XOR before decode, while longer values pass through
    // unchanged.
    char[] chars = value.toCharArray();

    if (chars.length == 1)
      chars[0] ^= 0x3b;

    return chars;
  }

  private static String decode(char[] chars)
  {
    // Each character is XORed in place with one of five keys chosen by its index modulo 5, and the
    // result is interned so that equal keys share one instance.
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 20;
          break;
        case 1:
          key = 79;
          break;
        case 2:
          key = 8;
          break;
        case 3:
          key = 20;
          break;
        default:
          key = 59;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars).intern();
  }

}
