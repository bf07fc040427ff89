/*
 * Gathers storage statistics for a database table or one of its indexes and publishes them as
 * properties on a TETableMetaData, for callers that reach it through the ExtensionLibrary
 * interface and dispatch by method number. Server page sizes are read once per login and server
 * into the static pageSizeCache, and every size formatter multiplies a page count by the cached
 * value. loadPageSize must therefore run against an accessor before sizes mean anything; until
 * then getPageSize yields 0 and every size formats as zero. The extent-level queries all depend on
 * getExtentList, which resolves the table or index to a list of partition numbers and caches that
 * list on the metadata. The SQL fragments, property names and unit labels are produced at class
 * load by decodeString and are referenced by array position.
 */
package com.alvino.servermanager;

import com.alvino.extcalculator.ExtCalculatorAction;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaDataConstants;
import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.tablereorg.ReorgSupport;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * Stateless apart from the static caches, so instances can be created freely; the table models
 * built below receive this instance so they can reach its formatting methods.
 */
public class TableStatsLibrary implements ExtensionLibrary {

  /** Cache key suffixes for the page size values */
  public static final String pageSizeKey = decodeString(toXoredChars(""));
  /**
   * loadPageSize stores the same value under this suffix and under pageSizeKey, so the ratio of
   * the two taken in loadDistributionModels is 1 unless something else writes the cache.
   */
  public static final String pageSizeAltKey = decodeString(toXoredChars(""));

  /**
   * Holds SQL text fragments, property names, feature names and unit labels, each looked up by its
   * position. Inserting or removing an entry shifts every later index used in the methods below,
   * so entries must only be appended or replaced in place.
   */
  private static String[] decodedStrings = {
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars("")),
      decodeString(toXoredChars(""))
  };

  /**
   * Shared by every instance and every session for the life of the class. Keys come from
   * buildPageSizeKey and values are Integer page sizes. A missing key reads as 0 through
   * getPageSize rather than as an error.
   */
  public static HashMap pageSizeCache = new HashMap();

  /**
   * Pairs of raw value and display value for translateColumnName. Only column 0 of each pair is
   * compared, and the first matching pair wins.
   */
  private static final String[][] columnAliases = new String[][] {
    {"", decodeString(toXoredChars(""))},
    {decodeString(toXoredChars("")),decodeString(toXoredChars(""))},
    {"", decodeString(toXoredChars(""))},
    {decodeString(toXoredChars("")), decodeString(toXoredChars(""))},
    {"", decodeString(toXoredChars(""))},
    {decodeString(toXoredChars("")),decodeString(toXoredChars(""))},
    {decodeString(toXoredChars("")), decodeString(toXoredChars(""))},
    {"",decodeString(toXoredChars(""))},
    {decodeString(toXoredChars("")), decodeString(toXoredChars(""))}
  };


  /**
   * Runs a count query over the table's partitions and stores the result as an Integer property,
   * not as a String like the other statistics. The loop keeps only the last row's first column, so
   * no rows leaves the count at 0.
   */
  public void loadExtentCount(TETableMetaData metaData) throws Exception {

    //..Get a list of all the extents
    String extentList = getExtentList(metaData, null);

    String query = new StringBuffer(decodedStrings[14]).append(extentList).append("").toString();
    ResultSet extent = metaData.getTable().getAccessor()
      .executeResults(query);

    int count = 0;
    while ( extent.next() ) {
      count = extent.getInt(1);
    }
    extent.close();
    metaData.setProperty(decodedStrings[15], new Integer(count), false);
  }

  /**
   * Resolves the server page size and caches it under both key suffixes. When feature [6] is
   * present, a single query gives the size directly; a nonzero result is cached and the method
   * returns. Otherwise, and also when that query yields 0, it reads name/value configuration rows
   * and then queries the page size of the named space. Nothing is cached when either value comes
   * back as 0; an exception is thrown instead.
   */
  public static void loadPageSize(DatabaseAccessor accessor) throws Exception {

    String query;

    if ( NodeUtils.hasFeature(accessor.getSession(), decodedStrings[6]) ) {
      query = decodedStrings[8];
      int pagesize = 0;
      ResultSet rPageSize = accessor.executeResults(query);
      while ( rPageSize.next() ) {
        pagesize = rPageSize.getInt(1);
      }
      rPageSize.close();
      // A zero here means the direct query gave no row or no usable value, so control falls
      // through to the configuration path below.
      if ( pagesize != 0 ) {
        pageSizeCache.put(
          buildPageSizeKey(accessor, pageSizeKey), new Integer(pagesize));

        pageSizeCache.put(
          buildPageSizeKey(accessor, pageSizeAltKey), new Integer(pagesize));

        return;
      }
    }

    query = decodedStrings[10];

    ResultSet resultSet = accessor.executeResults(query);
    String dbsName = null;
    int pagesize = 0;
    // Rows may arrive in any order, and each check is independent, so a later matching row
    // overwrites an earlier one for either value.
    while ( resultSet.next() )  {

      if (decodedStrings[9].equals(
        resultSet.getString(1).trim())  )  {
        dbsName = resultSet.getString(2).trim();
      }

      if ( decodedStrings[4].equals(
          resultSet.getString(1).trim())  )  {
        pagesize = Integer.parseInt(resultSet.getString(2).trim());
      }
    }
    resultSet.close();
    // No cache entry is written on this path, so later size formatting for this connection keeps
    // returning zero sizes until a successful load.
    if (pagesize == 0)
      throw new Exception(decodedStrings[7]);


    /* Get the database page size */
    int dbspageSize = 0;

    // The first query form is tried, and any exception from it switches to a second form run as a
    // prepared statement capped at one row. The first form keeps the last row's column 2; the
    // fallback reads only the first row.
    try {
      query = new StringBuffer(200).append(decodedStrings[1])
        .append(dbsName).append(decodedStrings[0]).append(decodedStrings[5])
        .toString();

      resultSet = accessor.executeResults(query);

      while ( resultSet.next() ) {
        dbspageSize = resultSet.getInt(2);
      }
      resultSet.close();

    } catch (Exception e) {
      query = new StringBuffer(200).append(decodedStrings[3])
        .append(dbsName).append(decodedStrings[0]).append(decodedStrings[5])
        .toString();

      PreparedStatement statement = accessor.getConnection().prepareStatement(
        query);
      statement.setMaxRows(1);
      resultSet = statement.executeQuery();
      if ( resultSet.next() )
        dbspageSize = resultSet.getInt(2);
      resultSet.close();
    }
    // Besides rejecting a missing value, this guard keeps the division below from throwing
    // ArithmeticException.
    if (dbspageSize == 0)
      throw new Exception(decodedStrings[2]);

    // Division happens before multiplication, in integer arithmetic. For example, 2048 / 2 * 1024
    // gives 1048576, while 3000 / 2048 * 1024 gives 1 * 1024 = 1024. A pagesize smaller than
    // dbspageSize yields 0, which is cached as is.
    int pageSizeBytes = pagesize / dbspageSize * 1024;

    // Both suffixes receive the same computed value, just as in the direct path above.
    pageSizeCache.put(
      buildPageSizeKey(accessor, pageSizeKey), new Integer(pageSizeBytes));

    pageSizeCache.put(
      buildPageSizeKey(accessor, pageSizeAltKey), new Integer(pageSizeBytes));
  }

  /**
   * Combines login parameter [75], the session's server name and the suffix into one string. Two
   * connections that agree on both the parameter and the server therefore share cache entries.
   */
  public static String buildPageSizeKey(
    DatabaseAccessor accessor, String keyString) {

    return new StringBuffer().append(
      accessor.getSession().getLoginParameters().getParameterValue(
      decodedStrings[75])).append("").append(
      accessor.getSession().getServerName()).append("").append(keyString)
     .toString();
  }

  /**
   * Fills the per-table statistics properties. It returns without setting anything when the
   * metadata is null, when there is no connected accessor, when the engine name starts with [59]
   * or [54], or when registering the accessor with the module action fails. Otherwise it maps one
   * row of partition statistics into properties and then one row of statistics-update information.
   */
  public void loadTableStatistics( TETableMetaData metaData )
    throws Exception {

    /* make sure we are connected */
    if (metaData == null)
      return;

    DatabaseAccessor accessor = metaData.getTable().getAccessor();
    if (accessor == null || !accessor.getSession().isConnected())
      return;

    accessor = metaData.getTable().getAccessor();
    String engineName = (String)accessor.getSession().getProperty(
      decodedStrings[64]);

    // Sessions without the engine property are treated as engine [62], which also keeps the
    // startsWith checks below from dereferencing null.
    if (engineName == null)
      engineName = decodedStrings[62];

    if (engineName.startsWith(decodedStrings[59]))
      return;

    if (engineName.startsWith(decodedStrings[54]))
      return;

    // Puts this table's accessor into the shared user-property map under the module instance, then
    // looks up the module's action and asks it for its code. A missing property or action, or a
    // failed cast, throws inside the try block, and the method then returns quietly without
    // loading statistics.
    try {
      Map userProps =
        (Map)StudioApplication.getProperty(decodedStrings[13]);
      userProps.put(
        ServerManagerModule.instance, metaData.getTable().getAccessor());

      StudioAction action = (StudioAction)StudioApplication.getProperty(
        new StringBuffer(decodedStrings[12]).append(
          ServerManagerModule.instance.toString()).toString());

      action.getCode();
    } catch (Exception e) {
      return;
    }

    /* Get a list of all the extents */
    String extentList = getExtentList(metaData, null);
    String query = new StringBuffer(decodedStrings[60])
    .append(extentList).append("")
    .toString();

    accessor = metaData.getTable().getAccessor();
    ResultSet extentSet = accessor.executeResults(query);

    /* Grab the extent information from the result set */
    if ( extentSet.next() ) {
      int tblextsize = extentSet.getInt(1);
      metaData.setProperty(decodedStrings[65],
        String.valueOf(tblextsize), false);

      int nextsize = extentSet.getInt(2);
      metaData.setProperty(decodedStrings[63], String.valueOf(nextsize), false);

      int tblLocktype = extentSet.getInt(3);
      metaData.setProperty(decodedStrings[61], String.valueOf(tblLocktype), false);

      int bitmap = extentSet.getInt(4);
      metaData.setProperty(decodedStrings[71], String.valueOf(bitmap), false);

      int rowSize = extentSet.getInt(5);
      metaData.setProperty(decodedStrings[68], String.valueOf(rowSize), false);

      int dataPages = extentSet.getInt(6);
      metaData.setProperty(decodedStrings[56], String.valueOf(dataPages), false);

      int colNum = extentSet.getInt(7);
      metaData.setProperty(decodedStrings[69], String.valueOf(colNum), false);

      int indexCnt = extentSet.getInt(8);
      metaData.setProperty(decodedStrings[72], String.valueOf(indexCnt), false);

      int rowCnt = extentSet.getInt(9);
      metaData.setProperty(decodedStrings[57], String.valueOf(rowCnt), false);

      int deletedCnt = extentSet.getInt(10);
      metaData.setProperty(decodedStrings[66], String.valueOf(deletedCnt), false);

      int flags = extentSet.getInt(11);
      metaData.setProperty(decodedStrings[58], String.valueOf(flags), false);

      int treeidx = extentSet.getInt(12);
      metaData.setProperty(decodedStrings[55], String.valueOf(treeidx), false);

      int serialCount = extentSet.getInt(15);
      metaData.setProperty(decodedStrings[74], String.valueOf(serialCount), false);

      // The page counts are read as long so that the percentage products below cannot overflow
      // int.
      long pagesUsed = extentSet.getLong(13);
      long pagesTotal = extentSet.getLong(14);

      // formatSizeBytes multiplies its argument by the cached page size, so passing a page count
      // here yields a byte-based size. Each value is stored as the page count, label [48] and that
      // formatted size.
      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_USED_SIZE_PAGE_WITH_BYTES,
        new StringBuffer().append(pagesUsed).append(decodedStrings[48]).toString()
        +  formatSizeBytes(pagesUsed, accessor), false);

      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_TOTAL_SIZE_PAGE_WITH_BYTES,
          new StringBuffer().append(pagesTotal).append(decodedStrings[48]).toString()
          + formatSizeBytes(pagesTotal, accessor), false);

      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_TOTAL_SIZE_BYTES,
        formatSizeBytes(pagesTotal, accessor), false);

      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_FREE_SIZE_PAGE_WITH_BYTES,
          new StringBuffer().append(pagesTotal - pagesUsed)
            .append(decodedStrings[48]).toString() +
          formatSizeBytes(pagesTotal-pagesUsed, accessor),
        false);

      // Integer division truncates. For example, 37 used of 150 total gives 3700 / 150 = 24, and
      // the free percentage below is 100 - 24 = 76, so the two always sum to 100. A total of 0
      // pages makes both divisions throw ArithmeticException.
      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_USED_SIZE_PERCENTAGE, String.valueOf(
          pagesUsed * 100 / pagesTotal), false);

      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_TOTAL_SIZE_PERCENTAGE, String.valueOf(100), false);

      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_FREE_SIZE_PERCENTAGE, String.valueOf(
          100L - (pagesUsed * 100) / pagesTotal), false);

      // Column 16 is read last, after columns 13 to 15.
      int numExtents = extentSet.getInt(16);
      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_NUMBER_OF_EXTENTS, String.valueOf(numExtents),
        false);
    }
    extentSet.close();

    /* Now get the stats update info */
    query = new StringBuffer(decodedStrings[70])
      .append(metaData.getTable().getName()).append(decodedStrings[73])
      .append(metaData.getTable().getOwner()).append(decodedStrings[67]).toString();

    // The table name and owner are spliced into the query text above. Only the first row is used:
    // its date is stored in java.sql.Date string form and its mode string is stored as returned.
    extentSet = metaData.getTable().getAccessor().executeResults(query);
    if ( extentSet.next() ) {
      Date d = extentSet.getDate(1);
      String mode = extentSet.getString(2);
      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_LAST_DATE_STATISTICS_UPDATED, d.toString(), false);
      metaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_LAST_MODE_OF_STATISTICS_UPDATE, mode, false);
    }
    extentSet.close();
  }

  /**
   * Widens to long before multiplying. For example, 300000 pages at 16384 bytes is 4915200000,
   * which exceeds int.
   */
  public String formatPages(
    int numPages, DatabaseAccessor accessor, String s ) {
    return formatSize((long)numPages*getPageSize(accessor, pageSizeKey));
  }

  /**
   * Despite the parameter name, the argument is treated as a page count and multiplied by the
   * cached page size for this connection. For example, 1000 pages at 2048 bytes is 2048000 bytes,
   * which formats in the [78] unit as 1.
   */
  public String formatSizeBytes(long numBytes, DatabaseAccessor accessor) {
    return formatSize( numBytes * getPageSize(accessor, pageSizeKey) );
  }

  /**
   * Chooses the largest of three units in which the value is at least 1 and truncates to a whole
   * number. For example, 5000000000 bytes gives 4 with [76], 1500000 gives 1 with [78], and 900
   * gives 0 with [77]. Zero and negative values fall through to the last unit.
   */
  public String formatSize( long numBytes ) {
    if (numBytes / 1024L / 1024L / 1024L > 0L)
      return new StringBuffer().append(new Long(numBytes / 1024L / 1024L / 1024L))
        .append(decodedStrings[76]).toString();
    else if (numBytes / 1024L / 1024L > 0L)
      return new StringBuffer().append(new Long(numBytes / 1024L / 1024L))
        .append(decodedStrings[78]).toString();
    else
      return new StringBuffer().append(numBytes / 1024L).append(decodedStrings[77])
        .toString();
  }

  /**
   * Returns 0, not an error, when loadPageSize has not cached a value for this login, server and
   * suffix. Every multiplication that uses the result then produces 0.
   */
  int getPageSize( DatabaseAccessor accessor, String type ) {
    Integer pageSize = (Integer)pageSizeCache.get(
      buildPageSizeKey(accessor, type));
    if (pageSize == null)
      return 0;
    else
      return pageSize.intValue();
  }

  /**
   * Builds a table model of per-column data for the table's partitions and stores it together with
   * its row count. The accessor is first registered with the module action, as in
   * loadTableStatistics, and a failure there returns without setting anything.
   */
  public void loadColumnData( TETableMetaData metaData )
          throws Exception {

    if (metaData == null)
      return;

    metaData.getTable().getID();
    DatabaseAccessor accessor = metaData.getTable().getAccessor();

    RowCacheTableModel model = new RowCacheTableModel(this, null);

    /* Register the accessor with the module action */
    try {
      Map userProps =
        (Map)StudioApplication.getProperty(decodedStrings[13]);
      userProps.put(ServerManagerModule.instance, accessor);

      StudioAction action = (StudioAction)StudioApplication.getProperty(
        new StringBuffer(decodedStrings[12]).append(
          ServerManagerModule.instance.toString()).toString());

      action.getCode();
    } catch (Exception e) {
      return;
    }

    String extentList = getExtentList(metaData, null);
    String query = new StringBuffer(decodedStrings[26])
      .append(extentList).append(decodedStrings[23])
      .append(decodedStrings[30])
      .append(decodedStrings[27])
      .append(decodedStrings[25])
      .append(decodedStrings[28]).toString();

    ResultSet columns = accessor.executeResults(query);
    ResultSetMetaData colData = columns.getMetaData();

    // Column headers come from the result set labels. For example, TOTAL_ROWS becomes TOTAL ROWS
    // and is then capitalized to Total rows.
    int numColumns = colData.getColumnCount();
    String[] names = new String[ numColumns ];
    for ( int i = 0; i < numColumns; i++ ) {
      names[ i ] = capitalize(
        colData.getColumnName(i+1).replace('_', ' '));
    }
    int numRows = 0;
    model = new RowCacheTableModel(this, null);

    model.setColumnIdentifiers(names);

    Object[] data = new Object[ numColumns ];
    // Each cell is trimmed, and a null cell stays null. Only the first column is passed through
    // the alias table.
    while ( columns.next() ) {
      for ( int i = 0; i < numColumns; i++ ) {
        String datum = columns.getString(i+1);
        data[ i ] = datum != null ? datum.trim() : datum;
        if ( i == 0 ) {
          data[ i ] = translateColumnName((String)data[ i ]);
        }
      }
      model.addRow(data);
      ++numRows;
    }
    columns.close();
    // A TEMetaDataException from either setProperty call is ignored. If the first call throws, the
    // row count is not stored either.
    try {
      metaData.setProperty(decodedStrings[29], model, false);
      metaData.setProperty(decodedStrings[24], String.valueOf(numRows), false);
    } catch ( TEMetaDataException e ) {
    }
  }

  /**
   * Compares exactly and case-sensitively against the raw side of each pair. A value with no match
   * is returned unchanged.
   */
  private String translateColumnName( String columnName ) {
    for ( int i = 0; i < columnAliases.length; i++ ) {
      if ( columnName.equals(columnAliases[i][0]) ) {
        columnName = columnAliases[i][1];
        break;
      }
    }
    return columnName;
  }

  /**
   * Uppercases the first character and lowercases the rest. Null and empty input come back as they
   * are, and one-character input is simply uppercased.
   */
  private String capitalize(String s) {

    if ( s != null ) {
      int len = s.length();
      if ( len == 0 ) {
        return s;
      }
      else if ( len == 1 ) {
        return s.toUpperCase();
      }
      else {
        s = s.substring(0, 1).toUpperCase()
          + s.substring(1).toLowerCase();
      }
    }
    return s;
  }

  /**
   * Returns the partition numbers for the table, or for the named index when indexName is
   * non-null, as text built from column 1 of a query. The list is cached on the metadata under
   * [20] followed by the index name. StringBuffer appends a null name as the text null, so the
   * table-level list has its own key. Later calls return the cached text without querying.
   */
  private String getExtentList(TETableMetaData metaData, String indexName)
    throws Exception {

    String query = null;
    StorageOptionFragment[] storageFrags =
      metaData.getStorageOptions().getStorageOptionFragments();

    if (indexName != null) {
      // An index name that matches no index leaves the table's own fragments in use.
      StorageOptions so = findIndexStorageOptions(metaData, indexName);
      if (so != null)
        storageFrags = so.getStorageOptionFragments();
    }

    String extentList = (String)metaData.getProperty(
      new StringBuffer().append(decodedStrings[20]).append(indexName).toString());

    if (extentList == null) {

      // Without an index name, a table with no fragment list or fewer than two fragments is looked
      // up by database, name and owner. Every other case uses the fragment query, which for an
      // index adds the index name as a filter.
      if ( indexName == null &&
          ( storageFrags == null || storageFrags.length < 2 ) ) {

        query = new StringBuffer().append(decodedStrings[19])
          .append(metaData.getTable().getDatabase())
          .append(decodedStrings[17]).append(metaData.getTable().getName())
          .append(decodedStrings[22])
          .append(metaData.getTable().getOwner())
          .append("").toString();

      } else {

        String tableName = metaData.getTable().getName();

        if (indexName != null) {
          query = new StringBuffer().append(decodedStrings[18])
            .append(tableName)
            .append(decodedStrings[22])
            .append(metaData.getTable().getOwner())
            .append(decodedStrings[16])
            .append(indexName).append("").toString();

        } else {
          query = new StringBuffer().append(decodedStrings[18])
            .append(tableName)
            .append(decodedStrings[22])
            .append(metaData.getTable().getOwner())
            .append(decodedStrings[21])
            .toString();
        }
      }

      StringBuffer tabIDs = new StringBuffer();
      ResultSet extid = metaData.getTable().getAccessor().executeResults(query);
      // Each row contributes the integer in its first column, in the order the query returns them.
      while ( extid.next() ) {
        if ( tabIDs.length() > 0 )
          tabIDs.append("");
        int col = extid.getInt(1);
        tabIDs.append(col);
      }
      extid.close();

      // An index with no partitions caches an empty list and returns it. A table with no
      // partitions falls through and caches its empty text the same way.
      if (indexName != null && tabIDs.length() == 0) {
        metaData.setProperty(
          new StringBuffer().append(decodedStrings[20]).append(indexName)
            .toString(), "", false);
        return "";
      }
      metaData.setProperty(
        new StringBuffer().append(decodedStrings[20]).append(indexName).toString(),
          tabIDs.toString(), false);

      extentList = tabIDs.toString();
    } else {
      extentList = (String)metaData.getProperty(
        new StringBuffer().append(decodedStrings[20]).append(indexName)
          .toString());
    }
    return extentList;
  }

  /**
   * Builds the device distribution, extent and space distribution table
   * models for the table or, when given, for the named index.
   * @exception Exception if stats could not be loaded
   */
  public void loadDistributionModels(
  TETableMetaData tableMetaData, String indexName )
    throws Exception {

    /* Get a handle for our accessor */
    DatabaseAccessor accessor =
      tableMetaData.getTable().getAccessor().getSession().createAccessor(
        decodedStrings[42]);

    /* Setup all the counts and stats */
    String query, dbsName;
    // Holds the distinct space names in the order they are first seen; this order sets the row
    // order of the space distribution model.
    Vector dbsNames = new Vector();
    // Mixes two kinds of key: Integer space numbers map to names, and name-plus-suffix strings map
    // to summed Integer counts or to formatted and raw page values.
    HashMap finalmap = new HashMap(4);
    // Integer keys taken from column 4 count extents; the same key followed by [34] sums their
    // page counts, and the key followed by [31] holds the last column 6 string seen.
    HashMap distrib = new HashMap();
    HashMap totals = new HashMap(10);

    // The [45] feature swaps in a different query body. The second getExtentList call is answered
    // from the metadata cache.
    query = new StringBuffer(decodedStrings[33])
      .append(getExtentList(tableMetaData, indexName)).append("")
      .toString();

    DatabaseAccessor acc = tableMetaData.getTable().getAccessor();

    if (NodeUtils.hasFeature(acc.getSession(), decodedStrings[45]))
      query = new StringBuffer(decodedStrings[49])
        .append(getExtentList(tableMetaData, indexName)).append("")
        .toString();

    // Runs on a separate accessor created from the session with [42], while getExtentList above
    // uses the table's own accessor.
    ResultSet sysextents = accessor.executeResults(query);

    int numExtents = 0;
    String used, keyString;
    Integer key = null, value = null;

    Vector extentvector = new Vector(4);
    Vector dbsPageVector = new Vector();
    Vector dbsNums = new Vector();
    keyString = "";
    while ( sysextents.next() ) {
      int temp = sysextents.getInt(1);
      sysextents.getInt(2);
      int dbsNum = sysextents.getInt(3);

      // keyString gathers each distinct column 3 number once; it later drives the query that
      // resolves these numbers to space names.
      if (!dbsNums.contains(new Integer(dbsNum))) {
        dbsNums.add(new Integer(dbsNum));
        keyString = new StringBuffer().append(keyString).append("")
        .append(dbsNum).toString();
      }
      key = new Integer(sysextents.getInt(4));

      value = (Integer)distrib.get(key);
      if (value == null)
        value = new Integer(0);

      Integer dbsTotal = (Integer)distrib.get(
        new StringBuffer().append(key).append(decodedStrings[34]).toString());
      if (dbsTotal == null)
        dbsTotal = new Integer(0);

      // For example, two rows with column 4 equal to 7 and column 1 page counts of 8 and 16 leave
      // the count for 7 at 2 and the summed pages for 7 at 24.
      distrib.put(key, new Integer(value.intValue()+1));
      distrib.put(new StringBuffer().append(key).append(decodedStrings[34])
        .toString(),
        new Integer(dbsTotal.intValue()+temp));

      distrib.put(new StringBuffer().append(key).append(decodedStrings[31])
        .toString(),
        sysextents.getString(6));

      // The display row holds column 5, a formatted size, the column 3 number (replaced by a name
      // further down), the key and the raw page count. The detail row keeps a raw count in place
      // of the formatted size and never has its number replaced.
      Vector rows = new Vector(5);
      rows.add(new Integer(sysextents.getInt(5)));
      rows.add(formatSize((long)temp*getPageSize(accessor, pageSizeKey)));

      rows.add(new Integer(sysextents.getInt(3)));
      rows.add(key);
      rows.add(new Integer(temp));

      Vector detailRow = new Vector(5);
      detailRow.add(new Integer(sysextents.getInt(5)));
      detailRow.add(new Integer(temp));
      detailRow.add(new Integer(sysextents.getInt(3)));
      detailRow.add(key);
      detailRow.add(new Integer(temp));

      dbsPageVector.add(detailRow);
      extentvector.add(rows);
      numExtents++;
    }
    sysextents.close();
    totals.put(decodedStrings[47], new Integer(numExtents));
    // Only the table-level call overwrites the extent count that loadTableStatistics also sets.
    if (indexName == null) {
      tableMetaData.setProperty(
        IfxTableMetaDataConstants.META_DATA_PROPERTY_NUMBER_OF_EXTENTS,
        String.valueOf(numExtents), false);
    }

    // When no extents were found, no model properties are set at all.
    if (keyString.length() == 0)
      return;

    Vector dbs = new Vector();
    Vector detail = new Vector();
    // HashMap iteration order is unspecified, so the rows of the device model come out in no fixed
    // order.
    for (Object entry : distrib.keySet()) {

      /* String keys hold the per-device totals, Integer keys the devices */
      if (entry instanceof String)
        continue;

      value = (Integer)entry;
      Vector v = new Vector();
      v.add(value);
      // Passes the summed page count, which formatSizeBytes turns into a byte-based size.
      v.add(formatSizeBytes(((Integer)distrib.get(
        new StringBuffer().append(value).append(decodedStrings[34]).toString()))
        .intValue(), accessor));
      v.add(distrib.get(entry));
      v.add(distrib.get(
        new StringBuffer().append(value).append(decodedStrings[31]).toString()));

      dbs.add(v);

      Vector detailV = new Vector();
      detailV.add(value);
      detailV.add((Integer)distrib.get(
        new StringBuffer().append(value).append(decodedStrings[34]).toString()));
      detailV.add(distrib.get(entry));
      detailV.add(distrib.get(
        new StringBuffer().append(value).append(decodedStrings[31]).toString()));

      detail.add(detailV);
    }

    DeviceDistributionModel dbsmodel = new DeviceDistributionModel(this, dbs);
    dbsmodel.detailRows = detail;

    // Index models are stored under the base property name followed by the index name, so table
    // and index results do not overwrite each other.
    if (indexName == null)
      tableMetaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_DEVICE_DISTRIBUTION_TABLE_MODEL, dbsmodel, false);
    else
      tableMetaData.setProperty(new StringBuffer()
        .append(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_DEVICE_DISTRIBUTION_TABLE_MODEL)
      .append("").append(indexName).toString(), dbsmodel, false);

    used = keyString.substring(1);
    query = new StringBuffer(decodedStrings[46])
      .append(used).append("").toString();

    // Each row gives a number, a name and three counts. The counts are summed per name under [35],
    // [51] and [50], so several rows with the same name add up. dbNums collects each distinct name
    // once, quoted and comma-separated, for the next query.
    ResultSet sysdbspace = accessor.executeResults(query);
    StringBuffer dbNums = new StringBuffer();
    while ( sysdbspace.next() ) {
      key = new Integer(sysdbspace.getInt(1));
      dbsName = sysdbspace.getString(2);
      if (dbsName != null)
        dbsName = dbsName.trim();
      finalmap.put(key, dbsName);

      Integer count = (Integer)finalmap.get(
        new StringBuffer().append(dbsName).append(decodedStrings[35]).toString());
      if (count == null)
        count = new Integer(0);
      finalmap.put(new StringBuffer().append(dbsName).append(decodedStrings[35]).toString(),
        new Integer(count.intValue() + sysdbspace.getInt(3)));

      count =
        (Integer)finalmap.get(new StringBuffer().append(dbsName).append(decodedStrings[51])
        .toString());
      if (count == null)
        count = new Integer(0);
      finalmap.put(new StringBuffer().append(dbsName).append(decodedStrings[51]).toString(),
        new Integer(count.intValue() + sysdbspace.getInt(4)));

      count =
        (Integer)finalmap.get(new StringBuffer().append(dbsName).append(decodedStrings[50])
        .toString());
      if (count == null)
        count = new Integer(0);
      finalmap.put(new StringBuffer().append(dbsName).append(decodedStrings[50])
        .toString(),
        new Integer(count.intValue() + sysdbspace.getInt(5)));

      if (!dbsNames.contains(dbsName)) {
        dbsNames.add(dbsName);

        if (dbNums.length() > 0)
          dbNums.append(',');

        dbNums.append('\'').append(dbsName).append('\'');
      }
    }
    sysdbspace.close();

    // The [36] feature selects which of two query prefixes is joined to the quoted name list.
    boolean isPagedBased = NodeUtils.hasFeature(accessor.getSession(), decodedStrings[36]);
    if (isPagedBased) {
      query = new StringBuffer(decodedStrings[38])
        .append(dbNums.toString())
        .append(decodedStrings[37]).toString();
    } else {
      query = new StringBuffer(decodedStrings[52])
        .append(dbNums.toString())
        .append(decodedStrings[37]).toString();
    }
    sysextents = accessor.executeResults(query);
    while ( sysextents.next() ) {
      String dbName = sysextents.getString(1).trim();
      int pages = sysextents.getInt(2);

      /* Convert the page count between the two cached page sizes */
      isPagedBased = NodeUtils.hasFeature(
        accessor.getSession(), decodedStrings[36]);

      // Pages are divided, in integer arithmetic, by the ratio of the main cached page size to the
      // alternate one. For example, 4096 over 2048 gives a ratio of 2, so 100 becomes 50. With
      // equal cached sizes the count is unchanged. A zero alternate size, or a ratio that
      // truncates to 0, throws ArithmeticException.
      if (isPagedBased)
        pages = (int)(pages / ((long)getPageSize(accessor, pageSizeKey) /
          getPageSize(accessor, pageSizeAltKey)));

      // Each space name gets both a formatted size under [40] and the raw page count under [39].
      finalmap.put(new StringBuffer().append(dbName).append(decodedStrings[40])
        .toString(),
        formatSizeBytes(pages, accessor));

      finalmap.put(new StringBuffer().append(dbName).append(decodedStrings[39])
        .toString(),
        new Integer(pages));
    }
    sysextents.close();

    /* Replace the device numbers with their names */
    for (int i=0; i < extentvector.size(); i++ ) {
      // Element 2 still holds the Integer space number here; looking it up in finalmap turns it
      // into the name, and a number with no matching name becomes null.
      Vector thisRow = (Vector)extentvector.elementAt(i);
      Object o = thisRow.elementAt(2);
      thisRow.setElementAt((String)finalmap.get(o),2);
    }

    ExtentTableModel model = new ExtentTableModel(this, extentvector, tableMetaData);
    model.detailRows = dbsPageVector;
    Vector chunksVector = new Vector();

    if (indexName == null)
      tableMetaData.setProperty(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_EXTENT_TABLE_MODEL, model, false);
    else
      tableMetaData.setProperty(new StringBuffer()
        .append(IfxTableMetaDataConstants.
        META_DATA_PROPERTY_EXTENT_TABLE_MODEL).append("")
        .append(indexName).toString(), model, false);

    String fragmentLocation = null;
    StorageOptions so = tableMetaData.getStorageOptions();
    TableModel rowsModel = model;
    Vector distRows = new Vector(4);
    // Reads column 2 as the space name and column 4 as an Integer page count from the model. It
    // accumulates, per name, the pages under [44] and the extent count under [32], plus the grand
    // total of pages under [53].
    for (int i =0; i < rowsModel.getRowCount(); i++ ) {
      String dbsname = ((String)rowsModel.getValueAt(i,2));
      Integer spacePages = (Integer)totals.get(new StringBuffer().append(dbsname).append(decodedStrings[44])
          .toString());
      if (spacePages == null)
        spacePages = new Integer(0);

      Integer extentCount = (Integer)totals.get(new StringBuffer().append(dbsname).append(decodedStrings[32])
          .toString());
      if (extentCount == null)
        extentCount = new Integer(0);

      Integer totalsize = (Integer)totals.get(decodedStrings[53]);
      if (totalsize == null)
        totalsize = new Integer(0);

      Integer extsize = (Integer)rowsModel.getValueAt(i,4);

      totals.put(new StringBuffer().append(dbsname).append(decodedStrings[44]).toString(),
        new Integer(spacePages.intValue() +
        extsize.intValue()));

      totals.put(new StringBuffer().append(dbsname).append(decodedStrings[32]).toString(),
        new Integer(extentCount.intValue() + 1));

      totals.put(decodedStrings[53],
        new Integer(totalsize.intValue() +
        extsize.intValue()));
    }

    HashMap fragments = new HashMap();
    so = tableMetaData.getStorageOptions();
    if (indexName != null) {
      so = findIndexStorageOptions(tableMetaData, indexName);
    }
    // Maps each fragment location to a label. A remainder fragment gets [43]; otherwise the
    // storage type decides between the fixed label [41] and the fragment's own expression.
    StorageOptionFragment[] fragAry = so.getStorageOptionFragments();
    if (fragAry != null)
    for (int i =0; i < fragAry.length; i++ ) {
      if (fragAry[i].isRemainder()){
        fragments.put(fragAry[i].getLocation(), decodedStrings[43]);

      }else if (so.getType().equals("")) {
        fragments.put(fragAry[i].getLocation(), decodedStrings[41]);
      }else {
        fragments.put(fragAry[i].getLocation(), fragAry[i].getExpression());
      }
    }

    Vector distvector = null;
    // Builds one display row and one raw detail row for each space name. The display rows carry
    // count, label and formatted size strings, while the detail rows keep the Integer values. Both
    // end with the fragment label for that name, or null when the name is not a fragment location.
    for (int i = 0; i < dbsNames.size(); i++ ) {
      distvector = new Vector(3);

      dbsName = ((String)dbsNames.elementAt(i)).trim();
      Integer usedSize = (Integer)finalmap.get(new StringBuffer().append(dbsName).append(decodedStrings[35]).toString());
      Integer free = (Integer)finalmap.get(new StringBuffer().append(dbsName).append(decodedStrings[51]).toString());
      Integer extentSize = (Integer)finalmap.get(new StringBuffer().append(dbsName).append(decodedStrings[50]).toString());
      Integer countnum = (Integer)totals.get(new StringBuffer().append(dbsName).append(decodedStrings[32]).toString());

      distvector.add(dbsName);
      distvector.add(countnum);
      distvector.add(new StringBuffer().append(usedSize).append(decodedStrings[48]).append(formatSizeBytes(usedSize.intValue(), accessor)).toString());
      distvector.add(new StringBuffer().append(free).append(decodedStrings[48]).append(formatSizeBytes(free.intValue(), accessor)).toString());
      distvector.add(new StringBuffer().append(extentSize).append(decodedStrings[48]).append(formatSizeBytes(extentSize.intValue(), accessor)).toString());
      distvector.add(finalmap.get(new StringBuffer().append(dbsName).append(decodedStrings[40]).toString()));
      fragmentLocation = (String)fragments.get(dbsName);

      Vector datavector = new Vector(6);
      datavector.add(dbsName);
      datavector.add(countnum);
      datavector.add(usedSize);
      datavector.add(free);
      datavector.add(extentSize);
      datavector.add(finalmap.get(new StringBuffer().append(dbsName).append(decodedStrings[39]).toString()));
      datavector.add(fragmentLocation);

      chunksVector.add(datavector);

      distvector.add(fragmentLocation);
      Integer maxPages = (Integer)totals.get(decodedStrings[53]);
      Integer dbsPages = (Integer)totals.get(new StringBuffer().append(dbsName).append(decodedStrings[44]).toString());

      distRows.add(distvector);
    }

    // Depending on the storage type, trimColumns is called on the model before the detail rows are
    // attached.
    SpaceDistributionModel spacemodel = new SpaceDistributionModel(this, distRows);
    String storageType = so.getType();
    if(storageType.equals(""))
      spacemodel.trimColumns();

    spacemodel.detailRows = chunksVector;

    if (indexName == null)
      tableMetaData.setProperty(
        IfxTableMetaDataConstants.META_DATA_PROPERTY_SPACE_DISTRIBUTION_TABLE_MODEL, spacemodel, false);
    else
      tableMetaData.setProperty(new StringBuffer().append(
        IfxTableMetaDataConstants.META_DATA_PROPERTY_SPACE_DISTRIBUTION_TABLE_MODEL)
          .append("").append(indexName).toString(), spacemodel, false);
  }

  /**
   * Returns the storage options of the first index whose name equals indexName exactly, or null
   * when none matches.
   */
  private StorageOptions findIndexStorageOptions(
  TETableMetaData tableMetaData, String indexName ) {
    TEIndex[] indices = tableMetaData.getIndexList();
    for ( int i = 0; i < indices.length; i++ ) {
      if ( indices[i].getName().equals(indexName) ) {
        return indices[i].getStorageOptions();
      }
    }
    return null;
  }

  /**
   * Returns entry [11], the identifier under which this library is looked up.
   */
  public String getLibraryID() {
    return decodedStrings[11];
  }

  /**
   * Dispatches on a numeric method code. Code 11 registers the accessor of the metadata passed as
   * reference with the module action and reports success as TRUE or FALSE. Codes 12 to 14 open a
   * tool for the table of the metadata in arguments[0], and code 15 hands the arguments on
   * unchanged. Every code other than 11, including unknown ones, returns null.
   */
  public Object invokeMethod(
    int method,
    Object[] arguments,
    Object reference )
    throws Exception {

    switch ( method ) {
      case 11:
        try {
          Map userProps =
            (Map)StudioApplication.getProperty(decodedStrings[13]);
          userProps.get(ServerManagerModule.instance);
          userProps.put(
            ServerManagerModule.instance,
            ((TETableMetaData)reference).getTable().getAccessor());

          StudioAction action = (StudioAction)StudioApplication.getProperty(
            new StringBuffer(decodedStrings[12]).append(
              ServerManagerModule.instance.toString()).toString());

          action.getCode();
        } catch (Exception e) {
          return Boolean.FALSE;
        }
        return Boolean.TRUE;

      case 12:
        ReorgSupport.open(
          StudioApplication.getCurrentWorkspace(),
          (((TETableMetaData)arguments[0]).getTable()) );
        break;
      case 13:
        ExtCalculatorAction.open(
          ((TETableMetaData)arguments[0]).getTable());
        break;
      case 14:
        NodeUtils.openTable(
          (Object)((TETableMetaData)arguments[0]).getTable());
        break;

      case 15:
        NodeUtils.handleInvoke(arguments);
        break;

    }
    return null;
  }

  /* Decoding of the obfuscated string constants */
  private static char[] toXoredChars( String stringToSplit ) {
    // Only a one-character string is changed here, by XOR with a single constant. Longer strings
    // pass through unchanged; the returned array is the one decodeString then modifies in place.
    char[] chars = stringToSplit.toCharArray();
    if ( chars.length == 1 ) {
      chars[0] ^= 0x60;
    }
    return chars;
  }

  /**
   * XORs each character in place with one of five constants chosen by its index modulo 5, so
   * positions 0, 5 and 10 share a constant. The result is interned, so equal results are the same
   * String instance.
   */
  private static String decodeString( char[] chars ) {
    int l = chars.length;
    char[] cs = chars;
    for (int i = 0;
     l > i;
     i++) {
      cs[i] ^= (int)((i % 5) == 3? 79 :
        ((i % 5) == 2? 12 :
        ((i % 5) == 1? 22 :
        ((i % 5) == 0? 63 : 0x60))));
    }

    return new String(cs).intern();
  }
}
