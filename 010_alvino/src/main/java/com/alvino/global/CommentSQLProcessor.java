package com.alvino.global;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CommentSQLProcessor.
 *
 * Parses a comment-specific format used to pass directives
 * or other information to SQL statements via the comment
 * character.
 *
 */

public class CommentSQLProcessor
{

  // Directives
  public static String FIRST_ROW_COLUMN_NAMES_DIRECTIVE;
  public static String ENCODING_DIRECTIVE;
  public static String ERR_DIRECTIVE;
  public static String ERR_THRESHOLD;
  public static String ERR_LOG;
  public static String RANGE_DIRECTIVE;
  public static String RANGE_FROM;
  public static String RANGE_TO;
  public static String MAP_DIRECTIVE;
  public static String MAPPING_NULL;


  // Pattern used to filter directives
  private static Pattern directivePattern;

  // Pattern used to filter arguments
  private static Pattern valuePattern;

  // Error messages
  private static String[] messages;


  /////////////////////////////
  //////  Instance Data //////
  ///////////////////////////

  // If the first row is to be ignored
  boolean firstRowHeader = false;

  // Directive storage
  String encoding;
  int    errorThreshold = -1;
  int    rangeFrom = -1;
  int    rangeTo = -1;
  File   log;

  // column remapping array
  int[][] remap = null;



  /////////////////////////////
  //////  Parsing Methods ///
  ///////////////////////////


  // Prevent instantiation
  private CommentSQLProcessor()
  {
  }


  /**
   * Processes the comment passed to the class, storing the result of
   * parsing in the appropriate fields.
   */
  private void processDirectives(String comment) throws IllegalArgumentException, InvalidCommentDirectiveException
  {
    Matcher matcher = directivePattern.matcher(comment);
    String directive = null;
    while (matcher.find())
      processDirective(matcher.group());
  }


  /**
   * Parses the argument to the directive, calling the approriate
   * parser to extract the values.
   */
  private void processDirective(String directive) throws InvalidCommentDirectiveException
  {
    // Parse the ignore first row directive
    if (directive.indexOf(FIRST_ROW_COLUMN_NAMES_DIRECTIVE) > -1)
      firstRowHeader = true;

    // Parse the file encoding directive
    else if (directive.indexOf(ENCODING_DIRECTIVE) > -1)
      parseEncodingDirective(directive);

    // Parse any error handling directives
    else if (directive.indexOf(ERR_DIRECTIVE) > -1)
      parseErrorDirective(directive);

    // Parse data range directives
    else if (directive.indexOf(RANGE_DIRECTIVE) > -1)
      parseRangeDirective(directive);

    // Parse column remap directives
    else if (directive.indexOf(MAP_DIRECTIVE) > -1)
      parseMapDirective(directive);
  }


  /**
   * Parses remapping directive values
   */
  private void parseMapDirective(String directive) throws InvalidCommentDirectiveException
  {
    String argument = extractArgument(directive);
    if (argument == null)
      return;
    Matcher matcher = valuePattern.matcher(argument);
    String group = null;
    TreeMap sourceColumns = new TreeMap();
    String[] values = null;

    // Index the column mappings
    while (matcher.find())
    {
      group = matcher.group();

      // Skip empty groups
      if (isEmpty(group))
        continue;

      values = group.split("");

      // Verify the mapping data
      if (isEmpty(values[0]) || isEmpty(values[1]))
        throw new InvalidCommentDirectiveException(messages[0]);

      // Store the mapping
      sourceColumns.put(new Integer(toInt(values[0])), values[1].trim());
    }

    // Populate the column mappings
    remap = new int[sourceColumns.isEmpty() ? 0 : ((Integer)sourceColumns.lastKey()).intValue() + 1][];
    Integer column = null;
    String mappedValue = null;
    for (Iterator i = sourceColumns.keySet().iterator(); i.hasNext(); )
    {
      column = (Integer)i.next();
      mappedValue = (String)sourceColumns.get(column);

      // Ignore mappings to be null columns
      if (MAPPING_NULL.equalsIgnoreCase(mappedValue))
        continue;

      // Single column mapping only
      remap[column.intValue()] = new int[] { toInt(mappedValue) };
    }
  }

  //////////////////////////
  //////  Arg Parsing //////
  //////////////////////////

  /**
   * Convenience method to test for an empty string
   */
  private boolean isEmpty(String s)
  {
    return (s == null || s.length() == 0);
  }


  /**
   * Parses the range directive values
   */
  private void parseRangeDirective(String directive) throws InvalidCommentDirectiveException
  {
    String argument = extractArgument(directive);
    if (argument == null)
      return;
    Matcher matcher = valuePattern.matcher(argument);
    String group = null;
    String[] values = null;

    // Parse starting row and ending row
    while (matcher.find())
    {
      group = matcher.group();
      values = group.split("");

      if (RANGE_FROM.equalsIgnoreCase(values[0].trim()))
      {
        rangeFrom = toInt(values[1]);
        if (rangeFrom == Integer.MIN_VALUE)
          throw new InvalidCommentDirectiveException(messages[4] + values[1]);
        continue;
      }

      if (RANGE_TO.equalsIgnoreCase(values[0].trim()))
      {
        rangeTo = toInt(values[1]);
        if (rangeTo == Integer.MIN_VALUE)
          throw new InvalidCommentDirectiveException(messages[3] + values[1]);
        continue;
      }
    }
  }


  /**
   * Converts a String to a primitive int value
   */
  private int toInt(String number)
  {
    try
    {
      return Integer.parseInt(number);
    }
    catch (Exception e)
    {
      return Integer.MIN_VALUE;
    }
  }


  /**
   * Parses values from a directive for handling errors
   */
  private void parseErrorDirective(String directive) throws InvalidCommentDirectiveException
  {
    String argument = extractArgument(directive);
    if (argument == null)
      return;
    Matcher matcher = valuePattern.matcher(argument);
    String group = null;
    String[] values = null;

    // Run through the list of values in the pattern
    while (matcher.find())
    {
      group = matcher.group();

      // skip empty groups
      if (isEmpty(group))
        continue;

      values = group.split("");

      // If either of the values are empty or null, throw an exception
      if (isEmpty(values[0]) || isEmpty(values[1]))
        throw new InvalidCommentDirectiveException(messages[1]);

      // Parse error log location
      if (ERR_LOG.equalsIgnoreCase(values[0].trim()))
      {
        setLog(values[1].trim());
        continue;
      }

      // Parse error threshhold
      if (ERR_THRESHOLD.equalsIgnoreCase(values[0].trim()))
      {
        setErrorThreshold(toInt(values[1]));
        continue;
      }
    }
  }


  /**
   * Parses the encoding type used to for reading the file
   */
  private void parseEncodingDirective(String directive)
  {
    String argument = extractArgument(directive);
    if (argument == null)
      return;
    Matcher matcher = valuePattern.matcher(argument);
    String group = null;

    // Parse the encoding
    if (matcher.find())
    {
      group = matcher.group();
      setEncoding(group);
    }
  }


  /**
   * Returns the parameters within a directive, ie: Encoding(US-ASCII)
   * would return US-ASCII.  This does not use regular expressions
   * for parsing.
   */
  private String extractArgument(String directive)
  {
    int begin = directive.indexOf('(');

    // Make sure the parenthesis are present
    if (begin < 0)
      return null;

    int end = directive.indexOf(')');

    if (end < 0)
      return null;

    return directive.substring((begin+1),end);
  }


  ///////////////////////////////////////
  //////// Methods to Access Data //////
  /////////////////////////////////////

  /**
   * Creates an instance of CommentSQLProcess for SQL text extraction
   */
  public static CommentSQLProcessor createCommentSQLProcess(String sql) throws IllegalArgumentException,
                                                                               InvalidCommentDirectiveException
  {
    if (sql == null)
      throw new IllegalArgumentException(messages[2]);

    CommentSQLProcessor csp = new CommentSQLProcessor();
    csp.processDirectives(sql);
    return csp;
  }

  // Label for first row as headers
  public boolean isFirstRowHeader()
  {
    return firstRowHeader;
  }

  /**
   * Returns the specified encoding for the source file
   */
  public String getEncoding()
  {
    return encoding;
  }

  protected void setEncoding(String encoding)
  {
    this.encoding = encoding;
  }

  /**
   * Returns the error threshold
   */
  public int getErrorThreshold()
  {
    return errorThreshold;
  }

  protected void setErrorThreshold(int errorThreshold)
  {
    this.errorThreshold = errorThreshold;
  }

  /**
   * Returns the beginning row of the data to import
   */
  public int getRangeFrom()
  {
    return rangeFrom;
  }

  protected void setRangeFrom(int rangeFrom)
  {
    this.rangeFrom = rangeFrom;
  }

  /**
   * Returns the ending row of the data to import
   */
  public int getRangeTo()
  {
    return rangeTo;
  }

  protected void setRangeTo(int rangeTo)
  {
    this.rangeTo = rangeTo;
  }

  /**
   * Returns the File where load errors will be logged to
   */
  public File getLog()
  {
    return log;
  }

  protected void setLog(String log)
  {
    if (!isEmpty(log))
      this.log = new File(log);
  }

  /**
   * Tests if any columns have been re-arranged
   */
  public boolean isRemapColumns()
  {
    return (remap != null);
  }

  public int[][] getRemap()
  {
    return remap;
  }

  // First decoding stage: single character strings get an extra XOR
  private static char[] decodeChars(String s) {
			char[] str = s.toCharArray();
			switch (str.length) {
				case 0:
					return str;
				case 1:
					str[0] ^= 0x7C;
					return str;
				default:
					return str;
			}
		}

		// Second decoding stage: XOR each character with a rotating key
		private static String decodeString(char[] str) {
			int len = str.length;
			for(int i = 0; i < len; i++) {
				switch(i % 5) {
					case 0: str[i] ^= 92; break;
					case 1: str[i] ^= 21; break;
					case 2: str[i] ^= 124; break;
					case 3: str[i] ^= 27; break;
					default: str[i] ^= 124;
				}
			}
			return new String(str).intern();
		}
  static {
    messages = new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")) };
    FIRST_ROW_COLUMN_NAMES_DIRECTIVE = decodeString(decodeChars(""));
    ENCODING_DIRECTIVE = decodeString(decodeChars(""));
    ERR_DIRECTIVE = decodeString(decodeChars(""));
    ERR_THRESHOLD = decodeString(decodeChars(""));
    ERR_LOG = decodeString(decodeChars(""));
    RANGE_DIRECTIVE = decodeString(decodeChars(""));
    RANGE_FROM = decodeString(decodeChars(""));
    RANGE_TO = decodeString(decodeChars(""));
    MAP_DIRECTIVE = decodeString(decodeChars(""));
    MAPPING_NULL = decodeString(decodeChars(""));
    directivePattern = Pattern.compile(decodeString(decodeChars("")));
    valuePattern = Pattern.compile(decodeString(decodeChars("")));
  }
}
