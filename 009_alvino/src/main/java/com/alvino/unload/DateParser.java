/*
 * Converts between text and JDBC date and time values. formatTimestamp writes a Timestamp as text,
 * and parseDateTime reads text back into a Time or Timestamp; both use a qualifier that packs a
 * first and last field code into two four-bit halves. parseDate returns a java.sql.Date and picks
 * one of three parsers from connection settings: a fixed field-order format, a percent-directive
 * locale format, or the numeric order taken from the locale's short date style. Each date parser
 * widens a two-digit year through resolveCentury, which compares candidate dates against the
 * connection's current date under its century setting. Failures reach callers as SQLExceptions
 * built by IfxProxy or ErrorMessages.
 */
package com.alvino.unload;

import com.alvino.jdbc.IfxProxy;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This object contains
 * methods to manipulate date objects
 */
final class DateParser
{
/////////////////////////////////////////////////////////////////////////////////
//	PUBLIC STATIC VARIABLES - constants
	static final int YEAR       = 0;
	/**
	 * Field codes held in each half of a qualifier. Codes step by two from YEAR to SECOND, so the
	 * parsing loop jumps from one field to the next. A last-field code above FRACTION gives the
	 * number of fraction digits: 11 gives one digit and 13 gives three.
	 */
	static final int MONTH      = 2;
	static final int DAY        = 4;
	static final int HOUR       = 6;
	static final int MINUTE     = 8;
	static final int SECOND     = 10;
	static final int FRACTION   = 11;

/////////////////////////////////////////////////////////////////////////////////
//	PRIVATE STATIC VARIABLES
	private static final String EMPTY = "";


/////////////////////////////////////////////////////////////////////////////////
//		PUBLIC STATIC METHODS
	// formatTimestamp
	public static String formatTimestamp(Timestamp ts, int qualifier)
	{
		// The high half is the first field and the low half is the last. For example 0x4A gives
		// firstField 4 (DAY) and lastField 10 (SECOND), so the output has the shape "dd hh:mm:ss"
		// with no year or month.
		int firstField = (qualifier >> 4) & 0x0f;
		int lastField = (qualifier) & 0x0f;
		StringBuffer buf = new StringBuffer();

		// The calendar uses the JVM default time zone, so the fields written are the wall-clock
		// values of ts in that zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(ts);
		// A value of -1 means nothing has been written yet, so the first field written gets no
		// leading separator and later fields get one.
		int lastFieldWritten = -1;

		// year
		if (firstField <= YEAR)
		{
			// The year needs only the first-field test, because a four-bit lastField is never
			// below YEAR.
			buf.append(padNumber(cal.get(Calendar.YEAR), 4));
			lastFieldWritten = YEAR;
		}
		// month
		if(firstField <= MONTH && lastField >= MONTH)
		{
			if (lastFieldWritten >= 0)
				buf.append('-');
			// Calendar.MONTH is zero-based, so one is added to print months 01 to 12.
			buf.append(padNumber(cal.get(Calendar.MONTH) + 1, 2));
			lastFieldWritten = MONTH;
		}
		// day
		if(firstField <= DAY && lastField >= DAY)
		{
			if (lastFieldWritten >= 0)
				buf.append('-');
			buf.append(padNumber(cal.get(Calendar.DATE), 2));
			lastFieldWritten = DAY;
		}
		// hour
		if(firstField <= HOUR && lastField >= HOUR)
		{
			if (lastFieldWritten >= 0)
				buf.append(' ');
			buf.append(padNumber(cal.get(Calendar.HOUR_OF_DAY), 2));
			lastFieldWritten = HOUR;
		}
		// minute
		if(firstField <= MINUTE && lastField >= MINUTE)
		{
			if (lastFieldWritten >= 0)
				buf.append(':');
			buf.append(padNumber(cal.get(Calendar.MINUTE), 2));
			lastFieldWritten = MINUTE;
		}
		// second
		if(firstField <= SECOND && lastField >= SECOND)
		{
			if (lastFieldWritten >= 0)
				buf.append(':');
			buf.append(padNumber(cal.get(Calendar.SECOND), 2));
			lastFieldWritten = SECOND;
		}
		// fraction
		if(firstField <= FRACTION && lastField >= FRACTION)
		{
			// The digit count comes from how far lastField goes past FRACTION. For example
			// lastField 13 gives 3 digits, so 123456789 nanoseconds is padded to the nine
			// characters "123456789" and cut to "123".
			int numOfDigits = lastField - FRACTION + 1;
			
			if (lastFieldWritten >= 0)
				buf.append('.');
			buf.append(padNumber(ts.getNanos(), 9).substring(0, numOfDigits));
		}
		return buf.toString();
	}

	// parseDateTime
	public static Object parseDateTime
	(String value, int qualifier, Connection conn)
		throws SQLException
	{
		// Passing false means any tokens left over after the last field raise -1264 rather than
		// being ignored.
		return parseDateTime(value, qualifier, conn, false); 
	}

	// parseDateTime
	public static Object parseDateTime
	(String value, int qualifier, Connection conn, boolean useDefaultDate)
		throws SQLException
	{
		// A null input gives a null result before the qualifier is looked at.
		if (value == null)
			return null;

		int firstField	= (qualifier >> 4) & 0x0f;
		int lastField	= (qualifier) & 0x0f;

		// The fraction case reads a single token whatever its length, so every fraction end code
		// is treated as FRACTION here.
		if (lastField > FRACTION)
			lastField = FRACTION;

		// Fields outside the qualifier's range keep these starting values. The month is
		// zero-based, as GregorianCalendar expects.
		int year	= 1700;
		int month	= 9;
		int day		= 1;
		int hour	= 0;
		int minute	= 0;
		int second	= 0;
		int fraction	= 0;

		// Set when the year token has fewer than three characters, so that resolveCentury adds a
		// century later.
		int isDefCentury = 0;

		try
		{
			StringTokenizer st = new StringTokenizer(value, decryptString(""));
			boolean hasMoreToken;
			String  temp;
			// Each case sets i to the next field code, so the loop reads one token per field in
			// order. For example qualifier 0x04 reads year, month and day, then i becomes HOUR (6)
			// and the loop ends.
			int i = firstField;

			fields:
			while (i <= lastField)
			{
				// With fewer tokens than fields, nextToken throws NoSuchElementException, and the
				// generic handler below turns it into -79786.
				temp = st.nextToken();
				switch (i)
				{
					case YEAR:
						// parseIntOrZero turns a non-numeric token into 0 instead of raising an
						// error.
						year	= parseIntOrZero(temp);
						if (temp.length() < 3)
							isDefCentury = 1;
						i		= MONTH;
						break;
					case MONTH:
						// Text months run 1 to 12 and the calendar takes 0 to 11.
						month	= parseIntOrZero(temp) -1;
						i		= DAY;
						break;
					case DAY:
						day		= parseIntOrZero(temp);
						i		= HOUR;
						break;
					case HOUR:
						hour	= parseIntOrZero(temp);
						i		= MINUTE;
						break;
					case MINUTE:
						minute	= parseIntOrZero(temp);
						i		= SECOND;
						break;
					case SECOND:
						second	= parseIntOrZero(temp);
						i		= FRACTION;
						break;
					case FRACTION:
						// A short fraction is brought up to nine characters before parsing, so its
						// digits fill the leading places of a nanosecond count.
						if (temp.length() < 9)
							temp = temp + 
								decryptString("").substring(0, 9 - temp.length());
						fraction = parseIntOrZero(temp);
						// FRACTION does not advance i, so the labelled break is what leaves the
						// loop.
						break fields;
					default:
						// an unknown field keeps reading tokens until none are left
						break;
				}
			}

			// Extra tokens mean the text holds more fields than the qualifier allows. They are
			// accepted only when useDefaultDate is true.
			hasMoreToken = st.hasMoreTokens();
			if (hasMoreToken)
			{
				if (!useDefaultDate)
					throw IfxProxy.getSQLException(-1264, conn);
			}

			// A range that starts after DAY (HOUR or later) gives a java.sql.Time. Only hour,
			// minute and second reach it, so any fraction is dropped. For example 0x6A (HOUR to
			// SECOND) returns a Time.
			if (lastField >4 && firstField > DAY)
			{
				int midnight = hour*3600 + minute*60 + second;
				long time = midnight * 1000L + (fraction/1000000L);

				return new Time(hour, minute, second);
			}

			// Century resolution applies only to date-bearing results. resolveCentury takes a
			// one-based month, hence month + 1.
			if (isDefCentury != 0)
				year += resolveCentury(conn, year, month + 1, day);

			// GregorianCalendar is lenient by default, so an out-of-range field such as day 32
			// rolls into the next month instead of failing.
			java.util.Date d = new GregorianCalendar(
				year,
				month,
				day,
				hour,
				minute,
				second).getTime();
				long time = d.getTime();
				Timestamp ts = new Timestamp(time);
			// The calendar built the time with zero milliseconds, so the nanos stay zero unless a
			// positive fraction was parsed.
			if (fraction >0)
				ts.setNanos(fraction);
		
			return ts;
		}
		catch (SQLException ex)
		{
			// SQLExceptions such as -1264, or errors from resolveCentury, are passed on unchanged.
			// Any other failure is reported as -79786 with the original text.
			throw ex;
		}
		catch (Exception ex)  
		{
			throw IfxProxy.getSQLException(-79786, value, conn);
		}
	}

	// padNumber
	private static String padNumber(int number, int length)
	{
		String.valueOf(number);
		// The number is appended to a constant prefix and only the last length characters are
		// kept. A number wider than length loses its leading digits: year 12345 with length 4
		// gives "2345".
		String s = new StringBuffer().
			append(decryptString("")).
			append(String.valueOf(number)).toString();
		return s.substring(s.length() - length);
	}

	// parseIntOrZero
	private static int parseIntOrZero(String s)
	{
		int result = 0;
		try
		{
			// The text is trimmed before parsing. Null or non-numeric input gives 0, so callers
			// cannot tell a real zero from bad text.
			result = Integer.parseInt(s.trim());
		}
		catch(Exception ex)
		{
			result = 0;		// just quietly recover
		}
		return result;
	}

////////////////////////////////////////////////////////////////////////////////
//		Static methods 
	public static boolean isLeapYear(int year)
	{
		// && binds tighter than ||, so the test is (divisible by 4 and not by 100) or divisible by
		// 400. 1900 gives false and 2000 gives true.
		return ((year % 4) == 0) && ((year % 100) != 0) || 
			((year % 400) == 0) ;
	}

	// returns the century (times 100) to add to a two digit year
	private static int resolveCentury
	(
	Connection conn, int year, int month, int day
	)
	throws SQLException
	{
		// A null connection raises -79716, because the current date and century setting both come
		// from the connection.
		if (conn == null)
			throw IfxProxy.getSQLException(conn, -79716, decryptString(""), (Locale) null);
		// Returning 0 leaves a year above 99 unchanged when the caller adds the result.
		if (year > 99)
			return 0;

		GregorianCalendar current = IfxProxy.getCurrentDateGC( conn);
		// Integer division gives the century number: a current year of 2024 gives 20.
		int currentCentury = (current.get(Calendar.YEAR)) / 100;

		// With no century setting, the current century is used: year 24 becomes 2024.
		String className = IfxProxy.getdbCentury( conn);
		if (className == null || className.equalsIgnoreCase(""))
			return currentCentury * 100;

		long currentTime = current.getTime().getTime();
		int currentMonth = current.get(Calendar.MONTH);
		int currentDay = current.get(Calendar.DATE);

		long curCenturyTime = 0;
		long nextCenturyTime = 0;
		long prevCenturyTime = 0;

		// Three candidate dates place the two-digit year in the current, previous and next
		// century, each built from the given day and zero-based month. When the conditional's test
		// holds, it supplies month index 2 and day 1 instead. Lenient calendars roll any day that
		// does not exist forward.
		curCenturyTime = new GregorianCalendar(
			(currentCentury * 100 + year),
			(month == 29 && day == 2 && 
			isLeapYear(currentCentury * 100 + year))? 2: month -1,
			(month == 29 && day == 2 && 
			isLeapYear(currentCentury * 100 + year))? 1: day).getTime().getTime();

		prevCenturyTime= new GregorianCalendar(
			((currentCentury - 1) * 100 + year),
			(month == 29 && day == 2 && 
			isLeapYear((currentCentury - 1) *100 + year))? 2: month -1,
			(month == 29 && day == 2 && 
			isLeapYear((currentCentury - 1)*100 + year))? 1: day).getTime().getTime();

		nextCenturyTime= new GregorianCalendar(
			((currentCentury + 1) * 100 + year),
			(month == 29 && day == 2 && 
			isLeapYear((currentCentury + 1)*100 + year))? 2: month -1,
			(month == 29 && day == 2 && 
			isLeapYear((currentCentury + 1)*100 + year))? 1: day).getTime().getTime();

		String dbCentury = IfxProxy.getdbCentury( conn);
		// The first letter of the setting, upper-cased, picks the rule. With today in mid-2024 and
		// year 30, the candidates are 2030, 1930 and 2130. 'C' picks the nearest (2000, giving
		// 2030). 'F' takes the current century only if that candidate is after now (2030, but year
		// 10 gives 2110). 'P' takes it only if the candidate is before now (else 1930). Any other
		// letter uses the current century.
		switch(dbCentury.toUpperCase().charAt(0))
		{
			case 'C':
				long curDiff = Math.abs(curCenturyTime - currentTime);
				long prevDiff = Math.abs(prevCenturyTime - currentTime);
				long nextDiff = Math.abs(nextCenturyTime - currentTime);
				// On a tie between the current and previous candidates, the else branch runs and
				// chooses between previous and next.
				if (curDiff < prevDiff)
					return (curDiff < nextDiff)?
						currentCentury * 100:
						(currentCentury + 1) * 100;
				else
					return (prevDiff < nextDiff)? 
						(currentCentury -1) * 100:
						(currentCentury + 1) * 100;

			case 'F':
				return (curCenturyTime > currentTime)? 
					currentCentury * 100: (currentCentury + 1)* 100;
			case 'P':
				return (curCenturyTime < currentTime) ?
					currentCentury * 100: (currentCentury - 1) * 100;
			default:
				return currentCentury * 100;
		}
	}

	private static String joinStrings(String[] s, String delim)
	{
		// A null array gives an empty string. A null element adds nothing, but its delimiter is
		// still written: ["a", null, "c"] with "/" gives "a//c". A null delim joins the parts with
		// nothing between them.
		if(s == null) return "";
		StringBuffer sb = new StringBuffer();
		for(int i=0, len=s.length; i<len; i++)
		{
			if (i > 0 && delim != null)
				sb.append(delim);
			if (s[i] != null)
				sb.append(s[i]);
		}
		return sb.toString();
	}

	private static String[] localeDateTokens(Locale l, boolean useLower)
	{
		// When useLower is true the tokenizer also returns delimiters, so the array holds the
		// three date parts plus the two separators between them.
		String[] dateTokens = new String[useLower?5:3];
		GregorianCalendar cal = new GregorianCalendar(1964, 1, 7);
		Date sampleDate = new Date(cal.getTime().getTime());
		// A fixed sample date is formatted in the locale's SHORT style, so the order of the parts
		// in the output shows the locale's field order.
		String formatted = DateFormat.getDateInstance(DateFormat.SHORT, l).format(sampleDate);
		StringTokenizer st = 
			new StringTokenizer(formatted, decryptString(""), useLower);

		// Each token is matched against constants in turn, and the first match sets its label.
		// parseNumericDate and parseLocaleDate later search these labels to decide which position
		// holds the year, month or day. If the formatted text has fewer tokens than the array,
		// nextToken throws NoSuchElementException to the caller.
		for (int i = 0; i< dateTokens.length; i++)
		{
			String value = st.nextToken();
			int whichToken = value.indexOf(decryptString(""));

			if (whichToken != -1 && value.length() > 2)
				dateTokens[i] = 
					decryptString("");
			else if (whichToken != -1)
				dateTokens[i] = decryptString("");
			else if (value.equals(decryptString("")))
				dateTokens[i] = decryptString("");
			else if (value.equals(""))
				dateTokens[i] = decryptString("");
			else if (value.equals(decryptString("")))
				dateTokens[i] = decryptString("");
			else if (value.equals(""))
				dateTokens[i] = decryptString("");
			else if (value.equals(""))
				dateTokens[i] = "";
			else if (value.equals(""))
				dateTokens[i] = "";
			else
				dateTokens[i] = "";
		}
		return dateTokens;
	}

	// parseDate
	public static Date parseDate
	(String value, Connection conn)
		throws SQLException
	{
		// The checks run in priority order: a date format on the connection selects
		// parseDateWithFormat. Failing that, a non-null value from getglDate that differs from one
		// constant selects parseLocaleDate. Otherwise parseNumericDate is used.
		String format = IfxProxy.getdbDate( conn);
		if (format != null)
			return parseDateWithFormat(value, conn);
		else if (IfxProxy.getglDate( conn) != null &&
			!IfxProxy.getglDate( conn).equals(decryptString("")))
			return parseLocaleDate(value, conn);
		else
			return parseNumericDate(value, conn);
	}

	// parseDateWithFormat
	private static Date parseDateWithFormat(String value, Connection conn)
		throws SQLException
	{
		String 	format 				= 
			IfxProxy.getdbDate( conn);

		String  token       		= null;
		boolean hasSeparator		= false;
		int     valueIndex  		= 0;
		// The year starts at the current century, so 2024 gives 2000, and a format that parses no
		// year yields a date in year 2000.
		int     year        		= 
			IfxProxy.getCurrentDateGC( conn).get(Calendar.YEAR) / 100 * 100;
		int     month       		= 0;
		int     day         		= 1;
		StringTokenizer t = null;
		int        	two_d_yearLength 	= 0;

		// Only formats of four to six characters are accepted, for example a field-code string
		// followed by one separator character. Anything else raises -79797.
		if (format.length() < 4 || format.length() > 6)
			throw IfxProxy.getSQLException(-79797, 
				"" + format + "", conn);

		// The last character of the format decides the separator, and hasSeparator records whether
		// that character is a separator rather than a field code.
		String lastChar = format.substring(format.length() - 1);
		String separator;
		if (lastChar.equals("") || lastChar.equals("") || lastChar.equals(""))
		{
			separator = lastChar;
			hasSeparator = true;
		}
		else if (lastChar.equals(""))
		{
			separator = "";
			hasSeparator = true;
		}
		else if (lastChar.equals(""))
			separator = "";
		else if (lastChar.equals(""))
			separator = "";
		else if (lastChar.equals(""))
			separator = "";
		else if (lastChar.equals(""))
			separator = "";
		else
		{
			if (!lastChar.equals(""))
				hasSeparator = true;
			separator = "";
		}

		// When the last character is a separator it is left out of the walk: a five-character
		// format ending in a separator walks four codes.
		int formatLength = hasSeparator ? 
			format.length() - 1 : format.length();

		// In separator mode the value must split into at least three tokens, else -79802 is raised
		// before any field is read.
		if (!separator.equals(""))
		{
			t = new StringTokenizer(value, decryptString(""));
			if(t.countTokens() < 3)
				throw IfxProxy.getSQLException(-79802, 
					"" + value + "", conn);		
		}

		// Without a separator, valueIndex is a cursor over fixed-width fields. With one, each
		// field code except 'Y' takes the next token.
		for (int formatIndex = 0; formatIndex < formatLength; formatIndex++)
		{
			if (separator.equals(""))
			{
				if(valueIndex >= value.length())		
					throw IfxProxy.getSQLException(-79803, 
						""	+ value + "", conn);
			}
			if(!separator.equals(""))
			{
				if(!t.hasMoreTokens()) 
					throw IfxProxy.getSQLException(-79804, 
						"" + value + "", conn);
			}
			// 'Y' only introduces the width digit after it, so the year token is taken when the
			// loop reaches the following '2' or '4'.
			if (!separator.equals("") && format.charAt(formatIndex) != 'Y')
				token = t.nextToken();

			switch(format.charAt(formatIndex))
			{
				// A width digit must directly follow 'Y', else -79800. In separator mode the
				// token's length, not the digit, decides whether the year counts as two-digit.
				case '2':
					if (formatIndex == 0 || format.charAt(formatIndex - 1) != 'Y')
						throw IfxProxy.getSQLException(-79800, 
							"" + format + "", conn);
					if (!separator.equals(""))
					{
						try
						{
							year = Integer.parseInt(token);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.
								createException(-91010, value);
						}				
						if (token.length() < 3)
							two_d_yearLength = 1;
						break;
					}
					// Fixed-width mode reads exactly two characters for a '2' year and always
					// marks it two-digit.
					if (valueIndex + 2 > value.length())
						throw IfxProxy.getSQLException(-79803, 
							"" + format + "", conn);
					try
					{
						year = Integer.parseInt(value.substring(
							valueIndex, valueIndex + 2));
					}
					catch (NumberFormatException ex)
					{
						throw ErrorMessages.
							createException(-91010, value);
					}
					two_d_yearLength = 1;
					valueIndex += 2;
					break;
				case '4':
					if (formatIndex == 0 || format.charAt(formatIndex - 1) != 'Y')
						throw IfxProxy.getSQLException(-79800, 
							"" + format + "", conn);
					if (!separator.equals(""))
					{
						try
						{
							year = Integer.parseInt(token);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.
								createException(-91010, value);
						}				
						if (token.length() < 3)
							two_d_yearLength = 1;
						break;
					}
					// A '4' year in fixed-width mode reads four characters and never triggers
					// century resolution.
					if (valueIndex + 4 > value.length())
						throw IfxProxy.getSQLException(-79803, 
							"" + value + "", conn);
					try
					{
						year = Integer.parseInt(value.substring(
							valueIndex, valueIndex + 4));
					}
					catch (NumberFormatException ex)
					{
						throw ErrorMessages.
							createException(-91010, value);
					}				
					valueIndex += 4;
					break;
				case 'D':
					if (!separator.equals(""))
					{
						// stringToInt returns 0 for day text it cannot use, or for "0", and either
						// case raises -79806.
						day = IfxProxy.stringToInt(conn, token);
						if (day == 0)
							throw IfxProxy.getSQLException(-79806, 
								"" + value + "", conn);
						break;
					}
					if (valueIndex + 2 > value.length())
						throw IfxProxy.getSQLException(-79803, 
							"" + value + "", conn);
					day = IfxProxy.stringToInt(conn, value.substring(
						valueIndex, valueIndex + 2));
					if (day == 0)
						throw IfxProxy.getSQLException(-79806, 
							"" + value + "", conn);
					valueIndex += 2;
					break;
				// In separator mode 'E' reads nothing. In fixed-width mode it moves the cursor to
				// just past the next space, raising -79805 if no space follows.
				case 'E':
					if (!separator.equals(""))
						break;
					if (valueIndex > value.length())
						throw IfxProxy.getSQLException(-79803, 
							"" + value + "", conn);
					{
						int spaceIndex = value.indexOf(' ', valueIndex);
						if (spaceIndex == -1)
							throw IfxProxy.getSQLException(-79805, 
								"" + value + "", conn);
						valueIndex = spaceIndex + 1;
					}
					break;
				case 'M':
					if (!separator.equals(""))
					{
						month = IfxProxy.stringToInt(conn, token) - 1;
						// A month text of "0" gives -1 after the subtraction and raises -79807.
						if (month == -1)
							throw IfxProxy.getSQLException(-79807, 
								"" + value + "", conn);
						break;
					}
					if (valueIndex + 2 > value.length())
						throw IfxProxy.getSQLException(-79803, 
							"" + value + "", conn);
					month = Integer.parseInt(value.substring(
						valueIndex, valueIndex + 2)) - 1;
					if (month == -1)
						throw IfxProxy.getSQLException(-79807, 
							"" + value + "", conn);
					valueIndex += 2;
					break;
				// 'Y' must not be the last code and must be followed by '2' or '4'. Otherwise it
				// raises -79798 or -79799.
				case 'Y':
					if (formatIndex + 1 == formatLength)
						throw IfxProxy.getSQLException(-79798, 
							"" + format + "", conn);
					if (format.charAt(formatIndex + 1) != '2' &&
						format.charAt(formatIndex + 1) != '4')
						throw IfxProxy.getSQLException(-79799, 
							"" + format + "", conn);
					break;
				default:
					// Any other format character raises -79801, so only the codes handled above
					// are allowed.
					throw IfxProxy.getSQLException(-79801, 
						"" + format + "", conn);
			}
		}
		// After the fixed-width fields only whitespace may remain. -91011 reports the first
		// offending position counted from 1.
		if (separator.equals(""))
		{
			while(valueIndex < value.length())
			{
				if (!Character.isWhitespace(
					value.charAt(valueIndex)))
					throw ErrorMessages.
						createException(-91011, value, 
							String.valueOf(valueIndex+1));
				valueIndex++;
			}
		}

		// Months outside 0 to 11, such as text "13" giving 12, raise -91008.
		if (month < 0 || month > 11)
			throw ErrorMessages.
				createException(-91008, value);

		// The day is checked against the real length of that month. The year used is the one
		// parsed, before any century is added, so a two-digit year such as 01 is checked as year
		// 1.
		GregorianCalendar dateCheck = new GregorianCalendar(
			year, month, 1);

		if(day < 1 || day > dateCheck.getActualMaximum(Calendar.DATE))
			throw ErrorMessages.
				createException(-91009, value);
		try
		{
			// The century is added only when the year came from a two-digit field or token.
			if (two_d_yearLength != 0)
				year = year + resolveCentury( conn, year, month + 1, day);
			GregorianCalendar sqlDate = new GregorianCalendar(
				year,
				month,
				day);
			return new Date(sqlDate.getTime().getTime());
		}
		catch (Exception ex)
		{
			throw IfxProxy.getSQLException(
					-79786, ex.toString(), conn);
		}
	}

	// isInteger
	private static boolean isInteger(String z)
	{
		try
		{
			// No trimming is done, so leading or trailing spaces give false. A null input also
			// gives false, because parsing it throws NumberFormatException.
			Integer.valueOf(z);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	// parseLocaleDate
	private static Date parseLocaleDate(String value, Connection conn)
		throws SQLException
	{
		// With ordered fixed at true, the format comes from getdbDate, or from getglDate when that
		// is null. The starting values are then the current century, January and day 1.
		boolean ordered = true;
		boolean useCurrentDate = false;
		String format = 
			(ordered)? 
			(IfxProxy.getdbDate(conn) != null?IfxProxy.getdbDate( conn)
				:IfxProxy.getglDate(conn))
			:(IfxProxy.getdbTime(conn) != null?IfxProxy.getdbTime(conn)
				:IfxProxy.getglDateTime(conn));
		String sLocale = IfxProxy.getclLocale(conn);
		int toParse_index = 0;
		int endIndex = 0;
		int year;
		int month;
		int day;
		int hour = -1;
		int minute = -1;
		int second = -1;
		GregorianCalendar current = IfxProxy.getCurrentDateGC( conn);
		if (ordered)
		{
			year = (((current.
				get(Calendar.YEAR))/100) * 100);
			month = 0;
			day = 1;
		}
		else if (!useCurrentDate)
		{
			year = -1;
			month = -1;
			day = -1;
		}
		else
		{
			year = current.get(Calendar.YEAR);
			month = current.get(Calendar.MONTH);
			day = current.get(Calendar.DATE);
		}

		String yearText = null;
		String dayText = null;
		String fractionText = null;
		String currentToken = null;
		String[] days = new String[8];
		String[] localeFormat = new String[3];
		int parsedLength = 0;
		StringTokenizer str = null;
		String compare = null;
		boolean is2digityear = false;
		// The locale comes from the connection's client locale setting. A fresh DateFormatSymbols
		// for it supplies the weekday and month names, so overriding names below affects only this
		// call.
		Locale locale = IfxProxy.getLocaleValue(conn, sLocale);
		DateFormatSymbols symbols = new DateFormatSymbols(locale);

		// Each format character is a directive letter when preceded by '%', and otherwise a
		// literal that moves the value cursor on by one. Each step, even for '%', needs at least
		// one value character left, else -79803.
		for (int formatIndex = 0; formatIndex < format.length(); formatIndex++)
		{
			if (toParse_index >= value.length())
				throw IfxProxy.getSQLException(-79803,
					"" + value + "", conn);

			switch (format.charAt(formatIndex))
			{
				case '%':
					// A lone '%' reads nothing. The second '%' of "%%" reads one value character
					// for the literal percent sign.
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
						toParse_index++;
					break;
				case 'a':
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						// Short weekday names sit at indexes 1 to 7, with index 0 empty, hence z +
						// 1. Matching is case-insensitive over a window as long as the name. If
						// nothing matches the cursor stays put, with no error.
						days = symbols.getShortWeekdays();
						for (int z = 0; z < days.length - 1; z++)
						{
							String source = days[z + 1].toLowerCase(locale);
							int nameLength = days[z + 1].length();
							if (toParse_index + nameLength <= value.length())
							{
								Locale prefixLocale = new Locale(
									decryptString(""), decryptString(""), "");
								compare = value.substring(toParse_index,
									toParse_index + nameLength).toLowerCase(locale);
								if (compare.indexOf(source) != -1)
								{
									Locale shortNameLocale = new Locale(
										decryptString(""), decryptString(""), "");
									// For the one locale built here the cursor moves only three
									// characters even after a full-name match.
									if (locale.toString().equals(shortNameLocale.toString()))
										toParse_index += 3;
									else
										toParse_index += nameLength;
									break;
								}
								// For Canadian French and the other locale built here, the first
								// three letters of a name are also accepted.
								if (locale.toString().equals(Locale.CANADA_FRENCH.toString()) ||
									locale.toString().equals(prefixLocale.toString()))
								{
									if (compare.indexOf(source.substring(0, 3)) != -1)
									{
										toParse_index += 3;
										break;
									}
								}
							}
							else if (toParse_index + 3 <= value.length())
							{
								compare = value.substring(toParse_index,
									toParse_index + 3).toLowerCase(locale);
								if (nameLength >= 3 && compare.equals(source.substring(0, 3)))
								{
									toParse_index += 3;
									break;
								}
							}
						}
					}
					else
						toParse_index++;
					break;
				case 'A':
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						// Full weekday names are matched the same way as short ones, with no
						// three-letter fallback. The weekday is skipped over, not stored.
						days = symbols.getWeekdays();
						for (int z = 0; z < days.length - 1; z++)
						{
							int nameLength = days[z + 1].length();
							if (toParse_index + nameLength <= value.length())
							{
								compare = value.substring(toParse_index,
									toParse_index + nameLength).toLowerCase(locale);
								if (compare.indexOf(days[z + 1].toLowerCase(locale)) != -1)
								{
									toParse_index += nameLength;
									break;
								}
							}
						}
					}
					else
						toParse_index++;
					break;
				case 'b':
				case 'h':
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						boolean found = false;
						// getShortMonths has thirteen entries and the last is empty, so the loop
						// stops before it. Index z is stored directly as the zero-based month.
						String[] shortMonths = symbols.getShortMonths();
						for (int z = 0; z < shortMonths.length - 1; z++)
						{
							String source = shortMonths[z].toLowerCase(locale);
							int nameLength = shortMonths[z].length();
							if (toParse_index + nameLength <= value.length())
							{
								Locale prefixLocale = new Locale(
									decryptString(""), decryptString(""), "");
								compare = value.substring(toParse_index,
									toParse_index + nameLength).toLowerCase(locale);
								if (compare.indexOf(source) != -1)
								{
									month = z;
									found = true;
									toParse_index += nameLength;
									break;
								}
								// Only Canadian French and the locale built here go on to the
								// three-letter and constant-pair checks. Other locales move on to
								// the next name.
								if (!locale.toString().equals(Locale.CANADA_FRENCH.toString()) &&
									!locale.toString().equals(prefixLocale.toString()))
									continue;
								if (compare.indexOf(source.substring(0, 3)) == -1 &&
									!(source.equals(decryptString("")) &&
										compare.substring(0, 3).equals(decryptString(""))) &&
									!(source.equals(decryptString("")) &&
										compare.substring(0, 3).equals(decryptString(""))))
									continue;
								month = z;
								found = true;
								toParse_index += 3;
								break;
							}
							else if (toParse_index + 3 <= value.length())
							{
								Locale prefixLocale = new Locale(
									decryptString(""), decryptString(""), "");
								compare = value.substring(toParse_index,
									toParse_index + 3).toLowerCase(locale);
								if (nameLength >= 3 && compare.equals(source.substring(0, 3)))
								{
									month = z;
									found = true;
									toParse_index += 3;
									break;
								}
								if (!locale.toString().equals(Locale.CANADA_FRENCH.toString()) &&
									!locale.toString().equals(prefixLocale.toString()))
									continue;
								if (!(source.equals(decryptString("")) &&
										compare.equals(decryptString(""))) &&
									!(source.equals(decryptString("")) &&
										compare.equals(decryptString(""))))
									continue;
								month = z;
								found = true;
								toParse_index += 3;
								break;
							}
						}
						// If no locale name matched, the short month names are replaced by
						// constants and the match is tried again. If it still fails, month keeps
						// its starting value of January.
						if (!found)
						{
							String[] monthOverride = new String[13];
							monthOverride[0] = decryptString("");
							monthOverride[1] = decryptString("");
							monthOverride[2] = decryptString("");
							monthOverride[3] = decryptString("");
							monthOverride[4] = decryptString("");
							monthOverride[5] = decryptString("");
							monthOverride[6] = decryptString("");
							monthOverride[7] = decryptString("");
							monthOverride[8] = decryptString("");
							monthOverride[9] = decryptString("");
							monthOverride[10] = decryptString("");
							monthOverride[11] = decryptString("");
							monthOverride[12] = "";
							symbols.setShortMonths(monthOverride);
							String[] temp = symbols.getShortMonths();
							for (int zz=0; zz<temp.length-1; ++zz)
							{
								int tempz = temp[zz].length();
								if(toParse_index + tempz > value.length())
									continue;
								compare = value.substring(toParse_index,
									toParse_index+tempz).toLowerCase(locale);
								if(compare.indexOf(temp[zz]) != -1)
								{
									month = zz;
									toParse_index += tempz;
									break;
								}
							}
						}
					}
					else
						toParse_index++;
					break;
				// Outside the %F sequence tested below, a digit is a literal and consumes one
				// character.
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
					// %F followed by the number of fraction digits
					if (formatIndex >= 2 && format.charAt(formatIndex - 1) == 'F' &&
						format.charAt(formatIndex - 2) == '%')
					{
						int bounds = Character.getNumericValue(format.charAt(formatIndex));
						if (toParse_index + bounds > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						if (!value.substring(toParse_index, toParse_index + 1).equals(""))
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						toParse_index++;
						boolean fits = false;
						for (int width = bounds; width >= 1; width--)
						{
							if (toParse_index + width <= value.length())
							{
								endIndex = toParse_index + width;
								fits = true;
								break;
							}
						}
						if (!fits)
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						str = new StringTokenizer(
							value.substring(toParse_index, endIndex), decryptString(""));
						if (str.countTokens() < 1)
							throw IfxProxy.getSQLException(-79808,
								"" + value + "", conn);
						fractionText = str.nextToken();
						int fractionLength = fractionText.length();
						if (!IfxProxy.isANum(conn, fractionText) || fractionLength > bounds)
							throw IfxProxy.getSQLException(-79786,
								value, conn);
						fractionText = fractionText +
							decryptString("").substring(0, 9 - fractionLength);
						IfxProxy.stringToInt(conn, fractionText);
						toParse_index += fractionLength;
					}
					else
						toParse_index++;
					break;
				case '0':
				case '6':
				case '7':
				case '8':
				case '9':
					// After a %F sequence, any of these digits raises -79803. Elsewhere they are
					// literals.
					if (formatIndex >= 2 && format.charAt(formatIndex - 1) == 'F' &&
						format.charAt(formatIndex - 2) == '%')
						throw IfxProxy.getSQLException(-79803,
							"" + value + "", conn);
					toParse_index++;
					break;
				case 'B':
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						boolean found = false;
						String[] months = symbols.getMonths();
						// Full month names are matched case-insensitively, with the same
						// constant-name retry as the short names when nothing matches.
						for (int z = 0; z < months.length - 1; z++)
						{
							int nameLength = months[z].length();
							if (toParse_index + nameLength > value.length())
								continue;
							compare = value.substring(toParse_index,
								toParse_index + nameLength).toLowerCase(locale);
							if (compare.indexOf(months[z].toLowerCase(locale)) == -1)
								continue;
							month = z;
							found = true;
							toParse_index += nameLength;
							break;
						}
						if (!found)
						{
							String[] monthOverride = new String[13];
							monthOverride[0] = decryptString("");
							monthOverride[1] = decryptString("");
							monthOverride[2] = decryptString("");
							monthOverride[3] = decryptString("");
							monthOverride[4] = decryptString("");
							monthOverride[5] = decryptString("");
							monthOverride[6] = decryptString("");
							monthOverride[7] = decryptString("");
							monthOverride[8] = decryptString("");
							monthOverride[9] = decryptString("");
							monthOverride[10] = decryptString("");
							monthOverride[11] = decryptString("");
							monthOverride[12] = "";
							symbols.setMonths(monthOverride);
							months = symbols.getMonths();
							for (int z=0; z<months.length-1; ++z)
							{
								int len = months[z].length();
								if(toParse_index + len > value.length())
									continue;
								compare = value.substring(toParse_index,
									toParse_index + len).toLowerCase(locale);
								if(compare.indexOf(months[z]) != -1)
								{
									month = z;
									toParse_index += len;
									break;
								}
							}
						}
					}
					else
						toParse_index++;
					break;
				case 'C':
					// %C moves past two characters without storing them. %EC moves to just past
					// the first space found three or more characters ahead.
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						toParse_index += 2;
						break;
					}
					if (formatIndex >= 2 && format.charAt(formatIndex - 1) == 'E' &&
						format.charAt(formatIndex - 2) == '%')
					{
						if (toParse_index + 3 > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						endIndex = value.indexOf(' ', toParse_index + 3);
						if (endIndex == -1)
							throw IfxProxy.getSQLException(-79805,
								"" + value + "", conn);
						toParse_index = endIndex + 1;
						break;
					}
					toParse_index++;
					break;
				case 'd':
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						// Leading whitespace is skipped, then one digit is read, or two if the
						// next character is also a digit. "7/" gives day 7 and "17" gives 17.
						while (toParse_index < value.length() &&
							Character.isWhitespace(value.charAt(toParse_index)))
							toParse_index++;
						if (toParse_index + 1 > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						int width = 1;
						if (toParse_index + 1 < value.length() &&
							Character.isDigit(value.charAt(toParse_index + 1)))
							width++;
						dayText = value.substring(toParse_index, toParse_index + width);
						try
						{
							day = Integer.parseInt(dayText);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91004,
								format, value, dayText);
						}
						toParse_index += width;
					}
					else
						toParse_index++;
					break;
				case 'D':
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						// %D takes a window of the next 8, 7 or 6 characters, whichever fits
						// first, and reads month, day and year from its first three tokens.
						if (toParse_index + 8 <= value.length())
							endIndex = toParse_index + 8;
						else if (toParse_index + 7 <= value.length())
							endIndex = toParse_index + 7;
						else if (toParse_index + 6 <= value.length())
							endIndex = toParse_index + 6;
						else
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						str = new StringTokenizer(
							value.substring(toParse_index, endIndex), decryptString(""));
						if (str.countTokens() < 3)
							throw IfxProxy.getSQLException(-79808,
								"" + value + "", conn);
						parsedLength = 0;
						currentToken = str.nextToken();
						try
						{
							month = Integer.parseInt(currentToken) - 1;
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91003,
								format, value, currentToken);
						}
						parsedLength += currentToken.length();
						String dayToken = str.nextToken();
						try
						{
							day = Integer.parseInt(dayToken);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91004,
								format, value, dayToken);
						}
						parsedLength += dayToken.length();
						currentToken = str.nextToken();
						try
						{
							year = Integer.parseInt(currentToken);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91005,
								format, value, currentToken);
						}
						if (currentToken.length() < 3)
							is2digityear = true;
						parsedLength += currentToken.length();
						// The cursor moves past the digits read plus 2 for the two separators.
						// Three two-digit parts give 6 + 2 = 8.
						toParse_index = toParse_index + parsedLength + 2;
					}
					else
						toParse_index++;
					break;
				case 'e':
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						// After a space the day is taken as one character (a space-padded day).
						// Otherwise exactly two characters are read.
						if (toParse_index != 0 && value.charAt(toParse_index - 1) == ' ')
						{
							if (toParse_index + 1 > value.length())
								throw IfxProxy.getSQLException(-79803,
									"" + value + "", conn);
							dayText = value.substring(toParse_index, toParse_index + 1);
							toParse_index++;
						}
						else if (toParse_index + 2 <= value.length())
						{
							dayText = value.substring(toParse_index, toParse_index + 2);
							toParse_index += 2;
						}
						else
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						try
						{
							day = Integer.parseInt(dayText);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91004,
								format, value, dayText);
						}
					}
					else
						toParse_index++;
					break;
				case 'i':
				case 'E':
					// modifiers consume no input
					if (!(formatIndex != 0 && format.charAt(formatIndex - 1) == '%'))
						toParse_index++;
					break;
				case 'y':
					if ((formatIndex != 0 && format.charAt(formatIndex - 1) == '%') ||
						(formatIndex >= 2 && format.charAt(formatIndex - 1) == 'i' &&
							format.charAt(formatIndex - 2) == '%'))
					{
						if (toParse_index + 2 > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						// Two digits are read. If the next format character is not in a constant
						// set, up to two more digits are taken while they are digits. "2024"
						// therefore gives year 2024, and is2digityear stays false for widths 3 and
						// 4.
						int width = 2;
						if (formatIndex + 1 >= format.length() ||
							decryptString("").indexOf(format.charAt(formatIndex + 1)) == -1)
						{
							if (toParse_index + 2 < value.length() &&
								Character.isDigit(value.charAt(toParse_index + 2)))
							{
								width++;
								if (toParse_index + 3 < value.length() &&
									Character.isDigit(value.charAt(toParse_index + 3)))
									width++;
							}
						}
						yearText = value.substring(toParse_index, toParse_index + width);
						try
						{
							year = Integer.parseInt(yearText);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91005,
								format, value, yearText);
						}
						is2digityear = width < 3;
						toParse_index += width;
					}
					else if (formatIndex >= 2 && format.charAt(formatIndex - 1) == 'E' &&
						format.charAt(formatIndex - 2) == '%')
					{
						// %Ey reads two characters as a two-digit year, then moves to just past
						// the first space at least three characters ahead, raising -79805 if none
						// is found.
						if (toParse_index + 3 > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						yearText = value.substring(toParse_index, toParse_index + 2);
						try
						{
							year = Integer.parseInt(yearText);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91005,
								format, value, yearText);
						}
						is2digityear = true;
						endIndex = value.indexOf(' ', toParse_index + 3);
						if (endIndex == -1)
							throw IfxProxy.getSQLException(-79805,
								"" + value + "", conn);
						toParse_index = endIndex + 1;
					}
					else
						toParse_index++;
					break;
				case 'Y':
					if ((formatIndex != 0 && format.charAt(formatIndex - 1) == '%') ||
						(formatIndex >= 2 && format.charAt(formatIndex - 1) == 'i' &&
							format.charAt(formatIndex - 2) == '%'))
					{
						// %Y reads exactly four characters and never marks a two-digit year.
						if (toParse_index + 4 > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						yearText = value.substring(toParse_index, toParse_index + 4);
						try
						{
							year = Integer.parseInt(yearText);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91005,
								format, value, yearText);
						}
						toParse_index += 4;
					}
					else if (formatIndex >= 2 && format.charAt(formatIndex - 1) == 'E' &&
						format.charAt(formatIndex - 2) == '%')
					{
						// %EY also reads four characters, then moves to just past the first space
						// at least five characters ahead.
						if (toParse_index + 5 > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						yearText = value.substring(toParse_index, toParse_index + 4);
						try
						{
							year = Integer.parseInt(yearText);
						}
						catch (NumberFormatException ex)
						{
							throw ErrorMessages.createException(-91005,
								format, value, yearText);
						}
						endIndex = value.indexOf(' ', toParse_index + 5);
						if (endIndex == -1)
							throw IfxProxy.getSQLException(-79805,
								"" + value + "", conn);
						toParse_index = endIndex + 1;
					}
					else
						toParse_index++;
					break;
				case 'm':
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
					{
						// %m works like %d: whitespace is skipped, then one or two digits are
						// read. Bad text raises -79807, and the stored month is zero-based.
						while (toParse_index < value.length() &&
							Character.isWhitespace(value.charAt(toParse_index)))
							toParse_index++;
						if (toParse_index + 1 > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						int width = 1;
						if (toParse_index + 1 < value.length() &&
							Character.isDigit(value.charAt(toParse_index + 1)))
							width++;
						String monthText = value.substring(toParse_index, toParse_index + width);
						try
						{
							month = Integer.parseInt(monthText) - 1;
						}
						catch (NumberFormatException ex)
						{
							throw IfxProxy.getSQLException(-79807,
								"" + value + "", conn);
						}
						toParse_index += width;
					}
					else
						toParse_index++;
					break;
				case 'H':
				case 'I':
				case 'F':
				case 'M':
				case 'R':
				case 'S':
				case 'T':
				case 'X':
				case 'c':
				case 'p':
				case 'r':
					// These directives raise -79829 when preceded by '%', because only date fields
					// are collected here. Without '%' they are literals.
					if (formatIndex != 0 && format.charAt(formatIndex - 1) == '%')
						throw IfxProxy.getSQLException(conn, -79829,
							"" + format + "", locale);
					toParse_index++;
					break;
				case 'x':
					if ((formatIndex != 0 && format.charAt(formatIndex - 1) == '%') ||
						(formatIndex >= 2 && format.charAt(formatIndex - 1) == 'E' &&
							format.charAt(formatIndex - 2) == '%'))
					{
						// %x and %Ex use the locale's short date order, from localeDateTokens, to
						// decide which of the three tokens is the year, month or day.
						localeFormat = localeDateTokens(locale, false);
						String formatNames = joinStrings(localeFormat, "");
						// The window is the longest of 10 down to 6 characters that fits, and
						// needs at least three tokens, else -79809.
						if (toParse_index + 10 <= value.length())
							endIndex = toParse_index + 10;
						else if (toParse_index + 9 <= value.length())
							endIndex = toParse_index + 9;
						else if (toParse_index + 8 <= value.length())
							endIndex = toParse_index + 8;
						else if (toParse_index + 7 <= value.length())
							endIndex = toParse_index + 7;
						else if (toParse_index + 6 <= value.length())
							endIndex = toParse_index + 6;
						else
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						StringTokenizer dateTokens = new StringTokenizer(
							value.substring(toParse_index, endIndex), decryptString(""));
						if (dateTokens.countTokens() < 3)
							throw IfxProxy.getSQLException(-79809,
								"" + value + "", conn);
						parsedLength = 0;
						for (int z = 0; z < localeFormat.length; z++)
						{
							currentToken = dateTokens.nextToken();
							parsedLength += currentToken.length();
							if (localeFormat[z].indexOf(decryptString("")) != -1)
							{
								try
								{
									year = Integer.parseInt(currentToken);
								}
								catch (NumberFormatException ex)
								{
									throw ErrorMessages.createException(-91014,
										formatNames, value, currentToken);
								}
								if (currentToken.length() < 3)
									is2digityear = true;
							}
							else if (localeFormat[z].indexOf(decryptString("")) != -1)
							{
								try
								{
									month = Integer.parseInt(currentToken) - 1;
								}
								catch (NumberFormatException ex)
								{
									throw ErrorMessages.createException(-91012,
										formatNames, value, currentToken);
								}
							}
							else
							{
								try
								{
									day = Integer.parseInt(currentToken);
								}
								catch (NumberFormatException ex)
								{
									throw ErrorMessages.createException(-91013,
										formatNames, value, currentToken);
								}
							}
						}
						// Two is added for the separators between the three parts. %Ex then moves
						// past the next space beyond the parsed text, while %x moves to one past
						// the end of the window.
						parsedLength += 2;
						if (formatIndex >= 2 && format.charAt(formatIndex - 1) == 'E' &&
							format.charAt(formatIndex - 2) == '%')
						{
							if (toParse_index + parsedLength + 1 > value.length())
								throw IfxProxy.getSQLException(-79803,
									"" + value + "", conn);
							endIndex = value.indexOf(' ', toParse_index + parsedLength + 1);
							if (endIndex == -1)
								throw IfxProxy.getSQLException(-79805,
									"" + value + "", conn);
							toParse_index = endIndex + 1;
						}
						else
							toParse_index = endIndex + 1;
					}
					else
						toParse_index++;
					break;
				case 'g':
					if (formatIndex >= 2 && format.charAt(formatIndex - 1) == 'E' &&
						format.charAt(formatIndex - 2) == '%')
					{
						if (toParse_index + 3 > value.length())
							throw IfxProxy.getSQLException(-79803,
								"" + value + "", conn);
						// %Eg moves to just past the first space at least three characters ahead,
						// storing nothing.
						endIndex = value.indexOf(' ', toParse_index + 3);
						if (endIndex == -1)
							throw IfxProxy.getSQLException(-79805,
								"" + value + "", conn);
						toParse_index = endIndex + 1;
					}
					else
						toParse_index++;
					break;
				default:
					toParse_index++;
					break;
			}
		}

		// Text after the last directive may only be whitespace. -91007 reports the first other
		// character's position counted from 1.
		while (toParse_index < value.length())
		{
			if (!Character.isWhitespace(value.charAt(toParse_index)))
				throw ErrorMessages.createException(-91007,
					format, value, String.valueOf(toParse_index + 1));
			toParse_index++;
		}

		if (month < 0 || month > 11)
			throw ErrorMessages.createException(-91003,
				format, value, Integer.toString(month + 1));

		// The day is checked against the actual length of the month, using the year as parsed,
		// before any century is added.
		GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
		if (day < 1 || day > calendar.getActualMaximum(Calendar.DATE))
			throw ErrorMessages.createException(-91004,
				format, value, Integer.toString(day));
		try
		{
			// With ordered true, these two checks on missing time fields do not apply.
			if (!ordered && !useCurrentDate)
			{
				if (year == -1 || month == -1 || day == -1 ||
					hour == -1 || minute == -1 || second == -1)
					throw IfxProxy.getSQLException(-79830,
						"" + value + "", conn);
			}
			if (!ordered && useCurrentDate)
			{
				if (hour == -1 || minute == -1 || second == -1)
					throw IfxProxy.getSQLException(-79830,
						"" + value + "", conn);
			}
			if (is2digityear)
				year = year + resolveCentury( conn, year, month + 1, day);
			calendar = new GregorianCalendar(year, month, day);
			return new Date(calendar.getTime().getTime());
		}
		catch (Exception ex)
		{
			// Every exception in this block, including one from resolveCentury, becomes -79786
			// carrying the exception text.
			throw IfxProxy.getSQLException(-79786, ex.toString(), conn);
		}
	}

	// parseNumericDate
	private static Date parseNumericDate(String value, Connection conn)
		throws SQLException
	{
		String sLocale = 
			IfxProxy.getclLocale(conn);
		int year = ((IfxProxy.getCurrentDateGC( conn).
			get(Calendar.YEAR))/100) * 100;
		int month = 0;
		int day = 1;
		boolean twoDigitYear = false;
		Locale l = IfxProxy.getLocaleValue( conn, sLocale);

		StringTokenizer mToken = new StringTokenizer(value, decryptString(""));
		int len = mToken.countTokens();
		// The value must split into exactly three tokens, else -79802.
		if (len !=3)
			throw IfxProxy.getSQLException(-79802, 
				"" + value + "", conn);

		// The locale's short date order decides how each token is read. If the locale puts the day
		// first, the first token becomes the day.
		String[] dateTokens = localeDateTokens(l, false);
		// The joined labels appear in error messages, so the user sees the expected order.
		String formatNames = joinStrings(dateTokens, "");

		for (int i = 0; i < dateTokens.length; i++)
		{
			String datePart = mToken.nextToken();

			if (dateTokens[i].indexOf(decryptString("")) != -1)
			{
				try
				{
					// Tokens are trimmed before parsing, but the two-digit test below uses the
					// untrimmed length, so " 5" still counts as two characters.
					year = Integer.parseInt(datePart.trim());
				}
				catch (NumberFormatException ex)
				{
					throw ErrorMessages.createException(
						-91014, formatNames, value, datePart);
				}
				if (datePart.length() < 3)
					twoDigitYear = true;
			}
			else if (dateTokens[i].indexOf(decryptString("")) != -1)
			{
				try
				{
					month = Integer.parseInt(datePart.trim())-1;
				}
				catch (NumberFormatException ex)
				{
					throw ErrorMessages.createException(
						-91012, formatNames, value, datePart);
				}					
			}
			else
			{
				try
				{
					day = Integer.parseInt(datePart.trim());
				}
				catch (NumberFormatException ex)
				{
					throw ErrorMessages.createException(
						-91013, formatNames, value, datePart);
				}				
			}
		}

		// Range checks happen before the century is resolved. Errors report the month as entered
		// (month + 1) and the day as parsed.
		if (month < 0 || month > 11)
			throw ErrorMessages.createException(
				-91012, formatNames, value, Integer.toString(month + 1));

		GregorianCalendar dateCheck = new GregorianCalendar(
			year, month, 1);
		if (day <1 || 
			day > dateCheck.getActualMaximum(Calendar.DATE))
			throw ErrorMessages.createException(
				-91013, formatNames, value, Integer.toString(day));
		try
		{
			// The century is added only for a year token shorter than three characters. A
			// four-digit token is kept as is.
			if (twoDigitYear)
				year = year + resolveCentury( conn, year, month + 1, day);
			GregorianCalendar result = new GregorianCalendar(
				year,
				month,
				day);
			return new Date(result.getTime().getTime());
		}
		catch (Exception ex)
		{
			throw IfxProxy.getSQLException(
				-79786, ex.toString(), conn);
		}
	}
/////////////////////////////////////////////////////////////////////////////////
//		Helper methods 
	// decodes a string constant by XOR with a five character key
	private static String decryptString(String s)
	{
		// Each character is XORed with one of five key values chosen by its position modulo 5.
		// Because XOR undoes itself, running the method on its own output gives back the input.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5)
			{
				case 0:
					key = 71;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 15;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
