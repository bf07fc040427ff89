package com.quavotia.unload;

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
import java.sql.Types;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/** This processor recognizes the load and unload statements
 * and runs the load and unload jobs.
 */
class UnloadProcessor implements SQLProcessor, ExtensionID, JobProcessor, Cloneable {
	
	static final String EMPTY_STRING          = "";
	

	static final int DEFAULT_BATCH_SIZE = 1000;
	// The batch size for loading
	private int batchSize = DEFAULT_BATCH_SIZE;
	
	static final int MODE_LOAD = 1;
	
	static final int MODE_UNLOAD = 2;
	
	
	/** Used to indicate Unload statements in ParseStatement
	 */
	static final Object UNLOAD_TYPE_TAG = new Integer(40414);
	
	/** Used to indicate Load statements in ParseStatement
	 */
	static final Object LOAD_TYPE_TAG = new Integer(40415);
	
	/** Properties key for the statement type.
	 */
	static final Object TYPE_PROPERTY_KEY = new Integer(40416);
	
	/** Properties key for the 'first row header' flag
	 */
	static final Object BOOLEAN_FLAG_KEY = new Integer(89171637);
	
	/** String constant for empty text
	 */
	static final String EMPTY_TEXT = "";
	
	/** String constant for empty name
	 */
	static final String EMPTY_NAME = "";
	
	static final int BUFFER_SIZE = 1024;
	
	private static final int MEGABYTE = 1048576;
	
	HashMap properties; 
	
	// Stop the current job
	boolean stopRequested;
	
	// The positions of the rows in the current batch
	UnloadStats[] checkpoints;
	
	// The number of rows in the current batch
	int checkpointCount;

	// The configuration property value for the commit mode.
	private String commitMode = Folders.getConfigProperty(decode(""));	
	
	// Status of the job
	int status;
	
	// Contains a message of the current operation (or null).
	String currentOperation;
	
	// The time (in millisec.) of the starting point of the job
	long startTime;
	
	// The processing duration (in millisec)
	long processingMillis;
	
	// The number of errors
	int errorCount;
	
	// The current count of rows loaded or unloaded.
	int rowsProcessed;
	
	// The number of rows committed
	int rowsCommitted;
	
	/** The list of registered userlisteners.
	 */
	protected JobListener[] listeners;
	
	/** The event sent to the listener
	 */
	protected JobEvent event;
	
	/** The current position in the input
	 * stream.
	 */
	protected long bytesRead;
	
	/** The file size
	 */
	protected long fileSize;
	
	/** The options of this job ((string,value) pairs)
	 */
	protected Map options;
	
	/** The parent database accessor
	 */
	protected DatabaseAccessor accessor;
	
	/** The mode of this processor. In MODE_LOAD the job runs
	 * {@link #runLoadJob}, otherwise {@link #runUnloadJob}.
	 */
	protected int mode;
	
	protected long lastMarker;
	
	/** The exception caught in running the job.
	 */
	protected JobException error;
	
	// The key of this job object
	private Object jobKey;
	

	/**
	 * This constructor is used for creating an instance that
	 * will recognize the load or unload keywords.
	 */
	UnloadProcessor( Object jobKey ) {
		this.jobKey = jobKey;
	}
	
	private UnloadProcessor copyProcessor()
	{
		try {
			return (UnloadProcessor)clone();
		}
		catch (Exception ex) {
			return new UnloadProcessor(jobKey);
		}
		
	}
	
	/**
	 * Constructs an instance that used for load/unload related
	 * objects (tables or views).
	 */
	UnloadProcessor(
		Object jobKey, 
		DatabaseAccessor accessor, 
		Map options
	) {

		this.jobKey = jobKey;
		this.accessor = accessor;
		this.options = options;
		if (options.get(Constants.TABLE) != null)
			mode = MODE_LOAD;
		else 
			mode = MODE_UNLOAD;
	}
	
	//
    //	ExtensionID Interface
	//
    public String getXID() {
    	return decode("");
    }
	
	//
	// SQLProcessor Interface
	//
	/** Returns true when the short name of the driver is the supported one.
	 */
	public boolean isDriverSupported(DatabaseDriver driver)
	{
		return decode("").equalsIgnoreCase(driver.getShortDriverName());
	}

	/** Recognizes the text in the statement. If the keyword of the statement
	 * is a load or unload keyword the statement type is setup and true is returned.
	 * @return true if the text is recognized as an unload 
	 * or load statement. 
	 * <br> false otherwise.
	 */
	public boolean recognize (
		DatabaseAccessor accessor, 
		ParsedStatement statement)
	{
		String prefix = statement.getKeyword();
		if (prefix != null && prefix.startsWith(decode("")))
		{
			statement.setSQLProcessor(this);
			statement.putProperty(TYPE_PROPERTY_KEY, LOAD_TYPE_TAG);
			return true;
		}
		else if (prefix != null && prefix.startsWith(decode("")))
		{
			statement.setSQLProcessor(this);
			statement.putProperty(TYPE_PROPERTY_KEY, UNLOAD_TYPE_TAG);
			return true;
		} else
			return false;
	}
	
	/** Determines if the statement is an unload or load statement and
	 * parses it depending of the statement type. 
	 * Stores the parsed statement texts in the statement's properties.
	 */
	public void prepare(
		DatabaseAccessor accessor, 
		ParsedStatement statement)
		throws SQLException
	{
		Object type = (statement.getProperty(TYPE_PROPERTY_KEY));
		if (type == null)
			return;
		Boolean firstRowHeader = (Boolean)statement.getProperty(BOOLEAN_FLAG_KEY);
		if(firstRowHeader == null)
			firstRowHeader = Boolean.FALSE;
		if(type.equals(LOAD_TYPE_TAG))
		{
			RowFilter spec = parseLoadStatement(accessor, statement);
			statement.putProperty(LOAD_TYPE_TAG, spec);
			spec.firstRowHeader = firstRowHeader;
			prepareInsert(accessor, spec);
		}
		else if(type.equals(UNLOAD_TYPE_TAG))
		{
			DataFileSpec spec = parseUnloadStatement(accessor, statement);
			statement.putProperty(UNLOAD_TYPE_TAG, spec);
			spec.firstRowHeader = firstRowHeader;
			spec.statement = accessor.prepare(spec.suffix);
		}
	}
	
	/** Always returns null.
	 */
	public ResultSet executeResults(
		DatabaseAccessor accessor, 
		ParsedStatement statement)
		throws SQLException
	{
		executeUpdate(accessor, statement);
		return null;
	}
	
	/** Executes the load or unload process in foreground and returns the total of records
	 * processed. If an IOException is caught the current total is returned. 
	 */
	public int executeUpdate(
		DatabaseAccessor accessor, 
		ParsedStatement statement)
		throws SQLException
	{
		int total = 0;
		statement.setStatus(null);		// clear any previous status
		try {
			boolean loadOnly = statement.getKeyword().startsWith(decode(""));
			if (loadOnly) {
				total = runLoad(accessor, statement);
				String status = formatNumber(total) + decode("");
				RowFilter loadSpec = (RowFilter)statement.getProperty(LOAD_TYPE_TAG);
				if (loadSpec != null) 
					status += decode("") + loadSpec.getFile();
				statement.setStatus(status);
				return total;
			}

			loadOnly = statement.getKeyword().startsWith(decode(""));
			if (!loadOnly) {
				return total;
			}
			
			total = unloadFromStatement(accessor, statement);
			String status = formatNumber(total) + decode("");
			DataFileSpec spec = (DataFileSpec)statement.getProperty(UNLOAD_TYPE_TAG);
			if (spec != null) {
				status += decode("") + spec.getFile();
			}
			statement.setStatus(status);
		}
		catch (IOException ex) {
		}
		return total;
	}
	
	//
	//	Properties
	//
	/** Returns the object that is associated with a property name.
	 */
	public Object getProperty(Object name) {
		if (properties == null)
			return null;
		else
			return properties.get(name);
	}
	
	/** Sets a property for this statement. 
	 * The properties are saved in a private HashMap.
	 * <br>Note: There is no validation and replacement of keys.
	 * @param name The name of the property.
	 * @param value the value of the property.
	 */
	public void putProperty(Object name, Object value) {
		if (properties == null)
			properties = new HashMap();
		properties.put(name, value);
	}
	
	private void throwSyntaxError(String text) throws SQLException {
		throw new SQLException(text, null, -809);
	}
	
	private SQLException createSqlException(int code, String text){
		return new SQLException(text,EMPTY_STRING,code);
	}
	
	static private String formatNumber(int total) {
		if (total == 1)
			return Integer.toString(total) + decode("");
		else
			return Integer.toString(total) + decode("");
	}

	/** Parses an unload statement text.
	 */
	DataFileSpec parseUnloadStatement(
		DatabaseAccessor accessor, 
		ParsedStatement statement)
		throws SQLException
	{
		String text = statement.getText();
		SqlLexer lexer = new SqlLexer();
		lexer.setInput(text);
		
		try {
			String delimiters = EMPTY_TEXT;
			String header = null;
			lexer.nextToken();
			lexer.nextToken();
			if (!lexer.getTokenText().equalsIgnoreCase(decode("")))
				throw new LexException();
			lexer.nextToken();
			if(lexer.getTokenText().equalsIgnoreCase(EMPTY_STRING)){
				header = readTokens(lexer);
			}
			String pathname = SqlLexer.unquote(lexer.getTokenText());
			
			// Grab the delimiter
			lexer.nextToken();
			if (lexer.getTokenText().equalsIgnoreCase(decode(""))) {
				lexer.nextToken();
				delimiters = SqlLexer.unquote(lexer.getTokenText());
				if (delimiters.length() != 1) {
					throwSyntaxError(decode(""));
				}
				if (decode("").indexOf(delimiters.charAt(0)) != -1) {
					throwSyntaxError(decode(""));
				}
				lexer.nextToken();
			}
		
			if (!lexer.getTokenText().equalsIgnoreCase(decode(""))) {
				throwSyntaxError(decode("")
					+lexer.getTokenText()+EMPTY_TEXT);
			}

			// Grab the suffix
			String pattern = text.substring(lexer.getTokenStart());
			
			DataFileSpec spec = new DataFileSpec();
			spec.setPath(pathname);
			spec.delimiter = delimiters.charAt(0);
			spec.suffix = pattern;
			String encoding = InformixIO.getStreamEncoding(accessor);
			spec.prefix = encoding;
			applyUnloadComment(spec, header);
			return spec;
		}
		catch (LexException e) {
			throw new SQLException(decode(""), null, -809);
		}
		catch (IllegalArgumentException ex) {
			throw new SQLException(decode(""), null, -809);
		}
		catch (InvalidCommentDirectiveException ex) {
			throw new SQLException(decode(""), null, -809);
		}
	}
	
	/** Parses a load statement text. 
	 */
	RowFilter parseLoadStatement(
		DatabaseAccessor accessor, 
		ParsedStatement statement)
		throws SQLException
	{
		String text = statement.getText();
		SqlLexer lexer = new SqlLexer();
		lexer.setInput(text);
		try {
			String header = null;	 		// The comment directives
			String delimiters = EMPTY_TEXT;	// The delimiters string
			int suffixOffset;				// The start offset of the statement suffix
			int token;

			lexer.nextToken();
			lexer.nextToken();
			if (!lexer.getTokenText().equalsIgnoreCase(decode("")))
				throw createSqlException(-809,
					decode("") + lexer.getTokenText() + decode("")); 
				
			lexer.nextToken();
			if(lexer.getTokenText().equalsIgnoreCase(EMPTY_STRING)){
				header = readTokens(lexer);
			}

			// Grab the filename
			String pathname = SqlLexer.unquote(lexer.getTokenText());
			
			lexer.nextToken();
			suffixOffset = lexer.getTokenStart();

			// Grab the delimiter
			
			if (lexer.getTokenText().equalsIgnoreCase(decode("")))
			{
				lexer.nextToken();
				delimiters = SqlLexer.unquote(lexer.getTokenText());
				if (delimiters.length() != 1)
					throw createSqlException(-809, decode("")); 
				if (decode("").indexOf(delimiters.charAt(0)) != -1)
					throw createSqlException(-809, decode("")); 
				lexer.nextToken();
				suffixOffset = lexer.getTokenStart();
			}
			
			if (!lexer.getTokenText().equalsIgnoreCase(decode("")))
				throw createSqlException(-809,
					decode("") + lexer.getTokenText() + decode("")); 
				
			lexer.nextToken();
			if (!lexer.getTokenText().equalsIgnoreCase(decode("")))
				throw createSqlException(-809,
					decode("") + lexer.getTokenText() + decode("")); 
				
			// Grab the table name
			
			lexer.nextToken();
			int primaryStartOffset = lexer.getTokenStart();
			int primaryEndOffset = primaryStartOffset + lexer.getTokenText().length();
			
			token = lexer.nextToken();	// get the next token
			
			// A qualified name is separated by '@', ':' or '.'
			while (token == '@' || token == ':' || token == '.')
			{
				token = lexer.nextToken();
				if (token != 0)
				{
					primaryEndOffset = lexer.getTokenStart() + lexer.getTokenText().length();
					token = lexer.nextToken();
				}
			}
			String primaryDelimiter = lexer.substring(
				primaryStartOffset, primaryEndOffset - primaryStartOffset
				);

			// Build a column names Vector
			
			Vector columns = null;
			if (token == 0 || token == ';')
			{
				// no column list
			}
			else if (token == '(')
			{
				columns = new Vector();
				for (;;)
				{
					token = lexer.nextToken();
					if (token != 0)
					{
						if (token != 260)	// identifier token
							throw createSqlException(-809,
								decode("") + lexer.getTokenText() + decode("")); 
						columns.add(lexer.getTokenText());
						token = lexer.nextToken();
						if (token == ',') continue;
					}
					break;
				}

				token = lexer.nextToken();
				if (token == ';') token = 0;
				if (token != 0)
				{
					throw createSqlException(-809,
						decode("") + lexer.getTokenText() + decode(""));
				}
			}
			else
			{
				throw createSqlException(-809,
					decode("") + lexer.getTokenText() + decode(""));
			}
			
			String sqlSuffix =  statement.getText();
			sqlSuffix = sqlSuffix.substring(suffixOffset);
			
			RowFilter spec = new RowFilter();
			spec.setPath(pathname);
			spec.delimiter = delimiters.charAt(0);
			spec.primaryDelimiter = primaryDelimiter;
			spec.secondaryDelimiter = sqlSuffix;
			
			String encoding = InformixIO.getStreamEncoding(accessor);
			spec.nullString = encoding;
			if (columns != null) {
				spec.columnNames = 
					(String[])columns.toArray(new String[columns.size()]);
			}
			
			applyLoadComment(spec, header);
			return spec;
		}
		catch (LexException ex) {
			throw createSqlException(-809, decode("")); 
		}
		catch (IllegalArgumentException ex) {
			throw createSqlException(-809, decode("")); 
		}
		catch (InvalidCommentDirectiveException ex) {
			throw createSqlException(-809, decode("")); 
		}
	}

	/** 
	 * Reads the concatenated comment directive tokens.
	 * @param lexer the lexer that has the tokens.
	 * @return The information that is read.
	 */
	private String readTokens(SqlLexer lexer){
		StringBuffer buf = new StringBuffer();
		String tken = lexer.getTokenText();
		try{
			while(!EMPTY_TEXT.equals(tken) && tken.length() > 0){
				buf.append(tken);
				lexer.nextToken();
				tken = lexer.getTokenText();
			}
			if(EMPTY_TEXT.equals(tken)){
				buf.append(tken);
				lexer.nextToken();
			}
		}
		catch(LexException ex){
			// Nothing to do
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
		return buf.toString();
	}
	
	/** Prepares an INSERT statement for load mode. 
	 * @param spec the load specification for this insert statement.
	 * @throws SQLException
	 */
	void prepareInsert(
		DatabaseAccessor accessor, 
		RowFilter spec)
		throws SQLException
	{
		String query = decode("")+spec.primaryDelimiter+decode("");
		PreparedStatement pstmt = 
			accessor.getConnection().prepareStatement(query);
		
		try {
			ResultSetMetaData metaData = pstmt.getMetaData();
			int count = metaData.getColumnCount();
			
			String name;
			int[] columnTypes;
			int[] columnWidths;
			String columns;
			String values;

			Map map = null;
			columnWidths = new int[count];
			if (spec.columnNames != null) {
				columnTypes = new int[spec.columnNames.length];
				columns = decode("");
				map = new HashMap();
				for (int i = 0; i < count; ++i) {
					map.put(
						metaData.getColumnName(i + 1).toUpperCase(),
						new Integer(i + 1));
				}
				for (int i = 0, n = spec.columnNames.length; i < n; ++i)
				{
					if (i > 0) columns += "";
					name = spec.columnNames[i];
					columns += name;
					Integer position = (Integer)map.get(name.toUpperCase());
					if (position != null)
					{
						columnTypes[i] = position.intValue();
						columnWidths[position.intValue() - 1] = i + 1;
					}
				}
				columns += "";
			}
			else {
				int[][] selector = spec.columnIndexes;
				if (selector == null) {
					columnTypes = new int[count];
					columns = decode("");
					for (int i = 0; i < count; ++i) {
						columnTypes[i] = i + 1;
						columnWidths[i] = i + 1;
						if (i > 0) columns += "";
						columns += metaData.getColumnName(i + 1);
					}
					columns += "";
				}
				else {
					int maxColumns = selector.length;
					if (maxColumns == 0) {
						throw new SQLException(
							decode(""), null, -79600);
					}
					// Count how often each column is used; optional is the number of distinct columns
					int[] counts = new int[count];
					int optional = 0;
					for (int i = 0, n = maxColumns; i < n; ++i)
					{
						if (spec.columnIndexes[i] == null)
						{
							continue;
						}
						for (int j = 0, k = spec.columnIndexes[i].length; j < k; ++j)
						{
							if (spec.columnIndexes[i][j] >= 0)
							{
								if (spec.columnIndexes[i][j] < count)
								{
									if (counts[spec.columnIndexes[i][j]]++ == 0)
									{
										++optional;
									}
								}
							}
						}
					}	

					columnTypes = new int[optional];
					int index = 0;
					columns = decode("");
					for (int i = 0; i < counts.length; ++i)
					{
						if (counts[i] == 0)
						{
							continue;
						}
						columnTypes[index] = i + 1;
						columnWidths[i] = index + 1;
						++index;
						if (index > 1)
						{
							columns += "";
						}
						columns += metaData.getColumnName(i + 1);
					}
					columns += "";
				}
			}
			if (columnTypes.length == 0) {
				spec.appendMode = true;
				columnTypes = new int[count];
				columns = decode("");
				for (int i = 0; i < count; ++i) {
					columnTypes[i] = i + 1;
					columnWidths[i] = i + 1;
					if (i > 0) columns += "";
					columns += metaData.getColumnName(i + 1);
				}
				columns += "";
			}
			
			spec.columnTypes = columnTypes;
			spec.columnWidths = columnWidths;
			
			values = decode("");
			for (int i = 0, n = columnTypes.length; i < n; ++i) {
				if (i > 0) values += "";
				values += "";
			}
			values += "";

			spec.secondaryDelimiter = decode("")+spec.primaryDelimiter + columns + values;
			
			spec.statement = accessor.prepare(spec.secondaryDelimiter);
			spec.unloaders =  ColumnBinder.create(accessor, spec, metaData);
			spec.unloaders[spec.unloaders.length - 1].flag = true;
		}
		finally {
			pstmt.close();
		}
		
		spec.prepared = true;
	}
	
	/** Loads the file using a load file specification.
	 * Returns the total numbers insert processed.
	 */
	int runLoad(DatabaseAccessor accessor, ParsedStatement statement)
		throws IOException, SQLException
	{
		RowFilter spec = (RowFilter)statement.getProperty(LOAD_TYPE_TAG);
		if (spec == null)
			spec = parseLoadStatement(accessor, statement);
		int total = 0;
		DatabaseAccessor duplicated = null;
		try {
			total = copyProcessor().loadAll(accessor, spec);
		} finally {
			if (duplicated != null) {
				duplicated.getSession().disconnect();
			}
		}
		return total;
	}
	
	
	/** Loads an object (tables or views) from a file.
	 * @param delimiter the delimiters to use.
	 * @param jobListener the JobListener to listen events from the job.
	 */
	int loadObject(
		DatabaseObject object, 
		String filename, 
		char delimiter,
		JobListener jobListener) 
		throws IOException, SQLException
	{
		RowFilter spec = new RowFilter();
		spec.setPath(filename);
		spec.delimiter = delimiter;
		String name;
		
		addJobListener(jobListener);
		DatabaseAccessor duplicated = null;
		try {
			duplicated = duplicateAccessor(accessor);
			accessor = duplicated;
			
			name = object.getOwner() != null ? 
			(
				object.getOwner().length() > 0 ? 
					object.getOwner() + decode("") + 
					ServerStudioUtils.quotedNames(object) : ServerStudioUtils.quotedNames(object)
			) : ServerStudioUtils.quotedNames(object);
			
			spec.primaryDelimiter = name;
			
			return copyProcessor().loadAll(object.getAccessor(), spec);
		}
		finally {
			removeJobListener(jobListener);
			if (duplicated != null)
				duplicated.getSession().disconnect();
		}

	}
	
	/** Runs the load job defined by the options of this job.
	 */
	int runLoadJob(DatabaseAccessor accessor, Map options) throws IOException, SQLException {
		error = null;
		DatabaseAccessor duplicated = null;
		Boolean copyFlag = (Boolean) options.get(Constants.COPY_SESSION);
		int total;
		try {
			RowFilter spec = buildLoadSpec(options, accessor);
			if (copyFlag == null || !copyFlag.booleanValue()) {
				duplicated = duplicateAccessor(accessor);
				accessor = duplicated;
			}
			total = loadAll(accessor, spec);
			if (this.status != CANCELLED)
				setStatus(COMPLETE);
		}
		catch (Exception ex) {
			int code = -1;
			if (ex instanceof SQLException)
				code = ((SQLException)ex).getErrorCode();
			else
				ex.printStackTrace();
			error = new JobException(code, ex.getMessage());
			currentOperation = EMPTY_STRING;
			setStatus(FAILED);
			total = 0;
		}
		finally {
			if (duplicated != null)
				ConnectionManager.recycleSession(duplicated.getSession());
		}
		return total;
	}
	
	private RowFilter buildLoadSpec(Map options, DatabaseAccessor accessor) throws SQLException
	{
		RowFilter spec = new RowFilter();
		
		try {
			spec.setPath((String)options.get(Constants.FILENAME));
				
			String delimited = 
				(String)options.get(Constants.TABLE);
			String delimited1 = ServerStudioUtils.quotedNames(delimited, 1, accessor);
			spec.primaryDelimiter = delimited1;
			
			Object value;
			value = options.get(Constants.DELIMITER);
			if (value != null)
				spec.delimiter = ((Character)value).charValue();

			value = options.get(Constants.ENCODING);
			if (value != null)
				spec.nullString = (String)value;
			
			value = options.get(Constants.PRECISION);
			if (value != null) 
				spec.errorThreshold = ((Number)value).intValue();
				
			value = options.get(Constants.RANGE_FROM);
			if (value != null) 
				spec.rowCount = ((Number)value).longValue();
				
			value = options.get(Constants.RANGE_TO);
			if (value != null) 
				spec.byteCount = ((Number)value).longValue();
				
			value = options.get(Constants.LOG);
			if (value != null) 
				spec.outputFile = new File((String)value);
				
			spec.columnIndexes =  ((int[][])options.get(Constants.REMAP));
			
			value = options.get(Constants.FIRSTROW_HEADER);
			spec.quoted = Boolean.TRUE.equals(value);
			
			return spec;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new SQLException(decode(""));
		}		
	}
	
	/** Writes a message to the spec's log file.
	 */
	private void writeLog(RowFilter spec, String message)
	{
		if (spec.outputFile == null)
		{
			return;
		}
		try
		{
			FileOutputStream s = new FileOutputStream(spec.outputFile.getAbsolutePath(), true);
			PrintStream printer = new PrintStream(s, true);
			if (spec.fieldCount == 0)
			{
				// The last byte position of the file; initially zero
				
				long pos = spec.outputFile.length(); 
				if (pos > 0)
				{
					// Insert an empty line
						
					printer.println(EMPTY_STRING);	
					pos += 1;
				}
				setProperty(Constants.START, new Long(pos));
				setProperty(Constants.LOG, spec.outputFile);
		
				DateFormat msDate = DateFormat.getInstance();
				String date = msDate.format(Calendar.getInstance().getTime());
			
				printer.println(decode(""));
				printer.println(date+decode(""));
				printer.println(decode("")+spec.getFile()+EMPTY_TEXT);
				printer.println(decode("")+spec.primaryDelimiter);
				printer.println(decode("")+spec.label);
				printer.println(decode(""));
			}
			printer.println(message);
			printer.close();
			s.close();
			long logEnd = spec.outputFile.length();
			setProperty(Constants.END, new Long(logEnd));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/** Finds the end of the record in the input stream.
	 * The method reads the input stream until the newline is read
	 * without the preceding escape character. 
	 * @return The end record count; or -1 
	 * if no more records.
	 */
	long findRecordEnd(RowFilter spec)
		throws IOException 
	{
		
		TextFileReader source = spec.charSource;
		char lf = spec.getLineSeparator();
		char m = 0; // the previous character
		char[] buf = new char[BUFFER_SIZE];
		for (;;)
		{
			int availableChars = source.read(buf);
			if (availableChars <= 0)
				return -1L;
			for (int i = 0; i < availableChars; ++i)
			{
				char n = buf[i];
				if (n != lf)
					continue;
				++spec.rowsRead;
				int j = i > 0 ? buf[i - 1] : m;
				if (j == '\\') // ignore escape linefeeds
					continue;
				spec.endOffset += 1L;
				seekRelative(source, -(availableChars - i - 1));
				return spec.endOffset;
			}
			m = buf[availableChars - 1];
		}
	}

	/** Skips to the end of the next line in the input stream.
	 * Only a linefeed without a preceding escape character
	 * counts as an end of record.
	 * @return The number of rows read; or -1 
	 * if no more records.
	 */
	private long findPreviousRecord(RowFilter spec)
		throws IOException
	{
		TextFileReader source = spec.charSource;
		char lf = spec.getLineSeparator();
		char m = 0; // the previous character
		char[] buf = new char[BUFFER_SIZE];
		for (;;)
		{
			int availableChars = source.read(buf);
			if (availableChars <= 0)
				return -1L;
			for (int i = 0; i < availableChars; ++i)
			{
				char n = buf[i];
				if (n == lf)
				{
					++spec.rowsRead;
					int j = i > 0 ? buf[i - 1] : m;
					if (j != '\\')
						spec.endOffset += 1L;
					seekRelative(source, -(availableChars - i - 1));
					return spec.rowsRead;
				}
			}
		}
	}
	
	private void handleLoadError(RowFilter spec, SQLException ex) 
		throws SQLException
	{
		if (spec.rowsRead > 0)
		{
			String msg;
			msg = decode("");
			msg += spec.rowsRead;
			if (spec.rowLimit != -1)
				msg += decode("") + spec.rowLimit + EMPTY_TEXT;
			msg = decode("")+msg;
			int code = ex.getErrorCode();
			msg += decode("") + code + 
				decode("")+ (accessor != null ? accessor.getDriver().formatError(ex) : ex.getMessage());
			SQLException x = new SQLException(msg, null, -847);
			writeLog(spec, x.getMessage());
			++errorCount;
			if (spec.errorThreshold > 0)
			{
				++spec.fieldCount;
				if (spec.fieldCount < spec.errorThreshold)
				{
					try {
						findRecordEnd(spec);
						return;
					}
					catch (IOException e) {
						throw ex;
					}
				}
			}
			throw ex;
		}
		else
		{
			writeLog(spec, ex.getMessage());
			throw ex;	// re-throw the exception
		}
	}
	
	/** Seeks the input stream to an offset relative to the current position. 
	 * @param input The input stream to seek in.
	 * @param offset The offset relative to the current position.
	 * @return The final position in the stream.
	 * @throws IOException
	 */
	static long seekRelative(TextFileReader input, int offset) throws IOException{
		long currentPosition = input.getPosition();
		long newPosition = currentPosition + offset;
		input.seek(newPosition);
		return newPosition;
	}
	
	private static int queryFirstInt(Connection conn) throws SQLException {
		ResultSet result = conn.createStatement().executeQuery(decode(""));
		result.next();
		int value = result.getInt(1);
		result.close();
		return value;
	}

	/** Reads up to the line separator. A carriage return is skipped,
	 * any other character is pushed back.
	 */
	private int skipToNewline(RowFilter spec) throws IOException {
		char lf = spec.getLineSeparator();
		int b = 0;
		while ((b = spec.charSource.read()) != -1){
			if (b == lf){	
		    	++spec.rowsRead;
				++spec.endOffset;
				break;
			}
			if (b != '\r'){
				seekRelative(spec.charSource, -1);
				break;
			}
		}
		return b;
	}
	
	/** Loads a row from the input stream.
	 *@param accessor the database accessor used to load the row.
	 *@param spec the load specification.
	 *@param counting Object used to count the rows
	 *@return The next character of the input stream.
	 */
	int loadBatch(
		DatabaseAccessor accessor, 
		RowFilter spec, 
		CountingStatement counting
	) throws IOException, SQLException, JobStoppedException {

		int lastByteRead = readChar(spec);
		if (lastByteRead == -1) 
			return lastByteRead;
		if (this.stopRequested)
			throw new JobStoppedException(this);

		long time = System.currentTimeMillis();
		try {
			UnloadStats stats = new UnloadStats();
			stats.startNanos = spec.rowsRead;
			stats.endNanos = spec.endOffset;
			stats.lastNanos = spec.charSource.getPosition();
			checkpoints[checkpointCount] = stats;
			counting.auxStatement.clearParameters();
			try {
				for (int i = 0, n = spec.unloaders.length; i < n; ++i)
				{
					spec.rowLimit = i + 1;
					spec.unloaders[i].setBound(!counting.enabled);
					spec.unloaders[i].unloadValue();
				}
				spec.rowLimit = -1;
				if (counting.enabled)
					counting.auxStatement.execute();
				else {
					counting.auxStatement.addBatch();
					++checkpointCount;
				}
			}
			catch (ColumnValueException p) {
				// Flush the batch and insert this row with a single statement
				counting.auxStatement.clearParameters();
				flushBatch(accessor, spec, counting);
				counting.enabled = true;
				try {
					spec.charSource.seek(stats.lastNanos);
					spec.unloadStatement = accessor.prepare(spec.secondaryDelimiter);
					closeQuietly(counting.auxStatement);
					counting.auxStatement = spec.unloadStatement.getPreparedStatement(); 
					PreparedStatement st = spec.unloadStatement.getPreparedStatement();
					st.clearParameters();
					for (int i = 0, n = spec.unloaders.length; i < n; ++i)
					{
						spec.rowLimit = i + 1;
						spec.unloaders[i].setBound(false);
						spec.unloaders[i].bind(st);
						spec.unloaders[i].unloadValue();
					}
					st.execute();
				} finally {
					spec.rowLimit = -1;
				}
			}
		}
		finally {
			for (int i = 0, n = spec.unloaders.length; i < n; ++i)
			{
				spec.unloaders[i].closeAll();
			}
			processingMillis += System.currentTimeMillis() - time;
		}
		
		lastByteRead = readChar(spec);
		return lastByteRead;
	}
	
	private void flushBatch(
		DatabaseAccessor accessor, 
		RowFilter spec, 
		CountingStatement counting
	)
		throws IOException, SQLException
	{
		currentOperation = decode("");
		notifyListeners(6);
		UnloadStats[] checkpoints = this.checkpoints;
		PreparedStatement statement = counting.auxStatement;
		long startCount = 0;
		if (checkpointCount > 0)
		{
			startCount = counting.count;
			try {
				statement.executeBatch();
				if (counting.useTransactions)
					accessor.commit();
				counting.count += checkpointCount;
				rowsCommitted += checkpointCount;
			}
			catch (SQLException ex) {
				// walk through the chained exceptions
				for (SQLException p = ex; p != null; p = p.getNextException())
				{
				}
				if (checkpointCount == 1)
					throw ex;
				try {
					Integer.valueOf("");
				}
				catch (Exception ignore) {
				}
				long endCount;
				try {
					statement.clearBatch();
					// get the number of rows
					endCount = counting.countRows();
				}
				catch (SQLException drop) {
					drop.printStackTrace();
					throw ex;
				}
				
				int failureCount;
				counting.count = endCount;
				// the number of rows of the batch inserted before the failing one
				failureCount = (int)(endCount - startCount) % batchSize;
				spec.rowsRead = checkpoints[failureCount].startNanos;
				spec.charSource.seek(checkpoints[failureCount].lastNanos);
				checkpointCount = 0;
				rowsCommitted += failureCount;
				rowsProcessed -= failureCount;
				if (failureCount > 0 && counting.useTransactions)
				{
					try {
						accessor.commit();
					}
					catch (SQLException ignore) {
					}
				}
				throw ex;
			}
			finally {
				rowsProcessed = rowsCommitted;
			}
		}
		checkpointCount = 0;
		currentOperation = decode("");
		notifyListeners(6);
	}
	
	private CountingStatement startLoad(
		DatabaseAccessor accessor, 
		RowFilter spec
	) 
		throws IOException, SQLException 
	{
		
		CountingStatement counting = new CountingStatement();
		checkpoints = new UnloadStats[batchSize + 1];
		
		fileSize = 0;
		bytesRead = 0;
		errorCount = 0;
		spec.label = accessor.getDatabase() + "" + accessor.getSession().getServerName();
		spec.fieldCount = 0;
		spec.rowLimit = -1;
		rowsCommitted = 0;
		rowsProcessed = 0;
		startTime = System.currentTimeMillis();
		setStatus(PROCESSING);
		currentOperation = decode("");
		if (!accessor.getSession().getCurrentDatabase().equalsIgnoreCase(accessor.getDatabase())) {
			accessor.getSession().switchDatabase(accessor.getDatabase());
			spec.prepared = false;
		}
		Connection connection = accessor.getConnection() ;
		if (connection == null)
			throw new SQLException(decode(""));
		int level = connection.getTransactionIsolation();
		if(level == Connection.TRANSACTION_NONE){
			// no transaction setup without transactions
		}else{
			try{
				if((this.commitMode == null) ? Boolean.FALSE : this.commitMode.toLowerCase().equals(decode(""))) {
					accessor.commit();
				}					
			}catch(SQLException eIgnore)
			{
			}

			try {
				counting.previousAutoCommit = connection.getAutoCommit();
			    try {
			    	if((this.commitMode == null) || !this.commitMode.toLowerCase().equals(decode("")))
					{
						connection.setAutoCommit(false);
						accessor.executeImmediate(decode(""));
						accessor.executeImmediate(decode(""));
					}
					connection.setAutoCommit(true);
					connection.setAutoCommit(false); // throws an exception if it is a bad connection
					counting.useTransactions = true;
			    } catch(SQLException ex) {
			        if (ex.getMessage().indexOf(decode("")) > 0) {
			            connection.setAutoCommit(false);    
			        } else {
			        	connection.setAutoCommit(true);
						connection.setAutoCommit(false); // throws an exception if it is a bad connection
						counting.useTransactions = true;
			        }
			    }
			}catch(SQLException eIgnore)
			{
				// must be a bad connection
			}
		}		
		if (!spec.prepared) {
			prepareInsert(accessor, spec);
		}
		try {
			java.io.File file = spec.getFile();
			spec.charSource = openReader(accessor, file, spec.nullString);
			fileSize = file.length();
			spec.windowsLineEnds = ServerStudioUtils.isMacFile(spec.getFile());
		}
		catch (Exception e) {
			setStatus(FAILED);
			throw new SQLException(decode("") + e.getMessage(),
					null, -805);
		}
		PreparedStatement statement = spec.statement.getPreparedStatement();
		if (statement == null) {
			accessor.getDriver().getNativeSQLProcessor().prepare(accessor, spec.statement);
			statement = spec.statement.getPreparedStatement();
		}
		counting.auxStatement = statement;
		
		counting.sql =  decode("")+spec.primaryDelimiter;
		
		counting.countStatement = connection.prepareStatement(counting.sql);
		counting.count = counting.countRows();
		for (int i = 0, n = spec.unloaders.length; i < n; ++i)
		{
			spec.unloaders[i].bindAll(
				spec.charSource, spec.nullString, statement);
		}
		
		spec.rowsRead = 1;
		spec.rowLimit = -1;
		if(spec.quoted){
			// the first row is a header: start at the second row at least
			if(spec.rowCount < 2)
			{
				spec.rowCount = 2;
			}
		}
		return counting;
	}
	
	static TextFileReader openReader(
		DatabaseAccessor accessor, 
		File file, 
		String encoding)
		throws SQLException, FileNotFoundException, UnsupportedEncodingException
	{
		if (encoding == null || EMPTY_STRING.equals(encoding))
			encoding = InformixIO.getStreamEncoding(accessor);
		return TextFileReader.open(file, encoding);
	}
	
	int readChar(RowFilter spec) throws IOException
	{
		if (spec.appendMode)
			return -1;
		TextFileReader input = spec.charSource;
		int b = input.read ();
		if (b != -1)
			input.skip(1);
		return b;
	}
	
	private int loadAll(
		DatabaseAccessor accessor, 
		RowFilter spec
	)
		throws IOException, SQLException
	{
		if (!spec.firstRowHeader) {
			// register the running job; a job that is not listed is not run
			try {
				Map map = (Map)StudioApplication.getProperty(decode(""));			
				map.put(jobKey, accessor);
				if(StudioApplication.getProperty(decode("")+jobKey.toString()) == null)
					return 0;
			}
			catch(Exception ex){
				return 0 ; 
			}
		}
		setProperty(Constants.CURRENT_FILE, spec.getFileName());
		CountingStatement counting = null;
		try {
			counting = startLoad(accessor, spec);
			currentOperation = decode("");
			notifyListeners(JobEvent.PROGRESS);
			for (;;) {
				int b = readChar(spec);
				if (b != -1)
				{
					if (this.stopRequested) {
						setStatus(CANCELLED);
						break;
					}
					// Skip the rows before the start of the range
					if (spec.rowCount > 1 && spec.rowsRead < spec.rowCount) {
						findPreviousRecord(spec);
						continue;
					}
					// Stop after the end of the range
					if (spec.byteCount > 0 && spec.rowsRead > spec.byteCount) {
						break;
					}
					
					long time = System.currentTimeMillis();
					try {
						int newRows = 
							loadBatch(accessor, spec, counting);
						++rowsProcessed;
						if (checkpointCount >= batchSize)
						{
							flushBatch(accessor, spec, counting);
						}
						bytesRead = spec.charSource.getPosition();
						
						if (newRows != -1 && newRows != '\n' && newRows != '\r')
						{
							String firstRow = spec.readLine(20);
							throw new SQLException(decode("")
							+ spec.rowsRead + decode("") + spec.getColumnCount() 
							+ decode("") + firstRow 
							+ decode("")
							, null, -846);
						}
					}
					catch (SQLException ex) {
						handleLoadError(spec, ex);
						bytesRead = spec.charSource.getPosition();
						continue;
					}
					finally {
						processingMillis += System.currentTimeMillis() - time;
					}

					long delta = rowsProcessed - counting.reportedRows;
					long current =  System.currentTimeMillis();
					if (delta >= 500 || (current - counting.reportTime) >= 800){
						counting.reportedRows = rowsProcessed;
						counting.reportTime = current;
						notifyListeners(JobEvent.PROGRESS);
					}
					int c;

		            c = skipToNewline(spec);

					if (c != -1) {
						continue;
					}
				}
				// End of the input
				spec.rowsRead = -1;
				if (checkpointCount > 0)
				{
					try {
						flushBatch(accessor, spec, counting);
					}
					catch (SQLException ex) {
						handleLoadError(spec, ex);
						continue;
					}
					finally {
						currentOperation = null;
					}
				}
				break;
			}		
			if (checkpointCount > 0)
			{
				try {
					flushBatch(accessor, spec, counting);
				}
				catch (SQLException ex) {
					handleLoadError(spec, ex);
				}
				finally {
					currentOperation = null;
				}
			}
			return rowsProcessed;

		}
		catch (SQLException ex) {
			
			SQLException sourceEx = ex;
			
			if (rowsProcessed >= checkpointCount)
			{
				rowsProcessed -= checkpointCount;
				if (spec.charSource != null)
					bytesRead = spec.charSource.getPosition();
			}
			sourceEx.printStackTrace();
			if (sourceEx.getErrorCode() == -408)
			{
				sourceEx = new SQLException(
					decode(""), 
					null, -408);
				spec.rowsRead = -1;
			}
			String msg;
			if (spec.rowsRead > 0)
			{
				String position = decode("") + spec.rowsRead;
				if (spec.rowLimit != -1)
					position += decode("") + spec.rowLimit + EMPTY_TEXT;
				msg = decode("") + position;
			}
			else
			{
				msg = decode("") + spec.getFile();
			}
			if (rowsCommitted > 0)
			{
				msg += decode("") + formatNumber(rowsCommitted) + decode("");
			}
			SQLException y = new SQLException(msg + "\n" + decode("") +
				sourceEx.getErrorCode() +
				decode("") + accessor.getDriver().formatError(sourceEx), null, -847);
			writeLog(spec, y.getMessage());
			if (spec.fieldCount == 0)
				++spec.fieldCount;
			throw y;
		}
		catch (IOException e) {
			if (spec.fieldCount == 0)
				++spec.fieldCount;
			SQLException sourceEx = new SQLException(
				decode("") + e.getMessage(), 
				null, -847);
			sourceEx.fillInStackTrace();
			throw sourceEx;
		}
		catch (Exception ex) {
			
			if (spec.fieldCount == 0)
				++spec.fieldCount;
			ex.printStackTrace();
			String msg;
			if (spec.rowsRead > 0)
			{
				String position = decode("") + spec.rowsRead;
				if (spec.rowLimit != -1)
					position += decode("") + spec.rowLimit + EMPTY_TEXT;
				msg = decode("") + spec.getFile() + decode("") + position;
			}
			else
			{
				msg = decode("") + spec.getFile();
			}
			
			String className = ex.getClass().getName();
			if (className.startsWith(decode("")))
				className = className.substring(decode("").length());
			msg += "\n" + className;
			if (ex.getMessage() != null)
			{
				msg += decode("")+ex.getMessage();
			}
			SQLException y = new SQLException(msg, null, -847);
			writeLog(spec, y.getMessage());
			if (spec.fieldCount == 0)
				++spec.fieldCount;
			throw y;
		}
		finally {
			if (counting != null)
			{
				closeQuietly(counting.auxStatement);
				closeQuietly(counting.countStatement);
				try {
					if (counting.useTransactions) {
						accessor.commit();
						accessor.getConnection().setAutoCommit(true);
					}
					//
					// set the Autocommit value to its previous state 
					//
					if ((this.commitMode == null) ? false : (this.commitMode.toLowerCase()).equals(decode("")) ) {
						accessor.getConnection().setAutoCommit(counting.previousAutoCommit);
					}	
				}
				catch (SQLException ignoreEx) {
				}
			}
			else
			{
				if (spec.statement != null)
				{
					closeQuietly(spec.statement.getPreparedStatement());
				}
			}
			if (spec.charSource != null)
			{
				spec.charSource.close();
			}
			errorCount = spec.fieldCount;
			currentOperation = null;
			this.accessor = null;	
		}
		
	}

	/** Creates a new DatabaseAccessor for the current given one.
	 */
	private DatabaseAccessor duplicateAccessor(DatabaseAccessor accessor)
		throws SQLException
	{
		Properties p = new Properties();
		p.setProperty(decode(""), EMPTY_TEXT);
		DatabaseSession session = 
			ConnectionManager.duplicateSession(accessor.getSession(), p);
		if (session == null)
			throw new SQLException(decode(""));
		ConnectionManager.setSessionRecycleMode(session, false);
		ConnectionManager.setSessionSharingMode(session, false);
		String name = (String)(
			(this.options != null) ? 
			this.options.get(Constants.DATABASE) : null
			);
		if (name == null)
			name = accessor.getDatabase();
		return session.createAccessor(name);
	}
				
	private void closeQuietly(PreparedStatement statement) {
		try {
			if (statement != null) { 
				statement.close();
			}
		}
		catch (SQLException ignore) {
		}
	}

	/** Returns the latest error caught in the job.
	 */
	public JobException getError() {
		return this.error;
	}
	
	
	//
	// Unloading
	//
	
	/** Unload a database object (tables or views)
	 * @param object The object to unload
	 * @param delimiter the delimiter to use
	 * @return The number of total rows unloaded.
	 * @throws SQLException
	 */
	int unloadObject(
		DatabaseObject object, 
		String filename, 
		char delimiter,
		JobListener jobListener
		) 
		throws SQLException
	{
		DatabaseAccessor dbAccessor = object.getAccessor();
		addJobListener(jobListener);
		DataFileSpec spec = new DataFileSpec();
		spec.delimiter = delimiter;
		spec.setPath(filename);

		String name;
		try {
			name = object.getOwner() != null ? 
			(
				object.getOwner().length() > 0 ? 
					object.getOwner() + decode("") + 
					object.getName() : object.getName()
			) : object.getName();
				
			spec.suffix =  decode("")+name;
			spec.statement = dbAccessor.prepare(spec.suffix);
			return unloadRows(dbAccessor, spec);
		}
		finally {
			removeJobListener(jobListener);
		}

	}

	/** Unloads records from a parsed statement.
	 */
	int unloadFromStatement(
		DatabaseAccessor accessor, 
		ParsedStatement statement)
		throws SQLException
	{
		DataFileSpec spec = (DataFileSpec)statement.getProperty(UNLOAD_TYPE_TAG);
		return unloadRows(accessor, spec);
	}

	/** Runs the unload job defined by the job options.
	 */
	int runUnloadJob(DatabaseAccessor accessor, Map options) throws SQLException {
		DataFileSpec spec = new DataFileSpec();
		error = null;
		DatabaseSession session = null;
		
		int total;
		Boolean copyFlag = (Boolean) options.get(Constants.COPY_SESSION);
		boolean sessionCopy = copyFlag == null ? true : !copyFlag.booleanValue();
		
		try {
			try {
				spec.setPath((String)options.get(Constants.FILENAME));

				spec.suffix = (String)options.get(Constants.SUFFIX);
				
				Object value;
				value = options.get(Constants.DELIMITER);
				if (value != null)
					spec.delimiter = ((Character)value).charValue();
				else
					spec.delimiter = '|';

				spec.prefix = (String)options.get(Constants.ENCODING);
				
				value = options.get(Constants.UNLOAD_FROM);
				if (value != null) 
						spec.startOffset = ((Number)value).longValue();

				value = options.get(Constants.UNLOAD_TO);
				if (value != null) 
					spec.byteLength = ((Number)value).longValue();
					
				value = options.get(Constants.LOG);
				if (value != null) 
					spec.tempFile = new File((String)value);
				
				value = options.get(Constants.FIRSTROW_HEADER);
				spec.appendMode = Boolean.TRUE.equals(value);
				
				value = options.get(Constants.CREATE_COMPRESSED);
				spec.compressed = Boolean.TRUE.equals(value);

				value = options.get(Constants.MASKING_VALUES);
				spec.maskingValues = (MaskingValue[])value;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				throw new SQLException(decode(""));
			}	
			if(sessionCopy)
				session = ConnectionManager.cloneSession(accessor.getSession());
			else 
				session = accessor.getSession();
			try{
				session.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}catch(Exception ex)
			{
				// not supported by every connection
			}			
				
			ConnectionManager.setSessionRecycleMode(session, false);
			ConnectionManager.setSessionSharingMode(session, false);
			String databaseName = (String)options.get(Constants.DATABASE);
			if (databaseName == null)
				databaseName = accessor.getDatabase();
			DatabaseAccessor dbAccessor = session.createAccessor(databaseName);
			
			MaskingValue[] maskedValues = spec.maskingValues;
			if (maskedValues != null)
			{
				MaskingValueJobInit.prepareMaskingValues(maskedValues);
			}
			total = unloadRows(dbAccessor, spec);
			if (this.status != CANCELLED)
				setStatus(COMPLETE);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			int code = -1;
			if (ex instanceof SQLException)
				code = ((SQLException)ex).getErrorCode();
			if (errorCount == 0)
				errorCount = 1;
			error = new JobException(code, ex.getMessage());
			currentOperation = EMPTY_STRING;
			setStatus(FAILED);
			total = 0;
		}
		finally {
			if (session != null && sessionCopy)
				ConnectionManager.recycleSession(session);
			
			MaskingValue[] maskedValues = spec.maskingValues;
			if (maskedValues != null)
			{
				MaskingValueJobInit.closeMaskingValues(maskedValues);
			}
		}
		return total;
	}
	
	private int unloadRows(
		DatabaseAccessor dbAccessor, 
		DataFileSpec spec)
		throws SQLException
	{
		boolean okStartJob = spec.firstRowHeader;

		// register the running job; a job that is not listed is not run
		if(!okStartJob){
			try {
				Map map = (Map)StudioApplication.getProperty(decode(""));
				map.put(jobKey, dbAccessor);
				if(StudioApplication.getProperty(decode("")+jobKey.toString()) == null)
					return 0;
			}
			catch(Exception ex){
				return 0 ; 
			}
		}
		setProperty(Constants.CURRENT_FILE, spec.getFileName());
		
		try {
			int total = 0;
			long threshold = 0;		// total at the last progress notification
			long reportTime = 0;	// time of the last progress notification
			rowsProcessed = 0;
			currentOperation = decode("");
			setStatus(PROCESSING);
			startTime = System.currentTimeMillis();
			long time = startTime;
			dbAccessor.getDriver().getNativeSQLProcessor();
			
			ParsedStatement statement = (spec.statement == null) ?
				dbAccessor.prepare(spec.suffix) : spec.statement;
			
			if (IfxProxy.isIfxPreparedStatement(statement.getPreparedStatement())) {
				PreparedStatement pstmt = statement.getPreparedStatement();
				ResultSetMetaData md = pstmt.getMetaData();
				for (int j = 1, k = md.getColumnCount(); j <= k; ++j) {
					switch (md.getColumnType(j)) {
						case Types.JAVA_OBJECT:
							IfxProxy.setBindColIfxType(pstmt, j, 43);
							break;
						default:
							break;
					}
				}
			}
			processingMillis += System.currentTimeMillis() - time;
			time = System.currentTimeMillis();
			ResultSet rset;
			try {
				rset = dbAccessor.executeResults(statement);
			}
			finally {
				processingMillis += System.currentTimeMillis() - time;
			}
						
			//
			// Create output stream
			//
			FileOutputStream fs;
			Writer writer;
			OutputStream fstream;
			try {
				fs = new FileOutputStream(spec.getFile());
				fstream = new BufferedOutputStream(fs, 8192);
				writer = 
					InformixIO.createWriter(dbAccessor, spec.prefix, fstream);
			}
			catch (FileNotFoundException e) {
				throw new SQLException(
					decode("") + e.getMessage(), 
					null, -806);
			}
			try {
				char lf = spec.delimiter;
				char[] lline = new char[] { '\r', '\n' };
				ColumnExporter[] columnExporters =  ColumnExporter.createColumns(dbAccessor, spec, rset, writer);
				int count = columnExporters.length;
				currentOperation = decode("");
				notifyListeners(JobEvent.OPERATION_CHANGED);
				if (spec.appendMode){
					ResultSetMetaData md = rset.getMetaData();
					for (int i = 0; i < count; ++i) {
						String name = md.getColumnName(i + 1);
						if (name == null)
							name = decode("") + i;
						writer.write(name);
						writer.write(lf);
					}
					writer.write(lline);
				}
				long rows = 0;
					
				if (spec.startOffset > 1)
				{
					currentOperation = decode("");
					notifyListeners(JobEvent.OPERATION_CHANGED);
				}
				for (;;) {
					time = System.currentTimeMillis();
					try {
						if (!rset.next())
							break;
						++rows;
						
						if(this.stopRequested){
							setStatus(CANCELLED);
							break;
						}
		                if(rows < spec.startOffset){
		                	// go forward until we reach the starting row
		                    continue;
		                }
						if(rows == spec.startOffset){
							currentOperation = decode("");
							notifyListeners(JobEvent.OPERATION_CHANGED);
						}
						
						for (int j = 0; j < count; ++j) {
	                		columnExporters[j].writeColumn();
	                		writer.write (lf);
						}
						writer.write(lline);
						++total;
						++rowsProcessed;
						// stop at the end of the range
		                if(spec.byteLength >= 1 && rows >= spec.byteLength)
		                    break;
	                }
					finally {
						processingMillis += System.currentTimeMillis() - time;
					}
					long subCount = total - threshold;
					long current = System.currentTimeMillis();
					if(subCount >= 500 || (current - reportTime) >= 2000){
						threshold = total;
						reportTime = current;
						notifyListeners(JobEvent.PROGRESS);
					}
				}
			}
			finally {
				try {writer.flush();}catch (Exception ignore) {} 
				try {fs.flush();}catch (Exception ignore) {}
				try {fstream.flush();}catch (Exception ignore) {}
				try {fs.close();}catch (Exception ignore) {}
				try {fstream.close();}catch (Exception ignore) {}
				try {rset.close();}catch (Exception ignore) {}
			}
			currentOperation = null;
			if (this.status != CANCELLED)
				setStatus(COMPLETE);
			return total;
		}
		catch (IOException e) {
			currentOperation = null;
			SQLException ex = new SQLException(
				decode("") + e.getMessage(), 
				null, -806);
			ex.fillInStackTrace();
			throw ex;
		}
		catch (SQLException e) {
			currentOperation = null;
			SQLException ex = new SQLException(decode("") 
				+ e.getErrorCode() 
				+ decode("")
				+ dbAccessor.getDriver().formatError(e));
			ex.fillInStackTrace();
			throw ex;
		}
	}
	
	
	//
	// JobProcessor Interface
	//
	/** Queues this action job processor. 
	 * This method is called before the job is inserted to the Scheduler's queue.
	 */
	public void enqueue() {
		if (mode == MODE_LOAD) {
			try {
				RowFilter spec = buildLoadSpec(options, accessor);
				setProperty(Constants.CURRENT_FILE, spec.getFileName());
			}
			catch (SQLException ex) {
			}
		}
		setStatus(QUEUED);
		currentOperation = null;
	}
	
	/** Sets the status of the job and notifies the listeners.
	 */
	protected void setStatus(int status)
	{
		this.status = status;
		notifyListeners(JobEvent.STATUS_CHANGED);
	}
	
	/** The main method called by the scheduler.
	 */
	public void run()
	{
		try {
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			if (mode == MODE_LOAD) {
				runLoadJob(accessor, options);
			}
			else {
				runUnloadJob(accessor, options);
			}
		}
		catch (SQLException ex){
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// Stops the job
	public void stop()
	{
		this.stopRequested = true;
	}

	/** Does not implement the resume method so it throws 
	 * an UnsupportedOperationexception, if the caller does not check the 
	 * support of the action first with the method isActionSupported
	 * of the JobProcessor interface.
	 * @throws UnsupportedOperationException
	 */
	public void resume() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}
	
	public void cancel()
	{
		
	}
	
	public boolean isActionSupported(int action)
	{
		return false;
	}
	
	public boolean isActionEnabled(int action)
	{
		return false;
	}
	
	public StudioActionProcessor getActionProcessor()
	{
		return null;
	}
	
	/** Add a user listener.
	 * The userlistener is notified of any status changes or
	 * any counter changes.
	 * @param listener The listener to add.
	 */
	public void addJobListener(JobListener listener)
	{
		if (listeners == null)
		{
			listeners = new JobListener[] { listener };
		}
		else
		{
			JobListener[] newListeners = 
				new JobListener[listeners.length+1];
			System.arraycopy(listeners, 0, newListeners, 0, listeners.length );
			newListeners[listeners.length] = listener;
			listeners = newListeners;
		}
		if (event == null)
			event = new JobEvent(this);
	}
	
	/** Removes a user listener.
	 * @param listener The listener to remove.
	 */
	public void removeJobListener(JobListener listener) {
		if (listeners != null)
		{
			for (int i = 0, n = listeners.length; i < n; ++i)
			{
				if (listeners[i] == listener)
				{
					JobListener[] newListeners = 
						new JobListener[n - 1];
					if (i > 0) 
					{
						System.arraycopy(listeners, 0, newListeners, 0, i);
					}
					if (i + 1 < n) 
					{
						System.arraycopy(listeners, i + 1, newListeners, i, n - i - 1);
					}
					listeners = newListeners;
					break;
				}
			}
		}
	}
	
	/** Fire a new event to all listeners of this job.
	 */
	protected void notifyListeners(int eventType)
	{
		if (listeners == null)
			return;
			
		event.setFlags(eventType);
		for (int i = 0, n = listeners.length; i  < n; ++i)
		{
			listeners[i].jobChanged(event);
		}
	}
	
	/** Returns the latest status of the job.
	 */
	public int getStatus() {
		return status;
	}
	
	/** Returns the completed job progess in percentage.
	 * @return Returns the completion percentage 
	 * (between 0 and 100), or 0 if the position or the file size is unknown.
	 */
	public int getPercentComplete() {
		
		if (bytesRead == 0 || fileSize == 0)
			return 0;
		return (int)(bytesRead * 100 / fileSize);
	}
	
	/** Returns the time when the job was started.
	 */
	public long getStartTime() {
		return startTime;
	}
	
	/** Returns a progress information for a given counter object.
	 * @param counterKey The counter key to get a progress information.
	 * @return Returns (-1L) if the counter is not available, or
	 * if an invalid counter key is given, 
	 * or a long number if the counter key is known.
	 * @see JobProcessor
	 */
	public long getCounter(Object counterKey) {
		try {
			int keyID = ((Integer)counterKey).intValue();
			switch (keyID) {
				case K_ITEMS_PROCESSED:
					return Math.max(rowsProcessed, rowsCommitted);
				case K_TIME_ELLAPSED:
					return processingMillis;
				case K_TIME_REMAINING:
					if (processingMillis < 1000 || bytesRead == 0)
						return -1;
					long bps = bytesRead * 1000 / (processingMillis);
					if (bps == 0)
						return -1L;
					long seconds = (fileSize - bytesRead) / bps;
					if (seconds < 0)
						seconds = -1;
					return seconds;
				case K_NUMBER_OF_ERRORS:
					return errorCount;
				case K_SPEED:
					return processingMillis > 1000 ? 
						rowsProcessed * 1000L / processingMillis : 0;
				default:
					return -1L;
			}
		}
		catch (Exception e) {}
		return -1L;
	}
	
	/** Returns a counter object according to the given key. 
	 * @return Returns a Long object for the counter value of given 
	 * counter key, or null if the counter is not available.

	 * @param counterKey The counter key to get the counted objects.
	 */
	public Object getProgress(Object counterKey)
	{
		long count = getCounter(counterKey);
		return (count != -1L) ? new Long(count) : null;
	}
	
	/** Returns a text for the operation that is currently active in
	 * the job.
	 */
	public Object getCurrentOperation(Object key)
	{
		return currentOperation;
	}
	
	/** Sets a property for this statement.
	 * The properties are saved in a Map.
	 * @param name The name of the property.
	 * @param value the value of the property.
	 */
	public void setProperty(Object name, Object value) {
		putProperty(name, value);
	}
	
	private void applyLoadComment(RowFilter spec, String comment)
		throws IllegalArgumentException, InvalidCommentDirectiveException
	{
		if (comment == null)
			return;

		CommentSQLProcessor processor = 
			CommentSQLProcessor.createCommentSQLProcess(comment);
		spec.nullString = processor.getEncoding();
		spec.errorThreshold = processor.getErrorThreshold();
		spec.rowCount = processor.getRangeFrom();
		spec.byteCount = processor.getRangeTo();
		spec.outputFile = processor.getLog();
		spec.columnIndexes = processor.getRemap();
		spec.quoted = processor.isFirstRowHeader();
	}
	
	private void applyUnloadComment(DataFileSpec spec, String comment)
		throws IllegalArgumentException, InvalidCommentDirectiveException
	{
		if (comment == null)
			return;
			
		CommentSQLProcessor processor = 
			CommentSQLProcessor.createCommentSQLProcess(comment);
		spec.appendMode = processor.isFirstRowHeader();
		spec.prefix = processor.getEncoding();
	}
	
	private static String decode(String s) {
		char a[] = s.toCharArray();
		for (int i = 0; i < a.length; ++i) {
			a[i] ^= "/\n\177);".charAt(i % "/\n\177);".length());
		}
		return new String(a);
	}
}
