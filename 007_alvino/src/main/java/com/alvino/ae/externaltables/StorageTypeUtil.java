package com.alvino.ae.externaltables;

/**
 * The storage format of an external table: the format letter of the catalog (sysexternal.fmttype) as a number.
 */
public class StorageTypeUtil
{
	public static final int DELIMITED = 0;
	public static final int FIXED = 1;
	public static final int INFORMIX = 2;

	private static final String LETTERS = "DFI";

	/** The format of the given letter; delimited when none is given. */
	public static int parse(String type)
	{
		int index = type == null || type.trim().length() == 0 ? -1 : LETTERS.indexOf(Character.toUpperCase(type.trim().charAt(0)));
		return index < 0 ? DELIMITED : index;
	}
}
