/*
 * Reads import settings from directives embedded in an SQL statement string: a first-row header
 * flag, an encoding, an error threshold with a log file, a row range and a column remap table.
 * createCommentSQLProcess rejects null, then parseDirectives takes each directivePattern match and
 * applyDirective sends it to one parse method. Each parse method reads the text between the first
 * '(' and the first ')' and walks its entryPattern matches. Settings no directive touches keep
 * their defaults of false, null or -1, which the getters return as they are.
 */
package com.alvino.global;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public
class CommentSQLProcessor
{
	public static String FIRST_ROW_COLUMN_NAMES_DIRECTIVE=decodeString(decodeChars(""));		
	public static String ENCODING_DIRECTIVE=decodeString(decodeChars(""));
	public static String ERR_DIRECTIVE=decodeString(decodeChars(""));
	public static String ERR_THRESHOLD=decodeString(decodeChars(""));		
	public static String ERR_LOG=decodeString(decodeChars(""));								
	public static String RANGE_DIRECTIVE=decodeString(decodeChars(""));
	public static String RANGE_FROM=decodeString(decodeChars(""));						
	public static String RANGE_TO=decodeString(decodeChars(""));							
	public static String MAP_DIRECTIVE=decodeString(decodeChars(""));

	public static String MAPPING_NULL=decodeString(decodeChars(""));

	private static Pattern directivePattern=Pattern.compile(decodeString(decodeChars("")));
	private static Pattern entryPattern=Pattern.compile(decodeString(decodeChars("")));


	boolean	firstRowHeader=false;
	String	encoding;
	/**
	 * -1 means no threshold was given; an unparseable threshold is stored as Integer.MIN_VALUE.
	 */
	int		errorThreshold=-1;
	/**
	 * -1 means unset; an unparseable bound throws rather than being stored.
	 */
	int		rangeFrom=-1;
	int		rangeTo=-1;
	File	log;
	/**
	 * Indexed by source column; stays null until a map directive with parentheses is parsed.
	 */
	int[][]	remap=null;


	/**
	 * Indices in use: 0 malformed error entry, 1 null statement, 2 malformed map entry, 3 bad
	 * range end, 4 bad range start.
	 */
	private static String[] errorMessages={
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	private
	CommentSQLProcessor()
	{
	}

	private
	void parseDirectives(String stmt)throws IllegalArgumentException,InvalidCommentDirectiveException
	{
		Matcher m=directivePattern.matcher(stmt);
		// Directives are applied in the order they are found, so a later directive of the same
		// kind overwrites the earlier settings.
		for(String directive=null;m.find();)
		{
			directive=m.group();
			applyDirective(directive);
		}
	}

	private
	void applyDirective(String directive)throws InvalidCommentDirectiveException
	{
		int i=-1;
		// The checks run in this fixed order and the first keyword found wins, so a directive that
		// contains two keywords is handled as the earlier one; a directive that matches none is
		// ignored.
		if((i=directive.indexOf(FIRST_ROW_COLUMN_NAMES_DIRECTIVE))>-1)
		{
			firstRowHeader=true;
			return;
		}
		if((i=directive.indexOf(ENCODING_DIRECTIVE))>-1)
		{
			parseEncodingDirective(directive);
			return;
		}
		if((i=directive.indexOf(ERR_DIRECTIVE))>-1)
		{
			parseErrorDirective(directive);
			return;
		}
		if((i=directive.indexOf(RANGE_DIRECTIVE))>-1)
		{
			parseRangeDirective(directive);
			return;
		}
		if((i=directive.indexOf(MAP_DIRECTIVE))>-1)
		{
			parseRemapDirective(directive);
			return;
		}
	}

	private
	void parseRemapDirective(String directive)throws InvalidCommentDirectiveException
	{
		// first get the argument list (everything between the parenthesis)
		String arguments=extractArguments(directive);

		// Without parentheses the directive is ignored and remap stays null, so isRemapColumns
		// still reports false.
		if(arguments==null)
			return;

		Matcher m=entryPattern.matcher(arguments);
		String[] fields=null;
		// The TreeMap keeps source indices sorted, so lastKey gives the highest one; for a
		// duplicate index the last value wins.
		TreeMap map=new TreeMap();
		for(String field=null;m.find();)
		{
			field=m.group();
			if(isEmpty(field))
				continue;
			fields=field.split("");
			if(isEmpty(fields[0])||isEmpty(fields[1]))
				throw new InvalidCommentDirectiveException(errorMessages[2]);
			map.put(new Integer(parseInteger(fields[0])),fields[1].trim());
		}

		// Length is the highest key plus one: keys 0 and 3 give length 4, with slots 1 and 2 left
		// null. An empty map gives a zero-length array.
		remap=new int[map.isEmpty()?0:((Integer)map.lastKey()).intValue()+1][];
		for(Iterator it=map.keySet().iterator();it.hasNext();)
		{
			Integer key=(Integer)it.next();
			String valueStr=(String)map.get(key);
			// A value equal to MAPPING_NULL, ignoring case, leaves the slot null; any other value
			// fills the slot with a one-element array holding the target index.
			if(MAPPING_NULL.equalsIgnoreCase(valueStr))
				continue;
			remap[key.intValue()]=new int[]{parseInteger(valueStr)};
		}
	}

	private
	boolean isEmpty(String s)
	{
		return(s==null||s.length()==0);
	}

	private
	void parseRangeDirective(String directive)throws InvalidCommentDirectiveException
	{
		// first get the argument list (everything between the parenthesis)
		String arguments=extractArguments(directive);

		if(arguments==null)
			return;

		Matcher m=entryPattern.matcher(arguments);
		String[] fields=null;
		for(String field=null;m.find();)
		{
			field=m.group();
			fields=field.split("");
			// Keys are trimmed and compared ignoring case; unknown keys are skipped without error.
			if(RANGE_FROM.equalsIgnoreCase(fields[0].trim()))
			{
				this.rangeFrom=parseInteger(fields[1]);
				// MIN_VALUE is parseInteger's failure marker, so an unparseable bound throws with
				// the offending text appended.
				if(rangeFrom==Integer.MIN_VALUE)
					throw new InvalidCommentDirectiveException(errorMessages[4]+fields[1]);
			}
			else if(RANGE_TO.equalsIgnoreCase(fields[0].trim()))
			{
				this.rangeTo=parseInteger(fields[1]);
				if(rangeTo==Integer.MIN_VALUE)
					throw new InvalidCommentDirectiveException(errorMessages[3]+fields[1]);
			}
		}
	}

	/**
	 * Returns Integer.MIN_VALUE for any unparseable input, null included, instead of throwing. The
	 * input is not trimmed: "12" gives 12, but " 12" gives MIN_VALUE.
	 */
	private
	int parseInteger(String value)
	{
		try
		{
			return(Integer.parseInt(value));
		}
		catch(Exception e)
		{
			return(Integer.MIN_VALUE);
		}
	}

	private
	void parseErrorDirective(String directive)throws InvalidCommentDirectiveException
	{
		// first get the argument list (everything between the parenthesis)
		String arguments=extractArguments(directive);

		if(arguments==null)
			return;

		Matcher m=entryPattern.matcher(arguments);
		String[] fields=null;
		for(String field=null;m.find();)
		{
			field=m.group();
			if(isEmpty(field))
				continue;
			fields=field.split("");
			if(isEmpty(fields[0])||isEmpty(fields[1]))
				throw new InvalidCommentDirectiveException(errorMessages[0]);
			// Unrecognized keys are ignored, and a bad threshold is stored as MIN_VALUE rather
			// than rejected.
			if(ERR_LOG.equalsIgnoreCase(fields[0].trim()))
				setLog(fields[1].trim());
			else if(ERR_THRESHOLD.equalsIgnoreCase(fields[0].trim()))
				setErrorThreshold(parseInteger(fields[1]));
		}
	}

	private
	void parseEncodingDirective(String directive)
	{
		// first get the argument list (everything between the parenthesis)
		String arguments=extractArguments(directive);

		if(arguments==null)
			return;

		Matcher m=entryPattern.matcher(arguments);
		// Only the first entry is taken as the encoding, untrimmed; later entries are ignored.
		if(!m.find())
			return;
		String encoding=null;
		encoding=m.group();
		setEncoding(encoding);
	}

	private
	String extractArguments(String directive)
	{
		// Uses the first '(' and the first ')', so "x(a,b)" yields "a,b". If ')' comes before '(',
		// substring throws StringIndexOutOfBoundsException.
		int firstParen=directive.indexOf('(');
		if(firstParen<0)
			return(null);
		int lastParen=directive.indexOf(')');
		if(lastParen<0)
			return(null);
		return(directive.substring(firstParen+1,lastParen));
	}

	public static
	CommentSQLProcessor createCommentSQLProcess(String stmt)throws IllegalArgumentException,InvalidCommentDirectiveException
	{
		// An empty statement gets past this check and yields a processor with all defaults.
		if(stmt==null)
			throw new IllegalArgumentException(errorMessages[1]);
		CommentSQLProcessor processor=new CommentSQLProcessor();
		processor.parseDirectives(stmt);
		return(processor);
	}

	public
	boolean isFirstRowHeader()
	{
		return(firstRowHeader);
	}

	public
	String getEncoding()
	{
		return(encoding);
	}

	protected
	void setEncoding(String encoding)
	{
		this.encoding=encoding;
	}

	public
	int getErrorThreshold()
	{
		return(errorThreshold);
	}

	protected
	void setErrorThreshold(int errorThreshold)
	{
		this.errorThreshold=errorThreshold;
	}

	public
	int getRangeFrom()
	{
		return(rangeFrom);
	}

	protected
	void setRangeFrom(int rangeFrom)
	{
		this.rangeFrom=rangeFrom;
	}

	public
	int getRangeTo()
	{
		return(rangeTo);
	}

	protected
	void setRangeTo(int rangeAfter)
	{
		this.rangeTo=rangeAfter;
	}

	public
	File getLog()
	{
		return(log);
	}

	protected
	void setLog(String logPath)
	{
		// A null or empty path leaves any log file set earlier in place.
		if(isEmpty(logPath))
			return;
		log=new File(logPath);
	}

	public
	boolean isRemapColumns()
	{
		// True once any map directive with parentheses was parsed, even one with no entries.
		return(remap!=null);
	}

	public
	int[][] getRemap()
	{
		return(remap);
	}

	private static char[] decodeChars(String p){char[] c=p.toCharArray();char[] f=c;while(f.length>=2){return c;}while(f.length>0){c=f;c[0]^=0x34;return c;};return c;}
	
	private static String decodeString(char[] p){char[] c=p;for(int i=0,l=p.length;i<l;c[i]^=(i%5==0)?32:(i%5==1)?52:(i%5==2)?80:(i%5==3)?45:52,i++);return new String(c).intern();}
}
