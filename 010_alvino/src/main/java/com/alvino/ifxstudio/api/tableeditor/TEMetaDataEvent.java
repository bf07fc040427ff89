package com.alvino.ifxstudio.api.tableeditor;

/**
 * A meta data event
 */
public class TEMetaDataEvent {
	/**
	 * Change codes are grouped by tens: columns use 1-3, indexes 11-13, and constraints 21-23;
	 * 24-26 are the table's save and its storage and table options.
	 * GENERAL_DATA_CHANGE is 0, which is also the value changeNature keeps when the constructor
	 * without a change type is used.
	 */
	public static int GENERAL_DATA_CHANGE = 0;

	public static int COLUMN_ADDED = 1;
	public static int COLUMN_DELETED = 2;
	public static int COLUMN_MODIFIED = 3;

	public static int INDEX_ADDED = 11;
	public static int INDEX_DELETED = 12;
	public static int INDEX_MODIFIED = 13;

	public static int CONSTRAINT_ADDED = 21;
	public static int CONSTRAINT_DELETED = 22;
	public static int CONSTRAINT_MODIFIED = 23;
	public static int STORAGE_OPTION_CHANGED = 25;
	public static int TABLE_OPTION_CHANGED = 26;
	public static int TABLE_SAVED = 24;

	Object source = null;
	Object[] oldValues = null;
	Object[] newValues = null;
	/**
	 * Stays 0, which equals GENERAL_DATA_CHANGE, unless a constructor that takes a change type
	 * sets it.
	 */
	int changeNature = 0;

	/**
	 * Create a new instance from a source, and two arrays of old/new values
	 */
	public TEMetaDataEvent(Object eventSource, Object[] oldValue, Object[] newValue) {
		source = eventSource;
		oldValues = oldValue;
		newValues = newValue;
	}

	/**
	 * Create a new instance from a source, and two arrays of old/new values and
	 * a change nature
	 */
	public TEMetaDataEvent(Object eventSource, Object[] oldValue, Object[] newValue, int changeType) {
		source = eventSource;
		oldValues = oldValue;
		newValues = newValue;
		changeNature = changeType;
	}

	/**
	 * Create a new instance from a source, and two single old/new values and a
	 * change nature
	 */
	public TEMetaDataEvent(Object eventSource, Object oldValue, Object newValue, int changeType) {
		source = eventSource;
		// Single values are wrapped into one-element arrays, so both getOldValue/getNewValue and
		// the array getters work for this event.
		this.oldValues = new Object[] { oldValue };
		this.newValues = new Object[] { newValue };
		changeNature = changeType;
	}

	/**
	 * Create a new instance from a source, and a change nature
	 */
	public TEMetaDataEvent(Object eventSource, int changeType) {
		source = eventSource;
		this.oldValues = null;
		this.newValues = null;
		changeNature = changeType;
	}

	public Object getSource() {
		return source;
	}

	/**
	 * Reads element 0 directly. It throws NullPointerException for events built without value
	 * arrays and ArrayIndexOutOfBoundsException for empty arrays.
	 */
	public Object getOldValue() {
		return oldValues[0];
	}

	public Object getNewValue() {
		return newValues[0];
	}

	public Object[] getOldValues() {
		return oldValues;
	}

	public Object[] getNewValues() {
		return newValues;
	}

	public int getChangeType() {
		return changeNature;
	}
}
