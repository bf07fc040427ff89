/*
 * Polls database statistics through one or two prepared queries, stores each result row in a
 * ColumnMetricsStore keyed by an integer row key, and writes the cached rows into a table through
 * a prepared write statement. The constructor chooses the poll SQL from what the connection
 * supports and detects the block size. prepareStatements builds the poll statements, adding a
 * filter from the table names registered through acquire and release. flush fills the cache,
 * getCache exposes it, and executeBatch writes it out. In transient mode the connection is held
 * only during each flush. The column list, column types, table name and retry counter are static
 * and shared by every instance.
 */
package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Collector whose SQL text, column names and messages are drawn by index from the strings table.
 */
public class JdbcStatsCollector extends AbstractCollector implements Collector {

   /**
    * Set true by prepareStatements and flush and false by closeStatements; acquire and release
    * only raise the modified flag while it is true.
    */
   private boolean active;

   /**
    * Ordered column list shared by all instances; its order sets the placeholder positions in the
    * write statement and, reversed, the column order in createSchema.
    */
   protected static Vector columns;

   /**
    * SQL type per column name; a column with no entry falls back to a default type in createSchema
    * and passes a null type to setParameter.
    */
   protected static HashMap columnTypes;

   static String table;

   /**
    * One statement per pollSql entry, rebuilt by each prepareStatements call.
    */
   private PreparedStatement[] pollStatements = null;

   private PreparedStatement updateStatement = null;

   private HashMap attributes = new HashMap();

   /**
    * Reference-counted Clause per table name, read by buildSql to filter the poll queries.
    */
   private Vector clauses = new Vector();

   private ColumnMetricsStore cache;

   /**
    * Minus one means not yet detected; detectPageSize sets it, and it is spliced into the
    * row-limited poll SQL and used by updatePercentages.
    */
   private int blockSize = -1;

   Request connectionProvider;

   /**
    * Set when the configured status property, lowercased, equals strings[19]; the connection is
    * then opened in flush and closed afterwards.
    */
   protected boolean transientMode = false;

   protected static String statusKey;

   /**
    * Static, so the retry delay sequence is shared by every instance.
    */
   private static int retryStep;

   String[] pollSql = { strings[7], strings[4] };

   int minLevel = 3;
   int maxLevel = 4;

   /**
    * Lookup table built once at class load; each entry passes through toXorChars and then
    * decryptString.
    */
   private static String[] strings = { decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ),
         decryptString( toXorChars( "" ) ), decryptString( toXorChars( "" ) ) };

   static {
      // Builds the eleven-entry column list in its fixed order; five of the columns get an
      // explicit SQL type, and the row key column strings[2] is skipped by the write statement and
      // createSchema.
      columns = new Vector();
      columnTypes = new HashMap();
      table = tableName( 4 );
      statusKey = decryptString( toXorChars( "" ) );
      retryStep = 1;
      columns.add( strings[2] );
      columns.add( strings[31] );
      columns.add( strings[11] );
      columns.add( strings[16] );
      columns.add( strings[24] );
      columns.add( strings[37] );
      columns.add( strings[36] );
      columns.add( strings[6] );
      columns.add( strings[29] );
      columns.add( strings[8] );
      columns.add( strings[23] );
      columnTypes.put( strings[36], decryptString( toXorChars( "" ) ) );
      columnTypes.put( strings[23], decryptString( toXorChars( "" ) ) );
      columnTypes.put( strings[29], decryptString( toXorChars( "" ) ) );
      columnTypes.put( strings[8], decryptString( toXorChars( "" ) ) );
      columnTypes.put( strings[2], decryptString( toXorChars( "" ) ) );
   }

   /**
    * The steps run in order: read the status setting, store the connection, build the cache,
    * record the source, mark the fixed columns, detect the block size, then choose the poll SQL
    * variants.
    */
   public JdbcStatsCollector(Context context, Connection connection, Request connectionProvider) throws SQLException {
      super( context );

      this.connectionProvider = connectionProvider;

      // The property is only read when present, and its value is lowercased before the comparison.
      if ( !ConfigMap.isEmpty( Registry.getInstance().properties.get( statusKey ) ) ) {
         String status = ( String ) Registry.getInstance().properties.get( statusKey );

         if ( status.toLowerCase().equals( strings[19] ) ) {
            transientMode = true;
         }
      }

      this.connection = connection;
      this.mode = 4;

      cache = new ColumnMetricsStore( this );

      if ( connection != null ) {
         this.source = Helper.describe( connection );
      }
      else {
         // Without a connection, the source description comes from the provider instead.
         this.source = connectionProvider.getSource();
      }

      // Sized from pollSql, which has two entries; the slots are filled by prepareStatements.
      pollStatements = new PreparedStatement[pollSql.length];

      // Marks four columns as fixed; executeBatch writes a row only when it holds more non-null
      // values than there are fixed columns.
      fixedColumns.put( strings[23], new Object() );
      fixedColumns.put( strings[8], new Object() );
      fixedColumns.put( strings[6], new Object() );
      fixedColumns.put( strings[29], new Object() );

      Helper.register( this );

      if ( connection != null ) {
         // Detection must run before pollSql[0] is rebuilt, because that text embeds blockSize
         // twice.
         detectPageSize();
      }

      boolean hasPageSupport = Helper.hasPageSupport( connection );
      if ( hasPageSupport ) {
         // Page support swaps in a different second poll query.
         pollSql[1] = strings[18];
      }

      boolean hasRowLimitSupport = Helper.hasRowLimit( connection );
      if ( hasRowLimitSupport ) {
         // Row-limited form of the first poll query; if detection did not run, the value spliced
         // in is minus one.
         pollSql[0] =
         strings[28] + blockSize + strings[14] + strings[25] + strings[33] + strings[22] + strings[29] + strings[17]
         + strings[5] + strings[31] + strings[17] + strings[21] + strings[11]
            + strings[17] + strings[12] + strings[24] + strings[17] + strings[9]
            + strings[16] + strings[17] + strings[26] + strings[6] + strings[32] + blockSize + strings[13] +
         strings[20] + strings[10];
      }

      // Applied after the row-limit rewrite so the substitution sees the final text of the first
      // query.
      if ( Helper.contains( Helper.getProductName( connection ), strings[27] ) ) {
         pollSql[0] = Helper.replace( pollSql[0], strings[30], strings[15] );
      }

      if ( transientMode ) {
         // In transient mode the connection used for detection is closed here; flush opens a new
         // one each time.
         Helper.closeConnection( this.connection );
      }

   }

   public String describe() {
      return strings[53];
   }

   /**
    * Finds the block size by one of two routes: a product-specific query whose last row wins and,
    * if it gives a positive value, ends the search; otherwise a fallback from page settings,
    * blockSize = pageSize / i * 1024 in integer arithmetic. For example, pageSize 8192 and i 8
    * give 1024 * 1024 = 1048576, and pageSize 4096 and i 3 give 1365 * 1024 = 1397760.
    */
   private void detectPageSize() throws SQLException {

      String productName = Helper.getProductName( connection );

      if ( Helper.contains( productName, strings[49] ) ) {
         ResultSet resultSet = connection.createStatement().executeQuery( strings[43] );
         while ( resultSet.next() ) {
            blockSize = resultSet.getInt( 1 );
         }
         resultSet.close();

         if ( blockSize > 0 ) {
            return;
         }
      }

      String poll_sql = strings[46];

      String pagecount = null;
      int pageSize = 0;

      Statement statement = connection.createStatement();
      ResultSet resultSet = statement.executeQuery( poll_sql );

      while ( resultSet.next() ) {
         // Both keys are tested on every row, so the order of the rows does not matter, and a
         // later duplicate overwrites an earlier one.
         if ( strings[45].equals( resultSet.getString( 1 ).trim() ) ) {
            pagecount = resultSet.getString( 2 ).trim();
         }

         if ( strings[44].equals( resultSet.getString( 1 ).trim() ) ) {
            pageSize = Integer.parseInt( resultSet.getString( 2 ).trim() );
         }
      }
      resultSet.close();

      // A missing or zero page size stops detection before the division below.
      if ( pageSize == 0 ) {
         throw new SQLException( strings[47] );
      }

      String g_sql = strings[48] + pagecount + strings[52]
         + strings[50];

      resultSet = statement.executeQuery( g_sql );

      int i = 0;
      while ( resultSet.next() ) {
         i = resultSet.getInt( 2 );
      }
      resultSet.close();

      // Zero from the second query would make the division fail, so it is rejected with an
      // exception.
      if ( i == 0 ) {
         throw new SQLException( strings[51] );
      }

      blockSize = pageSize / i * 1024;
   }

   public boolean isTrackedColumn(String colName) {
      return columns.contains( colName );
   }

   /**
    * Returns the shared static vector itself, so a change made by the caller affects every
    * instance.
    */
   public Vector getColumnNames() {
      return columns;
   }

   /**
    * In transient mode this only proceeds when called with statusKey, as flush does. The clauses
    * are read at this moment, so acquire and release take effect only on the next call, which the
    * modified flag signals.
    */
   public void prepareStatements( String status ) throws SQLException {

      if ( transientMode && !status.equals( statusKey ) ) {
         return;
      }

      active = true;

      if ( updateStatement == null ) {
         prepareUpdateStatement();
      }

      for ( int i = 0; i < pollSql.length; i++ ) {
         // Earlier statements are closed first and close errors are ignored, so rebuilding never
         // fails on a statement that was already closed.
         if ( pollStatements[i] != null ) {
            try {
               pollStatements[i].close();
               pollStatements[i] = null;
            }
            catch ( Exception e ) {
            }
         }
         pollStatements[i] = connection.prepareStatement( buildSql( i ) );
      }

      modified = false;
   }

   /**
    * Does nothing while Registry.disabled is set; the statement is prepared on the connection that
    * Helper.getConnection returns, not on the connection field.
    */
   public void prepareUpdateStatement() throws SQLException {
      if ( !Registry.disabled ) {
         if ( updateStatement != null ) {
            try {
               updateStatement.close();
               updateStatement = null;
            }
            catch ( Exception e ) {
            }
         }
         updateStatement = Helper.getConnection( this ).prepareStatement( getUpdateSQL() );
      }
   }

   /**
    * The poll statements are closed but left in the array; prepareStatements closes them again
    * later, which JDBC treats as a no-op.
    */
   public void closeStatements( String status ) throws SQLException {
      for ( int i = 0; i < pollStatements.length; i++ ) {
         if ( pollStatements[i] != null ) {
            pollStatements[i].close();
         }
      }

      // The write statement is kept when called with statusKey, as flush does in transient mode,
      // so it survives from one transient poll to the next.
      if ( updateStatement != null && !status.equals( statusKey ) ) {
         updateStatement.close();
         updateStatement = null;
      }

      Helper.closeConnection( connection );
      Helper.unregister( this );
      active = false;
   }

   /**
    * A repeated acquire for the same table only raises its count; a new table is added to the
    * filter once the statements are prepared again.
    */
   public synchronized void acquire(String tableName, int numberOfRows, boolean rowsPercentSpecified )
   throws SQLException {

      int index = indexOf( clauses, tableName, false );

      if ( index > -1 ) { // same table
         ( ( Clause ) clauses.elementAt( index ) ).count++;
         return;
      }

      Clause clause = new Clause( this );
      clause.name = tableName;
      clause.count ++;

      clauses.add( clause );

      if ( !active ) {
         return;
      }

      modified = true;
   }

   /**
    * An unknown table is ignored; the clause is dropped only when its count reaches zero, and only
    * then is the filter marked as changed.
    */
   public synchronized void release( String tableName, int numberOfRows )
   throws SQLException {

      int index = indexOf( clauses, tableName, false );

      if ( index > -1 ) {
         Clause clause = ( Clause ) clauses.elementAt( index );
         clause.count--;
         if ( ( clause.count == 0 ) ) {
            clauses.remove( index );
            if ( !active ) {
               return;
            }

            modified = true;
         }
      }
   }

   public DataSource getCache() {
      // Returns null between connect, which marks the cache stale, and the end of the next flush.
      return cache.stale ? null : cache;
   }

   /**
    * Runs every poll statement and merges each row into the cache, converting values by JDBC type:
    * INTEGER or SMALLINT become Integer, decimal types become Double, and anything else becomes a
    * trimmed String, with null kept as null.
    */
   public void flush() throws SQLException {

      active = true;

      timestamp = System.currentTimeMillis();

      if ( transientMode ) {
         connection = Helper.openConnection( connectionProvider, true );

         if ( connection != null ) {
            // Detection and SQL rewriting happen only on the first transient flush, while
            // blockSize is still minus one.
            if ( blockSize == -1 ) {
               detectPageSize();
               if ( Helper.hasPageSupport( connection ) ) {
                  pollSql[1] = strings[18];
               }
               if ( Helper.hasRowLimit( connection ) ) {
                  pollSql[0] =
                  strings[28] + blockSize + strings[14] + strings[25] + strings[33] + strings[22] + strings[29] + strings[17]
                     + strings[5] + strings[31] + strings[17] + strings[21] + strings[11]
                     + strings[17] + strings[12] + strings[24] + strings[17] + strings[9]
                     + strings[16] + strings[17] + strings[26] + strings[6] + strings[32] + blockSize + strings[13] +
                  strings[20] + strings[10];
               }

               if ( Helper.contains( Helper.getProductName( connection ), strings[27] ) ) {
                  pollSql[0] = Helper.replace( pollSql[0], strings[30], strings[15] );
               }
            }
         }

         // Passing statusKey gets past the transient guard in prepareStatements.
         prepareStatements( statusKey );
      }

      for ( int i = 0; i < pollStatements.length; i++ ) {

         ResultSet resultSet = pollStatements[i].executeQuery();

         while ( resultSet.next() ) {
            // The key is read by column name, so every poll query must return that column; rows
            // with the same key from both queries merge into one cache entry.
            Integer rowKey = new Integer( resultSet.getInt( strings[6] ) );

            for ( int j = 0; j < resultSet.getMetaData().getColumnCount(); j++ ) {

               Object colValue;

               if ( resultSet.getMetaData().getColumnType( j + 1 ) == Types.INTEGER || resultSet.getMetaData().getColumnType( j + 1 ) == Types.SMALLINT ) {
                  colValue = new Integer( resultSet.getInt( j + 1 ) );
               }
               else if ( isDecimal( resultSet.getMetaData().getColumnType( j + 1 ) ) ) {
                  colValue = new Double( resultSet.getDouble( j + 1 ) );
               }
               else {
                  colValue = resultSet.getString( j + 1 );

                  if ( !resultSet.wasNull() ) {
                     /* trim */
                     colValue = ( ( String )colValue ).trim();
                  }
               }

               // For this column an empty marker skips the value, and a failed marker lookup is
               // ignored. An empty value recomputes through updatePercentages. Otherwise the
               // percentage current / total * 100 overwrites the strings[36] entry, so total 200
               // and current 50 store 25.0; this relies on both values having been cached earlier
               // in the row or by the other query.
               if ( strings[59].equalsIgnoreCase( resultSet.getMetaData().getColumnName( j + 1 ) ) ) {
                  try {
                     if ( "".equals( resultSet.getString( strings[57] ) ) ) {
                        continue;
                     }
                  }
                  catch ( Exception e ) {

                  }
                  if ( colValue != null && colValue.toString().equals( "" ) ) {
                     updatePercentages( rowKey );
                     continue;
                  }
                  // compute current value in percent
                  Integer total = ( Integer ) cache.get( rowKey, strings[36] );
                  Integer current = ( Integer ) cache.get( rowKey, strings[37] );
                  Double percent = new Double( current.doubleValue() / total.doubleValue() * 100.0 );

                  cache.put( rowKey, strings[36], percent );
               }
               else if ( strings[58].equalsIgnoreCase( resultSet.getMetaData().getColumnName( j + 1 ) ) ) {
                  // This column is stored, and the percentage recomputed, only when the marker
                  // column is empty.
                  String marker = resultSet.getString( strings[57] );
                  if ( "".equals( marker ) ) {
                     cache.put( rowKey, strings[37], colValue );
                     Integer total = ( Integer ) cache.get( rowKey, strings[36] );
                     Integer current = ( Integer ) cache.get( rowKey, strings[37] );
                     Double pct = new Double( current.doubleValue() / total.doubleValue() * 100.0 );
                     cache.put( rowKey, strings[36], pct );
                  }
               }
               else {
                  cache.put( rowKey, resultSet.getMetaData().getColumnName( j + 1 ), colValue );
               }
            }
            // Every row in this flush gets the same poll timestamp and the collector's source.
            cache.put( rowKey, strings[8], new Timestamp( timestamp ).toString() );
            cache.put( rowKey, strings[23], source );
         }// while

         resultSet.close();
         resultSet = null;

      }

      afterPoll();
      // Cleared only after afterPoll, so getCache keeps returning null until the whole poll is
      // done.
      cache.stale = false; // we are up to date

      if ( transientMode ) {
         closeStatements( statusKey );
      }

   }

   /**
    * With no clauses the base SQL is returned. Otherwise the filter is strings[41], then
    * strings[40] plus the clause text for each clause, separated by strings[38], then strings[42].
    * Tables A and B give 41, 40, A, 38, 40, B, 42. If strings[39] occurs, the filter goes before
    * it and also at the end; otherwise it is appended once.
    */
   private String buildSql( int idx ) {

      if ( clauses.size() == 0 ) {
         return pollSql[idx];
      }

      String sql = pollSql[idx];

      String fsqlIn = strings[41];
      for ( int i = 0; i < clauses.size(); i++ ) {
         if ( i > 0 ) {
            fsqlIn = fsqlIn + strings[38];
         }
         fsqlIn = fsqlIn + strings[40] + clauses.elementAt( i ) + "";
      }
      fsqlIn = fsqlIn + strings[42];

      int pos = sql.indexOf( strings[39] );

      if ( pos > -1 ) {
         sql = sql.substring( 0, pos ) + fsqlIn + sql.substring( pos ) + fsqlIn;
      }
      else {
         sql = sql + fsqlIn;
      }

      return sql;
   }

   /**
    * Lists the columns in the order of columns, skipping the row key, so placeholder positions
    * match the colPos order used in executeBatch.
    */
   private String getUpdateSQL() {
      String out = strings[1] + table + strings[0];
      String vals = "";
      for ( int i = 0; i < columns.size(); i++ ) {

         if ( columns.elementAt(i).equals( strings[2] ) ) {
            continue;
         }

         if ( !out.endsWith( "" ) ) {
            out = out + "";
            vals = vals + "";
         }

         out = out + columns.elementAt(i);
         vals = vals + "";
      }

      out = Helper.normalize( out + "" );
      vals = vals + "";

      out = out + strings[3] + vals;
      return out;
   }

   /**
    * Writes each accepted cache row, filling every non-key column position in list order. The
    * returned value is the non-null column count of the last row processed, not a row count.
    */
   public int executeBatch() throws SQLException {

      int index = 0;
      boolean retry = false;
      // When reconnecting is allowed, the write statement is prepared again before each batch.
      if ( Helper.reconnectAllowed ) { prepareUpdateStatement(); }

      if ( updateStatement == null ) {
         return 0;
      }

      Vector cols = new Vector(); // supported columns

      Iterator it = cache.keys();
      while ( it.hasNext() ) {
         // Parameters are cleared per row so that no value from the previous row is carried over.
         updateStatement.clearParameters();
         index = 0; //reset colcount
         Object o = it.next();

         if ( !accepts( o.toString() ) ) {
            continue;
         }

         int colPos = 0;

         for ( int i = 0; i < columns.size(); i++ ) {

            if ( columns.elementAt(i).equals( strings[2] ) ) {
               continue;
            }

            // Columns that supports rejects are sent as null and are not counted.
            Object propValue = supports( columns.elementAt(i).toString() ) ? cache.get( o, columns.elementAt(i).toString() ) : null;

            if ( propValue != null ) {
               cols.add( columns.elementAt(i).toString() );
               index++;
            }
            String dataType = (String)columnTypes.get( columns.elementAt(i).toString() );

            // Called for null values too, so that colPos, unlike index, advances once for every
            // non-key column and every placeholder is filled.
            setParameter( updateStatement, colPos + 1, dataType, propValue );
            colPos++;
         }

         if ( index > fixedColumns.size() ) {
            try {
               updateStatement.executeUpdate();
            }
            catch ( Exception e ) {
               // Without reconnect permission, any write error ends the batch as an SQLException
               // carrying the original message.
               if ( !Helper.reconnectAllowed ) {
                  throw new SQLException( e.getMessage() );
               }

               try {
                  if ( !retry ) {
                     boolean saveDebug = Registry.debugging;

                     // Debugging is forced on only around the log call, so the message is always
                     // emitted, and the previous setting is restored.
                     Registry.debugging = true;
                     Registry.log( getClass().getName() + strings[55] + e.getMessage() );
                     Registry.debugging = saveDebug;

                     retry = true;
                     Thread.sleep( nextRetryDelay() );
                     prepareUpdateStatement();
                     // After the first failure the loop sleeps, prepares the statement again and
                     // moves on to the next key; the failed row is not resubmitted.
                     continue;
                  }

                  boolean saveDebug = Registry.debugging;
                  Registry.debugging = true;
                  Registry.log( getClass().getName() + strings[56] + e.getMessage() );
                  Registry.debugging = saveDebug;
               }
               catch ( Exception ignore ) {
                  boolean saveDebug = Registry.debugging;
                  Registry.debugging = true;
                  Registry.log( getClass().getName() + strings[54] + ignore.getMessage() );
                  Registry.debugging = saveDebug;
               }
               // a repeated or unrecoverable failure ends the batch
               break;
            }
         }
      }

      return index;
   }

   /**
    * Needs a detected block size. It computes current / (total / (scale / blockSize)) * 100 in
    * double arithmetic; total 1000, current 250, scale 8192 and blockSize 4096 give 250 / (1000 /
    * 2) * 100 = 50.0.
    */
   private void updatePercentages( Integer rowKey ) throws SQLException {
      if ( blockSize == -1 ) {
         throw new SQLException( strings[34] );
      }

      Integer total = ( Integer ) cache.get( rowKey, strings[36] );
      Integer current = ( Integer ) cache.get( rowKey, strings[37] );
      Integer scale = ( Integer ) cache.get( rowKey, strings[35] );
      Double percent = new Double( current.doubleValue() / ( total.doubleValue() / ( scale.doubleValue() / blockSize ) ) * 100.0 );

      cache.put( rowKey, strings[36], percent );
   }

   /**
    * Builds the table definition from columns in reverse order, skipping the row key and giving
    * untyped columns strings[60], then runs a second statement on the strings[8] column.
    * strings[61] is added only when reconnecting is not allowed, and the table name needs at least
    * two characters for the substring.
    */
   public static void createSchema(Statement statement) throws SQLException {

      String type = strings[60];
      String option = "";
      if ( !Helper.reconnectAllowed ) {
         option = strings[61];
      }

      String update = strings[63] + option + strings[65] + table + "";
      for ( int i = columns.size() - 1; i >= 0; i-- ) {
         if ( strings[2].equals( columns.elementAt(i) ) ) {
            continue;
         }

         if ( i != columns.size() - 1 ) {
            update = update + "";
         }
         update = update + columns.elementAt(i) + " ";
         if ( columnTypes.get( columns.elementAt(i) ) != null ) {
            update = update + columnTypes.get( columns.elementAt(i) );
         }
         else {
            update = update + type;
         }
      }
      update = update + "";

      Helper.execute( statement, update );

      String idxName = strings[64] + table.substring( 0, 2 ) + strings[62] + table + "" + strings[8] + "";

      Helper.execute( statement, idxName );
   }

   public void connect(Request provider, int vmspid, int family, int partition, String pwd ) throws SQLException {
      // Marks the cache stale first, so getCache returns null even in transient mode, where no
      // connection is opened here.
      cache.stale = true;
      if ( transientMode ) {
         return;
      }
      connection = Helper.open( provider );
   }

   /**
    * retryStep steps 2 through 8 and then wraps to 1, so successive delays are 2000, 3000 up to
    * 8000 ms, then 1000 ms, and the cycle repeats.
    */
   private int nextRetryDelay() {
      if ( retryStep < 8 ) {
         retryStep++;
      }
      else {
         retryStep = 1;
      }
      return retryStep * 1000;
   }

   /**
    * An empty or multi-character input is returned unchanged; only a one-character input has that
    * character XORed with 0x77. The loop body runs once because the length is nonzero.
    */
   private static char[] toXorChars( String string ) {
      char[] chars = string.toCharArray();
      int length;
      if ( chars.length == 0 ) {
         return chars;
      }

      do {
         length = chars.length;
         if ( length >= 2 ) {
            return chars;
         }
      }
      while ( length == 0 );

      chars[0] ^= 0x77;
      return chars;
   }

   /**
    * XORs each character in place with a five-key cycle chosen by index modulo 5 and returns an
    * interned string, so equal entries share one instance.
    */
   private static String decryptString(char[] encoded) {

      int count = encoded.length, i = 0;

      while ( i < count ) {
         int key;
         switch ( i % 5 ) {
            case 0:
               key = 115;
               break;
            case 1:
               key = 5;
               break;
            case 2:
               key = 73;
               break;
            case 3:
               key = 85;
               break;
            default:
               key = 119;
               break;
         }
         encoded[i] = ( char ) ( encoded[i] ^ key );
         i++;
      }

      return new String( encoded ).intern();
   }
}
