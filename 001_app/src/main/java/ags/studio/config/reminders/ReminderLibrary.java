/*
 * Keeps the process-wide list of reminders in a static Vector and stores it in one string
 * configuration parameter. The list is parsed as XML by initialize, which has to run first, and is
 * rewritten by saveReminders. Entries are identified by key, and adding one replaces any earlier
 * entry with the same key. getActiveReminders brings the list into line with the current build or
 * license record, drops reminders that should not be shown, and returns those due today or
 * earlier. applySentinelKeys prunes the reminders tied to a monitoring server whose activation
 * keys no longer match, then saves.
 */
package ags.studio.config.reminders;

import app.strings.ApplicationContext;
import app.strings.CertificateUtils;
import app.strings.ConnectionInfo;
import app.strings.BuildInfo;
import ags.config.LicenseManager;

import com.alvino.ifxstudio.api.config.AbstractParameter;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.StringParameter;
import com.alvino.ifxstudio.api.monitoring.SentinelActivationKey;
import com.alvino.ifxstudio.api.monitoring.SentinelCertificate;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.XMLParser;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class ReminderLibrary implements ExtensionLibrary
{
	private static final String EMPTY_STRING;
	public static final int SHORT_DAYS = 14;
	public static final int LONG_DAYS = 60;
	
	static StringParameter parameter;
	/**
	 * Shared by every static method here, and only saveReminders is synchronized.
	 */
	static Vector reminders;
	static ReminderLibrary instance;
	static{	
		EMPTY_STRING = "";
		parameter = new StringParameter(0,
				unscramble(""), unscramble(""), EMPTY_STRING);
		reminders = new Vector();
		instance = null;
	}
	
	public static void initialize()
	{
		instance = new ReminderLibrary();
		ConfigurationManager.addParameter(parameter);
		((AbstractParameter)parameter).reread();
		ExtensionManager.registerLibrary(instance);
		try
		{
			XMLParser parser = new XMLParser(parameter.convertToString());
			// reads numbered entries until the parser throws
			for(int i = 0;; i++)
			{
				// Entry i is read under a fixed prefix followed by the number i, starting at 0.
				// The first missing number ends the loop.
				String key = unscramble("") + i + EMPTY_STRING ;
				// Probes the entry before a reminder is created, so a missing index adds nothing.
				// Any exception, including one from load, ends loading and keeps only the
				// reminders already added.
				parser.getValue(key);
				Reminder reminder = new Reminder();
				reminder.load(parser, key);
				reminders.add(reminder);
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
		}
		catch(Exception e)
		{
		}
	}
	
	public synchronized static void saveReminders()
	{
		StringBuffer sb = new StringBuffer();
		// The serialized reminders are concatenated in list order.
		for(int i = 0; i < reminders.size();)
			sb.append(((Reminder)reminders.elementAt(i++)).serialize());

		parameter.setValue(sb.toString());
		ConfigurationManager.saveAllParameters();
	}
	
	public static void addReminder(Reminder reminder)
	{
		if(reminder == null)
			return;
		int idx = indexOfReminder(reminder);
		// An existing reminder with the same key is replaced, and the new one moves to the end of
		// the list.
		if(idx > -1)
			reminders.remove(idx);
		reminders.add(reminder);
	}
	
	public static void removeReminder(Reminder reminder)
	{
		// Matches by key rather than by identity, so the argument has to be non-null.
		int idx = indexOfReminder(reminder);
		if(idx > -1)
			reminders.remove(idx);
	}
	
	private static int indexOfReminder(Reminder reminder)
	{
		return indexOfKey(reminder.key);
	}
	
	private static int indexOfKey(String key)
	{
		for(int i = 0; i < reminders.size();i++)
		{ 
			Reminder reminder = (Reminder)reminders.elementAt(i);
			// Returns the first match. Every stored reminder needs a non-null key, while a null
			// argument simply finds nothing.
			if(reminder.key.equals(key))
				return i;
		}
		return -1;
	}
	
	public static Reminder createReminder(ConnectionInfo entry, int leadDays)
	{
		Reminder reminder = new Reminder(entry);
		long dueTime = 0L;
		// category 1 takes its due time from the target
		if(entry != null && entry.getCategory() == 1)
			dueTime = CertificateUtils.getKeyTime(entry.getTarget());
		else
			dueTime = entry.getDueTime();
		// Due time is set before the lead days because setLeadDays offsets from the current due
		// time. For example, 60 lead days puts lastReminded 60 days before the due time.
		reminder.setDueTime(dueTime);
		reminder.setLeadDays(leadDays);
		return reminder;
	}
	
	public static boolean isPastDay(long time)
	{
		Calendar calendar = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(new Date(time));
		// Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, so the comparison is by
		// date in the default time zone. A time of 23:00 yesterday gives true, and a time just
		// after midnight tomorrow gives false.
		int year = calendar.get(1);
		int month = calendar.get(2);
		int date = calendar.get(5);
		int year2 = calendar2.get(1);
		int month2 = calendar2.get(2);
		int date2 = calendar2.get(5);
		if(year > year2 || (year == year2 && month > month2) || (year == year2 && month == month2 && date >= date2))
			return true;
		return false;
	}
	
	public static Reminder[] getActiveReminders()
	{
		Vector activeReminders = new Vector();
		boolean beta = BuildInfo.isBetaEnabled();
		if(beta)
		{
			// In beta builds the reminder for the fixed beta key is dropped, and one reminder per
			// version string is kept, due at the build time with a 14-day lead.
			int idx = indexOfKey(unscramble(""));
			if(idx > -1)
				reminders.remove(idx);
			String version = BuildInfo.getVersionString();
			if((idx = indexOfKey(version)) < 0)
			{
				ConnectionInfo configEntry = new ConnectionInfo(BuildInfo.getVersionString());
				configEntry.setDueTime(BuildInfo.getBuildTime().getTime());
				Reminder reminder = new DefaultReminder(configEntry);
				reminder.setNote(StudioApplication.getTitle());
				// The first call runs against a due time of zero. The second call, made after
				// setDueTime, is the one that decides lastReminded.
				reminder.setLeadDays(SHORT_DAYS);
				reminder.setDueTime(BuildInfo.getBuildTime().getTime());
				reminder.setLeadDays(SHORT_DAYS);
				
				addReminder(reminder);
			}
			else
			{
				Reminder reminder = (Reminder)reminders.elementAt(idx);
				long buildTime = BuildInfo.getBuildTime().getTime();
				// A new build time resets the due time, re-enables the reminder and recomputes its
				// lead, so a reminder disabled for an earlier build appears again.
				if(buildTime != reminder.getDueTime())
				{ 
					reminder.setDueTime(buildTime);
					reminder.setEnabled(true);
					reminder.setLeadDays(SHORT_DAYS);
				}
			}
		}
		else
		{
			int idx = indexOfKey(BuildInfo.getVersionString());
			if(idx > -1)
				reminders.remove(idx);
			ConnectionInfo configEntry = LicenseManager.getCurrentRecord();
			int category = configEntry.getCategory();
			// Non-beta builds drop the version reminder. Categories 2 and 5 get no license
			// reminder, category 1 gets a 60-day lead and every other category gets 14 days.
			if(category != 2 && category != 5 && indexOfKey(configEntry.getKey()) < 0)
			{
				Reminder reminder = createReminder(configEntry, category == 1 ? LONG_DAYS : SHORT_DAYS);
				reminder.setNote(StudioApplication.getTitle());
				reminders.add(reminder);
			}
		}
		for(Iterator iter = reminders.iterator(); iter.hasNext();)
		{
			Reminder reminder = (Reminder)iter.next();
			boolean isShown = isShown(reminder);
			if(!isShown)
			{
				// Hidden reminders are removed from the shared list itself, not just left out of
				// the result. They stay removed in the saved data only after the next
				// saveReminders.
				iter.remove();
				continue;
			}
			// A reminder becomes active once the day of its lastReminded time is today or earlier,
			// which is its lead days before the due time.
			if(reminder.isEnabled() && isPastDay(reminder.getLastReminded()))
				activeReminders.add(reminder);
		}
		return (Reminder[])activeReminders.toArray(new Reminder[0]);
	}
	
	private static String stripSuffix(String note)
	{
		int idx;
		if(note == null)
			return null;
		// The cut happens only when the marker occurs after position 0. A marker at the very start
		// leaves the note untouched and untrimmed.
		if((idx = note.indexOf(unscramble(""))) > 0)
			note = note.substring(0, idx).trim();
		return note;
	}
	
	
	public static boolean isShown(Reminder reminder)
	{
		// Filtering applies only to MODE_ONE reminders outside beta builds. Every other reminder
		// is always shown.
		if(!BuildInfo.isBetaEnabled() && reminder.getType() == Reminder.MODE_ONE)
		{
			if(reminder.getTarget() != null && !CertificateUtils.isValidKey(reminder.getTarget()))
				return false;
			ConnectionInfo configEntry;
			if((configEntry = LicenseManager.getCurrentRecord()) != null)
			{
				// With a current license record, a MODE_ONE reminder is shown only when its key
				// equals the record's key. With no record, it is hidden only by an invalid target.
				if(configEntry.isTargetBound() && !CertificateUtils.isValidKey(configEntry.getTarget()))
					return false;
				if(configEntry.getKey().equals(reminder.key))
					return true;
				return false;
			}
		}
		return true;
	}
	
	public static Reminder findOrCreateReminder(ConnectionInfo configEntry)
	{
		
		// A temporary reminder built from the entry serves only as the key for the lookup.
		Reminder key = new Reminder(configEntry);
		int idx = indexOfReminder(key);
		if(idx > -1)
			return (Reminder)reminders.elementAt(idx);
		Reminder reminder = null;
		int leadDays = SHORT_DAYS;
		if(configEntry != null && configEntry.getCategory() == 1)
			leadDays = LONG_DAYS;
		// The newly created reminder is not added to the list, so callers have to pass it to
		// addReminder to keep it.
		reminder = createReminder(configEntry, leadDays);
		return reminder;
	}
	
	public String getLibraryID()
	{
		return unscramble("");
	}

	// drops the reminders of the named server whose activation keys no longer match
	public static void applySentinelKeys(String str) throws Exception
	{
		Iterator iter = reminders.iterator();
		SentinelServer server = SentinelManager.getSentinelServer(str);
		// An unknown server name returns without saving.
		if(server == null)
			return;
		SentinelActivationKey[] keys = null;
		SentinelCertificate certificate = server.getSentinelCertificate();
		if(certificate != null)
		{
			certificate = server.getSentinelCertificate();
			// With no certificate, keys stays null, which isActivated treats as an empty set of
			// keys.
			keys = certificate.getSentinelActivationKeys();
		}
		while(iter.hasNext())
		{
			Reminder reminder = (Reminder)iter.next();
			// A reminder belongs to this server when its note, cut at the marker, equals the
			// server name ignoring case.
			if(server.getName().equalsIgnoreCase(stripSuffix(reminder.getNote())) )
			{
				if(!isActivated(reminder, keys))
					iter.remove();
			}
		}
		
		// Saves even when no reminder was removed.
		saveReminders();
	}

	private static boolean isActivated(Reminder reminder, SentinelActivationKey[] keys)
	{
		if(keys == null)
			keys = new SentinelActivationKey[0];
		// With no keys, category 4 counts as activated, and every other category falls through to
		// the empty loop and returns false. With any keys present, categories 3 and 4 are always
		// rejected.
		if(keys.length == 0 && reminder.getCategory() == 4)
			return true;
		if(keys.length > 0)
		{
			if(reminder.getCategory() == 4)
				return false;
			if(reminder.getCategory() == 3)
				return false;
		}
		String check = reminder.getTarget();
		if(check == null)
		{
			if(keys.length > 0)
				return false;
		}
		
		// This point is reached with a null target only when there are no keys, so the loop then
		// does not run and equals is never called on null.
		for(int i = 0; i < keys.length; i++)
			if(check.equals(keys[i].getActivationKey()))
				return true;
		
		return false;
	}

	public Object invokeMethod(int i, Object[] obj, Object obj2) throws Exception
	{
		// Only call code 0 with a non-null argument does anything, and the argument's string form
		// is taken as the server name. The result is always null.
		if(i == 0 && obj2 != null)
			applySentinelKeys(obj2.toString());
		return null;
	}
	
	// XORs each character with a repeating five-value key
	private static String unscramble(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i=0;
        int c=0;
        while (i < length) {
            // The key values differ from those in Reminder's unscramble, so strings from one class
            // do not decode with the other.
            c = chars[i] ^ (i%5 == 0 ? 11 + 4 :  i%5 == 1 ? 170 - 160 : i%5 == 2 ? 80 - 59 :  i%5 == 3 ? 21 : 169 - 48);
            chars[i] = (char)c;
            i++;
        }
        return new String(chars);
    }
}
