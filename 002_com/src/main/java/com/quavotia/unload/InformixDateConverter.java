/*
 * Converts between text and JDBC date and time values for a database connection. formatTimestamp
 * writes a Timestamp as a run of fields between a first and a last field packed into one int, and
 * parseValueStrict reads the same packed layout back into a Time or Timestamp. parseDate chooses
 * one of three date parsers from connection settings read through IfxProxy: a short field-code
 * pattern, a %-conversion pattern, or the field order of the client locale's short date format.
 * When a parser builds a date from a year written with fewer than three characters, it adds the
 * century chosen by resolveCentury from the connection's current date and century setting. All
 * methods are static and no field holds state between calls; the connection passed in is the only
 * shared input.
 */
package com.quavotia.unload;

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
 * This class provides utility functions for working with dates and times in
 * various formats.
 */
final class InformixDateConverter
{
    /**
     * Mask for starting or ending fields: YEAR field.
     */
    static final int YEAR = 0;

    /**
     * Mask for starting or ending fields: MONTH field.
     */
    static final int MONTH = 2;

    /**
     * Mask for starting or ending fields: DAY field.
     */
    static final int DAY = 4;

    /**
     * Mask for starting or ending fields: HOUR field.
     */
    static final int HOUR = 6;

    /**
     * Mask for starting or ending fields: MINUTE field.
     */
    static final int MINUTE = 8;

    /**
     * Mask for starting or ending fields: SECOND field.
     */
    static final int SECOND = 10;

    /**
     * Mask for starting or ending fields: FRACTION field.
     */
    static final int FRACTION = 11;

    /**
     * Empty string.
     */
    private static final String EMPTY = "";

    /**
     * Formats the given date/time value as a String using the first and last
     * fields packed into {@code format}.
     *
     * @param ts the value to format
     * @param format first field in bits 4-7, last field in bits 0-3
     * @return formatted value as a string
     */
    public static String formatTimestamp(Timestamp ts, int format)
    {
        // Get first and last fields in the format.
        int first = (format >> 4) & 0xF;
        // Both codes come from four-bit nibbles, so each lies in 0..15. For example format 0x48
        // gives first 4 (DAY) and last 8 (MINUTE), which produces text such as "17 13:45". A
        // format whose first code is greater than its last writes no field and returns an empty
        // string.
        int last = format & 0xF;

        // Buffer to which the formatted string will be written.
        StringBuffer str = new StringBuffer();

        // Calendar holding the value.
        Calendar cal = Calendar.getInstance();
        // The calendar uses the default time zone, so every field below is read in local time
        // rather than UTC.
        cal.setTime(ts);

        // Last field written, -1 if none yet.
        int j = -1;

        // Write the YEAR field.
        if (first <= YEAR) {
            // j records whether anything was written yet; each later block adds its separator only
            // when j is non-negative, so the first field written never gets a leading separator.
            // padNumber keeps the rightmost len characters of its padded string, so the year is
            // always four characters wide.
            str.append(padNumber(cal.get(Calendar.YEAR), 4));
            j = YEAR;
        }

        // Write the MONTH field.
        if ((first <= MONTH) && (last >= MONTH)) {
            if (j >= 0)
                str.append('-');
            // Calendar.MONTH counts from zero, so one is added to print months as 1 to 12.
            str.append(padNumber(cal.get(Calendar.MONTH) + 1, 2));
            j = MONTH;
        }

        // Write the DAY field.
        if ((first <= DAY) && (last >= DAY)) {
            if (j >= 0)
                str.append('-');
            // Calendar.DATE is the day of the month.
            str.append(padNumber(cal.get(Calendar.DATE), 2));
            j = DAY;
        }

        // Write the HOUR field.
        if ((first <= HOUR) && (last >= HOUR)) {
            // A space, not a dash, separates the date part from the time part; colons separate
            // hour, minute and second.
            if (j >= 0)
                str.append(' ');
            // HOUR_OF_DAY gives the 24-hour clock value, 0 to 23.
            str.append(padNumber(cal.get(Calendar.HOUR_OF_DAY), 2));
            j = HOUR;
        }

        // Write the MINUTE field.
        if ((first <= MINUTE) && (last >= MINUTE)) {
            if (j >= 0)
                str.append(':');
            str.append(padNumber(cal.get(Calendar.MINUTE), 2));
            j = MINUTE;
        }

        // Write the SECOND field.
        if ((first <= SECOND) && (last >= SECOND)) {
            if (j >= 0)
                str.append(':');
            // The calendar only holds milliseconds, so the fraction below is taken from the
            // Timestamp's nanoseconds instead of the calendar.
            str.append(padNumber(cal.get(Calendar.SECOND), 2));
            j = SECOND;
        }

        // Write the FRACTION field.
        if ((first <= FRACTION) && (last >= FRACTION)) {
            // Fraction codes 11 to 15 map to one to five digits: code 13 gives digits = 13 - 10 =
            // 3.
            int digits = last - SECOND;
            if (j >= 0)
                str.append('.');
            // The nine-character form keeps the leading digits, so the fraction is cut, not
            // rounded: nanos 123456789 with three digits prints "123".
            str.append(padNumber(ts.getNanos(), 9).substring(0, digits));
        }
        return str.toString();
    }

    /**
     * Parses the given value with {@code fmt}.
     *
     * @param val value to parse
     * @param fmt format to use
     * @param conn connection to use
     * @return parsed value (instance of {@code Timestamp} or {@code Time})
     */
    public static Object parseValue(String val, int fmt, Connection conn)
        throws SQLException
    {
        // The non-lenient call means any token left after the last field makes parsing fail with
        // error -1264.
        return (parseValueStrict(val, fmt, conn, false));
    }

    /**
     * Parses the given value with {@code fmt}.
     *
     * @param val value to parse
     * @param fmt format to use
     * @param conn connection to use
     * @param lenient whether tokens after the last field are ignored
     * @return parsed value (instance of {@code Timestamp} or {@code Time})
     */
    public static Object parseValueStrict(String val, int fmt, Connection conn,
        boolean lenient) throws SQLException
    {
        // A null value returns null without touching the connection.
        if (val == null)
            return (null);

        // Get first and last fields in the format.
        int first = (fmt >> 4) & 0xF;
        int last = fmt & 0xF;
        // field is the cursor over the expected fields; each case below moves it to the next code,
        // so tokens fill fields strictly in the order YEAR, MONTH, DAY, HOUR, MINUTE, SECOND,
        // FRACTION. Codes above FRACTION are clamped, so they still parse a single fraction token.
        int field = first;

        // The fraction is the last field that can be parsed.
        if (last > FRACTION)
            last = FRACTION;

        // Default date.
        int year = 1700;
        // Fields outside the range from first to last keep these defaults; the month is held
        // zero-based as GregorianCalendar expects.
        int month = 9;
        int day = 1;

        // Default time.
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Fraction and century fields.
        int fraction = 0;
        // fillCentury becomes true only when a year token has fewer than three characters; the
        // century is added after all tokens are read.
        boolean fillCentury = false;

        // Every failure inside this block other than an SQLException ends as error -79786 carrying
        // the input text, including a string with too few tokens.
        try {

            // Tokenize the string.
            StringTokenizer inTok =
                new StringTokenizer(val, decodeString(""));

            // Parse one token per field, up to the last field.
            parse:
            while (field <= last) {
                // Each loop pass takes exactly one token. StringTokenizer drops the delimiter
                // characters and treats a run of them as one separator. When the string has fewer
                // tokens than fields, nextToken throws NoSuchElementException, which the catch
                // below turns into -79786.
                String tok = inTok.nextToken();

                switch (field) {

                    case YEAR:
                        // parseIntOrZero turns a non-numeric token into 0 instead of failing, so a
                        // year token "ab" becomes year 0 and, being two characters, is still sent
                        // for century resolution.
                        year = parseIntOrZero(tok);
                        // Only the character count is tested: "97" sets fillCentury while "1997"
                        // and "097" do not.
                        if (tok.length() < 3)
                            fillCentury = true;
                        field = MONTH;
                        break;

                    case MONTH:
                        // The month is kept zero-based for GregorianCalendar, so "03" becomes 2.
                        month = parseIntOrZero(tok) - 1;
                        field = DAY;
                        break;

                    case DAY:
                        day = parseIntOrZero(tok);
                        field = HOUR;
                        break;

                    case HOUR:
                        hour = parseIntOrZero(tok);
                        field = MINUTE;
                        break;

                    case MINUTE:
                        minute = parseIntOrZero(tok);
                        field = SECOND;
                        break;

                    case SECOND:
                        second = parseIntOrZero(tok);
                        field = FRACTION;
                        break;

                    case FRACTION:

                        // Right-pad the fraction to nanoseconds.
                        int tokLen = tok.length();
                        // A token shorter than nine characters gets 9 - length characters from
                        // decodeString appended, so its digits sit at the left of a nine-place
                        // nanosecond value; a three-character token gets six more. Longer tokens
                        // are left as they are.
                        if (tokLen < 9) {
                            tok = tok + decodeString("").substring(0, 9 -
                                tok.length());
                        }
                        fraction = parseIntOrZero(tok);
                        // FRACTION is the last possible field, so the labelled break leaves the
                        // loop here; the loop test alone would not end it because field is never
                        // moved past FRACTION.
                        break parse;

                    default:
                        break;
                }
            }

            // Check for extra tokens.
            boolean hasMore = inTok.hasMoreTokens();

            // Tokens left over after the last field are ignored when lenient is true and raise
            // -1264 otherwise; a value with four tokens parsed as YEAR to DAY leaves one token
            // over.
            if (hasMore) {
                if (!lenient)
                    throw IfxProxy.getSQLException(-1264, conn);
            }

            // Special handling for time. (HOUR and up)
            if ((first > 4) && (last > 4)) {
                long timeVal = (hour * 3600 + minute * 60 + second) * 1000L
                    + fraction / 1000000L;
                // When both first and last lie beyond DAY (HOUR or later), the result is a Time
                // built from hour, minute and second only; the fraction is not carried into it and
                // no century is resolved.
                return (new Time(hour, minute, second));
            }

            // Resolve the century, if we need to.
            if (fillCentury)
                year = year + resolveCentury(conn, year, month + 1, day);

            // Get the date as UTC milliseconds.
            long msecs = new GregorianCalendar(year, month, day,
                hour, minute, second).getTime().getTime();

            // Create and return the new date/time object.
            Timestamp ts = new Timestamp(msecs);
            // The GregorianCalendar above is lenient, so out-of-range fields roll over, for
            // example day 32 of a 31-day month becomes the first of the next month. msecs holds
            // whole seconds only, so nanoseconds are set only when a positive fraction was read.
            if (fraction > 0) {
                ts.setNanos(fraction);
            }
            return (ts);
        }
        catch (SQLException se) {
            // SQLExceptions such as -1264 or one from resolveCentury are rethrown unchanged, so
            // the catch-all below does not rewrap them.
            throw (se);
        }
        catch (Exception ne) {
            // Any other exception, for example NoSuchElementException from too few tokens, becomes
            // -79786 carrying the original value.
            throw IfxProxy.getSQLException(-79786, val, conn);
        }
    }

    /**
     * Pads the given number with zeros as necessary to create a String of the
     * specified length.
     *
     * @param  num the number to pad
     * @param  len the desired length of the returned pad string
     */
    private static String padNumber(int num, int len)
    {
        // Convert the given number into a String.
        String numStr = String.valueOf(num);

        // Pad the given number with zeros.
        numStr = decodeString("") + String.valueOf(num);

        // Return a string of the specified length.
        return (numStr.substring(numStr.length() - len));
    }

    /**
     * Parses the given string value as an integer value.
     * Returns zero if the string is an illegal Integer value.
     *
     * @param tok string to parse
     * @return resulting integer value or zero
     */
    private static int parseIntOrZero(String tok)
    {
        try {
            // The token is trimmed first, so " 7" reads as 7; a null token or a value out of int
            // range throws and yields 0 from the catch.
            return Integer.parseInt(tok.trim());
        } catch (Exception ne) {
            return 0;
        }
    }

    /**
     * Tests to see if the given year is a leap year or not.
     *
     * @param year the year to test
     */
    public static boolean isLeapYear(int year)
    {
        // Gregorian rule: divisible by 4 and not by 100, or divisible by 400. So 1900 is not a
        // leap year, while 2000 and 2024 are.
        return ((((year % 4) == 0) && ((year % 100) != 0)) || ((year % 400) ==
            0));
    }

    /**
     * For a date based on a two digit year, resolves the century and returns
     * it as the number of years to add to the yearNum.
     *
     * @param conn connection
     * @param yearNum year number to resolve
     * @param mth month number for the year
     * @param day day for the year
     * @return years to add, or zero if yearNum is more than two digits
     */
    private static int resolveCentury(Connection conn, int yearNum, int mth,
        int day) throws SQLException
    {
        // Check for valid parameters
        if (conn == null) {
            // A null connection is refused with -79716 before any setting is read, even for a year
            // above 99 that would need no century.
            throw IfxProxy.getSQLException(conn, -79716, decodeString(""),
                (Locale) null);
        }

        // Only two digit years get a century.
        if (yearNum > 99)
            return 0;

        // Return value.
        int ret;

        // Get current Year.
        GregorianCalendar currDate = IfxProxy.getCurrentDateGC(conn);
        // For a current year of 2024, currCentury is 20, so the three candidates built below are
        // 2000 + yearNum, 1900 + yearNum and 2100 + yearNum.
        int currCentury = (currDate.get(Calendar.YEAR) / 100);
        // The century setting picks the rule; a missing or empty setting falls back to the current
        // century.
        String dbcentury = IfxProxy.getdbCentury(conn);

        // Default century.
        if ((dbcentury == null) || dbcentury.equalsIgnoreCase("")) {
            // With no rule, "97" read while the current year is 2024 becomes 2097.
            ret = currCentury;
        }

        // Apply the rule.
        else {
            // now and the three candidates are epoch milliseconds and are compared by their
            // differences below.
            long now = currDate.getTime().getTime();

            // Candidate date in the current century.
            int yr = (currCentury * 100) + yearNum;
            int cmth = mth;
            int cday = day;
            if ((cmth == 29) && (cday == 2) && isLeapYear(yr)) {
                cmth = 3;
                cday = 1;
            }
            // mth is one-based, hence cmth - 1 for GregorianCalendar. Being lenient, the calendar
            // rolls an impossible day forward into the next month instead of failing.
            long then = new GregorianCalendar(yr, cmth - 1, cday).getTime()
                .getTime();

            // Candidate date in the previous century.
            yr = ((currCentury - 1) * 100) + yearNum;
            cmth = mth;
            cday = day;
            if ((cmth == 29) && (cday == 2) && isLeapYear(yr)) {
                cmth = 3;
                cday = 1;
            }
            // The same candidate built one century earlier.
            long then1 = new GregorianCalendar(yr, cmth - 1, cday).getTime()
                .getTime();

            // Candidate date in the next century.
            yr = ((currCentury + 1) * 100) + yearNum;
            cmth = mth;
            cday = day;
            if ((cmth == 29) && (cday == 2) && isLeapYear(yr)) {
                cmth = 3;
                cday = 1;
            }
            // The same candidate built one century later.
            long then2 = new GregorianCalendar(yr, cmth - 1, cday).getTime()
                .getTime();

            // Only the first character of the setting counts, upper-cased, so any value starting
            // with c, p or f in either case selects a rule.
            char penalty =
                IfxProxy.getdbCentury(conn).toUpperCase().charAt(0);

            switch (penalty) {

                // Closest date.
                case 'C': {
                    // Closest rule: the candidate nearest now wins. With now in 2024 and yearNum
                    // 97, the distances are about 73 years for 2097, 27 for 1997 and 173 for 2197,
                    // so century 19 is chosen and the year becomes 1997.
                    long cdiff = Math.abs(then - now);
                    long pdiff = Math.abs(then1 - now);
                    long fdiff = Math.abs(then2 - now);

                    // On ties the comparison falls through: cdiff equal to pdiff moves on to
                    // compare previous against next, and cdiff equal to fdiff or pdiff equal to
                    // fdiff both choose the next century.
                    if (cdiff < pdiff) {
                        if (cdiff < fdiff)
                            ret = currCentury;
                        else
                            ret = currCentury + 1;
                    } else if (pdiff < fdiff)
                        ret = currCentury - 1;
                    else
                        ret = currCentury + 1;
                    break;
                }

                // Date in the past.
                case 'P':
                    // Past rule: the current-century candidate is used only when it lies strictly
                    // before now, otherwise the previous century. With now in 2024, "30" gives
                    // 2030, which is ahead, so 1930 results.
                    if (then - now < 0) {
                        ret = currCentury;
                    } else {
                        ret = currCentury - 1;
                    }
                    break;

                // Date in the future.
                case 'F':
                    // Future rule: the current-century candidate is used only when it lies
                    // strictly after now, otherwise the next century. With now in 2024, "10" gives
                    // 2010, which is behind, so 2110 results.
                    if (then - now > 0) {
                        ret = currCentury;
                    } else {
                        ret = currCentury + 1;
                    }
                    break;

                // An unrecognised first letter keeps the current century.
                default:
                    ret = currCentury;
                    break;
            }
        }
        // The result is in years to add: century 19 returns 1900, so a parsed 97 becomes 1997.
        return (ret * 100);
    }

    /**
     * Joins the items in the given string array into one string,
     * separated by the given separator string.
     *
     * @param parts items to join
     * @param sep separator between items
     */
    private static String joinStrings(String[] parts, String sep)
    {
        // A null array yields the empty-string constant rather than failing.
        if (parts == null)
            return (EMPTY);
        StringBuffer str = new StringBuffer();

        // Append it all.
        for (int i = 0, len = parts.length; i < len; i++) {
            // The separator goes between positions, not between present items, so {"a", null, "b"}
            // with "-" gives "a--b"; a null separator joins with nothing between.
            if ((i > 0) && (sep != null)) str.append(sep);
            if (parts[i] != null) str.append(parts[i]);
        }
        return (str.toString());
    }

    /**
     * Splits the locale's short date format of a sample date into tokens and
     * maps each token to a field pattern.
     *
     * @param locale locale to use
     * @param dateTokens <b>true</b> to also return the separators between the
     *                   three fields, <b>false</b> for the fields only
     */
    private static String[] localeDateTokens(Locale locale,
        boolean dateTokens)
    {
        // Return value.
        String[] destTokens;

        // Create enough space.
        if (!dateTokens)
            destTokens = new String[3];
        else
            destTokens = new String[5];

        // Format a sample date.
        GregorianCalendar sampleDay = new GregorianCalendar(1964, 1, 7);
        // The sample date is rendered in the locale's SHORT style, so the order of its day, month
        // and year tokens follows that locale.
        Date date = new Date(sampleDay.getTime().getTime());
        String myDate =
            DateFormat.getDateInstance(
            DateFormat.SHORT, locale).format(date);

        // Tokenize the formatted date.
        StringTokenizer tokens =
            new StringTokenizer(myDate, decodeString(""), dateTokens);

        // Transfer tokens into dest array.
        for (int i = 0; i < destTokens.length; i++) {
            // With dateTokens true the tokenizer also returns each delimiter as a token, so five
            // slots read field, delimiter, field, delimiter, field. A formatted date with too few
            // tokens makes nextToken throw NoSuchElementException to the caller.
            String token = tokens.nextToken();

            // Each token is replaced by a pattern string chosen by comparing it with fixed
            // strings. A token containing the first of them is mapped by length, more than two
            // characters or not, and a token that matches none gets the final fallback.
            if (token.indexOf(decodeString("")) != -1) {
                if (token.length() > 2)
                    destTokens[i] = decodeString("");
                else
                    destTokens[i] = decodeString("");
            }
            else if (token.equals(decodeString("")))
                destTokens[i] = decodeString("");
            else if (token.equals(""))
                destTokens[i] = decodeString("");
            else if (token.equals(decodeString("")))
                destTokens[i] = decodeString("");
            else if (token.equals(""))
                destTokens[i] = decodeString("");
            else if (token.equals(""))
                destTokens[i] = "";
            else if (token.equals(""))
                destTokens[i] = "";
            else
                destTokens[i] = "";
        }
        // Callers search the returned patterns for markers that tell year, month and day apart.
        return (destTokens);
    }

    /**
     * Parses the string in {@code text} as a date and return an instance of
     * {@code Date}.
     *
     * @param text string to parse
     * @param conn connection
     * @return date object
     */
    public static Date parseDate(String text, Connection conn)
        throws SQLException
    {
        // Precedence is fixed: a non-null getdbDate setting always wins and goes to
        // parseDateByPattern.
        String dbdate = IfxProxy.getdbDate(conn);

        if (dbdate != null)
            return (parseDateByPattern(text, conn));
        dbdate = IfxProxy.getglDate(conn);

        // Otherwise, a getglDate setting that is present and differs from a fixed string selects
        // parseFormattedDate.
        if ((dbdate != null)
            && (!IfxProxy.getglDate(conn).equals(decodeString(""))))
            return (parseFormattedDate(text, conn));
        // When neither setting applies, the client locale's field order decides.
        return (parseDefaultDate(text, conn));
    }

    /**
     * Parses dates based on the date pattern dbdate.
     *
     * @param text string to parse
     * @param conn connection
     * @return date object
     */
    private static Date parseDateByPattern(String text, Connection conn)
        throws SQLException
    {
        // The pattern is read again from the connection; parseDate only calls this after seeing it
        // non-null.
        String dbdate = IfxProxy.getdbDate(conn);
        String token = null;
        boolean trailingChar = false;
        int curr = 0;
        // The year defaults to the first year of the current century, 2000 when the current year
        // is 2024, and is used when the pattern reads no year.
        int year = IfxProxy.getCurrentDateGC(conn).get(Calendar.YEAR) / 100
            * 100;
        int month = 0;
        int day = 1;
        StringTokenizer myDateTok = null;
        // check2digit marks a year that needs resolveCentury after validation.
        boolean check2digit = false;

        // Patterns must have four to six characters; anything shorter or longer fails with -79797.
        if ((dbdate.length() < 4) || (dbdate.length() > 6))
            throw IfxProxy.getSQLException(-79797, "" + dbdate + "", conn);

        // The last character of dbdate may name the delimiter.
        String dbdateToken = dbdate.substring(dbdate.length() - 1);
        String delimiter;

        // The trailing character decides the delimiter and whether it is excluded from the field
        // codes; trailingChar true removes it from the loop below.
        if (dbdateToken.equals("") || dbdateToken.equals("")
            || dbdateToken.equals("")) {
            delimiter = dbdateToken;
            trailingChar = true;
        } else if (dbdateToken.equals("")) {
            delimiter = "";
            trailingChar = true;
        } else if (dbdateToken.equals("") || dbdateToken.equals("")
            || dbdateToken.equals("") || dbdateToken.equals("")) {
            delimiter = "";
        } else {
            if (!dbdateToken.equals(""))
                trailingChar = true;
            delimiter = "";
        }

        // Length of the pattern without the trailing character.
        int dbDateLen;
        // dbDateLen counts the pattern characters treated as field codes: the full length, or one
        // less when the last character is trailing.
        if (trailingChar)
            dbDateLen = dbdate.length() - 1;
        else
            dbDateLen = dbdate.length();

        // An empty delimiter means the text is read by fixed widths with curr as the position;
        // otherwise the text is split into tokens.
        boolean delimited = !delimiter.equals("");

        // Tokenize the date if it uses a delimiter.
        if (delimited) {
            myDateTok =
                new StringTokenizer(text, decodeString(""));

            // A delimited date must split into at least three tokens, else -79802.
            if (myDateTok.countTokens() < 3) {
                throw IfxProxy.getSQLException(-79802,
                    "" + text + "", conn);
            }
        }

        // Field codes are handled left to right. M and D read two characters or one token, Y only
        // checks that 2 or 4 follows, 2 and 4 read the year, and E skips a word.
        for (int i = 0; i < dbDateLen; i++) {
            // In fixed-width mode, a field code left over after the text ends fails with -79803.
            if (!delimited && (curr >= text.length())) {
                throw IfxProxy.getSQLException(-79803,
                    "" + text + "", conn);
            }

            if (delimited) {
                // In delimited mode, running out of tokens before the pattern ends fails with
                // -79804.
                if (!myDateTok.hasMoreTokens()) {
                    throw IfxProxy.getSQLException(-79804,
                        "" + text + "", conn);
                }

                // 'Y' only announces the digit count that follows.
                if (dbdate.charAt(i) != 'Y')
                    token = myDateTok.nextToken();
            }

            switch (dbdate.charAt(i)) {

                // Check for year
                case 'Y':
                    // Y may not be the last field code (-79798) and must be followed by 2 or 4
                    // (-79799); it reads nothing itself.
                    if (i + 1 == dbDateLen)
                        throw IfxProxy.getSQLException(-79798,
                            "" + dbdate + "", conn);
                    if ((dbdate.charAt(i + 1) != '2')
                        && (dbdate.charAt(i + 1) != '4'))
                        throw IfxProxy.getSQLException(-79799,
                            "" + dbdate + "", conn);
                    break;

                // Two digit year
                case '2':
                    // A 2 or 4 is only valid directly after Y, else -79800.
                    if ((i == 0) || (dbdate.charAt(i - 1) != 'Y'))
                        throw IfxProxy.getSQLException(-79800,
                            "" + dbdate + "", conn);
                    if (delimited) {
                        try {
                            // In delimited mode the whole token is read, so a four-digit token
                            // under Y2 is kept as given; only a token shorter than three
                            // characters is marked for century resolution.
                            year = Integer.parseInt(token);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91010, text);
                        }
                        if (token.length() < 3)
                            check2digit = true;
                    } else {
                        // In fixed-width mode exactly two characters are read, and the year is
                        // always sent for century resolution.
                        if ((curr + 2) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + dbdate + "", conn);
                        try {
                            year = Integer.parseInt(text.substring(curr,
                                curr + 2));
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91010, text);
                        }
                        check2digit = true;
                        curr += 2;
                    }
                    break;

                // Four digit year
                case '4':
                    if ((i == 0) || (dbdate.charAt(i - 1) != 'Y'))
                        throw IfxProxy.getSQLException(-79800,
                            "" + dbdate + "", conn);
                    if (delimited) {
                        try {
                            year = Integer.parseInt(token);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91010, text);
                        }
                        // As with 2, a short delimited token under Y4 is still sent to
                        // resolveCentury.
                        if (token.length() < 3)
                            check2digit = true;
                    } else {
                        if ((curr + 4) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        try {
                            year = Integer.parseInt(text.substring(curr,
                                curr + 4));
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91010, text);
                        }
                        // Each fixed-width code moves curr by the width it read: four here, two
                        // for M, D and a two-digit year.
                        curr += 4;
                    }
                    break;

                // Check for month
                case 'M':
                    if (delimited) {
                        // Delimited months go through IfxProxy.stringToInt; a result of 0 gives
                        // month -1 and error -79807. Other out-of-range months are caught after
                        // the loop.
                        month =
                            IfxProxy.stringToInt(conn, token) - 1;
                        if (month == -1) {
                            throw IfxProxy.getSQLException(-79807,
                                "" + text + "", conn);
                        }
                    } else {
                        // In fixed-width mode the month needs two more characters, else -79803.
                        if ((curr + 2) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        month = Integer.parseInt(text.substring(curr,
                            curr + 2)) - 1;
                        if (month == -1) {
                            throw IfxProxy.getSQLException(-79807,
                                "" + text + "", conn);
                        }
                        curr += 2;
                    }
                    break;

                // Check for day
                case 'D':
                    if (delimited) {
                        // A day of 0 fails with -79806 at once; days beyond the month's length are
                        // caught after the loop.
                        day = IfxProxy.stringToInt(conn, token);
                        if (day == 0)
                            throw IfxProxy.getSQLException(-79806,
                                "" + text + "", conn);
                    } else {
                        if ((curr + 2) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        day = IfxProxy.stringToInt(conn,
                            text.substring(curr, curr + 2));
                        if (day == 0)
                            throw IfxProxy.getSQLException(-79806,
                                "" + text + "", conn);
                        curr += 2;
                    }
                    break;

                // Skip a word up to the next space
                case 'E':
                    // In fixed-width mode, E moves curr past the next space, and a missing space
                    // fails with -79805. In delimited mode its token was already taken above and
                    // is dropped.
                    if (!delimited) {
                        if (curr > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        int space = text.indexOf(' ', curr);
                        if (space == -1)
                            throw IfxProxy.getSQLException(-79805,
                                "" + text + "", conn);
                        curr = space + 1;
                    }
                    break;

                // Any other pattern character, such as a lowercase letter, fails with -79801.
                default:
                    throw IfxProxy.getSQLException(-79801,
                        "" + dbdate + "", conn);
            }
        }

        // Only white space may follow an undelimited date.
        if (!delimited) {
            // Only whitespace may remain after a fixed-width date. Error -91011 reports a 1-based
            // position, so a stray character after eight consumed characters is reported as
            // position 9.
            while (curr < text.length()) {
                if (!Character.isWhitespace(text.charAt(curr)))
                    throw SqlErrors.createException(-91011, text,
                        String.valueOf(curr + 1));
                curr++;
            }
        }

        // Validate the month.
        if ((month < 0) || (month > 11))
            throw SqlErrors.createException(-91008, text);
        // The month must be 0 to 11 (-91008), and the day is then checked against this month's
        // actual length (-91009). Both checks use the year as read, before any century is added.
        GregorianCalendar monthCal = new GregorianCalendar(year, month, 1);

        // Validate the day.
        if ((day < 1) || (day > monthCal.getActualMaximum(Calendar.DATE)))
            throw SqlErrors.createException(-91009, text);

        // The catch wraps every exception here, including an SQLException from resolveCentury, as
        // -79786 with the exception's text.
        try {
            if (check2digit)
                year = year + resolveCentury(conn, year, month + 1, day);
            monthCal = new GregorianCalendar(year, month, day);
            return new Date(monthCal.getTime().getTime());
        }
        catch (Exception e) {
            throw IfxProxy.getSQLException(-79786, e.toString(), conn);
        }
    }

    /**
     * Determines if specified string is an Integer or not.
     *
     * @param str string to check for integer
     * @return true or false
     */
    private static boolean isInteger(String str)
    {
        try {
            // Integer.valueOf throws NumberFormatException for null, empty or out-of-range text,
            // so each of those reports false.
            Integer.valueOf(str);
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Parses the string in {@code text} as a formatted date and return an
     * instance of {@code Date}.
     *
     * @param text string to parse
     * @param conn connection
     * @return date object
     */
    private static Date parseFormattedDate(String text,
        Connection conn)
        throws SQLException
    {
        // The format is always read as a date format.
        boolean isDate = true;
        boolean isTime = false;
        String pdbdate;

        // The pattern comes from getdbDate when set, otherwise from getglDate.
        if (isDate) {
            if (IfxProxy.getdbDate(conn) != null)
                pdbdate = IfxProxy.getdbDate(conn);
            else
                pdbdate = IfxProxy.getglDate(conn);
        }
        else {
            if (IfxProxy.getdbTime(conn) != null)
                pdbdate = IfxProxy.getdbTime(conn);
            else
                pdbdate = IfxProxy.getglDateTime(conn);
        }

        String myLocale = IfxProxy.getclLocale(conn);
        // curloc walks the text as the pattern is consumed; endloc is a scratch end position
        // shared by several conversions.
        int curloc = 0;
        int endloc = 0;
        int year, month, day;
        // hour, minute and second start at -1 as markers for values not read.
        int hour = -1;
        int minute = -1;
        int second = -1;
        GregorianCalendar currDate = IfxProxy.getCurrentDateGC(conn);

        if (isDate) {
            // Parsing starts from the first year of the current century, month 0 and day 1, so
            // fields the pattern never reads keep these values.
            year = (currDate.get(Calendar.YEAR) / 100) * 100;
            month = 0;
            day = 1;
        } else if (!isTime) {
            year = -1;
            month = -1;
            day = -1;
        } else {
            year = currDate.get(Calendar.YEAR);
            month = currDate.get(Calendar.MONTH);
            day = currDate.get(Calendar.DATE);
        }

        String dummy;
        boolean needCentury = false;
        Locale locale = IfxProxy.getLocaleValue(conn, myLocale);
        // Month and weekday names are matched against this locale's DateFormatSymbols.
        DateFormatSymbols myDFS = new DateFormatSymbols(locale);

        // Each pattern character moves curloc forward. Characters that are not conversions skip
        // one character of text without comparing it with the pattern character.
        for (int i = 0; i < pdbdate.length(); i++) {
            // Pattern characters left after the text is used up fail with -79803.
            if (curloc >= text.length())
                throw IfxProxy.getSQLException(-79803,
                    "" + text + "", conn);

            // Prefixes of the current pattern character.
            boolean afterPercent = (i != 0) && (pdbdate.charAt(i - 1) == '%');
            boolean afterE = (i >= 2) && (pdbdate.charAt(i - 1) == 'E')
                && (pdbdate.charAt(i - 2) == '%');
            boolean afterF = (i >= 2) && (pdbdate.charAt(i - 1) == 'F')
                && (pdbdate.charAt(i - 2) == '%');
            boolean afterI = (i >= 2) && (pdbdate.charAt(i - 1) == 'i')
                && (pdbdate.charAt(i - 2) == '%');

            switch (pdbdate.charAt(i)) {

                // Check for literal %.
                case '%':
                    // A % consumes text only as the second of "%%"; a single % consumes nothing
                    // and just arms the next character.
                    if (afterPercent)
                        curloc++;
                    break;

                // Abbreviated weekday name.
                case 'a':
                    if (afterPercent) {
                        // DateFormatSymbols weekday arrays leave index 0 empty, so names are read
                        // from j + 1, covering indexes 1 to 7.
                        String[] weekdays = myDFS.getShortWeekdays();
                        for (int j = 0; j < weekdays.length - 1; j++) {
                            String name = weekdays[j + 1].toLowerCase(locale);
                            int len = weekdays[j + 1].length();

                            // The slice is as long as the name, so indexOf hits only on a
                            // case-insensitive equal. The weekday is only skipped and never
                            // changes the result; when no name matches, curloc stays where it was.
                            if ((curloc + len) <= text.length()) {
                                Locale prefixLocale = new Locale(
                                    decodeString(""), decodeString(""), "");
                                dummy = text.substring(curloc,
                                    curloc + len).toLowerCase(locale);
                                if (dummy.indexOf(name) != -1) {
                                    Locale shortLocale = new Locale(
                                        decodeString(""), decodeString(""),
                                        "");
                                    // For one particular locale, a matched name advances only
                                    // three characters instead of the name's length.
                                    if (locale.toString().equals(
                                        shortLocale.toString()))
                                        curloc += 3;
                                    else
                                        curloc += len;
                                    break;
                                }

                                // Some locales also accept a 3 char prefix.
                                if (!locale.toString().equals(
                                    Locale.CANADA_FRENCH.toString())
                                    && !locale.toString().equals(
                                    prefixLocale.toString()))
                                    continue;
                                if (dummy.indexOf(name.substring(0, 3)) == -1)
                                    continue;
                                curloc += 3;
                                break;
                            }

                            // When the full name would run past the text, the first three
                            // characters are compared instead, for names of at least three
                            // characters.
                            if ((curloc + 3) > text.length())
                                continue;
                            dummy = text.substring(curloc,
                                curloc + 3).toLowerCase(locale);
                            if ((len >= 3) && dummy.equals(name.substring(0,
                                3))) {
                                curloc += 3;
                                break;
                            }
                        }
                    } else {
                        curloc++;
                    }
                    break;

                // Full weekday name.
                case 'A':
                    if (afterPercent) {
                        String[] weekdays = myDFS.getWeekdays();
                        // Full weekday names are matched and skipped the same way, also from index
                        // 1, and also leave the result unchanged.
                        for (int j = 0; j < weekdays.length - 1; j++) {
                            int len = weekdays[j + 1].length();
                            if ((curloc + len) <= text.length()) {
                                dummy = text.substring(curloc,
                                    curloc + len).toLowerCase(locale);
                                String name =
                                    weekdays[j + 1].toLowerCase(locale);
                                if (dummy.indexOf(name) != -1) {
                                    curloc += len;
                                    break;
                                }
                            }
                        }
                    } else {
                        curloc++;
                    }
                    break;

                // Abbreviated month name.
                case 'b':
                case 'h':
                    if (afterPercent) {
                        boolean found = false;
                        String[] shortMonths = myDFS.getShortMonths();
                        // Short month arrays carry a trailing extra entry, so the loop stops one
                        // early and j is already the zero-based month.
                        for (int j = 0; j < shortMonths.length - 1; j++) {
                            String name = shortMonths[j].toLowerCase(locale);
                            int len = shortMonths[j].length();

                            if ((curloc + len) <= text.length()) {
                                Locale prefixLocale = new Locale(
                                    decodeString(""), decodeString(""), "");
                                dummy = text.substring(curloc,
                                    curloc + len).toLowerCase(locale);
                                if (dummy.indexOf(name) != -1) {
                                    month = j;
                                    found = true;
                                    curloc += len;
                                    break;
                                }
                                if (!locale.toString().equals(
                                    Locale.CANADA_FRENCH.toString())
                                    && !locale.toString().equals(
                                    prefixLocale.toString()))
                                    continue;
                                // In the two locales that accept prefixes, a three-character
                                // prefix or one of two fixed name and prefix pairs also counts as
                                // a match.
                                if ((dummy.indexOf(name.substring(0, 3)) == -1)
                                    && !(name.equals(decodeString(""))
                                    && dummy.substring(0, 3).equals(
                                    decodeString("")))
                                    && !(name.equals(decodeString(""))
                                    && dummy.substring(0, 3).equals(
                                    decodeString(""))))
                                    continue;
                                month = j;
                                found = true;
                                curloc += 3;
                                break;
                            }

                            // When the full name runs past the text, a three-character prefix is
                            // tried instead.
                            if ((curloc + 3) <= text.length()) {
                                Locale prefixLocale = new Locale(
                                    decodeString(""), decodeString(""), "");
                                dummy = text.substring(curloc,
                                    curloc + 3).toLowerCase(locale);
                                if ((len >= 3) && dummy.equals(
                                    name.substring(0, 3))) {
                                    month = j;
                                    found = true;
                                    curloc += 3;
                                    break;
                                }
                                if (!locale.toString().equals(
                                    Locale.CANADA_FRENCH.toString())
                                    && !locale.toString().equals(
                                    prefixLocale.toString()))
                                    continue;
                                if (!(name.equals(decodeString(""))
                                    && dummy.equals(decodeString("")))
                                    && !(name.equals(decodeString(""))
                                    && dummy.equals(decodeString(""))))
                                    continue;
                                month = j;
                                found = true;
                                curloc += 3;
                                break;
                            }
                        }

                        // Fall back to fixed month names.
                        if (!found) {
                            // If no locale name matched, the short month names in myDFS are
                            // replaced by a fixed list and matched again. The replacement stays in
                            // myDFS for any later %b or %h in the same pattern. If nothing
                            // matches, month keeps its earlier value and curloc does not move.
                            String[] names = new String[13];
                            names[0] = decodeString("");
                            names[1] = decodeString("");
                            names[2] = decodeString("");
                            names[3] = decodeString("");
                            names[4] = decodeString("");
                            names[5] = decodeString("");
                            names[6] = decodeString("");
                            names[7] = decodeString("");
                            names[8] = decodeString("");
                            names[9] = decodeString("");
                            names[10] = decodeString("");
                            names[11] = decodeString("");
                            names[12] = "";
                            myDFS.setShortMonths(names);
                            String[] shortMonths1 = myDFS.getShortMonths();
                            for (int j = 0; j < shortMonths1.length - 1; j++) {
                                int len = shortMonths1[j].length();
                                if ((curloc + len) <= text.length()) {
                                    dummy = text.substring(curloc,
                                        curloc + len).toLowerCase(locale);
                                    if (dummy.indexOf(shortMonths1[j]) != -1) {
                                        month = j;
                                        curloc += len;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        curloc++;
                    }
                    break;

                // Full month name.
                case 'B':
                    if (afterPercent) {
                        boolean found = false;
                        // Full month names are tried at indexes 0 to 11, with the same fixed-list
                        // fallback through setMonths.
                        String[] months = myDFS.getMonths();
                        for (int j = 0; j < months.length - 1; j++) {
                            int len = months[j].length();
                            if ((curloc + len) > text.length())
                                continue;
                            dummy = text.substring(curloc,
                                curloc + len).toLowerCase(locale);
                            if (dummy.indexOf(months[j].toLowerCase(locale))
                                == -1)
                                continue;
                            month = j;
                            found = true;
                            curloc += len;
                            break;
                        }

                        // Fall back to fixed month names.
                        if (!found) {
                            String[] names = new String[13];
                            names[0] = decodeString("");
                            names[1] = decodeString("");
                            names[2] = decodeString("");
                            names[3] = decodeString("");
                            names[4] = decodeString("");
                            names[5] = decodeString("");
                            names[6] = decodeString("");
                            names[7] = decodeString("");
                            names[8] = decodeString("");
                            names[9] = decodeString("");
                            names[10] = decodeString("");
                            names[11] = decodeString("");
                            names[12] = "";
                            myDFS.setMonths(names);
                            String[] months1 = myDFS.getMonths();
                            for (int j = 0; j < months1.length - 1; j++) {
                                int len = months1[j].length();
                                if ((curloc + len) <= text.length()) {
                                    dummy = text.substring(curloc,
                                        curloc + len).toLowerCase(locale);
                                    if (dummy.indexOf(months1[j]) != -1) {
                                        month = j;
                                        curloc += len;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        curloc++;
                    }
                    break;

                // Century.
                case 'C':
                    // %C skips two characters without using them as a century.
                    if (afterPercent) {
                        curloc += 2;
                    } else if (afterE) {
                        if ((curloc + 3) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        endloc = text.indexOf(' ', curloc + 3);
                        if (endloc == -1)
                            throw IfxProxy.getSQLException(-79805,
                                "" + text + "", conn);
                        curloc = endloc + 1;
                    } else {
                        curloc++;
                    }
                    break;

                // Day of month, one or two digits.
                case 'd':
                    if (afterPercent) {
                        // Leading whitespace is skipped, then one digit is taken, or two when the
                        // next character is also a digit: " 7/" reads 7 and "17/" reads 17.
                        while ((curloc < text.length())
                            && Character.isWhitespace(text.charAt(curloc)))
                            curloc++;
                        if ((curloc + 1) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        int len = 1;
                        if (((curloc + 1) < text.length())
                            && Character.isDigit(text.charAt(curloc + 1)))
                            len++;
                        String dayStr = text.substring(curloc, curloc + len);
                        try {
                            day = Integer.parseInt(dayStr);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91004, pdbdate,
                                text, dayStr);
                        }
                        curloc += len;
                    } else {
                        curloc++;
                    }
                    break;

                // Month, day and year separated.
                case 'D':
                    if (afterPercent) {
                        // %D reads a slice of up to eight characters, shortened to seven or six
                        // near the end of the text, and splits it into month, day and year tokens
                        // in that order.
                        if ((curloc + 8) <= text.length())
                            endloc = curloc + 8;
                        else if ((curloc + 7) <= text.length())
                            endloc = curloc + 7;
                        else if ((curloc + 6) <= text.length())
                            endloc = curloc + 6;
                        else
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);

                        StringTokenizer myMDYToken = new StringTokenizer(
                            text.substring(curloc, endloc), decodeString(""));
                        // Fewer than three tokens in that slice fails with -79808.
                        if (myMDYToken.countTokens() < 3)
                            throw IfxProxy.getSQLException(-79808,
                                "" + text + "", conn);

                        int consumed = 0;
                        String monthStr = myMDYToken.nextToken();
                        try {
                            month = Integer.parseInt(monthStr) - 1;
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91003, pdbdate,
                                text, monthStr);
                        }
                        consumed += monthStr.length();

                        String dayStr = myMDYToken.nextToken();
                        try {
                            day = Integer.parseInt(dayStr);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91004, pdbdate,
                                text, dayStr);
                        }
                        consumed += dayStr.length();

                        String yearStr = myMDYToken.nextToken();
                        try {
                            year = Integer.parseInt(yearStr);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91005, pdbdate,
                                text, yearStr);
                        }
                        // A year token of one or two characters is sent to resolveCentury later.
                        if (yearStr.length() < 3)
                            needCentury = true;
                        // The cursor then moves past the three fields plus two one-character
                        // separators: tokens "1", "5" and "24" advance it by 4 + 2 = 6.
                        consumed += yearStr.length();

                        // Skip the fields and both separators.
                        curloc = curloc + consumed + 2;
                    } else {
                        curloc++;
                    }
                    break;

                // Day of month, space padded.
                case 'e':
                    if (afterPercent) {
                        String dayStr;
                        // %e takes one character when the text just before it is a space, and two
                        // characters otherwise.
                        if ((curloc != 0) && (text.charAt(curloc - 1) == ' ')) {
                            if ((curloc + 1) > text.length())
                                throw IfxProxy.getSQLException(-79803,
                                    "" + text + "", conn);
                            dayStr = text.substring(curloc, curloc + 1);
                            curloc++;
                        } else {
                            if ((curloc + 2) > text.length())
                                throw IfxProxy.getSQLException(-79803,
                                    "" + text + "", conn);
                            dayStr = text.substring(curloc, curloc + 2);
                            curloc += 2;
                        }
                        try {
                            day = Integer.parseInt(dayStr);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91004, pdbdate,
                                text, dayStr);
                        }
                    } else {
                        curloc++;
                    }
                    break;

                // Modifiers of the next conversion.
                case 'i':
                case 'E':
                    // %E and %i only arm the next conversion and read nothing; without a % they
                    // are literals.
                    if (!afterPercent)
                        curloc++;
                    break;

                // Year with two to four digits.
                case 'y':
                    if (afterPercent || afterI) {
                        if ((curloc + 2) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        int len = 2;
                        // %y and %iy read two digits. They grow to three or four while more digits
                        // follow, but only when the next pattern character is missing or not in
                        // the set from decodeString. A four-digit run read this way is not
                        // century-resolved.
                        if (((i + 1) >= pdbdate.length())
                            || (decodeString("").indexOf(pdbdate.charAt(i + 1))
                            == -1)) {
                            if (((curloc + 2) < text.length())
                                && Character.isDigit(text.charAt(curloc + 2))) {
                                len++;
                                if (((curloc + 3) < text.length())
                                    && Character.isDigit(text.charAt(
                                    curloc + 3)))
                                    len++;
                            }
                        }
                        String myYear = text.substring(curloc, curloc + len);
                        try {
                            year = Integer.parseInt(myYear);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91005, pdbdate,
                                text, myYear);
                        }
                        // needCentury follows the final width, so a later year conversion
                        // overrides the setting of an earlier one.
                        needCentury = len < 3;
                        curloc += len;
                    } else if (afterE) {
                        // %Ey needs at least three characters and reads the first two as a year,
                        // always resolving its century. It then skips past the next space found
                        // after them.
                        if ((curloc + 3) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        String myYear = text.substring(curloc, curloc + 2);
                        try {
                            year = Integer.parseInt(myYear);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91005, pdbdate,
                                text, myYear);
                        }
                        needCentury = true;
                        endloc = text.indexOf(' ', curloc + 3);
                        if (endloc == -1)
                            throw IfxProxy.getSQLException(-79805,
                                "" + text + "", conn);
                        curloc = endloc + 1;
                    } else {
                        curloc++;
                    }
                    break;

                // Four digit year.
                case 'Y':
                    if (afterPercent || afterI) {
                        // %Y and %iY read exactly four characters.
                        if ((curloc + 4) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        String myYear = text.substring(curloc, curloc + 4);
                        try {
                            year = Integer.parseInt(myYear);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91005, pdbdate,
                                text, myYear);
                        }
                        curloc += 4;
                    } else if (afterE) {
                        // %EY needs five characters, reads four of them as the year, then skips
                        // past the next space found from the fifth character on.
                        if ((curloc + 5) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        String myYear = text.substring(curloc, curloc + 4);
                        try {
                            year = Integer.parseInt(myYear);
                        } catch (NumberFormatException e) {
                            throw SqlErrors.createException(-91005, pdbdate,
                                text, myYear);
                        }
                        endloc = text.indexOf(' ', curloc + 5);
                        if (endloc == -1)
                            throw IfxProxy.getSQLException(-79805,
                                "" + text + "", conn);
                        curloc = endloc + 1;
                    } else {
                        curloc++;
                    }
                    break;

                // Month number, one or two digits.
                case 'm':
                    if (afterPercent) {
                        // %m reads one or two digits after optional whitespace, as %d does, and
                        // stores them zero-based; non-numeric text fails with -79807.
                        while ((curloc < text.length())
                            && Character.isWhitespace(text.charAt(curloc)))
                            curloc++;
                        if ((curloc + 1) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        int len = 1;
                        if (((curloc + 1) < text.length())
                            && Character.isDigit(text.charAt(curloc + 1)))
                            len++;
                        String monthStr = text.substring(curloc, curloc + len);
                        try {
                            month = Integer.parseInt(monthStr) - 1;
                        } catch (NumberFormatException e) {
                            throw IfxProxy.getSQLException(-79807,
                                "" + text + "", conn);
                        }
                        curloc += len;
                    } else {
                        curloc++;
                    }
                    break;

                // Conversions that are rejected in a date format.
                case 'F':
                case 'M':
                case 'R':
                case 'S':
                case 'T':
                case 'c':
                case 'p':
                case 'r':
                case 'H':
                case 'I':
                case 'X':
                    // Time conversions are refused in a date pattern with -79829 when preceded by
                    // %; the same letters without % are literals.
                    if (afterPercent)
                        throw IfxProxy.getSQLException(conn, -79829,
                            "" + pdbdate + "", locale);
                    curloc++;
                    break;

                // Fraction digit count after %F.
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                    if (afterF) {
                        // The digit after %F gives the fraction width, 1 to 5.
                        int digits = Character.getNumericValue(
                            pdbdate.charAt(i));
                        if ((curloc + digits) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        if (!text.substring(curloc, curloc + 1).equals(""))
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        curloc++;

                        // Take as many digits as the text still holds.
                        boolean fits = false;
                        for (int n = digits; n >= 1; n--) {
                            if ((curloc + n) <= text.length()) {
                                endloc = curloc + n;
                                fits = true;
                                break;
                            }
                        }
                        if (!fits)
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);

                        StringTokenizer fracTok = new StringTokenizer(
                            text.substring(curloc, endloc), decodeString(""));
                        if (fracTok.countTokens() < 1)
                            throw IfxProxy.getSQLException(-79808,
                                "" + text + "", conn);
                        String fraction = fracTok.nextToken();
                        int fracLen = fraction.length();
                        if (!IfxProxy.isANum(conn, fraction) || (fracLen > digits))
                            throw IfxProxy.getSQLException(-79786, text, conn);
                        fraction = fraction
                            + decodeString("").substring(0, 9 - fracLen);
                        IfxProxy.stringToInt(conn, fraction);
                        curloc += fracLen;
                    } else {
                        curloc++;
                    }
                    break;

                // Invalid fraction digit count after %F.
                case '0':
                case '6':
                case '7':
                case '8':
                case '9':
                    // A width of 0 or 6 to 9 after %F fails with -79803.
                    if (afterF)
                        throw IfxProxy.getSQLException(-79803,
                            "" + text + "", conn);
                    curloc++;
                    break;

                // Date in the locale's short format.
                case 'x':
                    if (afterPercent || afterE) {
                        // %x and %Ex read the date in the locale's short-format field order, taken
                        // from localeDateTokens.
                        String[] destLongDatePatterns =
                            localeDateTokens(locale, false);
                        // The joined patterns serve only as the expected format shown in error
                        // messages.
                        String dateDFS = joinStrings(destLongDatePatterns, "");

                        // The slice is up to ten characters, shrinking to nine, eight, seven or
                        // six near the end of the text. It must split into at least three tokens,
                        // else -79809.
                        if ((curloc + 10) <= text.length())
                            endloc = curloc + 10;
                        else if ((curloc + 9) <= text.length())
                            endloc = curloc + 9;
                        else if ((curloc + 8) <= text.length())
                            endloc = curloc + 8;
                        else if ((curloc + 7) <= text.length())
                            endloc = curloc + 7;
                        else if ((curloc + 6) <= text.length())
                            endloc = curloc + 6;
                        else
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);

                        StringTokenizer dateTok = new StringTokenizer(
                            text.substring(curloc, endloc), decodeString(""));
                        if (dateTok.countTokens() < 3)
                            throw IfxProxy.getSQLException(-79809,
                                "" + text + "", conn);

                        int consumed = 0;
                        // Each pattern entry picks the field its token fills: one marker means
                        // year, another means month, and anything else means day.
                        for (int j = 0; j < destLongDatePatterns.length; j++) {
                            String tok = dateTok.nextToken();
                            consumed += tok.length();

                            if (destLongDatePatterns[j].indexOf(
                                decodeString("")) != -1) {
                                try {
                                    year = Integer.parseInt(tok);
                                } catch (NumberFormatException e) {
                                    throw SqlErrors.createException(-91014,
                                        dateDFS, text, tok);
                                }
                                if (tok.length() < 3)
                                    needCentury = true;
                            } else if (destLongDatePatterns[j].indexOf(
                                decodeString("")) != -1) {
                                try {
                                    month = Integer.parseInt(tok) - 1;
                                } catch (NumberFormatException e) {
                                    throw SqlErrors.createException(-91012,
                                        dateDFS, text, tok);
                                }
                            } else {
                                try {
                                    day = Integer.parseInt(tok);
                                } catch (NumberFormatException e) {
                                    throw SqlErrors.createException(-91013,
                                        dateDFS, text, tok);
                                }
                            }
                        }
                        // Two separator characters are counted on top of the three fields.
                        consumed += 2;

                        if (afterE) {
                            if ((curloc + consumed + 1) > text.length())
                                throw IfxProxy.getSQLException(-79803,
                                    "" + text + "", conn);
                            // For %Ex the cursor goes on past the next space after the fields,
                            // failing with -79805 when there is none.
                            endloc = text.indexOf(' ', curloc + consumed + 1);
                            if (endloc == -1)
                                throw IfxProxy.getSQLException(-79805,
                                    "" + text + "", conn);
                        }
                        curloc = endloc + 1;
                    } else {
                        curloc++;
                    }
                    break;

                // Era name up to the next space.
                case 'g':
                    if (afterE) {
                        if ((curloc + 3) > text.length())
                            throw IfxProxy.getSQLException(-79803,
                                "" + text + "", conn);
                        // %Eg skips at least three characters and then up to and including the
                        // next space.
                        endloc = text.indexOf(' ', curloc + 3);
                        if (endloc == -1)
                            throw IfxProxy.getSQLException(-79805,
                                "" + text + "", conn);
                        curloc = endloc + 1;
                    } else {
                        curloc++;
                    }
                    break;

                // Check for regular character.
                default:
                    // Literal characters consume one character of text each.
                    curloc++;
                    break;
            }
        }

        // Only white space may follow the date.
        while (curloc < text.length()) {
            // After the pattern, only whitespace may follow; -91007 reports the 1-based position
            // of the first other character.
            if (!Character.isWhitespace(text.charAt(curloc)))
                throw SqlErrors.createException(-91007, pdbdate, text,
                    String.valueOf(curloc + 1));
            curloc++;
        }

        // Validate the month.
        if ((month < 0) || (month > 11))
            throw SqlErrors.createException(-91003, pdbdate, text,
                Integer.toString(month + 1));
        // The month must be 0 to 11 (-91003, reported 1-based), then the day must fit this month's
        // length (-91004). Both checks come before century resolution.
        GregorianCalendar monthCal = new GregorianCalendar(year, month, 1);

        // Validate the day.
        if ((day < 1) || (day > monthCal.getActualMaximum(Calendar.DATE)))
            throw SqlErrors.createException(-91004, pdbdate, text,
                Integer.toString(day));

        try {
            if (!isDate) {
                if (!isTime) {
                    if ((year == -1) || (month == -1) || (day == -1)
                        || (hour == -1) || (minute == -1) || (second == -1))
                        throw IfxProxy.getSQLException(-79830,
                            "" + text + "", conn);
                } else if ((hour == -1) || (minute == -1) || (second == -1)) {
                    throw IfxProxy.getSQLException(-79830,
                        "" + text + "", conn);
                }
            }
            // The catch below rewraps every failure here, including one from resolveCentury, as
            // -79786.
            if (needCentury)
                year = year + resolveCentury(conn, year, month + 1, day);
            GregorianCalendar gDate = new GregorianCalendar(year, month, day);
            return new Date(gDate.getTime().getTime());
        }
        catch (Exception e) {
            throw IfxProxy.getSQLException(-79786, e.toString(), conn);
        }
    }

    /**
     * Parses the string in {@code text} as a default date and return
     * an instance of {@code Date}. The order of the three fields follows
     * the client locale's short date format.
     *
     * @param text string to parse
     * @param conn connection
     * @return date object
     */
    private static Date parseDefaultDate(String text,
        Connection conn)
      throws SQLException
    {
        String myLocale = IfxProxy.getclLocale(conn);
        // Defaults are the first year of the current century, month 0 and day 1; each is replaced
        // by the field the locale order assigns.
        int year = IfxProxy.getCurrentDateGC(conn).
                get(Calendar.YEAR) / 100 * 100;
        int month = 0;
        int day = 1;
        boolean needCentury = false;
        Locale clLocale = IfxProxy.getLocaleValue(conn, myLocale);

        // Create tokenizer.
        StringTokenizer tok = new StringTokenizer(text, decodeString(""));
        // The text is split with the delimiter set from decodeString.
        int tokenCount = tok.countTokens();

        // The text must split into exactly three tokens; two or four fail with -79802.
        if (tokenCount != 3) {
           throw IfxProxy.getSQLException(-79802,
              "" + text + "", conn);
        }

        // The locale's short date format fixes which of the three tokens is year, month or day.
        String[] destShortDatePatterns = localeDateTokens(clLocale, false);
        // The joined patterns serve only as the expected format shown in error messages.
        String dfsep = joinStrings(destShortDatePatterns, "");

        for (int i = 0; i < destShortDatePatterns.length; i++) {
            String tokStr = tok.nextToken();

            // Each token's field follows the marker its pattern entry contains. Tokens are trimmed
            // before parsing, and a non-numeric one fails with -91014, -91012 or -91013 depending
            // on the field.
            if (destShortDatePatterns[i].indexOf(decodeString("")) != -1) {
                try {
                    year = Integer.parseInt(tokStr.trim());
                }
                catch (NumberFormatException e) {
                    throw SqlErrors.createException(-91014, dfsep, text,
                        tokStr);
                }
                // As in the other parsers, a year of one or two characters is century-resolved
                // after validation.
                if (tokStr.length() < 3)
                    needCentury = true;
            }
            else if (destShortDatePatterns[i].indexOf(decodeString("")) !=
                -1) {
                try {
                    month = Integer.parseInt(tokStr.trim()) - 1;
                }
                catch (NumberFormatException e) {
                    throw SqlErrors.createException(-91012, dfsep, text,
                        tokStr);
                }
            }
            else {
                try {
                    day = Integer.parseInt(tokStr.trim());
                }
                catch (NumberFormatException e) {
                    throw SqlErrors.createException(-91013, dfsep, text,
                        tokStr);
                }
            }
        }

        // Month invalid.
        if ((month < 0) || (month > 11))
            throw SqlErrors.createException(-91012, dfsep, text,
                Integer.toString(month + 1));

        // The month must be 0 to 11 (-91012), and the day must fit this month's actual length
        // (-91013); both are checked with the year as read.
        GregorianCalendar monthCal = new GregorianCalendar(year, month, 1);

        // Day invalid.
        if ((day < 1) || (day > monthCal.getActualMaximum(Calendar.DATE)))
            throw SqlErrors.createException(-91013, dfsep, text,
                Integer.toString(day));

        try {
            // Any failure while resolving the century or building the date is rewrapped as -79786.
            if (needCentury)
                year = year + resolveCentury(conn, year, month + 1, day);
            monthCal = new GregorianCalendar(year, month, day);
            return new Date(monthCal.getTime().getTime());
        } catch (Exception e) {
            throw IfxProxy.getSQLException(-79786, e.toString(), conn);
        }
    }

    /**
     * Decodes an obfuscated string constant.
     *
     * @param str value to decode
     */
    private static String decodeString(String str)
    {
       // Each character is XORed with one of five keys picked by its index modulo 5, so the key
       // cycle repeats every five characters. The output has the input's length, and applying the
       // method twice returns the input.
       char[] buf = str.toCharArray();
       int i = 0;

       while (i < buf.length) {
          int key;
          switch (i % 5) {
             case 0:
                key = 63;
                break;
             case 1:
                key = 127;
                break;
             case 2:
                key = 2;
                break;
             case 3:
                key = 22;
                break;
             default:
                key = 75;
                break;
          }
          buf[i] = (char) (buf[i] ^ key);
          i++;
       }

       return new String(buf);
    }

}
