/*
 * Parses load and unload commands typed as SQL and runs them, and also runs the same transfers as
 * background jobs driven by an options map. For commands, recognize tags a statement and prepare
 * parses it into an UnloadSettings or FileSpec kept in the statement's properties. executeUpdate
 * then sends load commands to loadFile and unload commands to executeUnloadJob. As a job, the
 * constructor picks a mode, enqueue publishes a description, and run sends the options to
 * runLoadWithOptions or runUnloadWithOptions. loadFile reads the input file record by record,
 * binds each record through Column objects into a batched insert, and uses per-row checkpoints so
 * flushBatch can rewind after a partial batch failure. The row, byte, time and error counters are
 * shared fields that listeners read through getCounter, getProgress and getPercentComplete.
 */
package com.alvino.unload;

import com.alvino.common.Folders;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueJobInit;
import com.alvino.global.CommentSQLProcessor;
import com.alvino.global.InvalidCommentDirectiveException;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.db.SQLProcessor;
import com.alvino.ifxstudio.api.workspace.ExtensionID;
import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobException;
import com.alvino.ifxstudio.api.workspace.JobListener;
import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixIO;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.jdbc.IfxProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * A Controller class to manage loading and unloading data from text files.
 */
class DataTransferJob implements SQLProcessor, ExtensionID, JobProcessor, Cloneable {

    /**
     * Passed to decodeString at each message, keyword and SQL text site below, and also appended
     * directly in several string joins and token comparisons.
     */
    static final String EMPTY = "";

    /**
     * Default count for batched inserts.
     */
    static final int DEFAULT_BATCH_SIZE = 1000;

    /**
     * Number of rows added to the JDBC batch before flushBatch runs. It also sizes the checkpoints
     * array (batchSize + 1 entries) and is the modulus in flushBatch's recovery arithmetic.
     */
    private int batchSize;

    /**
     * Mode for a job that loads a file into a named table.
     */
    static final int MODE_PREPARE = 1;

    /**
     * Mode for a job that unloads the result of a statement.
     */
    static final int MODE_EXECUTE = 2;


    /**
     * Create a job for the given owner.
     * @param owner The owner of this process
     */
    DataTransferJob(Object owner){
        // configValue is read once here and later decides, in prepareBatch and in the finally
        // block of loadFile, how auto-commit is switched and restored around a load.
        batchSize = DEFAULT_BATCH_SIZE;
        configValue = Folders.getConfigProperty(decodeString(EMPTY));
        this.owner = owner;
    }

    /**
     * @return A clone of this job, or a new job for the same owner when cloning fails.
     */
    private DataTransferJob copy(){

        try {
            // Object.clone is a shallow copy, so the clone shares this job's owner, options,
            // accessor, listeners array and properties map, while its primitive counters start
            // from this job's current values. The fallback job has only the owner, with no
            // accessor, options or listeners.
            return (DataTransferJob)clone();
        } catch ( Exception x ){
            return new DataTransferJob( owner );
        }
    }

    /**
     * Create a data transfer job, either for a table load or an unload operation.
     * @param owner Owner of this process
     * @param accessor Database accessor
     * @param options Options including a File name and the (optional) name of a table to load.
     */
    DataTransferJob(Object owner, DatabaseAccessor accessor, Map options){

        batchSize = DEFAULT_BATCH_SIZE;
        configValue = Folders.getConfigProperty(decodeString(EMPTY));

        this.owner = owner;
        this.accessor = accessor;

        // A table name in the options makes this a load job, which run sends to
        // runLoadWithOptions. Without one it is an unload job, which run sends to
        // runUnloadWithOptions with the STATEMENT option as the query.
        this.options = options;
        if ( options.get(JobParameters.OBJECT_NAME) != null )
            mode = MODE_PREPARE;
        else
            mode = MODE_EXECUTE;
    }


    /**
     * Extension id of this processor.
     */
    public String getXID() {
        return decodeString(EMPTY);
    }

    /**
     * Only the driver with the matching short name is supported.
     */
    public boolean isDriverSupported( DatabaseDriver driver ){

        // Compared case-insensitively against the driver's short name, so only that one driver
        // gets these commands routed here.
        return decodeString(EMPTY).equalsIgnoreCase( driver.getShortDriverName() );
    }


    /**
     * Claim the load and unload commands to be processed by the Studio.
     * @param statement The incoming SQL command text
     */
    public boolean recognize( DatabaseAccessor accessor, ParsedStatement statement ){

        // The keyword is tested against two decoded prefixes in order. The first match tags the
        // statement as a load and the second as an unload. Setting this object as the statement's
        // processor is what routes the later prepare and execute calls back to this class. A null
        // keyword matches neither and returns false.
        String kw = statement.getKeyword();

        if ( kw != null && kw.startsWith( decodeString(EMPTY) ) ){

            statement.setSQLProcessor( this );
            statement.putProperty( KEY_STATEMENT_PROPERTY, KEY_LOAD_PROPERTY );
            return true;
        }
        else if ( kw != null && kw.startsWith( decodeString(EMPTY) ) ){

            statement.setSQLProcessor( this );
            statement.putProperty( KEY_STATEMENT_PROPERTY, KEY_UNLOAD_PROPERTY );
            return true;
        }
        return false;
    }

    /**
     * Parse the statement and keep the resulting settings in the statement.
     */
    public void prepare( DatabaseAccessor accessor, ParsedStatement statement ) throws SQLException {

        // Only statements tagged by recognize carry this property, so any other statement passes
        // through unchanged.
        Object prop = statement.getProperty( KEY_STATEMENT_PROPERTY );
        if ( prop == null )
            return;

        // A missing flag counts as false. The flag is copied into nullable, and loadFile and
        // executeUnloadJob skip the job roster check only when it is true.
        Boolean flag = ((Boolean)statement.getProperty( KEY_FLAG_PROPERTY ));
        if ( flag == null ) flag = Boolean.FALSE;

        if ( prop.equals( KEY_LOAD_PROPERTY ) ){

            // The settings are stored before resolveColumns runs, so the statement already holds
            // them if resolution throws. A successful resolve leaves headerWritten true, and
            // prepareBatch then does not query the table again.
            UnloadSettings settings = parseLoadStatement( accessor, statement );
            statement.putProperty( KEY_LOAD_PROPERTY, settings );
            settings.nullable = flag;

            // Resolve the remote table!
            resolveColumns( accessor, settings );
        }
        else if ( prop.equals( KEY_UNLOAD_PROPERTY ) ){

            FileSpec spec = parseUnloadStatement( accessor, statement);

            statement.putProperty( KEY_UNLOAD_PROPERTY, spec );
            spec.nullable = flag;
            // suffix is the query text that follows the parsed clauses. Preparing it here lets
            // executeUnloadJob reuse spec.statement instead of preparing it again.
            spec.statement = accessor.prepare( spec.suffix );
        }
    }

    /**
     * Runs the statement as an update; there is no result set.
     */
    public ResultSet executeResults( DatabaseAccessor accessor, ParsedStatement statement ) throws SQLException {
        // The load or unload runs for its side effects and row count, so callers asking for
        // results get null.
        executeUpdate( accessor, statement );
        return null;
    }

    /**
     * Execute the load / unload operation.
     */
    public int executeUpdate( DatabaseAccessor accessor, ParsedStatement statement ) throws SQLException {

        int val = 0;

        // The status is cleared first so that a run which ends early does not show the previous
        // command's status.
        statement.setStatus( null );

        try {

            // The same keyword prefixes that recognize used pick the branch here. The first branch
            // runs the load path through runLoadJob and builds a status from the row count and the
            // input file.
            boolean unload = statement.getKeyword().startsWith( decodeString(EMPTY) );

            if ( unload ){
                val = runLoadJob( accessor, statement );
                String status = toCountString( val ) + decodeString(EMPTY);

                UnloadSettings settings = (UnloadSettings)statement.getProperty( KEY_LOAD_PROPERTY );

                if ( settings != null )
                    status = status + decodeString(EMPTY) + settings.getFile();

                statement.setStatus( status );
                return val;
            }

            // The second prefix selects the unload path. Its status names the output file taken
            // from the FileSpec that prepare stored.
            unload = statement.getKeyword().startsWith( decodeString(EMPTY) );
            if ( unload ){
                val = executeParsedUnload( accessor, statement );
                String status = toCountString( val ) + decodeString(EMPTY);
                FileSpec spec = (FileSpec)statement.getProperty( KEY_UNLOAD_PROPERTY );
                if ( spec != null )
                    status = status + decodeString(EMPTY) + spec.getFile();
                statement.setStatus( status );
            }

        } catch ( IOException x0 ){
        }

        return val;
    }

    /**
     * Retrieve an arbitrary object persisted into the Parsed Statement
     * @param key Lookup key in hash table
     * @return Arbitrary data object. Client fully knows what this is.
     */
    public Object getProperty(Object key) {
        // The map is created lazily by putProperty, so a lookup before any put returns null.
        if (properties == null)
            return null;
        return properties.get(key);
    }

    /**
     * Cache an arbitrary object in the Statement Block. This is used to preserve state between
     * the prepare() and execute() phase of statement processing.
     * @param key Lookup key in hash table
     * @param value Arbitrary data object. Client fully knows what this is.
     */
    public void putProperty(Object key, Object value) {
        if (properties == null) {
            properties = new HashMap();
        }
        properties.put(key, value);
    }

    /**
     * Boilerplate exception factory method.
     */
    private void raiseError( String message ) throws SQLException {

        // Every parse failure in this class uses vendor code -809, so callers can tell syntax
        // problems from execution errors by the code alone.
        throw new SQLException( message, null, -809 );
    }

    private SQLException createSqlException( int code, String msg ){

        return new SQLException( msg, "", code );
    }

    /**
     * Format a row count for the status line.
     */
    private static String toCountString( int count ){

        // Exactly 1 gets one suffix. Every other count, including 0, gets the other suffix.
        if ( count == 1 )
            return Integer.toString( count ) + decodeString(EMPTY);

        return Integer.toString( count ) + decodeString(EMPTY);
    }

    /**
     * Parses the unload command left to right. The first token is skipped, and the second must
     * match a decoded keyword or a TokenException turns into a -809 error. An options clause may
     * come next, then the quoted output file, an optional delimiter clause, and a keyword that
     * starts the query text.
     */
    FileSpec parseUnloadStatement( DatabaseAccessor accessor, ParsedStatement statement ) throws SQLException {

        // Divide the input text buffer into tokens
        Tokenizer tokens = new Tokenizer();
        tokens.setInput( statement.getText() );

        try {

            String deliText = EMPTY;
            String optionboard = null;

            tokens.nextToken();
            tokens.nextToken();
            if ( !tokens.getToken().equalsIgnoreCase( decodeString(EMPTY) ) )
                throw new TokenException();

            // Optionally check for options clause.
            tokens.nextToken();
            // When the current token equals EMPTY, readTokens gathers the option text up to the
            // closing token and leaves the tokenizer on the token after it. That token is the file
            // path.
            if ( tokens.getToken().equalsIgnoreCase( EMPTY ) )
                optionboard = readTokens( tokens );

            String filepath = Tokenizer.unquote( tokens.getToken() );

            tokens.nextToken();

            // Optional delimiter clause
            if ( tokens.getToken().equalsIgnoreCase( decodeString(EMPTY) ) ){
                tokens.nextToken();
                deliText = Tokenizer.unquote( tokens.getToken() );

                if ( deliText.length() != 1 )
                    raiseError( decodeString(EMPTY) );

                if ( decodeString(EMPTY).indexOf( deliText.charAt( 0 ) ) != -1 )
                    raiseError( decodeString(EMPTY) );

                tokens.nextToken();
            }

            if ( !tokens.getToken().equalsIgnoreCase( decodeString(EMPTY) ) )
                raiseError( decodeString(EMPTY) + tokens.getToken() + EMPTY );

            // Everything from the start of the current token to the end of the command becomes the
            // query to run. The keyword itself stays part of the query.
            String msg = statement.getText().substring( tokens.getTokenStart() );

            FileSpec spec = new FileSpec();
            spec.setPath( filepath );
            spec.delimiter = deliText.charAt(0);
            spec.suffix = msg;
            // The accessor's stream encoding is the default. applyUnloadDirectives may replace it
            // with the encoding named in the option comment.
            spec.label = InformixIO.getStreamEncoding( accessor );

            applyUnloadDirectives( spec, optionboard );

            return spec;

        } catch ( TokenException tx ){

            // Tokenizer failures, bad arguments and invalid comment directives all end up as one
            // -809 error. The cause is not kept.
            throw new SQLException( decodeString(EMPTY), null, -809 );

        } catch ( IllegalArgumentException iae ){

            throw new SQLException( decodeString(EMPTY), null, -809 );

        } catch ( InvalidCommentDirectiveException x ){

            throw new SQLException( decodeString(EMPTY), null, -809 );
        }
    }

    /**
     * Parse a load statement: file, optional delimiter, target table and optional column list.
     */
    UnloadSettings parseLoadStatement( DatabaseAccessor accessor, ParsedStatement statement ) throws SQLException {

        // Parses the load command: the skipped first token, a required keyword, an optional
        // options clause, the file path, an optional delimiter clause, two required keywords, the
        // table name, and an optional column list.
        Tokenizer tokens = new Tokenizer();
        tokens.setInput( statement.getText() );

        try {

            String combooption = null;
            String mstext = EMPTY;

            tokens.nextToken();

            tokens.nextToken();
            boolean IC = tokens.getToken().equalsIgnoreCase( decodeString(EMPTY) );
            if ( !IC )
                throw createSqlException( -809, decodeString(EMPTY) + tokens.getToken() + decodeString(EMPTY) );

            tokens.nextToken();
            if ( tokens.getToken().equalsIgnoreCase( EMPTY ) )
                combooption = readTokens( tokens );

            String filepath = Tokenizer.unquote( tokens.getToken() );

            tokens.nextToken(); // Skip file name

            // ts marks where the text after the file name starts. It moves past the delimiter
            // clause when one is present, and the text from there is kept as targetStatement until
            // resolveColumns replaces it with the generated insert.
            int ts = tokens.tokenStart;

            boolean into = tokens.getToken().equalsIgnoreCase( decodeString(EMPTY) );

            if ( into  ){
                tokens.nextToken();
                mstext = Tokenizer.unquote( tokens.getToken() );

                // Same single-character and excluded-character checks as the unload parser, but
                // built with createSqlException.
                if ( mstext.length() != 1 )
                    throw createSqlException( -809, decodeString(EMPTY) );

                if ( decodeString(EMPTY).indexOf( mstext.charAt( 0 ) ) != -1 )
                    throw createSqlException( -809, decodeString(EMPTY) );

                tokens.nextToken();
                ts = tokens.tokenStart;
            }

            into = tokens.getToken().equalsIgnoreCase( decodeString(EMPTY) );

            if ( !into )
                throw createSqlException( -809, decodeString(EMPTY) + tokens.getToken() + decodeString(EMPTY) );
            tokens.nextToken();

            into = tokens.getToken().equalsIgnoreCase( decodeString(EMPTY) );

            if ( !into )
                throw createSqlException( -809, decodeString(EMPTY) + tokens.getToken() + decodeString(EMPTY) );

            tokens.nextToken();
            // tb and te span the table name in the raw text, so the name keeps its original
            // spelling and quoting.
            int tb = tokens.getTokenStart();
            int te = tb + tokens.getToken().length();

            // nextToken returns the kind of the token it read. Punctuation is compared by
            // character, and 0 marks the end of input.
            int cx = tokens.nextToken();

            // Extend the table name over qualifier separators
            while ( cx == '@' || cx == ':' || cx == '.' ){

                // Each '@', ':' or '.' pulls the next token into the name. For db@srv:own.tab the
                // tokens are db @ srv : own . tab, so te ends at tab and the substring covers the
                // whole qualified name.
                cx = tokens.nextToken();
                if ( cx != 0 ){
                    te = tokens.getTokenStart() + tokens.getToken().length();
                    cx = tokens.nextToken();
                }
            }

            String tablename = tokens.substring( tb, te - tb );

            Vector column_list = null;

            // Handle the column list, if specified
            if ( cx != 0 && cx != ';' ){

                // After '(' only tokens of kind 260 become column names. A comma continues the
                // list. Any other token falls through to read one more token, which must be the
                // end of input or ';'. For (a, b) the tokens after b are ')' and then end, so the
                // list is [a, b].
                if ( cx != '(' )
                    throw createSqlException( -809, decodeString(EMPTY) + tokens.getToken() + decodeString(EMPTY) );

                column_list = new Vector();
                for ( ; ; ) {

                    cx = tokens.nextToken();
                    if ( cx != 0 ){
                        if ( cx != 260 )
                            throw createSqlException( -809, decodeString(EMPTY) + tokens.getToken() + decodeString(EMPTY) );
                        column_list.add( tokens.getToken() );
                        cx = tokens.nextToken();
                        if ( cx == ',' )
                            continue;
                    }

                    cx = tokens.nextToken();

                    if ( cx == ';' )
                        cx = 0;

                    break;
                }

                if ( cx != 0 )
                    throw createSqlException( -809, decodeString(EMPTY) + tokens.getToken() + decodeString(EMPTY) );
            }

            // Text after the file name (and after the delimiter clause when present), stored until
            // resolveColumns overwrites it.
            String optionboard = statement.getText().substring( ts );

            UnloadSettings ret_val = new UnloadSettings();

            ret_val.setPath( filepath );
            ret_val.delimiter = mstext.charAt(0);
            // nullText holds the table name on this path. resolveColumns, prepareBatch and the log
            // header all read the name from this field.
            ret_val.nullText = tablename;
            ret_val.targetStatement = optionboard;
            ret_val.encoding = InformixIO.getStreamEncoding( accessor );

            if ( column_list != null )
                ret_val.columnNames = (String[])column_list.toArray( new String[column_list.size()] );

            // Runs last, so directives from the option comment override the encoding set just
            // above.
            applyLoadDirectives( ret_val, combooption );

            return ret_val;

        } catch ( TokenException tx2 ){

            throw createSqlException( -809, decodeString(EMPTY) );
        }
        catch ( IllegalArgumentException iae ){

            throw createSqlException( -809, decodeString(EMPTY) );
        }
        catch ( InvalidCommentDirectiveException x ){

            throw createSqlException( -809, decodeString(EMPTY) );
        }
    }

    /**
     * Read all the tokens from this point onward.
     * @param tokens in progress Tokenizer object
     */
    private String readTokens( Tokenizer tokens ){

        StringBuffer sb = new StringBuffer();
        // Appends tokens while the current one is non-null, non-empty and not equal to EMPTY. A
        // stopping token equal to EMPTY is appended too and stepped over, so the caller's current
        // token is the one after the clause. A TokenException just ends the scan with the text
        // gathered so far.
        String item = tokens.getToken();

        try {

            while ( !EMPTY.equals( item ) &&
                    item != null && item.length() > 0 ){

                sb.append( item );
                tokens.nextToken();
                item = tokens.getToken();
            }

            if ( EMPTY.equals( item ) ){
                sb.append( item );
                tokens.nextToken();
            }

        } catch ( TokenException x ){}
        catch ( Exception x2 ){
            x2.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Get the list of column names and build the insert statement.
     * @param accessor The handle on the remote DBMS engine.
     * @param settings The Settings object.
     */
    void resolveColumns( DatabaseAccessor accessor, UnloadSettings settings ) throws SQLException {


        // This query is prepared only to read the table's column metadata. The statement is closed
        // in the finally block.
        String sql = decodeString(EMPTY) + settings.nullText + decodeString(EMPTY);
        ResultSetMetaData rmd = null;

        PreparedStatement ps =
            accessor.getConnection().prepareStatement( sql );
        try {

            rmd = ps.getMetaData();
            int count = rmd.getColumnCount();
            String names_list = EMPTY;
            String holder_list = EMPTY;
            // typeArray holds, for each insert parameter, the 1-based table column it fills.
            // indexArray holds, for each table column, its 1-based parameter position, or 0 when
            // the column is not loaded.
            int[] typeArray;
            int[] indexArray = new int[count];


            // With an explicit list, table column names are matched case-insensitively. For table
            // (id, name, age) and list (age, id), typeArray becomes [3, 1] and indexArray [2, 0,
            // 1]. A listed name that matches no table column leaves its typeArray entry at 0.
            if ( settings.columnNames != null ){

                typeArray = new int[settings.columnNames.length];
                names_list = decodeString(EMPTY);
                HashMap hm = new HashMap();
                for ( int i=0; i < count; i++ ){
                    hm.put( rmd.getColumnName( i+1 ).toUpperCase(), new Integer(i+1) );
                }

                for ( int i=0, dx = settings.columnNames.length; i < dx; i++ ){

                    if ( i > 0 )
                        names_list += EMPTY;
                    String name = settings.columnNames[i];
                    names_list += name;
                    Integer index = (Integer)hm.get( name.toUpperCase() );
                    if ( index != null ){
                        typeArray[i] = index.intValue();
                        indexArray[index.intValue()-1] = (i+1);
                    }
                }

                names_list += EMPTY;
            }
            else if ( settings.columnPrecisions == null ){

                // Create array of field types
                typeArray = new int[count];
                names_list = decodeString(EMPTY);

                for ( int i = 0; i < count; i++ ){
                    typeArray[i] = i+1;
                    indexArray[i] = i+1;
                    if ( i > 0 )
                        names_list += EMPTY;

                    names_list += rmd.getColumnName(i+1);
                }

                names_list += EMPTY;
            }
            else {

                // Each remap entry lists 0-based table columns. An empty remap array is rejected
                // with -79600. Null entries, negative indexes and indexes at or past the column
                // count are ignored.
                int length = settings.columnPrecisions.length;
                if ( length == 0 )
                    throw new SQLException( decodeString(EMPTY), null, -79600 );

                int j = 0;
                int k = 0;
                int[] numArray = new int[count];

                // First, we need to know which of the fields from the table
                //  are actually being pulled from the input file.
                for ( int i = 0; i < length; i++ ){

                    int[] nx = settings.columnPrecisions[i];
                    if ( nx == null )
                        continue;

                    for ( int m = 0, mx = nx.length; m < mx; m++ ){

                        if ( nx[m] < 0 )
                            continue;

                        if ( nx[m] >= count )
                            continue;

                        // numArray counts references per table column, and k counts the distinct
                        // columns used. For 4 columns and remap {{2}, {0, 2}}, numArray is [1, 0,
                        // 2, 0] and k is 2.
                        if ( numArray[nx[m]]++ == 0 )
                            ++k;
                    }
                }

                typeArray = new int[k];
                names_list = decodeString(EMPTY);

                // Used columns are then taken in table order, not remap order. The example above
                // gives typeArray [1, 3] and indexArray [1, 0, 2, 0].
                for ( int i = 0; i < numArray.length; i++ ){

                    if ( numArray[i] == 0 )
                        continue;

                    typeArray[j] = (i+1);
                    indexArray[i] = j+1;
                    j++;

                    if ( j > 1 ){
                        names_list += EMPTY;
                    }

                    names_list += rmd.getColumnName(i+1);
                }

                names_list += EMPTY;
            }

            if ( typeArray.length == 0 ){

                // No column mapped: fall back to every column and read nothing
                settings.emptyRemap = true;
                // Setting emptyRemap makes peekChar report end of input, while the full column
                // list keeps the insert statement valid.
                typeArray = new int[count];
                names_list = decodeString(EMPTY);

                for ( int i = 0; i < count; i++ ){
                    typeArray[i] = i + 1;
                    indexArray[i] = i+1;
                    if ( i > 0 )
                        names_list += EMPTY;

                    names_list += rmd.getColumnName(i+1);
                }

                names_list += EMPTY;
            }

            settings.columnTypes = typeArray;
            settings.columnScales = indexArray;

            // One placeholder is added per typeArray entry, so the parameter count always equals
            // the number of mapped columns.
            holder_list = decodeString(EMPTY);
            for ( int l = 0, lx = typeArray.length; l < lx; l++ ){
                if ( l > 0 )
                    holder_list += EMPTY;

                holder_list += EMPTY;
            }

            holder_list += EMPTY;

            // The final insert text replaces targetStatement. writeRecord prepares it again when
            // it switches to row-by-row retry.
            sql = decodeString(EMPTY) + settings.nullText + names_list + holder_list;

            settings.targetStatement = sql;

            settings.sourceStatement = accessor.prepare( sql );

            // Columns are built from the settings and the table metadata, and the last one is
            // flagged so it can be told apart from the others.
            settings.columns = Column.createColumns( accessor, settings, rmd );
            settings.columns[settings.columns.length-1].last = true;
        }
        finally {

            ps.close();
        }

        // Marks the columns as resolved. prepareBatch clears this after a database switch, which
        // forces this method to run again.
        settings.headerWritten = true;
    }

    int runLoadJob( DatabaseAccessor accessor, ParsedStatement statement ) throws IOException, SQLException {

        // Settings cached by prepare are reused. Otherwise the command is parsed again here, and
        // prepareBatch resolves the columns if headerWritten is not set.
        UnloadSettings settings = (UnloadSettings)statement.getProperty( KEY_LOAD_PROPERTY );

        if ( settings == null ){
            settings = parseLoadStatement( accessor, statement );
        }

        DatabaseAccessor awnser = null;
        try {

            // loadFile runs on a copy, so the counters, status, checkpoints and the nulled
            // accessor it leaves behind belong to the copy and not to this job.
            DataTransferJob dlj = this.copy();

            return dlj.loadFile( accessor, settings );
        }
        finally {

            if ( awnser != null )
                awnser.getSession().disconnect();
        }
    }

    /** Load a file into a single database table */
    int unloadObject( DatabaseObject table, String fpath, char delimiter, JobListener listener ) throws IOException, SQLException {

        // Builds load settings for one table and loads the file into it. The listener is
        // registered only for the length of the call.
        UnloadSettings settings = new UnloadSettings();
        settings.setPath( fpath );
        settings.delimiter = delimiter;

        addJobListener( listener );

        DatabaseAccessor awnser = null;

        try {

            // A duplicated session is opened for the run and disconnected in the finally block.
            // The load itself uses the table's own accessor.
            awnser = cloneAccessor( accessor );

            accessor = awnser;

            // With a non-empty owner, the table reference is the owner, a decoded separator and
            // the quoted names. Otherwise it is the quoted names alone.
            settings.nullText = (table.getOwner() != null
                                    ? (table.getOwner().length() > 0
                                        ? (EMPTY + table.getOwner() + decodeString(EMPTY) + ServerStudioUtils.quotedNames( table ))
                                        : ServerStudioUtils.quotedNames( table ) )
                                    : ServerStudioUtils.quotedNames( table ));

            DataTransferJob dlj = this.copy();

            return dlj.loadFile( table.getAccessor(), settings );

        } finally {

            removeJobListener( listener  );
            if ( awnser != null )
                awnser.getSession().disconnect();
        }
    }

    int runLoadWithOptions( DatabaseAccessor accessor, Map options ) throws IOException, SQLException {

        // The error is reset so that getError reports only this run. A CLONE_SESSION that is
        // absent or false runs the load on a cloned session, which is recycled in the finally
        // block. True uses the caller's session directly.
        error = null;
        DatabaseAccessor alsoRan = null;
        Boolean keepRan = (Boolean)options.get( JobParameters.CLONE_SESSION );
        try {

            UnloadSettings settings = readLoadOptions( options, accessor );

            if ( keepRan == null || !keepRan.booleanValue() ){

                alsoRan = cloneAccessor( accessor );
                accessor = alsoRan;
            }

            long count = loadFile( accessor, settings );

            // Status 5 is what loadFile sets on a stop request, so a stopped load keeps that
            // status instead of being marked as finished.
            if ( this.status != 5 )
                setStatus( 3 );

            return (int)count;

        } catch ( Exception x ){

            // Any failure becomes a JobException with the SQL error code, or -1 for other
            // exceptions. The status becomes 4 and the row count 0, so run callers read the
            // outcome through getError and getStatus.
            int errorCode = -1;
            if ( x instanceof SQLException )
                errorCode = ((SQLException)x).getErrorCode();
            else
                x.printStackTrace();

            error = new JobException(
                    errorCode,
                    x.getMessage());

            currentOperation = EMPTY;
            setStatus( 4 );
            return 0;

        } finally {

            if ( alsoRan != null )
                ConnectionManager.recycleSession( alsoRan.getSession() );
        }
    }


    private UnloadSettings readLoadOptions( Map options, DatabaseAccessor accessor ) throws SQLException {

        // Each option is applied only when present. A value of the wrong type, such as a DELIMITER
        // that is not a Character, is caught and rethrown as one generic SQLException.
        UnloadSettings settings = new UnloadSettings();

        try {

            settings.setPath( (String)options.get( JobParameters.FILE_NAME ) );
            settings.nullText =
                ServerStudioUtils.quotedNames( (String)options.get( JobParameters.OBJECT_NAME ),
                                                1, accessor );

            Object value = options.get( JobParameters.DELIMITER );
            if ( value != null )
                settings.delimiter = ((Character)value).charValue();

            value = options.get( JobParameters.ENCODING );
            if ( value != null )
                settings.encoding = (String)value;

            // ERROR_THRESHOLD becomes rowLimit, the number of bad records handleLoadError lets the
            // load survive.
            value = options.get( JobParameters.ERROR_THRESHOLD );
            if ( value != null )
                settings.rowLimit = ((Number)value).intValue();

            value = options.get( JobParameters.RANGE_FROM );
            if ( value != null )
                settings.rangeFrom = ((Number)value).longValue();

            value = options.get( JobParameters.RANGE_TO );
            if ( value != null )
                settings.rangeTo = ((Number)value).longValue();

            value = options.get( JobParameters.LOG_FILE );
            if ( value != null )
                settings.outputFile = new File( (String)value );

            // REMAP arrives as int[][] of 0-based table column indexes per input field.
            // resolveColumns reads it through columnPrecisions.
            settings.columnPrecisions = (int[][])options.get( JobParameters.REMAP );

            value = options.get( JobParameters.FIRST_ROW_HEADER );
            settings.firstRowHeader = Boolean.TRUE.equals( value );

            return settings;

        } catch ( Exception x0 ){

            x0.printStackTrace();
            throw new SQLException( decodeString(EMPTY) );
        }
    }


    /**
     * Write a status message out the log file.
     *
     * @param settings Current Settings object.
     * @param msg Message (after formatting)
     */
    private void appendLog( UnloadSettings settings, String msg ){

        // Without a log file nothing is written. Each call opens the file in append mode and
        // closes it again, so the log is complete on disk after every message.
        if ( settings.outputFile == null )
            return;

        try {

            FileOutputStream fos = new FileOutputStream( settings.outputFile.getAbsolutePath(), true );

            PrintStream ps = new PrintStream( fos, true );

            // First message of this job: write the log header
            if ( settings.errorCount == 0 ){

                long position = settings.outputFile.length();

                if ( position > 0 ){

                    ps.println( EMPTY );
                    position++;
                }

                setProperty( JobParameters.LOG_OFFSET, new Long( position ) );

                setProperty( JobParameters.LOG_FILE, settings.outputFile );

                String date = DateFormat.getInstance().format( Calendar.getInstance().getTime() );

                ps.println( decodeString(EMPTY) );
                ps.println( date + decodeString(EMPTY) );
                ps.println( decodeString(EMPTY) + settings.getFile() + "");
                ps.println( decodeString(EMPTY) + settings.nullText );
                ps.println( decodeString(EMPTY) + settings.dateFormat );
                ps.println( decodeString(EMPTY) );
            }

            ps.println( msg );
            ps.close();
            fos.close();

            // LOG_SIZE is refreshed after every message, so viewers can read exactly the bytes
            // written so far.
            long position = settings.outputFile.length();
            setProperty( JobParameters.LOG_SIZE, new Long( position ) );

        } catch ( IOException iox ){
            iox.printStackTrace();
        }
   }


   /**
    * Reads the input in chunks until it finds a record separator not preceded by a backslash.
    * Every separator raises lineNumber, and only the unescaped one raises recordCount and ends the
    * scan. seekReader then moves back by the unread part of the chunk: with 1024 chars read and
    * the separator at index 10, it moves back 1013, leaving the reader just past the separator.
    * Returns -1 at end of input.
    */
   long scanRecordEnd( UnloadSettings settings ) throws IOException {

        CharReader reader = settings.reader;
        char lookfor = settings.lineSeparator();

        char[] buffer = new char[IO_BUFFER_SIZE];
        char prior = 0;

        for ( ; ; ){
            int x = reader.read( buffer );
            char c;
            int y = 0;

            // Could EOF have been reached?
            if ( x <= 0 )
                return -1;

            for ( y = 0; y < x; y++ ){

                c = buffer[y];
                if ( c != lookfor )
                    continue;

                settings.lineNumber++;
                // prior carries the last character of the previous chunk, so a backslash that ends
                // one chunk still escapes a separator that starts the next.
                int u = (y > 0 ? (int)buffer[y-1] : (int)prior);

                // An escaped separator does not end the record.
                if ( u == '\\' )
                    continue;

                settings.recordCount++;

                seekReader( reader, -(x - y - 1) );
                return settings.recordCount;
            }

            // Remember the last character for the next buffer.
            prior = buffer[x-1];
        }
    }

    // Same scan as scanRecordEnd, but returns the line number.
    private long findRecordBoundary( UnloadSettings settings ) throws IOException {

        // Used by loadFile to skip lines before rangeFrom. Unlike scanRecordEnd, an escaped
        // separator also ends the scan here, and the result is the line number instead of the
        // record count.
        CharReader reader = settings.reader;
        char lookfor = settings.lineSeparator();

        char[] buffer = new char[IO_BUFFER_SIZE];

        for ( ; ; ){
            int x = reader.read( buffer );
            char c;
            int y = 0;

            // Could EOF have been reached?
            if ( x <= 0 )
                return -1;

            for ( y = 0; y < x; y++ ){

                c = buffer[y];
                if ( c != lookfor )
                    continue;

                settings.lineNumber++;
                int u = (y > 0 ? buffer[y-1] : 0);

                if ( u != '\\' )
                    settings.recordCount++;

                seekReader( reader, -(x - y - 1) );
                return settings.lineNumber;
            }
        }
    }


    private void handleLoadError( UnloadSettings settings, SQLException sqe ) throws SQLException {

        // lineNumber is positive only while reading input. prepareBatch starts it at 1 and
        // loadFile sets it to -1 at end of input, so only errors tied to a line get the position
        // prefix.
        if ( settings.lineNumber > 0 ){

            String atMsg = decodeString(EMPTY) + settings.lineNumber;
            if ( settings.currentColumn != -1 )
                atMsg += decodeString(EMPTY) + settings.currentColumn + EMPTY;

            atMsg = decodeString(EMPTY) + atMsg;
            // this.accessor, when set, formats the driver error. The combined message goes to the
            // log as a -847 error, but the original exception is what gets rethrown.
            String msg = atMsg + decodeString(EMPTY) + sqe.getErrorCode() + decodeString(EMPTY) + ( accessor != null ?
                                                                   accessor.getDriver().formatError( sqe ) :
                                                                   sqe.getMessage() );

            SQLException pse = new SQLException( msg, null, -847 );
            appendLog( settings, pse.getMessage() );

            errorCount++;

            // Skip to the next record while under the error threshold.
            if ( settings.rowLimit > 0 && ++settings.errorCount < settings.rowLimit ){

                try {

                    scanRecordEnd( settings );
                } catch ( IOException iox ){
                    throw sqe;
                }
                return;
            }

            throw sqe;
        }

        appendLog( settings, sqe.getMessage() );

        throw sqe;
    }

    static long seekReader( CharReader cr, int advance ) throws IOException {

        // getLength is used as the current position throughout this class and skip as a move to an
        // absolute position, so this moves the reader by advance characters relative to where it
        // is.
        long position = (cr.getLength() + advance);
        cr.skip( position );
        return position;
    }


    private static int countRows( Connection connection ) throws SQLException  {

        // Runs a decoded query on a new statement and returns the first column of its first row as
        // an int.
        ResultSet rs = connection.createStatement().executeQuery( decodeString(EMPTY) );
        rs.next();
        int n = rs.getInt(1);
        rs.close();
        return n;
    }

    /**
     * Consume the line end after a record. Returns the last character read.
     */
    private int skipLineEnd( UnloadSettings settings ) throws IOException {

        char lookfor = settings.lineSeparator();
        int window;

        // A '\r' is consumed and reading goes on, so CRLF endings are handled. The separator
        // raises the line and record counts. Any other character is pushed back one position so
        // the next record starts with it. For "\r\nabc" this consumes both characters and returns
        // '\n'.
        while ( (window = settings.reader.read()) != -1 ){

            if ( window == lookfor ){

                settings.lineNumber++;
                settings.recordCount++;
                break;
            }
            else if ( window != '\r' ){

                seekReader( settings.reader, -1 );
                break;
            }
        }
        return window;
    }

    /**
     * Bind one record and add it to the batch, or execute it directly in retry mode.
     * Returns the next input character.
     */
    int writeRecord( DatabaseAccessor accessor, UnloadSettings settings, BatchState batch  ) throws IOException, SQLException, JobStoppedException {

        // Returns -1 without binding when peekChar reports end of input or no mapped column. A
        // pending stop request ends the load here with a JobStoppedException.
        int ch = peekChar( settings );

        if ( ch == -1 ) return ch;

        if ( stopRequested )
            throw new JobStoppedException( this );

        long st = System.currentTimeMillis();

        try {

            // A restore point is stored before binding, at index checkpointCount, holding the
            // line, the record count and the reader position. flushBatch rewinds to it when part
            // of a batch fails. Index batchSize at most is needed, which the batchSize + 1 array
            // allows.
            DataManagerWindow dmw = new DataManagerWindow();
            dmw.rows = settings.lineNumber;
            dmw.bytes = settings.recordCount;
            dmw.offset = settings.reader.getLength();
            checkpoints[checkpointCount] = dmw;

            PreparedStatement insertHandle = batch.statement;
            insertHandle.clearParameters();

            try {

                int fc = 0, xf = settings.columns.length;

                // currentColumn follows the 1-based column being handled, so error messages can
                // name it. It is reset to -1 once all columns are done. Nullability is relaxed
                // only in batch mode, and retry mode binds with nullable false.
                for ( ; fc < xf; fc++ ){

                    settings.currentColumn = (fc+1);
                    settings.columns[fc].setNullable( !batch.retry );
                    settings.columns[fc].applyDefault();
                }
                settings.currentColumn = -1;

                // In retry mode each row runs at once. In batch mode the row is queued and
                // checkpointCount grows by one, which loadFile compares against batchSize.
                if ( batch.retry ){
                    batch.statement.execute();
                }
                else {
                    batch.statement.addBatch();
                    checkpointCount++;
                }

            } catch ( UnloadException ere ){

                // Clean up from working in the batch, in case something went wrong.
                batch.statement.clearParameters();

                // The rows already queued are flushed first. The batch then stays in retry mode
                // for the rest of this load, so later rows are inserted one at a time.
                flushBatch( accessor, settings, batch );
                batch.retry  = true;

                try {

                    // The reader goes back to the start of the failing record. The insert is
                    // prepared again from targetStatement, the old statement is closed, and every
                    // column is bound to the new statement before the row runs directly.
                    settings.reader.skip( dmw.offset );
                    settings.retryStatement = accessor.prepare( settings.targetStatement );

                    closeQuietly( batch.statement );
                    batch.statement = settings.retryStatement.getPreparedStatement();

                    PreparedStatement stmt = settings.retryStatement.getPreparedStatement();

                    stmt.clearParameters();

                    for ( int i0 = 0, ix = settings.columns.length; i0 < ix; i0++ ){

                        settings.currentColumn = (i0+1);
                        Column colums = settings.columns[i0];
                        colums.setNullable( false );
                        colums.bindStatement( stmt );
                        colums.applyDefault();
                    }

                    stmt.execute();

                } finally {
                    settings.currentColumn = -1;
                }
            }
        } finally {


            // Every column's finish runs whether binding succeeded or failed. The time spent
            // counts toward elapsedTime for the rate figures in getCounter.
            for ( int z = 0, zx = settings.columns.length; z < zx; z++ )
                settings.columns[z].finish();

            elapsedTime += (System.currentTimeMillis() - st);
        }

        // The character after the record lets loadFile check that the record ended at a line
        // break.
        return peekChar( settings );
    }



    /**
     * Execute the batch.
     */
    private void flushBatch( DatabaseAccessor accessor, UnloadSettings settings, BatchState batch ) throws IOException, SQLException {

        // Added for progress indicator
        currentOperation = decodeString(EMPTY);
        // Listeners get flag 6 before and after the flush, so a progress display can show batch
        // execution as its own step.
        notifyListeners( 6 );

        DataManagerWindow[] restorePoints = checkpoints;
        PreparedStatement handle = batch.statement;
        int pending = checkpointCount;

        if ( pending > 0 ){

            long knownCount = batch.rowCount;

            try {

                // On success the rows are committed when the load runs in its own transaction, and
                // both batch.rowCount and rowsWritten grow by the number flushed.
                handle.executeBatch();

                if ( batch.inTransaction )
                    accessor.commit();

                batch.rowCount += checkpointCount;
                rowsWritten += checkpointCount;

            } catch ( SQLException sqx ){

                SQLException pse = sqx;

                while ( pse != null ){

                    pse = pse.getNextException();
                }

                // With one pending row there is nothing to split, so the error goes straight back
                // to the caller.
                if ( pending == 1 )
                    throw sqx;

                try {

                    Integer.valueOf( "" );

                } catch ( Exception xf2 ){}

                long adjustedRowCount;
                // After clearing the batch, the table is counted again to learn how many rows
                // actually landed. If either step fails, the original error is rethrown instead.
                try {

                    handle.clearBatch();
                    adjustedRowCount = batch.currentRowCount();

                } catch ( SQLException se2 ){

                    se2.printStackTrace();
                    throw sqx;
                }

                batch.rowCount = adjustedRowCount;

                // Restart after the rows the table already received.
                int resetRowCount = (int)(adjustedRowCount - knownCount) % batchSize;
                settings.lineNumber = restorePoints[resetRowCount].rows;
                settings.reader.skip( restorePoints[resetRowCount].offset );

                checkpointCount = 0;
                rowsWritten += resetRowCount;
                rowsDone -= resetRowCount;

                // If no row landed there is nothing to keep. Otherwise the landed rows are
                // committed when in a transaction, and the error is still rethrown so
                // handleLoadError can skip the bad record.
                if ( resetRowCount <= 0 ){

                    throw sqx;
                }

                if ( batch.inTransaction ){

                    try {
                        accessor.commit();

                    } catch ( SQLException x2 ){}
                }

                throw sqx;

            } finally {

                // rowsDone is reset to the committed count whether the flush succeeded or failed,
                // so progress never counts rows that were rolled back.
                rowsDone = rowsWritten;
            }
        }

        checkpointCount = 0;
        // Added for progress indicator
        currentOperation = decodeString(EMPTY);
        notifyListeners( 6 );
    }

    /**
     * Open the import data stream and set up the statements to run this load.
     */
    private BatchState prepareBatch( DatabaseAccessor accessor, UnloadSettings settings ) throws IOException, SQLException {

        BatchState batch = new BatchState();

        // A fresh checkpoint array and zeroed counters mean each load starts its progress and
        // error totals from nothing, even on a cloned job.
        checkpoints = new DataManagerWindow[batchSize+1];
        totalBytes = bytesRead = 0;

        errorCount = 0;

        // dateFormat holds the database and server names here. appendLog prints it in the log
        // header.
        settings.dateFormat = accessor.getDatabase() + EMPTY +
                     accessor.getSession().getServerName();
        settings.errorCount = 0;
        settings.currentColumn = -1;
        rowsDone = rowsWritten = 0;

        startTime = System.currentTimeMillis();
        setStatus( 2 );

        currentOperation = decodeString(EMPTY);

        // The session is switched when it points at another database. Columns are then resolved
        // again, because the prepared statements belong to the old database.
        if ( !accessor.getSession().getCurrentDatabase().equalsIgnoreCase( accessor.getDatabase() ) ){

            accessor.getSession().switchDatabase( accessor.getDatabase() );

            // Columns must be resolved again
            settings.headerWritten = false;
        }

        Connection handle = accessor.getConnection();

        if ( handle == null )
            throw new SQLException( decodeString(EMPTY) );

        int IL = handle.getTransactionIsolation();

        // Switch auto-commit off for the load.
        if ( IL != Connection.TRANSACTION_NONE ){

            try {

                String configValue = this.configValue;
                if (configValue != null)
                    configValue = configValue.toLowerCase();
                if (configValue != null && configValue.equals(decodeString(EMPTY))) {

                    accessor.commit();
                }
            }
            catch ( SQLException sx ){

            }

            try {

                batch.savedAutoCommit = handle.getAutoCommit();

                try {

                    // Unless configValue matches, auto-commit is turned off and two decoded
                    // statements run. Per JDBC, switching auto-commit back on commits any open
                    // work, and turning it off again starts a clean transaction for the load.
                    if ( configValue == null || !configValue.toLowerCase().equals(decodeString(EMPTY)) ){

                        handle.setAutoCommit( false );
                        accessor.executeImmediate( decodeString(EMPTY) );
                        accessor.executeImmediate( decodeString(EMPTY) );
                    }

                    handle.setAutoCommit( true );
                    handle.setAutoCommit( false );
                    batch.inTransaction=true;
                }
                catch ( SQLException sx4 ){

                    // If the setup fails, a message containing a decoded text leaves auto-commit
                    // off without marking a transaction. Any other failure still toggles into a
                    // transaction. Failures of the outer block are ignored, so the load then goes
                    // on in whatever mode the connection is in.
                    if ( sx4.getMessage().indexOf( decodeString(EMPTY) ) > 0 ){
                        handle.setAutoCommit( false );
                    }
                    else {
                        handle.setAutoCommit( true );
                        handle.setAutoCommit( false );
                        batch.inTransaction = true;
                    }
                }

            }
            catch ( SQLException sx3 ){

            }
        }

        if ( !settings.headerWritten )
            resolveColumns( accessor, settings );

        // Open File Reader
        try {

            java.io.File file = settings.getFile();

            // totalBytes is the file length and feeds getPercentComplete and the time estimate.
            // Any failure opening the input sets status 4 and becomes a -805 error naming the
            // cause.
            settings.reader = openReader( accessor, file, settings.encoding );
            totalBytes = file.length();

            settings.crlfLines = ServerStudioUtils.isMacFile( settings.getFile() );

        } catch ( Exception x ){

            setStatus( 4 );
            throw new SQLException( decodeString(EMPTY) + x.getMessage(),
                                        null,
                                        -805 );
        }

        // When the cached statement has no JDBC statement yet, the driver's native processor
        // prepares it. The statement is then read again.
        PreparedStatement aStatement = settings.sourceStatement.getPreparedStatement();
        if ( aStatement == null ){
            // Prepare natively when no statement exists yet.
            accessor.getDriver().getNativeSQLProcessor().prepare( accessor, settings.sourceStatement );
        }
        aStatement = settings.sourceStatement.getPreparedStatement();

        batch.statement = aStatement;

        batch.sql = decodeString(EMPTY) + settings.nullText;
        // The count statement gives the baseline row count that flushBatch compares against after
        // a failed batch.
        batch.countStatement = handle.prepareStatement( batch.sql );
        batch.rowCount = batch.currentRowCount();

        Column[] columns = settings.columns;
        // Each column is bound to the reader, the encoding and the insert statement once.
        // writeRecord then only asks the columns to apply their values for each record.
        for ( int m = 0, mx = columns.length; m < mx; m++ ){
            columns[m].bindParameters( settings.reader, settings.encoding, aStatement );
        }

        settings.lineNumber = 1;
        settings.currentColumn = -1;

        // A header row is skipped by starting at line 2.
        if ( settings.firstRowHeader )
        {
            if ( settings.rangeFrom < 2L )
                settings.rangeFrom = 2;
        }

        return batch;
    }


    /**
     * Open a reader on the input file, using the accessor's stream encoding
     * when no encoding is given.
     */
    static CharReader openReader( DatabaseAccessor accessor, File file, String encoding ) throws SQLException,
                                                              FileNotFoundException, UnsupportedEncodingException {

        // A null encoding, or one equal to EMPTY, falls back to the accessor's stream encoding.
        if ( encoding == null || EMPTY.equals( encoding ) )
            encoding = InformixIO.getStreamEncoding( accessor );
        return CharReader.open( file, encoding );
    }

    /**
     * Peek at the next character of the input; -1 at end of input
     * or when no column is mapped.
     */
    int peekChar( UnloadSettings settings ) throws IOException {

        // emptyRemap makes the input look empty, so a load with no mapped column inserts nothing.
        if ( settings.emptyRemap )
            return -1;

        CharReader reader = settings.reader;
        // One character is read, and the reader is advanced by one only when a character was
        // found.
        int ch = reader.read();

        if ( ch != -1 )
            reader.advance(1);

        return ch;
    }

    int loadFile(
            DatabaseAccessor accessor,
            UnloadSettings settings) throws IOException, SQLException {

        // Unless the statement's flag is set, the owner is registered with its accessor in an
        // application-wide map. The load returns 0 without reading when the owner's decoded
        // property is missing, or when any step throws.
        if ( !settings.nullable ){

            try {

                Map jobRoster = (Map)StudioApplication.getProperty( decodeString(EMPTY) );
                jobRoster.put( owner, accessor );

                if ( StudioApplication.getProperty( decodeString(EMPTY) + owner.toString() ) == null )
                    return 0;
            }
            catch ( Exception x ){
                return 0;
            }
        }

        setProperty( JobParameters.DESCRIPTION, settings.describe() );

        int ch = 0;
        BatchState batch = null;

        try {

            int CM;

            batch = prepareBatch( accessor, settings );

            currentOperation = decodeString(EMPTY);
            notifyListeners( 4 );

            // Each pass handles one record: stop check, range filter, write, flush at batchSize,
            // line-end check, progress, then skipLineEnd. A stop leaves status 5 and breaks out
            // with rows still pending.
            for ( ; ; ){

                CM = peekChar( settings );
                if ( CM != -1 ){

                    if ( stopRequested ){

                        // Don't add any more rows.
                        setStatus( 5 );
                        break;
                    }

                    // Skip lines before the start of the range
                    if ( settings.rangeFrom > 1 && settings.lineNumber < settings.rangeFrom ){
                        findRecordBoundary( settings );
                        continue;
                    }

                    // Stop past the end of the range
                    if ( settings.rangeTo > 0 && settings.lineNumber > settings.rangeTo )
                        break;

                    long st = System.currentTimeMillis();

                    try {

                        ch = writeRecord( accessor, settings, batch );

                        rowsDone++;

                        if ( checkpointCount >= batchSize )
                            flushBatch( accessor, settings, batch );
                        bytesRead = settings.reader.getLength();

                        if ( ch != -1 ){

                            // A record must end at '\n' or '\r'. Anything else means there are
                            // more fields than columns, reported as -846 with the line, the column
                            // count and the text from settings.readLine(20).
                            if ( ch != '\n' && ch != '\r' ){

                                String rowText = settings.readLine( 20 );

                                throw new SQLException( decodeString(EMPTY) + settings.lineNumber + decodeString(EMPTY) +
                                                        settings.columnCount() +
                                                        decodeString(EMPTY) + rowText + decodeString(EMPTY),
                                                        null,
                                                        -846 );
                            }
                        }
                    } catch ( SQLException sqx ){

                        // handleLoadError either rethrows to the outer catch or skips to the next
                        // record. The continue then goes straight to the next record without the
                        // progress and line-end steps.
                        handleLoadError( settings, sqx );
                        // If we get here, the error has been "stood down".
                        bytesRead = settings.reader.getLength();
                        continue;

                    } finally {

                        elapsedTime += (System.currentTimeMillis() - st);
                    }

                    // Notify progress after 500 rows or 800 milliseconds.
                    long nc = (rowsDone - batch.progressRows);
                    long millis = System.currentTimeMillis();

                    // Progress is reported every 500 rows or 800 ms, whichever comes first, so a
                    // slow load still updates its display.
                    if ( nc >= 500 || millis - batch.progressTime >= 800 ){

                        batch.progressRows = rowsDone;
                        batch.progressTime = millis;
                        notifyListeners( 4 );
                    }

                    // Skip the rest of the row
                    ch = skipLineEnd( settings );

                    if ( ch != -1 )
                        continue;
                }

                // End of input
                settings.lineNumber = -1;

                if ( checkpointCount > 0 ){

                    try {
                        flushBatch( accessor, settings, batch );
                    } catch ( SQLException sqx ){
                        handleLoadError( settings, sqx );
                        continue;
                    } finally {
                        currentOperation = null;
                    }
                }

                break;
            }

            // Rows still pending after a stop or a rangeTo break are flushed here, so everything
            // read before the break is inserted.
            if ( checkpointCount > 0 ){

                try {
                    flushBatch( accessor, settings, batch );
                } catch ( SQLException sqx ){
                    handleLoadError( settings, sqx );
                } finally {
                    currentOperation = null;
                }
            }

            return rowsDone;
        } catch ( SQLException sqe ){

            // Pending rows that never reached the table are taken off rowsDone, and bytesRead is
            // refreshed so the progress figures match what was committed.
            if ( rowsDone >= checkpointCount ){

                rowsDone -= checkpointCount;
                if ( settings.reader != null )
                    bytesRead = settings.reader.getLength();
            }

            sqe.printStackTrace();

            // Error -408 gets a decoded message of its own and drops the line position.
            if ( sqe.getErrorCode() == -408 ){

                sqe = new SQLException( decodeString(EMPTY), null, -408 );
                settings.lineNumber = -1;
            }

            String msg;
            // The message starts with the line and column when known, otherwise with the file. It
            // adds the committed row count when rows were written, then the driver-formatted
            // error, and is logged and thrown as -847.
            if ( settings.lineNumber > 0 ){

                String atMsg = decodeString(EMPTY) + settings.lineNumber;
                if ( settings.currentColumn != -1 )
                    atMsg += decodeString(EMPTY) + settings.currentColumn + EMPTY;

                msg = decodeString(EMPTY) + atMsg;
            }
            else msg = decodeString(EMPTY) + settings.getFile();

            if ( rowsWritten > 0 ){
                msg += decodeString(EMPTY) + toCountString( rowsWritten ) + decodeString(EMPTY);
            }

            msg += "\n" + decodeString(EMPTY) + sqe.getErrorCode() + decodeString(EMPTY) +
                     accessor.getDriver().formatError( sqe );

            SQLException pse = new SQLException( msg, null, -847 );
            appendLog( settings, pse.getMessage() );

            // The error count becomes at least 1, so a failed load never reports zero errors in
            // getCounter.
            if ( settings.errorCount == 0 )
                settings.errorCount++;

            throw pse;

        } catch ( IOException iox ){

            if ( settings.errorCount == 0 )
                settings.errorCount++;

            SQLException sqe = new SQLException( decodeString(EMPTY) +
                                               iox.getMessage(), null, -847 );
            sqe.fillInStackTrace();
            throw sqe;

        } catch ( Exception e ){

            if ( settings.errorCount == 0 )
                settings.errorCount++;

            e.printStackTrace();

            String msg;
            if ( settings.lineNumber > 0 ){

                String atMsg = decodeString(EMPTY) + settings.lineNumber;
                if ( settings.currentColumn != -1 )
                    atMsg += decodeString(EMPTY) + settings.currentColumn + EMPTY;

                msg = decodeString(EMPTY) + settings.getFile() + decodeString(EMPTY) + atMsg;
            }
            else msg = decodeString(EMPTY) + settings.getFile();

            // Unexpected exceptions are reported by class name, with a decoded package prefix
            // removed when present, followed by the exception's message.
            String cls = e.getClass().getName();
            if ( cls.startsWith( decodeString(EMPTY) ) )
                cls = cls.substring( decodeString(EMPTY).length() );
            msg += "\n" + cls;
            if ( e.getMessage() != null )
                msg += decodeString(EMPTY) + e.getMessage();

            SQLException pse = new SQLException (msg, null, -847);
            appendLog( settings, pse.getMessage() );

            if ( settings.errorCount == 0 )
                settings.errorCount++;

            throw pse;
        } finally {

            // Statements are closed and any load transaction committed, with auto-commit turned
            // back on. When configValue matches, the auto-commit mode saved in prepareBatch is
            // restored. Errors during this cleanup are ignored.
            if ( batch != null ){

                closeQuietly( batch.statement );
                closeQuietly( batch.countStatement );

                try {

                    if ( batch.inTransaction ){

                        accessor.commit();
                        accessor.getConnection().setAutoCommit(true);
                    }

                    if ( configValue != null &&
                         configValue.toLowerCase().equals(decodeString(EMPTY)) ){

                        accessor.getConnection().setAutoCommit( batch.savedAutoCommit );
                    }
                }
                catch ( SQLException sx ){}
            }
            else if ( settings.sourceStatement != null )
                closeQuietly( settings.sourceStatement.getPreparedStatement() );

            if ( settings.reader != null )
                settings.reader.close();

            // The settings' error count is published for getCounter, and the accessor is released,
            // so this job object cannot start another load with the old accessor.
            errorCount = settings.errorCount;
            currentOperation = null;

            this.accessor = null;
        }
    }

    private DatabaseAccessor cloneAccessor( DatabaseAccessor accessor ) throws SQLException {

        // The session is duplicated with one extra property. The copy is neither recycled nor
        // shared, so no other user can borrow it while the load runs. A DATABASE_NAME option
        // overrides the source accessor's database.
        Properties props = new Properties();
        props.setProperty( decodeString(EMPTY), "" );
        DatabaseSession dbs = ConnectionManager.duplicateSession( accessor.getSession(), props );

        if ( dbs == null )
            throw new SQLException( decodeString(EMPTY) );

        ConnectionManager.setSessionRecycleMode( dbs, false );
        ConnectionManager.setSessionSharingMode( dbs, false );

        String databaseName = (String)(options != null ?
                                options.get( JobParameters.DATABASE_NAME ) : null );
        if ( databaseName == null )
            databaseName = accessor.getDatabase();

        return dbs.createAccessor( databaseName );
    }

    private void closeQuietly( PreparedStatement stmt ){

        // Close errors are ignored and null is skipped, so cleanup paths can call this without
        // checks.
        try {
            if ( stmt != null ){
                stmt.close();
            }
        } catch ( SQLException x ){}
    }

    /** Did we have any problems? */
    public JobException getError(){
        return error;
    }

    // Unload a single database object
    int unloadNamedObject( DatabaseObject table, String fpath, char delimiter, JobListener listener ) throws SQLException {

        // Builds the query from a decoded prefix and the table's name, qualified by its owner when
        // the owner is non-empty. It is prepared on the table's accessor, and the listener is
        // removed in the finally block.
        DatabaseAccessor ferrari = table.getAccessor();
        addJobListener( listener );

        FileSpec spec = new FileSpec();
        spec.delimiter = delimiter;
        spec.setPath( fpath );

        try {

            spec.suffix = decodeString(EMPTY) +
                  (table.getOwner() != null
                    ? (table.getOwner().length() > 0 ?
                        (EMPTY + table.getOwner() + decodeString(EMPTY) + table.getName()) :
                        table.getName() )
                    : table.getName() );

            spec.statement = ferrari.prepare( spec.suffix );

            return executeUnloadJob( ferrari, spec );

        } finally {

            removeJobListener( listener );
        }
    }

    int executeParsedUnload( DatabaseAccessor accessor, ParsedStatement statement ) throws SQLException {

        // Uses the FileSpec that prepare stored, including the statement prepared there.
        FileSpec spec = (FileSpec)
            statement.getProperty( KEY_UNLOAD_PROPERTY );

        return executeUnloadJob( accessor, spec );
    }

    int runUnloadWithOptions( DatabaseAccessor accessor, Map options ) throws SQLException {

        FileSpec spec = new FileSpec();
        error = null;
        DatabaseSession dbs = null;

        Boolean keepRan = (Boolean)options.get( JobParameters.CLONE_SESSION );
        boolean alsoRan = (keepRan == null || !keepRan.booleanValue());

        try {

            try {

                // Without a DELIMITER option the unload uses '|'. FIRST_ROW_HEADER lands in
                // readOnly, which makes executeUnloadJob write a header line. LOG_FILE lands in
                // dataFile.
                spec.setPath( (String)options.get( JobParameters.FILE_NAME ) );
                spec.suffix = (String)options.get( JobParameters.STATEMENT );

                Object value = options.get( JobParameters.DELIMITER );

                if ( value != null )
                    spec.delimiter = ((Character)value).charValue();

                else spec.delimiter = '|';
                spec.label = (String)options.get( JobParameters.ENCODING );

                if ( (value = options.get( JobParameters.OFFSET )) != null )
                    spec.offset = ((Number)value).longValue();

                if ( (value = options.get( JobParameters.LENGTH )) != null )
                    spec.length = ((Number)value).longValue();

                if ( (value = options.get( JobParameters.LOG_FILE )) != null )
                    spec.dataFile = new File( (String)value );

                value = options.get( JobParameters.FIRST_ROW_HEADER );
                spec.readOnly = Boolean.TRUE.equals( value );

                value = options.get( JobParameters.COMPRESSED );
                spec.compressed = Boolean.TRUE.equals( value );

                value = options.get( JobParameters.MASKING_VALUES );
                spec.maskingValues = (MaskingValue[])value;
            }
            catch ( Exception x0 ){

                x0.printStackTrace();
                throw new SQLException( decodeString(EMPTY) );
            }

            // Unless CLONE_SESSION is true, the query runs on a cloned session, recycled in the
            // finally block. Read-uncommitted isolation is tried, and a failure is ignored.
            if ( alsoRan )
                dbs = ConnectionManager.cloneSession( accessor.getSession() );
            else
                dbs = accessor.getSession();

            try {
                dbs.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
            }
            catch ( Exception x ){}


            // Recycling and sharing are switched off on whichever session is used, including the
            // caller's own when it is not cloned.
            ConnectionManager.setSessionRecycleMode( dbs, false );
            ConnectionManager.setSessionSharingMode( dbs, false );

            String databaseName = (String)options.get( JobParameters.DATABASE_NAME );
            if ( databaseName == null )
                databaseName = accessor.getDatabase();

            accessor = dbs.createAccessor( databaseName );

            // Use masking to mask data
            if ( spec.maskingValues != null ) {
                // Masking values are prepared before the query runs and closed in the finally
                // block, even when the unload fails.
                MaskingValueJobInit.prepareMaskingValues( spec.maskingValues );
            }

            long count = executeUnloadJob( accessor, spec );

            if ( this.status != 5 )
                setStatus( 3 );

            return (int)count;

        } catch ( Exception x ){
            x.printStackTrace();

            boolean isSQL = (x instanceof SQLException);
            int errorCode = ( isSQL ? ((SQLException)x).getErrorCode() : -1 );

            // The error count is raised to at least 1, the error is kept as a JobException, and
            // the status becomes 4. run callers read the result through getError instead of an
            // exception.
            if ( errorCount == 0 )
                errorCount = 1;
            error = new JobException(
                    errorCode,
                    x.getMessage());

            currentOperation = EMPTY;
            setStatus( 4 );

            return 0;

        } finally {

            if ( dbs != null && alsoRan )
                ConnectionManager.recycleSession( dbs );

            // Use masking to unmask data
            if ( spec.maskingValues != null )
                MaskingValueJobInit.closeMaskingValues( spec.maskingValues );
        }
    }


    private int executeUnloadJob( DatabaseAccessor accessor, FileSpec spec ) throws SQLException {

        long count = 0;
        long st;

        // Check with the service coordinator
        if ( !spec.nullable ){

            // Same roster registration as loadFile. Without the owner's decoded property the
            // unload returns 0 rows.
            try {

                Map jobRoster = (Map)StudioApplication.getProperty( decodeString(EMPTY) );
                jobRoster.put( owner, accessor );

                if ( StudioApplication.getProperty( decodeString(EMPTY) + owner.toString() ) == null )
                    return 0;
            }
            catch ( Exception x ){
                return 0;
            }
        }

        setProperty( JobParameters.DESCRIPTION, spec.describe() );

        long nohupCounter = 0;
        long nohupTime = 0;

        try {

            int rowCount = 0;

            rowsDone = 0;
            currentOperation = decodeString(EMPTY);
            setStatus( 2 );

            startTime = System.currentTimeMillis();
            st = startTime;

            accessor.getDriver().getNativeSQLProcessor();
            ParsedStatement pstmt = (spec.statement != null ? spec.statement :
                        accessor.prepare( spec.suffix ));

            // For Informix prepared statements, any column reported as JDBC type 2000
            // (java.sql.Types.JAVA_OBJECT) gets its bind type changed to 43 through IfxProxy
            // before the query executes.
            if ( IfxProxy.isIfxPreparedStatement( pstmt.getPreparedStatement() ) ){

                PreparedStatement pr = pstmt.getPreparedStatement();
                ResultSetMetaData rmd0 = pr.getMetaData();

                for ( int lo = 1, lx = rmd0.getColumnCount(); lo <= lx; lo++ ){

                    switch ( rmd0.getColumnType( lo ) ){

                        case 2000:
                            IfxProxy.setBindColIfxType( pr, lo, 43 );
                        break;
                    }
                }
            }

            elapsedTime += (System.currentTimeMillis() - st);
            st = System.currentTimeMillis();

            ResultSet r;
            try {
                r = accessor.executeResults( pstmt );
            } finally {
                elapsedTime += (System.currentTimeMillis() - st);
            }

            FileOutputStream fos;
            OutputStream os;
            Writer writer;

            try {

                // The output file is created or truncated and written through an 8 KB buffer with
                // the FileSpec's encoding. A missing directory or an unwritable file becomes -806.
                fos = new FileOutputStream( spec.getFile() );

                os = new BufferedOutputStream( fos, 8192 );
                writer = InformixIO.createWriter( accessor, spec.label, os );

            } catch ( FileNotFoundException fnfx ){
                throw new SQLException( decodeString(EMPTY) + fnfx.getMessage(), null, -806 );
            }

            try {

                char delimiter =  spec.delimiter;
                // Every column, the last one included, is followed by the delimiter, and each row
                // ends with CR LF. A row (1, 'a') with '|' is written as "1|a|" then CR LF.
                char[] recordDelimiter = new char[] { '\r', '\n' };

                ColumnWriter[] columns = ColumnWriter.createWriters( accessor, spec, r, writer );
                int columnCount = columns.length;

                currentOperation = decodeString(EMPTY);
                notifyListeners( 2 );

                if ( spec.readOnly ){

                    ResultSetMetaData rmd = r.getMetaData();
                    int tx = 0;

                    for ( ; tx < columnCount; tx++ ){

                        // A header column with no name gets a decoded prefix plus its 0-based
                        // index.
                        String fieldHeader = rmd.getColumnName( tx+1 );
                        if ( fieldHeader == null )
                            fieldHeader = decodeString(EMPTY) + tx;

                        writer.write( fieldHeader );
                        writer.write( delimiter );
                    }

                    writer.write( recordDelimiter );
                }

                if ( spec.offset > 1 ){

                    currentOperation = decodeString(EMPTY);
                    notifyListeners( 2 );
                }

                for ( ; ; ){

                    st = System.currentTimeMillis();

                    try {

                        // count counts every fetched row. Rows below offset are skipped without
                        // writing, so an offset of 0 or 1 writes from the first row.
                        if ( !r.next() )
                            break;

                        count++;

                        if ( stopRequested ){

                            setStatus( 5 );
                            break;
                        }

                        // Skip rows before the offset
                        if ( count < spec.offset )
                            continue;

                        if ( count == spec.offset ){

                            currentOperation = decodeString(EMPTY);
                            notifyListeners( 2 );
                        }

                        for ( int cx = 0; cx < columnCount; cx++ ){

                            columns[cx].writeColumn();
                            writer.write( delimiter );
                        }

                        writer.write( recordDelimiter );

                        rowCount++;
                        rowsDone++;

                        // Stop once the length is reached
                        if ( spec.length > 1 && count >= spec.length )
                            break;
                    }
                    finally {

                        elapsedTime += (System.currentTimeMillis() - st);
                    }

                    // Notify progress after 500 rows or 2 seconds.
                    long nc = rowCount - nohupCounter;
                    long millis = System.currentTimeMillis();

                    // Progress is reported every 500 written rows or 2 seconds.
                    if ( nc < 500 &&
                         (millis - nohupTime) < 2000 )
                        continue;

                    nohupCounter = rowCount;
                    nohupTime = millis;
                    notifyListeners( 4 );
                }
            }
            finally {

                // Each flush and close has its own try, so a failure in one still lets the others
                // run, and the result set is released.
                try { writer.flush(); } catch ( Exception x ){}
                try { fos.flush(); } catch ( Exception fx ){}
                try { os.flush(); } catch ( Exception ox ){}

                try { fos.close(); } catch ( Exception x ){}
                try { os.close(); } catch ( Exception x ){}
                try { r.close(); } catch ( Exception x ){}
            }

            currentOperation = null;

            if ( this.status != 5 )
                setStatus( 3 );

            // Returns the rows written, not the rows fetched.
            return rowCount;

        }
        catch ( IOException x ){

            currentOperation = null;

            SQLException sqx = new SQLException( decodeString(EMPTY) +
                                                    x.getMessage(),
                                                    null,
                                                    -806 );
            sqx.fillInStackTrace();

            throw sqx;
        }
        catch ( SQLException sqx ){

            currentOperation = null;

            // The new exception keeps the original code only inside its text. Its own error code
            // is the SQLException default of 0.
            sqx = new SQLException( decodeString(EMPTY)
                                        + sqx.getErrorCode() + decodeString(EMPTY) +
                                        accessor.getDriver().formatError( sqx ) );
            sqx.fillInStackTrace();
            throw sqx;
        }
    }

    /**
     * Set up this job to run in the Job Manager.
     */
    public void enqueue(){

        // For load jobs the options are parsed only to publish a description to the job manager. A
        // parse failure leaves the description unset and is ignored.
        if ( mode == MODE_PREPARE ){

            try {

                UnloadSettings settings = readLoadOptions( options, accessor );
                setProperty( JobParameters.DESCRIPTION, settings.describe() );
            }
            catch ( SQLException sqx ){
            }
        }

        setStatus( 1 );
        currentOperation = null;
    }


    protected void setStatus( int status ){

        // Each status change notifies listeners with flag 1.
        this.status = status;
        notifyListeners( 1 );
    }


    public void run(){


        try {

            // Lowest priority, so a long transfer yields to the interactive threads. Both run
            // methods record their own errors, so exceptions reaching here are only absorbed.
            Thread.currentThread().setPriority( Thread.MIN_PRIORITY );

            if ( mode == MODE_PREPARE ){

                runLoadWithOptions( this.accessor, this.options );
            }
            else runUnloadWithOptions( this.accessor, this.options );
        }
        catch ( SQLException sqx ){
        }
        catch ( Exception x000 ){

            x000.printStackTrace();
        }
    }


    public void stop(){
        // The flag is polled by loadFile, writeRecord and the unload loop, so the stop takes
        // effect at the next record boundary and not in the middle of a row.
        stopRequested = true;
    }

    public void resume() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    public void cancel(){}


    public boolean isActionSupported( int actionId ){
        return false;
    }

    public boolean isActionEnabled( int actionId ){
        return false;
    }

    public StudioActionProcessor getActionProcessor(){
        return null;
    }

    public void addJobListener( JobListener listener ){

        // Listeners are kept in an array that is copied on every add, and the same listener can be
        // added more than once. One JobEvent is created on the first add and reused for all
        // notifications.
        if ( listeners == null ){

            listeners = new JobListener[] { listener };
        }
        else {

            JobListener[] jl = new JobListener[listeners.length + 1];
            System.arraycopy( listeners, 0, jl, 0, listeners.length );
            jl[ listeners.length ] = listener;
            listeners = jl;
        }

        if ( jobEvent != null )
            return;

        jobEvent = new JobEvent( this );
    }


    public void removeJobListener( JobListener listener ){

        JobListener[] jl0 = null;
        if (listeners == null)
            return;

        // Removes the first entry that is the same object. A listener that is not found leaves the
        // array unchanged, and removing the last one leaves an empty array, not null.
        for ( int i = 0, ix = listeners.length; i < ix; i++ ){

            if ( listeners[i] != listener ) continue;

            jl0 = new JobListener[ix-1];
            if ( i > 0 )
                System.arraycopy( listeners, 0, jl0, 0, i );
            if ( (i+1) < ix ){
                System.arraycopy( listeners, i+1, jl0, i, ix - i - 1 );
            }
            listeners = jl0;
            break;
        }
    }


    protected void notifyListeners( int flag ){

        // The shared event has its flags overwritten on each call. Listeners are called on the
        // calling thread in the order they were added.
        if ( listeners == null ) return;
        jobEvent.setFlags( flag );

        for ( int i = 0, ix = listeners.length; i < ix; i++ ){
            listeners[i].jobChanged( jobEvent );
        }
    }


    public int getStatus(){
        return status;
    }


    public int getPercentComplete(){
        // Example: 250 of 1000 bytes read gives 25. Only the load path in this class sets these
        // byte counts.
        return (bytesRead == 0 || totalBytes == 0 ? 0 : (int)(bytesRead * 100 / totalBytes));
    }

    public long getStartTime(){
        return startTime;
    }


    public long getCounter(Object key){

        try {
            // Key 1 is rows processed, 2 is elapsed ms, 3 is the estimated seconds left, 4 is the
            // error count and 5 is rows per second. For key 3, 2,000,000 bytes read in 4000 ms is
            // 500,000 bytes/s, so 8,000,000 remaining bytes gives 16 seconds. A non-Integer key or
            // an unknown number gives -1.
            int hash = ((Integer)key).intValue();

            switch ( hash ){

                case 1:
                    return ( Math.max( rowsDone, rowsWritten ) );

                case 2: return elapsedTime;

                case 3:

                    if ( (elapsedTime < 1000)
                         || bytesRead == 0 ) return -1;

                    long bytests = (bytesRead * 1000) / elapsedTime;
                    if ( bytests == 0 )
                        return -1;

                    bytests = ((totalBytes - bytesRead) / bytests);
                    if ( bytests < 0 )
                        bytests = -1;

                    return bytests;

                case 4: return errorCount;

                case 5:
                    long val = 0;
                    if ( elapsedTime > 1000 )
                    {
                        val = (rowsDone * 1000L) / elapsedTime;
                    }
                    return val;
            }

        } catch ( Exception  x ){}

        return -1;
    }


    public Object getProgress( Object key ) {
        long val = getCounter( key );
        // -1 from getCounter becomes null, so a display can tell "unknown" from zero.
        return ( val == -1 ? null : new Long( val ) );
    }


    public Object getCurrentOperation( Object key ){
        return currentOperation;
    }


    public void setProperty( Object key, Object value ){

        // Goes into the same properties map that getProperty reads, so job parameters and
        // statement-phase data share one namespace of keys.
        putProperty( key, value );
    }

    /**
     * Apply the directives from the statement's option comment to the load settings.
     */
   private void applyLoadDirectives( UnloadSettings settings,
                                         String sql ) throws IllegalArgumentException, InvalidCommentDirectiveException {

      if ( sql == null )
        return;

      // Every setting the comment processor provides is written unconditionally, so a directive
      // comment replaces the defaults for encoding, threshold, range, log, remap and header.
      CommentSQLProcessor p = CommentSQLProcessor.createCommentSQLProcess( sql );

      settings.encoding = p.getEncoding();

      settings.rowLimit = p.getErrorThreshold();

      settings.rangeFrom = p.getRangeFrom();
      settings.rangeTo = p.getRangeTo();
      settings.outputFile = p.getLog();

      settings.columnPrecisions = p.getRemap();
      settings.firstRowHeader = p.isFirstRowHeader();
   }

    /**
     * Apply the directives from the statement's option comment to the unload settings.
     */
    private void applyUnloadDirectives( FileSpec spec,
                            String options ) throws IllegalArgumentException, InvalidCommentDirectiveException {

        if ( options == null )
            return;

        // The header flag lands in readOnly, and the encoding replaces the label that
        // parseUnloadStatement took from the accessor.
        CommentSQLProcessor p = CommentSQLProcessor.createCommentSQLProcess( options );

        spec.readOnly = p.isFirstRowHeader();
        spec.label = p.getEncoding();
    }


    HashMap properties;
    /**
     * Set by stop and checked once per record by the load and unload loops.
     */
    boolean stopRequested = false; // Switch to cancel job if called for

    /**
     * One restore point per row in the current batch. checkpointCount is both the number of
     * pending rows and the index of the next restore point.
     */
    DataManagerWindow[] checkpoints;
    int checkpointCount;
    private String configValue;

    int status;
    String currentOperation;
    long startTime;
    long elapsedTime;

    int errorCount;
    int rowsDone;
    /**
     * rowsWritten counts rows confirmed by executeBatch or by a recount after failure. rowsDone
     * also counts rows that are still only queued.
     */
    int rowsWritten; // Rows committed by the load.

    protected JobListener[] listeners;
    protected JobEvent jobEvent;

    protected long bytesRead;
    protected long totalBytes;
    protected Map options;
    protected DatabaseAccessor accessor;
    protected int mode;

    protected long lastUpdate;
    protected JobException error;

    /**
     * The key under which the roster check registers the accessor, and the suffix of the
     * application property looked up for this job.
     */
    private Object owner;

    static final String EMPTY_OWNER = "";

    static final String EMPTY_SEPARATOR = "";

    /**
     * Chunk size used by the record-boundary scans.
     */
    static final int IO_BUFFER_SIZE = 1024;

    private static final int MEGABYTE = 1024 * 1024;

    /**
     * Distinct keys under which this class stores its data in a ParsedStatement's properties.
     */
    static final Object KEY_UNLOAD_PROPERTY = new Integer( 40414 );
    static final Object KEY_LOAD_PROPERTY = new Integer( 40415 );
    static final Object KEY_STATEMENT_PROPERTY = new Integer( 40416 );
    static final Object KEY_FLAG_PROPERTY = new Integer( 89171637 );

    private static String decodeString( String text ){

        // Each character is XORed with a key picked by its index mod 5 (1, 20, 51, 4, 62). The
        // result has the same length, and applying the function twice returns the input.
        char chars[] = text.toCharArray();
        for( int index = 0, count = chars.length; index < count; index++ ){
            char c = chars[index];
            switch( index % 5 ){
            case 0:
                c ^= 1;
                break;

            case 1:
                c ^= 20;
                break;

            case 2:
                c ^= 51;
                break;

            case 3:
                c ^= 4;
                break;

            default:
                c ^= 62;
                break;
            }
            chars[index] = c;
        }
        return new String( chars );
    }
}
