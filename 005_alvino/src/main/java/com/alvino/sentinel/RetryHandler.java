/*
 * Builds DDL for a table and its key constraint from the three clause lists held by Handler, then
 * runs it against the connection with retries. rebuild is the entry point: under lock it calls
 * loadNames, which submits a temporary-table statement and copies names from a query onto the
 * matching NamedItem entries. If there are items, it runs a three-statement batch through
 * executeBatch and executes two ranges, and runCleanup always runs in its finally block.
 * buildCreateTable sets keysDefined, and buildHeader and buildConstraint read it, so each pass
 * depends on the create-table text being built first. Every SQL fragment comes from the static
 * messages table, which is filled at class load, and a nonzero ControlFlags.FLAG ("invert")
 * switches many branches.
 */
package com.alvino.sentinel;

import com.alvino.global.SentinelLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RetryHandler extends Handler
{
   /**
    * Handed out by getTableNames; cleanupStatements below are executed in array order by
    * runCleanup.
    */
   private static final String[] tableNames;
   private static final String[] cleanupStatements;
   
   private static final int RETRY_STEP = 1;
   private static final int RETRY_LIMIT = 2;
   private static final int RETRY_START = 0;
   
   /**
    * SQL fragments picked by index; messages[3] is the placeholder that the builders substitute
    * with String.replaceAll, so it is read as a regular expression.
    */
   private static String[] messages = {
                                      fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ), fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) ),
                                      fromMixedChars( toMixedChars( "" ) )
                                    };
   
   static
   {
      // Filled after messages (textual static order), using the same two-step pass over each
      // literal.
      tableNames = new String[] { fromMixedChars( toMixedChars( "" ) ),
                                  fromMixedChars( toMixedChars( "" ) ) };
      cleanupStatements = new String[] { fromMixedChars( toMixedChars( "" ) ),
                                         fromMixedChars( toMixedChars( "" ) ),
                                         fromMixedChars( toMixedChars( "" ) ) };
   }
   
   public RetryHandler( Context ctx, Connection db ) throws SQLException
   {
      super( ctx, db );
   }

   
   @Override
   public void executeSql( String sql ) throws SQLException
   {
      // Taking and releasing the lock with an empty body makes the call wait for any rebuild that
      // holds it, without holding the lock during the superclass call.
      synchronized( lock )
      {
      }
      super.executeSql( sql );
   }
   
   private boolean hasEntries()
   {
      // Uses non-short-circuit |, so all three sizes are always read; true if any list has an
      // element.
      return ( ( extraClauses.size() > 0 | secondaryClauses.size() > 0 ) | primaryClauses.size() > 0 );
   }
   
   @Override
   public void runStatement( String sql ) throws SQLException
   {
      super.runStatement( sql );
   }
   
   @Override
   protected String buildHeader()
   {
      boolean invert = ( ControlFlags.FLAG != 0 );
      
      // Template whose messages[3] placeholder receives the assembled text at the end.
      StringBuffer ddl = new StringBuffer( messages[20] );
      
      StringBuffer text1 = new StringBuffer();
      int len = 0;
      
      String baseText = getBaseText();
      len = baseText.length();
      if( ( ! invert ) )
      {
         len = ( ( len > 0 ) ? 1 : 0 );
      }
      
      String suffixText = getSuffixText();
      
      // keysDefined is whatever the latest buildCreateTable call left; from createSchema that is
      // the temporary-table pass in loadNames.
      if( ( ( ! invert ) && ( ! keysDefined ) ) )
      {
         text1.append( baseText );
      }
      else
      {
         String keyText = getKeyText();
         if( ( keyText.length() > 0 ) )
         {
            // Key text is joined to the base text only when it is non-empty; otherwise the base
            // text stands alone.
            text1.append( baseText ).append( messages[25] ).append( keyText );
         }
         else
         {
            text1.append( baseText );
         }
      }
      len = suffixText.length();
      if( ( ! invert ) )
      {
         if( ( len > 0 ) )
         {
            text1.append( messages[23] ).append( suffixText );
         }
         // Outside invert mode, a description of the current connection is always appended,
         // wrapped as messages[24] + description + ')'.
         text1.append( messages[24] ).append( Helper.describe( currentConnection() ) ).append( ')' );
         len = text1.length();
      }
      // Requiring more than four characters keeps substring(1, 4) in range; with text "abcdefg" it
      // compares "bcd" and, on a match, leaves "aefg".
      if( ( ( ! invert ) && ( len > 4 ) ) )
      {
         boolean stmt = text1.substring( 1, 4 ).equals( messages[21] );
         if( ( ( ! invert ) && stmt ) )
         {
            text1.delete( 1, 4 );
         }
      }
      
      if( ( ! invert ) )
      {
         len = text1.length();
      }
      // In invert mode len still holds the suffix length from above, so the prefix depends on that
      // rather than on text1.
      if( ( len > 0 ) )
      {
         text1.insert( 0, messages[22] );
         text1.toString();
      }
      
      // The replacement string is parsed by replaceAll, so any '$' or '\' in text1 is treated as a
      // group reference or escape.
      return ddl.toString().replaceAll( messages[3], text1.toString() );
   }
   
   
   @Override
   protected synchronized void loadNames() throws SQLException
   {
      boolean invert = ( ControlFlags.FLAG != 0 );
      
      // buildCreateTable(true) also sets keysDefined, which buildConstraint(true) reads below, so
      // this call must come first.
      String sql = buildCreateTable( true );
      
      submit( sql );
      
      ResultSet rs = null;
      Statement stmt = null;
      NamedItem item = null;
      
      try
      {
         stmt = currentConnection().createStatement();
         sql = buildConstraint( true );
         rs = stmt.executeQuery( sql );
         
         while( rs.next() )
         {
            // Column 1 is boxed to an Integer key for the item lookup; rows whose id has no item
            // are skipped.
            item = ( (NamedItem) getItems().get( new Integer( rs.getInt( 1 ) ) ) );
            if( ( item != null ) )
            {
               item.name = rs.getString( 2 );
               if( ( ! invert ) )
               {
                  // Outside invert mode every matching row is applied; in invert mode the method
                  // returns after the first match.
                  continue;
               }
               return;
            }
         }
      }
      
      catch( SQLException e )
      {
         // A failed lookup leaves the names unchanged
      }
      
      if( ( rs != null ) )
      {
         rs.close();
         rs = null;
      }
      
      if( ( stmt != null ) )
      {
         stmt.close();
         stmt = null;
      }
   }
   
   
   private void clearIndex( int n )
   {
   }

   @Override
   public synchronized void rebuild() throws SQLException
   {
      // Also synchronized on lock, so executeSql callers wait until the rebuild finishes.
      boolean invert = ( ControlFlags.FLAG != 0 );
      
      // Saved so the finally block can restore the thread's name whatever happens in between.
      String name = Thread.currentThread().getName();
      
      synchronized( lock )
      {
         try
         {
            started = true;
            
            loadNames();
            
            // Schema work happens only outside invert mode and with at least one item; otherwise
            // the source is just refreshed.
            if( ( ( ! invert ) && ( ! getItems().isEmpty() ) ) )
            {
               monitor.begin();
               
               prepare();
               clearIndex( getBounds().total );
               
               createSchema();
               
               // The two ranges split at middle, e.g. middle 5 and end 9 give 1–5 and then 6–9.
               executeRange( 1, getBounds().middle );
               executeRange( getBounds().middle + 1, getBounds().end );
               if( invert )
               {
                  ( (RecordSource) getSource() ).refresh();
               }
            }
            else
            {
               ( (RecordSource) getSource() ).refresh();
            }
         }
         
         catch( OutOfMemoryError e )
         {
            // An OutOfMemoryError is reported to callers as an SQLException carrying messages[28].
            throw new SQLException( messages[28] );
         }
         
         catch( SQLException e )
         {
            // Error -272 is rethrown as a new SQLException whose message names the connection,
            // keeping the vendor code and an empty SQLState.
            if( ( ( ! invert ) && ( e.getErrorCode() == -272 ) ) )
            {
               StringBuffer sb = new StringBuffer();
               sb.append( messages[26] );
               sb.append( Helper.nameOf( connection ) );
               sb.append( messages[27] );
               throw new SQLException( sb.toString(), "", e.getErrorCode() );
            }
            
            if( ( ! invert ) )
            {
               reportError( connection, e );
            }
            throw e;
         }
         
         finally
         {
            // Runs on success and failure alike; if it throws, that exception replaces any one
            // already in flight.
            runCleanup();
            Thread.currentThread().setName( name );
         }
      }
      monitor.end();
      
      // Either way pending ends up false: the early return is taken only when it is already false.
      if( ( ( ! invert ) && ( ! this.pending ) ) )
      {
         return;
      }
      this.pending = false;
   }

   
   private void runCleanup() throws SQLException
   {
      boolean invert = ( ControlFlags.FLAG != 0 );
      
      Statement stmt = null;
      
      stmt = currentConnection().createStatement();
      
      // Each statement gets its own try, so one failure is logged with messages[29] and the rest
      // still run; invert mode stops after the first.
      for( int i = 0; i < cleanupStatements.length; i++ )
      {
         try
         {
            String cleanup = cleanupStatements[ i ];
            stmt.execute( cleanup );
         }
         
         catch( Exception e )
         {
            SentinelLogger slog = SentinelLogger.getLogger( this );
            slog.error( messages[29], e );
         }
         if( invert )
         {
            break;
         }
      }
      stmt.close(); stmt = null;
   }
   
   
   private void createSchema() throws SQLException
   {
      String statement = null;
      // Order is header, table, constraint; the header reads keysDefined before
      // buildCreateTable(false) sets it again.
      List batch = new ArrayList( 3 );
      
      statement = buildHeader();
      batch.add( statement );
      
      statement = buildCreateTable( false );
      batch.add( statement );
      
      statement = buildConstraint( false );
      batch.add( statement );
      
      // Starts at attempt 0 with no earlier error.
      executeBatch( batch, 0, null );               
   }
   
   
   private String buildCreateTable( boolean temporary )
   {
      boolean invert = ( ControlFlags.FLAG != 0 );
      
      // Template plus a table-kind fragment that differs between the temporary and the permanent
      // form.
      StringBuffer ddl = new StringBuffer( messages[9] );
      StringBuffer cols = null;
      
      if( ( ! invert ) )
      {
         if( ( ! temporary ) )
         {
            ddl.append( messages[5] );
            ddl.append( messages[11] );
         }
         else
         {
            ddl.append( messages[1] );
            ddl.append( messages[15] );
         }
      }
      else
      {
         ddl.append( messages[15] );
      }
      
      StringBuffer textA = new StringBuffer();
      StringBuffer textB = new StringBuffer();
      StringBuffer textC = new StringBuffer();
      
      Clause cl = null;
      
      String name = "";
      
      name = messages[6];

      // The loop conditions include !invert, so in invert mode no clause list is read, textA stays
      // empty and the messages[7] branch is taken.
      for( int i = 0; ( ( ! invert ) && ( i < primaryClauses.size() ) ); i++ )
      {
         if( ( ! invert ) )
         {
            cl = (Clause) primaryClauses.elementAt( i );
         }
         if( ( ! invert ) )
         {
            if( ( i > 0 ) )
            {
               textA.append( messages[2] );
            }
         }
         
         if( ( ! invert ) )
         {
            if( ( i == 0 ) )
            {
               textA.append( messages[16] );
            }
            // Each primary clause becomes messages[6] + messages[10] + text, with messages[2]
            // between entries, messages[16] before the first and messages[8] after the last.
            textA.append( name ).append( messages[10] ).append( cl.text );
         }
         
         if( ( ! invert ) )
         {
            if( ( i == ( primaryClauses.size() - 1 ) ) )
            {
               textA.append( messages[8] );
            }
         }
      }
      
      for( int i = 0; ( ( ! invert ) && ( i < secondaryClauses.size() ) ); i++ )
      {
         if( ( ! invert ) )
         {
            cl = (Clause) secondaryClauses.elementAt( i );
         }
         if( ( ! invert ) )
         {
            if( ( i > 0 ) )
            {
               textB.append( messages[2] );
            }
         }
         
         boolean notFound = cl.text.indexOf( "" ) < 0;
         if( ( ! invert ) )
         {
            if( notFound )
            {
               textB.append( messages[14] ).append( cl.text ).append( messages[0] );
            }
         }
         
         if( ( invert | ( ! notFound ) ) )
         {
            textB.append( messages[14] ).append( cl.text ).append( "" );
         }
      }
      
      for( int i = 0; ( ( ! invert ) && ( i < extraClauses.size() ) ); i++ )
      {
         cl = (Clause) extraClauses.elementAt( i );
         if( ( ! invert ) )
         {
            if( ( i > 0 ) )
            {
               textC.append( messages[2] );
            }
         }
         
         if( ( ! invert ) )
         {
            // Each extra clause is prefixed with messages[4] and separated by messages[2].
            textC.append( messages[4] ).append( cl.text ).append( "" );
         }
      }
      
      String extraText = getExtraText();
      if( ( ! invert ) )
      {
         // Extra text replaces the first group unless building the temporary table
         if( ( ( extraText.length() > 0 ) && ( ! temporary ) ) )
         {
            // For the permanent table a non-empty extra text replaces the primary group; for the
            // temporary one it is appended after it.
            textA.setLength( 0 );
         }
         textA.append( extraText );
      }
      
      if( ( ( ! invert ) && ( textA.length() == 0 ) && ( textB.length() == 0 ) && ( textC.length() == 0 ) ) )
      {
         // With no clause text at all, keysDefined is cleared and the template is returned with
         // its placeholder left in place.
         keysDefined = false;
         return ddl.toString();
      }
      
      keysDefined = true;
      
      if( ( ( textB.length() == 0 ) && ( textC.length() == 0 ) ) )
      {
         // Primary text alone goes in as messages[7] + textA, without the messages[12] wrapper.
         return ddl.toString().replaceAll( messages[3], new StringBuffer().append( messages[7] ).append( (Object) textA ).toString() );
      }
      
      cols = new StringBuffer( messages[12] );
      
      if( ( textA.length() > 0 ) )
      {
         cols.append( messages[13] ).append( textA ).append( "" );
      }
      
      if( ( ! invert ) )
      {
         if( ( ( textB.length() > 0 ) && ( ! invert ) ) )
         {
            if( ( textA.length() > 0 ) )
            {
               cols.append( messages[2] );
            }
            cols.append( "" ).append( textB ).append( "" );
         }
         
         if( ( invert ? 0 : textC.length() ) > 0 )
         {
            // Exactly one separator precedes the extra group if anything comes before it; e.g.
            // with primary and extra text but no secondary text, cols is messages[12] +
            // messages[13] + A + messages[2] + messages[16] + C.
            if( ( invert ? 0 : textA.length() ) > 0 )
            {
               cols.append( messages[2] );
            }
            else if( ( textB.length() > 0 ) )
            {
               cols.append( messages[2] );
            }
            cols.append( messages[16] ).append( textC ).append( "" );
         }
      }
      
      cols.append( "" );
      
      return ddl.toString().replaceAll( messages[3], cols.toString() );
   }

   
   private String buildConstraint( boolean temporary )
   {
      boolean invert = ( ControlFlags.FLAG != 0 );
      
      // messages[19] is added only for the permanent form.
      StringBuffer ddl = new StringBuffer( messages[18] );
      
      if( ( ! temporary ) )
      {
         ddl.append( messages[19] );
      }
      
      StringBuffer cols = new StringBuffer();
      
      String tname = null;
      String name  = null;
      
      // Without keys the placeholder is replaced by nothing.
      if( ( ( ! invert ) && ( ! keysDefined ) ) )
      {
         name  = ddl.toString();
         
         return name.replaceAll( messages[3], cols.toString() );
      }
      
      tname = getKeyText();
      if( invert )
      {
         // In invert mode the key text itself is returned instead of a statement.
         return tname;
      }
      if( ( tname.length() > 0 ) )
      {
         cols.append( messages[17] ).append( tname );
      }
      
      name = ddl.toString();
      
      return name.replaceAll( messages[3], cols.toString() );
   }
   
   // Runs the whole batch; after a failure it starts over until the retry limit is passed
   private void executeBatch( List batch, int idx, SQLException e ) throws SQLException
   {
      boolean invert = ( ControlFlags.FLAG != 0 );
      
      // Attempts 0, 1 and 2 run, so a batch is tried at most three times; at index 3 the last
      // failure is thrown.
      final int MAX = 2; 
      
      if( ( idx > MAX ) )
      {
         if( ( ( ! invert ) && ( e == null ) ) )
         {
            return;
         }
         throw e;
      }
      
      Statement stmt = null;
      stmt = connection.createStatement();
      
      try
      {
         for( int k = 0; k < batch.size(); k++ )
         {
            try
            {
               stmt.execute( ( String )( batch.get( k ) ) );
            }
            catch( SQLException sqle )
            {
               // Error -958 runs the cleanup statements before the retry starts again from the
               // first statement.
               if( ( ( ! invert ) && ( sqle.getErrorCode() == -958 ) ) )
               {
                  runCleanup();
               }
               
               if( ( ! invert ) )
               {
                  executeBatch( batch, ( idx + 1 ), sqle );
               }
               // After the nested attempt returns, this attempt stops and its statement is closed
               // in finally; in invert mode a failure ends without retry or rethrow.
               break;
            }
            
            // In invert mode only the first statement of the batch is executed.
            if( invert )
            {
               break;
            }
         }
      }
      
      finally
      {
         stmt.close();
      }
   }
   
   
   
   @Override
   protected String[] getTableNames()
   {
      // Returns the shared static array itself, so any change made by a caller is seen by every
      // instance.
      return tableNames;
   }
   
   private static char[] toMixedChars( String s )
   {
      char[] chars = s.toCharArray();
      int length;
      
      // Arrays of two or more characters pass through unchanged, and so does an empty one
      do
      {
         length = chars.length;
         if( length >= 2 || length == 0 )
         {
            return chars;
         }
      }
      while( length == 0 );
      
      // Only a one-character array reaches here, and its single char is XORed with 0x3c.
      chars[ 0 ] ^= 0x3c;
      return chars;
   }
   
   private static String fromMixedChars( char[] c )
   {
      int i = 0;
      
      while( i < c.length )
      {
         int decryption_value = 0x0;
         
         // The key repeats every five positions, e.g. index 7 gives 7 % 5 = 2 and so 93.
         switch( ( i % 5 ) )
         {
            case 0: decryption_value = 71; break;
            case 1: decryption_value = 125; break;
            case 2: decryption_value = 93; break;
            case 3: decryption_value = 53; break;
            default: decryption_value = 60; break;
         }
         
         // Changes the passed array in place.
         c[i] = ( char ) ( c[i] ^ decryption_value );
         i++;
      }
      
      // Interned, so equal results share one String instance.
      return new String( c ).intern();
   }
}
