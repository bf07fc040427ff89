package com.alvino.testdatagen;

import com.alvino.jdbc.IfxProxy;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class DateTimeConverter
{
	// Field positions
	final static int YEAR_POS = 0;
	final static int MONTH_POS = 2;
	final static int DAY_POS = 4;
	final static int HOUR_POS = 6;
	final static int MINUTE_POS = 8;
	final static int SECOND_POS = 10;
	final static int FRACTION_POS = 11;

	/**
	 * Produces a SQL compatible format from a Timestamp object, using the
	 * start/end qualifiers of the DATETIME datatype.
	 * <code>itype</code> holds the start field in bits 4-7 and the end field in bits 0-3.
	 **/

	public static String formatTimestamp(Timestamp date, int itype){

		int start,end;
		start = ((itype>>4) & 0x000f);
		end =  (itype & 0x000f);

		String timestamp="";
		int last_used=-1;

		// Create Calendar object and set with timestamp value.
		// Extract field values as per Calendar parsing rules.
		StringBuffer stamp_buf = new StringBuffer();
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);

		if (start<=YEAR_POS){
			stamp_buf.append(lastDigits(cal.get(cal.YEAR),4));
			last_used=YEAR_POS;
		}

		if (start<=MONTH_POS && end>=MONTH_POS){
			if (last_used>=0)
				stamp_buf.append('-');
			stamp_buf.append(lastDigits(cal.get(cal.MONTH)-Calendar.JANUARY+1,2));
			last_used=MONTH_POS;
		}

		if (start<=DAY_POS && end>=DAY_POS){
			if (last_used>=0)
				stamp_buf.append('-');
			stamp_buf.append(lastDigits(cal.get(cal.DAY_OF_MONTH),2));
			last_used=DAY_POS;
		}

		if (start<=HOUR_POS && end>=HOUR_POS){
			if (last_used>=0)
				stamp_buf.append(' ');
			stamp_buf.append(lastDigits(cal.get(cal.HOUR_OF_DAY),2));
			last_used=HOUR_POS;
		}

		if (start<=MINUTE_POS && end>=MINUTE_POS){
			if (last_used>=0)
				stamp_buf.append(':');
			stamp_buf.append(lastDigits(cal.get(cal.MINUTE),2));
			last_used=MINUTE_POS;
		}

		if (start<=SECOND_POS && end>=SECOND_POS){
			if (last_used>=0)
				stamp_buf.append(':');
			stamp_buf.append(lastDigits(cal.get(cal.SECOND),2));
			last_used=SECOND_POS;
		}

		if (start<=FRACTION_POS && end>=FRACTION_POS){
			// Get number of digits needed
			int digits=end-FRACTION_POS+1;
			if (last_used>=0)
				stamp_buf.append('.');
			stamp_buf.append(
					 lastDigits(date.getNanos(),9).substring(0,digits));
		}

		 return stamp_buf.toString();
 }




	/**
	 * Derives a Time or Timestamp based upon the tokens of the input value,
	 * restricted by the start and end fields of the qualifier, indicating which
	 * parts (eg month, day, year, etc) are present.
	 *
	 @param token_val the String representation of the input data token.
	 @param qualifier the DATETIME datatype descriptor, (start*16)+end
	 @param connection SQL connection that will be used to determine century value
	 @return The Time/Timestamp object, or null for a null token
	 **/
	public static Object parseDateTime(String token_val, int qualifier, Connection connection)
			throws SQLException
	{
    if (token_val==null)
    	return null;
    int start = ((qualifier>>4) & 0x000f);
    int end =  (qualifier & 0x000f);
    if (end > FRACTION_POS)
      end = FRACTION_POS;

    // Defaults for fields not present in the value
    int month = 9, year = 1700, day = 1;
    int hour = 0, minute = 0, second = 0;
    int nanos=0;
    boolean year_padding = false;

		try
		{
			StringTokenizer parser = new StringTokenizer(token_val, decodeText(""));
			int field_pos = start;
			yr:
				while (field_pos <= end)
				{
					String tok = parser.nextToken();
					switch (field_pos)
					{
						case YEAR_POS:
							year = parseIntOrZero(tok);
							// A short year gets its century resolved later
							if (tok.length() < 3)
								year_padding = true;
							field_pos = MONTH_POS;
							break;
						case MONTH_POS:
							// Reduce month int to zero basis to suit GregCal
							month = parseIntOrZero(tok)-1;
							field_pos = DAY_POS;
							break;
						case DAY_POS:
							day = parseIntOrZero(tok);
							field_pos = HOUR_POS;
							break;
						case HOUR_POS:
							hour = parseIntOrZero(tok);
							field_pos = MINUTE_POS;
							break;
						case MINUTE_POS:
							minute = parseIntOrZero(tok);
							field_pos = SECOND_POS;
							break;
						case SECOND_POS:
							second = parseIntOrZero(tok);
							field_pos = FRACTION_POS;
							break;
						case FRACTION_POS:
							int tmpLen = tok.length();
							if (tmpLen<9)
								tok += decodeText("").substring(0,9-tok.length());
							nanos = parseIntOrZero(tok);
							break yr;
						default:
							break;
					}
				}

			if (parser.hasMoreTokens())
				throw IfxProxy.getSQLException(-1264, connection);

			if (start > DAY_POS && end > DAY_POS)
			{
				return new Time((hour * 60 * 60 + minute * 60 + second) * 1000L + nanos/1000000L);
			}

			if (year_padding)
				year = year + resolveCentury(connection, year, month, day);

		GregorianCalendar gcDate = new GregorianCalendar(year, month, day, hour, minute, second);

		java.util.Date util_dt = gcDate.getTime();
		long gend_timestamp_val = util_dt.getTime();
		Timestamp ts = new Timestamp(gend_timestamp_val);

		if (nanos>0)
			ts.setNanos(nanos);
		return ts;

		}catch (SQLException e){
			throw e;
		}catch (Exception e){
				throw IfxProxy.getSQLException(-79786,token_val,connection);
		}
	}

	private static String lastDigits(int num, int digits){
		String num_str=""+num;
		num_str=decodeText("")+num_str;
		return num_str.substring(num_str.length()-digits);
	}

		private static int parseIntOrZero(String input_str){
			try {
				return Integer.parseInt(input_str.trim());
			}catch (Exception e){
				return 0;
			}
		}

	 public static boolean isLeapYear(int year)
  {
    if (((year % 4 == 0) && (year % 100 != 0)) ||
             (year % 400 == 0))
      return true;
    else
      return false;
  }

  /**
   * Returns the number of years to add to a 2-digit year, according to the
   * DBCENTURY setting of the connection.
   */
  private static int resolveCentury(Connection connection, int year, int month, int day)
          throws SQLException
	{
	  if (connection==null)
	      throw IfxProxy.getSQLException(connection, -79716, decodeText(""), (Locale)null);
	  if (year > 99)
	      return 0;

    int cur_century = 0;
    GregorianCalendar gcCur = IfxProxy.getCurrentDateGC(connection);
    cur_century = gcCur.get(GregorianCalendar.YEAR) / 100;
    String environ_century = IfxProxy.getdbCentury(connection);
    if (environ_century == null || environ_century.equalsIgnoreCase(""))
      return cur_century * 100;

    long cur_timestamp_val = gcCur.getTime().getTime();
    int cur_month = gcCur.get(gcCur.MONTH)+1;
    int cur_day = gcCur.get(gcCur.DAY_OF_MONTH);

    long cent_ytimestamp_val, pr_cent_ytimestamp_val, nx_cent_ytimestamp_val;
    int cent_month, cent_day;

    // current century
    int yr_temp=year + cur_century*100;
    cent_month=month;
    cent_day=day;
    if (cent_month==29){
			if (cent_day==2){
				if (isLeapYear(yr_temp)){
					cent_month=3;
					cent_day=1;
				}
			}
		}
    GregorianCalendar gcal_cur = new GregorianCalendar(yr_temp, cent_month-1,cent_day);
		cent_ytimestamp_val = gcal_cur.getTime().getTime();

		// Prev century
    yr_temp=year + (cur_century-1)*100;
    cent_month=month;
    cent_day=day;
    if (cent_month==29){
			if (cent_day==2){
				if (isLeapYear(yr_temp)){
					cent_month=3;
					cent_day=1;
				}
			}
		}
		GregorianCalendar gcal_prev = new GregorianCalendar(yr_temp, cent_month-1,cent_day);
		pr_cent_ytimestamp_val= gcal_prev.getTime().getTime();

		// next century
    yr_temp=year + (cur_century + 1)*100;
    cent_month=month;
    cent_day=day;
    if (cent_month==29){
			if (cent_day==2){
				if (isLeapYear(yr_temp)){
					cent_month=3;
					cent_day=1;
				}
			}
		}
		GregorianCalendar gcal_next = new GregorianCalendar(yr_temp, cent_month-1,cent_day);
		nx_cent_ytimestamp_val= gcal_next.getTime().getTime();

		int envir_cent = (int)(IfxProxy.getdbCentury(connection).toUpperCase()).charAt(0);
		switch (envir_cent){
			case 'C':
				long prev_cur_gap = Math.abs(cent_ytimestamp_val-cur_timestamp_val);
				long prev_pr_cent_gap = Math.abs(pr_cent_ytimestamp_val-cur_timestamp_val);
        long prev_nx_cent_gap = Math.abs(nx_cent_ytimestamp_val-cur_timestamp_val);
				if (prev_cur_gap<prev_pr_cent_gap )
          if (prev_cur_gap<prev_nx_cent_gap )
					return cur_century*100;
          else
          return (cur_century+1)*100;
				else
        if (prev_pr_cent_gap<prev_nx_cent_gap )
					return (cur_century-1)*100;
        else
          return (cur_century+1)*100;
			case 'F':
				long delta_cur_thisyear = cent_ytimestamp_val - cur_timestamp_val;
				long delta_cur_nextyear = nx_cent_ytimestamp_val - cur_timestamp_val;
				if (delta_cur_thisyear>0)
					return cur_century*100;
				else
					return (cur_century+1)*100;
			case 'P':
				long delta_cur_thisyear2 = cent_ytimestamp_val - cur_timestamp_val;
				long delta_cur_prevyear = pr_cent_ytimestamp_val - cur_timestamp_val;
				if (delta_cur_thisyear2<0)
					return cur_century*100;
				else
					return (cur_century-1)*100;
			default:
				return cur_century*100;
    }
  }


  // XOR-decodes an embedded string with a repeating five-character key
  private static String decodeText(String s) {
	// Convert the string into a character array
	char[] chars=s.toCharArray();
	int pos=0;
	while (pos<chars.length) {
		chars[pos] = (char) (chars[pos]^keyAt(pos));
		pos++;
	}
	return new String(chars);
	}

	private static char keyAt(int pos){
  switch(pos%5){
     case 0: return '_';
     case 1: return '5';
     case 2: return '@';
     case 3: return 'Z';
  }
  return 'U';
 }
}
