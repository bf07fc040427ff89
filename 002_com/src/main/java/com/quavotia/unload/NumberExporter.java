/*
 * Writes a numeric column as text. The value, either masked or read as an object, is formatted
 * with a decimal formatter built from the database accessor when it is a Number; any other value
 * is written through toString. writeDecimal receives the text and the same formatter.
 */
package com.quavotia.unload;

import com.alvino.datamasking.MaskingValueException;
import com.alvino.global.SSDecimalFormat;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.io.IOException;
import java.sql.SQLException;

class NumberExporter extends ColumnExporter {

	SSDecimalFormat formatter = null;

	/**
	 * The int argument is not read. The formatter is created once per exporter and reused for
	 * every row.
	 */
	public NumberExporter(int i, DatabaseAccessor dba) {
		this.accessor = dba;
		formatter = createDecimalFormat(dba);
	}

	@Override
	void writeColumn() throws SQLException, IOException
	{
		Number n = null;

		String result = null;

		try
		{
			Object o = null;

			if (isMasked())
			{	
				MaskingValueException error = null;
				try {
					o = getMaskedValue();
				} catch (MaskingValueException e) {
					e.printStackTrace();
				}
			}
			else
			{
				o = resultSet.getObject(columnIndex);
			}

			if(o instanceof Number)
				result = formatter.format(o);
			else result = (o != null ? o.toString() : null);
		}
		catch (SQLException sqlE)
		{
			// An SQLException whose message contains a fixed text becomes a null value; any other
			// is rethrown.
			if ((sqlE.getMessage() != null)
					&& (sqlE.getMessage()
							.indexOf(
									decryptString(""))
					> -1))
			{
				n = null;
				result = null;

			} else {
				throw sqlE;
			}
		}
		writeDecimal(result, columnInfo, 0, formatter);
	}
	
	//XOR string obfuscator
	private static String decryptString(String s)
	{ 
		char[] chars = s.toCharArray();
		int len = chars.length != 1 ? 1 : 0;
		for(int i=0;;)
		{
			if(len != 0){
				if(i >= chars.length)
					return new String(chars);
				else
					len = 0;
			} else {
				chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 85 : i % 5 == 1 ? 113 : i % 5 == 2 ? 94 : i % 5 == 3 ? 108 : 91));
				i++;
				len = chars.length;
			}
		}
	}	

}
