/*
 * Holds one reminder: a key, category and target taken from a connection entry, a due time, and a
 * last-reminded time that sets how early the reminder fires. Callers set the due time first and
 * then the lead days, because the lead is stored as an offset from the due time. The reminder is
 * written out as one tagged string by serialize and read back field by field from an XML parser by
 * load. Tag names and the date pattern are kept encoded and are decoded on each use by unscramble.
 */
package ags.studio.config.reminders;

import app.strings.ConnectionInfo;
import app.config.features.ExplorerNode;
import app.config.features.Feature;

import com.alvino.ifxstudio.util.XMLParser;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Reminder
{
	public static final String EMPTY_STRING;
	public static final int MODE_ONE;
	public static final int MODE_TWO;
	private static final PrintStream out;
	int category;
	String target;
	long dueTime;
	boolean enabled;
	int type;
	String key;
	String note;
	Date date;
	int interval;
	long lastReminded;
	/**
	 * Set once per instance by initDateFormat and used by both serialize and load, so the date is
	 * written and read with the same pattern.
	 */
	SimpleDateFormat dateFormat;
	int count;
	static boolean controlFlag;
	static 
	{ 
		// MODE_ONE is the type every new reminder starts with, and MODE_TWO is the only other
		// named type.
		EMPTY_STRING = "";
		
		MODE_ONE = 1;
		MODE_TWO = 2;
		out = System.out;
	}
	
	public Reminder(ConnectionInfo entry)
	{
		enabled = true;
		type = MODE_ONE;
		
		note = EMPTY_STRING;
		date = Feature.DEFAULT_DATE;
		interval = 7;
		dateFormat = null;
		// Must run before load or serialize touch the date.
		initDateFormat();
		
		key = entry.getKey();
		category = entry.getCategory();
		target = entry.getTarget();
	}
	
	private void initDateFormat()
	{
		try
		{
			// Casts the locale's default date format to SimpleDateFormat so that a fixed pattern
			// can be applied. Any failure is printed and leaves dateFormat null.
			dateFormat = (SimpleDateFormat)DateFormat.getDateInstance();
			dateFormat.applyPattern(unscramble(""));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves key, category and target at null or zero, so load has to fill them in before the
	 * reminder is looked up by key.
	 */
	protected Reminder()
	{
		super();
		enabled = true;
		type = MODE_ONE;
		note = EMPTY_STRING;
		date = Feature.DEFAULT_DATE;
		interval = 7;
		dateFormat = null;
		initDateFormat();
	}
	
	public void setNote(String str)
	{
		note = str;
	}
	
	public String getNote()
	{
		return note;
	}
	
	public int getCategory()
	{
		return category;
	}
		
	// never later than the due time
	public void setLastReminded(long lastReminded)
	{
		boolean flag = controlFlag;
		
		// Clamps values later than the due time, so with a due time of 1000 a request for 1500
		// stores 1000.
		if (lastReminded <= dueTime)
		{
			 this.lastReminded = lastReminded;  
			 if(!flag)
				 return;
		}
		this.lastReminded = dueTime; 
	}
	
	public void setDueTime(long dueTime)
	{
		this.dueTime = dueTime;
	}
	
	public int daysRemaining()
	{
		// Integer division truncates toward zero, so 13.9 days left gives 13.
		return (int)((dueTime - lastReminded) / 86400000L);
	}
	
	public void setLeadDays(int days)
	{
		// The long literal keeps days times 86400000 in long arithmetic, so 60 days gives
		// 5,184,000,000 without int overflow. With a due time of 1,209,600,000 and 14 days,
		// lastReminded becomes 0.
		lastReminded = dueTime - days * 86400000L;
	}
	
	public void setEnabled(boolean flag)
	{
		enabled = flag;
	}
	
	public long getDueTime()
	{
		return dueTime;
	}
	
	public int getType()
	{
		return type;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public long getLastReminded()
	{
		return lastReminded;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public String serialize()
	{
		boolean flag = controlFlag;
		StringBuffer sb;
		(sb = new StringBuffer()).append(EMPTY_STRING).append(unscramble("")).append(EMPTY_STRING);
		sb.append(unscramble("")).append(enabled).append(unscramble(""));
		sb.append(unscramble("")).append(lastReminded).append(unscramble(""));
		sb.append(unscramble("")).append(dueTime).append(unscramble(""));
		sb.append(unscramble("")).append(type).append(unscramble(""));
		sb.append(unscramble("")).append(category).append(unscramble(""));
		sb.append(unscramble("")).append(key).append(unscramble(""));
		if(date != null)
			sb.append(unscramble("")).append(dateFormat.format(date)).append(unscramble(""));
		sb.append(unscramble("")).append(interval).append(unscramble(""));
		if(target != null)
			sb.append(unscramble("")).append(target).append(unscramble(""));
		if(note != null)
			sb.append(unscramble("")).append(note).append(unscramble(""));
		sb.append(unscramble("")).append(unscramble("")).append(EMPTY_STRING);
		String sbs = sb.toString();
		// Inverts ExplorerNode.flagSet only when controlFlag is set. This happens after the string
		// has been built, so the returned text is the same either way.
		if(flag)
			ExplorerNode.flagSet = !ExplorerNode.flagSet;
		return sbs;
	}

	public String getTarget()
	{
		return target;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}
	
	// XORs each character with a repeating five-value key
	 private static String unscramble(String str) {
	        char[] chars = str.toCharArray();
	        int length = chars.length;
	        int i=0;
	        int c=0;
	        while (i < length) {
	            // Which key value applies depends only on the position modulo 5. Applying the same
	            // XOR twice restores the input, so one method both encodes and decodes.
	            c = chars[i] ^ (i%5 == 0 ? 17*6 :  i%5 == 1 ? 111 : i%5 == 2 ? 19*2+3 :  i%5 == 3 ? 16 : 20);
	            chars[i] = (char)c;
	            i++;
	        }
	        return new String(chars);
	    }
	
	public void load(XMLParser parser, String prefix)throws Exception{
        // Fields are read in an order different from the order serialize writes them. A missing or
        // non-numeric required number propagates as an exception, and the reminder stays partly
        // loaded.
        key = parser.getValue(prefix+unscramble(""));
        dueTime = Long.parseLong(parser.getValue(prefix+unscramble("")));
        category = Integer.parseInt(parser.getValue(prefix+unscramble("")));
        lastReminded = Long.parseLong(parser.getValue(prefix+unscramble("")));
        type = Integer.parseInt(parser.getValue(prefix+unscramble("")));
        // Any text other than a case-insensitive "true" reads as disabled.
        enabled = Boolean.valueOf(parser.getValue(prefix+unscramble(""))).booleanValue();
        target = parser.getValueOrEmpty(prefix+unscramble(""));
        note = parser.getValueOrEmpty(prefix+unscramble(""));
        String dateString = parser.getValueOrEmpty(prefix+unscramble(""));
        try{
        	// An empty date keeps the current date, and an unparsable date falls back to
        	// Feature.DEFAULT_DATE.
        	if(dateString != null && dateString.length() > 0)
        		date = dateFormat.parse(dateString);
        }catch (Exception e) {
        	date = Feature.DEFAULT_DATE;
        }
        interval = Integer.parseInt(parser.getValue(prefix+unscramble("")));
        // A stored interval of 0 is treated as unset and restored to the default of 7.
        if(interval == 0)
        	interval = 7;
	}


	protected Date getDateValue()
	{
		return date;
	}


	protected void setDateValue(Date date2)
	{
		this.date = date2;
	}


	protected int getIntervalValue()
	{
		return interval;
	}


	protected void setIntervalValue(int val)
	{
		this.interval = val;
	}
	
}
