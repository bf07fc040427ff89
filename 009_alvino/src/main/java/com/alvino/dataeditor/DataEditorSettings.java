package com.alvino.dataeditor;

import java.util.HashMap;
import java.util.Map;

/**
 * The data editor's shared state: the row filter chosen per table (keyed by
 * server, database, owner and table name) and the switches that the data
 * editor, masking and test data pages flip as their panels are built.
 */
public class DataEditorSettings
{
	public static Map settingsMap = new HashMap();

	public static boolean toggleFlag;

	public static boolean toggleState;

	public static boolean controlToggle;

	public static boolean flowFlag;

	public static boolean flagEnabled;

	public static boolean debugEnabled;
}
