package com.alvino.monitor.diff;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.monitor.diff.repositorydao.ReportRecord;

import java.text.DateFormat;
import java.util.Date;

/**
 * What the version control classes show of database objects and of the time of a state.
 */
public class DiffHelper {

	/** The names of objects, comma-separated. */
	public static String describe(DatabaseObject[] objects) {
		StringBuffer buff = new StringBuffer();
		for(int i = 0; objects != null && i < objects.length; i++) {
			if(i > 0)
				buff.append(',');
			buff.append(objects[i].getName());
		}
		return buff.toString();
	}

	/** The date and time of time, short; an empty text for none. */
	public static String formatTime(Date time) {
		return time == null ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(time);
	}

	/** The text of the left or the right side of an audit record: its source, location and name. */
	public static String getSideText(ReportRecord record, boolean left) {
		return left ? record.getLeftSource() + ' ' + record.getLeftLocation() + '.' + record.getLeftName()
			: record.getRightSource() + ' ' + record.getRightLocation() + '.' + record.getRightName();
	}
}
