/*
 * Keeps a table's editable storage and lock settings next to the values they were read with.
 * getStatus compares the extent sizes and lock mode against their final originals. The WITH
 * options record changes in their public alterWith flags, which each setter toggles.
 * getSQLDescription renders only the extents and lock mode.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.tableeditor.TableOptions;

/**
 * The options of an Informix table: its extent sizes, its lock mode (R
 * row, P page, T table) and the hidden columns it carries. Each WITH option
 * notes when it is changed, so that the editor knows which ALTER statements
 * to write.
 */
public class IfxTableOptions implements TableOptions
{
	private int extSize;

	private int nextSize;

	private String lockMode;

	/**
	 * Captured once in the constructor and never changed afterwards, so setting a value back to
	 * its original cancels the change.
	 */
	private final int originalExtSize;

	private final int originalNextSize;

	private final String originalLockMode;

	private String tableType;

	private boolean withRowids;

	private boolean withCRCOLS;

	private boolean withVERCOLS;

	private boolean withREPLCHECK;

	private boolean withERKEY;

	private boolean withAUDIT;

	/**
	 * Public fields, flipped by the matching setter and read directly by other code.
	 */
	public boolean alterWithCRCOLS;

	public boolean alterWithVERCOLS;

	public boolean alterWithREPLCHECK;

	public boolean alterWithERKEY;

	public boolean alterWithAUDIT;

	public IfxTableOptions(int extSize, int nextSize, String lockMode)
	{
		this.extSize = extSize;
		this.nextSize = nextSize;
		this.lockMode = lockMode;
		this.originalExtSize = extSize;
		this.originalNextSize = nextSize;
		this.originalLockMode = lockMode;
	}

	/**
	 * false always selects page locking; table locking needs setLockMode("T").
	 */
	public void setRowLock(boolean locking)
	{
		lockMode = locking ? "R" : "P";
	}

	public boolean isRowLock()
	{
		return "R".equalsIgnoreCase(lockMode);
	}

	public String getLockMode()
	{
		return lockMode;
	}

	public void setLockMode(String lockMode)
	{
		this.lockMode = lockMode;
	}

	public int getExtSize()
	{
		return extSize;
	}

	public void setExtSize(int extSize)
	{
		this.extSize = extSize;
	}

	public int getNextSize()
	{
		return nextSize;
	}

	public void setNextSize(int nextSize)
	{
		this.nextSize = nextSize;
	}

	/**
	 * What changed since the options were read: LOCK_CHANGED, EXT_CHANGED,
	 * both, or 0.
	 */
	public int getStatus()
	{
		int status = 0;
		// The comparison ignores case, so reading "R" and then setting "r" gives no LOCK_CHANGED;
		// a null mode matches only a null original.
		if (lockMode != null ? !lockMode.equalsIgnoreCase(originalLockMode) : originalLockMode != null)
		{
			status |= LOCK_CHANGED;
		}
		// Example: read with 16 and 16, setExtSize(32) gives EXT_CHANGED; setting 16 again clears
		// it.
		if (extSize != originalExtSize || nextSize != originalNextSize)
		{
			status |= EXT_CHANGED;
		}
		return status;
	}

	/**
	 * "EXTENT SIZE n NEXT SIZE m LOCK MODE ROW|PAGE|TABLE"
	 */
	public String getSQLDescription()
	{
		StringBuffer sql = new StringBuffer("EXTENT SIZE ").append(extSize).append(" NEXT SIZE ").append(nextSize);
		// Any other mode, null included, leaves out LOCK MODE; "R" with sizes 16 and 32 gives
		// "EXTENT SIZE 16 NEXT SIZE 32 LOCK MODE ROW".
		if ("R".equalsIgnoreCase(lockMode))
		{
			sql.append(" LOCK MODE ROW");
		}
		else if ("P".equalsIgnoreCase(lockMode))
		{
			sql.append(" LOCK MODE PAGE");
		}
		else if ("T".equalsIgnoreCase(lockMode))
		{
			sql.append(" LOCK MODE TABLE");
		}
		return sql.toString();
	}

	public TableOptions getClone()
	{
		try
		{
			return (TableOptions) clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.getMessage());
		}
	}

	public String getTableType()
	{
		return tableType;
	}

	public void setTableType(String tableType)
	{
		this.tableType = tableType;
	}

	public boolean isWithRowids()
	{
		return withRowids;
	}

	public void setWithRowids(boolean withRowids)
	{
		this.withRowids = withRowids;
	}

	public boolean isWithCRCOLS()
	{
		return withCRCOLS;
	}

	public void setWithCRCOLS(boolean with)
	{
		// The flag flips only when the value really changes, so it shows whether the value differs
		// from the one held before the first call. Example: starting from false, set true gives
		// flag true; set false again gives flag false; setting the same value leaves it alone. The
		// other WITH setters work the same way.
		alterWithCRCOLS ^= with != withCRCOLS;
		withCRCOLS = with;
	}

	public boolean isWithVERCOLS()
	{
		return withVERCOLS;
	}

	public void setWithVERCOLS(boolean with)
	{
		alterWithVERCOLS ^= with != withVERCOLS;
		withVERCOLS = with;
	}

	public boolean isWithREPLCHECK()
	{
		return withREPLCHECK;
	}

	public void setWithREPLCHECK(boolean with)
	{
		alterWithREPLCHECK ^= with != withREPLCHECK;
		withREPLCHECK = with;
	}

	public boolean isWithERKEY()
	{
		return withERKEY;
	}

	public void setWithERKEY(boolean with)
	{
		alterWithERKEY ^= with != withERKEY;
		withERKEY = with;
	}

	public boolean isWithAUDIT()
	{
		return withAUDIT;
	}

	public void setWithAUDIT(boolean with)
	{
		alterWithAUDIT ^= with != withAUDIT;
		withAUDIT = with;
	}
}
