package com.alvino.ifxstudio.api.tableeditor;

/**
 * Thrown by the table editor's metadata when a change can't be made: a
 * name that is taken, a column still used by a key, an index still
 * referenced. The code tells which; the message may name the object.
 */
public class TEMetaDataException extends Exception
{
	public static final int COLUMN_NAME_NOT_UNIQUE = 3001;

	public static final int COLUMN_IS_PRIMARYKEY = 3002;

	public static final int COLUMN_IS_FOREIGNKEY = 3003;

	public static final int COLUMN_IS_UNIQUECSTR = 3004;

	public static final int CONSTRAINT_EXISTS = 3011;

	public static final int CONSTRAINT_NAME_NOT_UNIQUE = 3012;

	public static final int INDEX_EXISTS = 3021;

	public static final int INDEX_NAME_NOT_UNIQUE = 3022;

	public static final int INDEX_IS_REFERENCED = 3023;

	public static final int STRG_OPTION_UNRESOLVED_IDX = 3031;

	private int errorCode;

	public TEMetaDataException(int errorCode)
	{
		this(null, errorCode);
	}

	/**
	 * @param name the name of the object concerned
	 */
	public TEMetaDataException(int errorCode, String name)
	{
		this(name, errorCode);
	}

	public TEMetaDataException(String message, int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
