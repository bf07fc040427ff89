package com.alvino.datamanager;

import com.alvino.ifxstudio.informix.InformixAccessor;

/**
 * Helpers of the data manager for the database objects and columns it
 * handles: the precision, scale and qualifier a column's Informix type
 * declares in its length.
 */
public class NodeFilter
{
	/**
	 * The precision of a DECIMAL or MONEY, the maximum of a VARCHAR, the
	 * digits of a DATETIME or INTERVAL, else the length itself.
	 */
	public static int getPrecision(int typeCode, int length)
	{
		return InformixAccessor.decodeDataTypeLength(typeCode, length);
	}

	/**
	 * The scale of a DECIMAL or MONEY; 0 for a floating decimal and for
	 * every other type.
	 */
	public static int getScale(int typeCode, int length)
	{
		switch (typeCode & 0xFF)
		{
			case 5:
			case 8:
				int scale = length & 0xFF;
				return scale == 0xFF ? 0 : scale;
			default:
				return 0;
		}
	}

	/**
	 * The qualifier of a DATETIME or INTERVAL, such as "YEAR TO SECOND".
	 */
	public static String getTypeName(int typeCode, int length)
	{
		return InformixAccessor.decodeDateTimeModifier(length);
	}
}
