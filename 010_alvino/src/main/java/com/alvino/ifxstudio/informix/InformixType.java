/*
 * Models an Informix type as a one-byte type code plus a length encoded the way syscolumns stores
 * it, with an optional declared name and a one-character mode for extended types. The constructors
 * fill these fields from four sources: a raw code, DDL text, a sysxtdtypes row fetched by id, or
 * JDBC result metadata. The text and metadata paths go through parse, which maps the name to a
 * code through codeOf and NAMES, then packs precision, scale, maximum or qualifier into length.
 * The naming and classification methods read only code, length, mode and declaredName back.
 * getLongReadableName turns length into text again through InformixAccessor.
 */
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.DataType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.ImageIcon;

/**
 * An Informix data type: the type code of syscolumns.coltype, with the
 * length encoded as in syscolumns.collength, or a named extended type of
 * sysxtdtypes.
 */
public class InformixType implements DataType
{
	/**
	 * Values of getMajorClassification; ROW and LIST are tested before the general complex case.
	 */
	public static final int SIMPLE = 0;

	public static final int COMPLEX = 1;

	public static final int ROW = 2;

	public static final int LIST = 3;

	/** The names of the built-in types by their code. */
	private static final String[] NAMES = new String[54];

	/**
	 * Copies the 24 contiguous names to codes 0 to 23 and fills the sparse high codes; the array
	 * has 54 slots so that BIGSERIAL at 53 fits, and each other slot stays null, which
	 * getGenericTypeName turns into the number.
	 */
	static
	{
		String[] names = { "CHAR", "SMALLINT", "INTEGER", "FLOAT", "SMALLFLOAT", "DECIMAL", "SERIAL", "DATE", "MONEY",
				"NULL", "DATETIME", "BYTE", "TEXT", "VARCHAR", "INTERVAL", "NCHAR", "NVARCHAR", "INT8", "SERIAL8", "SET",
				"MULTISET", "LIST", "ROW", "COLLECTION" };
		System.arraycopy(names, 0, NAMES, 0, names.length);
		NAMES[40] = "LVARCHAR";
		NAMES[41] = "BLOB";
		// Codes 40 and 43 both read LVARCHAR; codeOf finds 40 first and maps it to 43, so parsed
		// text always yields 43.
		NAMES[43] = "LVARCHAR";
		NAMES[45] = "BOOLEAN";
		NAMES[52] = "BIGINT";
		NAMES[53] = "BIGSERIAL";
	}

	/**
	 * Type code without the NOT NULL bit, so 0 to 255, and an index into NAMES when below 54.
	 */
	private int code;

	/**
	 * Encoded as syscolumns.collength: precision*256+scale for DECIMAL and MONEY, max+min*256 for
	 * VARCHAR and NVARCHAR, the encodeQualifier value for DATETIME and INTERVAL.
	 */
	private int length;

	private boolean nullable = true;

	/** The name of an extended or distinct type, else null. */
	private String declaredName;

	/**
	 * Set from sysxtdtypes.mode or forced to 'O' for an unknown name; 'R', 'C' and 'D' make isRow,
	 * isCollection and isDistinct true.
	 */
	private char mode = 'B';

	/**
	 * A built-in type; the code may carry the NOT NULL flag (256).
	 */
	public InformixType(int code, int length)
	{
		// Bit 256 marks NOT NULL: 258 gives code 2 (INTEGER) with nullable false.
		this.code = code & 0xFF;
		this.nullable = (code & 0x100) == 0;
		this.length = length;
	}

	/**
	 * The type a DDL text names, such as "DECIMAL(10,2)", "VARCHAR(20)",
	 * "DATETIME YEAR TO SECOND" or the name of an extended type.
	 */
	public InformixType(DatabaseAccessor accessor, String definition)
	{
		// A null definition is read as empty text, which codeOf doesn't find, so it becomes code
		// 41 with that text as its declared name.
		parse(definition == null ? "" : definition.trim());
	}

	/**
	 * The extended type of the given sysxtdtypes id.
	 */
	public InformixType(DatabaseAccessor accessor, int extendedId, int fragmentId)
	{
		// Stays 41 with no declared name when no row matches the id.
		this.code = 41;
		try
		{
			PreparedStatement statement = accessor.getConnection().prepareStatement(
					"SELECT name, type, maxlen, mode FROM sysxtdtypes WHERE extended_id = ?");
			try
			{
				statement.setInt(1, extendedId);
				ResultSet rs = statement.executeQuery();
				if (rs.next())
				{
					String name = rs.getString(1);
					declaredName = name != null ? name.trim() : null;
					// Only the low byte is kept, as in the built-in constructor.
					code = rs.getInt(2) & 0xFF;
					length = rs.getInt(3);
					String m = rs.getString(4);
					// A null or blank mode becomes 'O'.
					mode = m != null && m.trim().length() > 0 ? m.trim().charAt(0) : 'O';
				}
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			// When the query fails, the id itself, as text, becomes the name shown.
			declaredName = String.valueOf(extendedId);
		}
	}

	/**
	 * The type of a column of a query result.
	 */
	public InformixType(DatabaseAccessor accessor, ResultSetMetaData meta, int column)
	{
		try
		{
			String name = meta.getColumnTypeName(column).toUpperCase();
			int precision = meta.getPrecision(column);
			int scale = meta.getScale(column);
			// Precision and scale are rebuilt into DDL text for parse: precision 10 and scale 2
			// give DECIMAL(10,2) and length 10*256+2 = 2562; the character types pass precision as
			// their maximum.
			if (name.equals("DECIMAL") || name.equals("MONEY"))
			{
				parse(name + "(" + precision + "," + scale + ")");
			}
			else if (name.equals("CHAR") || name.equals("NCHAR") || name.equals("VARCHAR") || name.equals("NVARCHAR")
					|| name.equals("LVARCHAR"))
			{
				parse(name + "(" + precision + ")");
			}
			else
			{
				// A bare DATETIME has no qualifier text here, so encodeQualifier falls back to
				// YEAR TO SECOND and stores 3594.
				parse(name);
			}
			// Only columnNoNulls clears nullable; unknown nullability counts as nullable.
			nullable = meta.isNullable(column) != ResultSetMetaData.columnNoNulls;
		}
		catch (SQLException e)
		{
			// Any metadata error leaves code 9, the NULL entry of NAMES.
			code = 9;
		}
	}

	public static InformixType createLvarchar(DatabaseAccessor accessor, int length)
	{
		// The length is stored as given, without the 2048 default that parse applies.
		return new InformixType(43, length);
	}

	public static boolean isSerial(int code)
	{
		// The NOT NULL bit is masked first, so 262 counts as SERIAL; 6, 18 and 53 are SERIAL,
		// SERIAL8 and BIGSERIAL in NAMES.
		int c = code & 0xFF;
		return c == 6 || c == 18 || c == 53;
	}

	public static boolean isNumericGenericType(int code)
	{
		// Numeric and serial codes, with the flag bit ignored; DATE (7) is excluded, and
		// validateValue parses values of these codes as BigDecimal.
		switch (code & 0xFF)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 17:
			case 18:
			case 52:
			case 53:
				return true;
			default:
				return false;
		}
	}

	private static int codeOf(String name)
	{
		// The name must already be upper case and trimmed, as parse passes it; SQL synonyms are
		// checked before the table, and -1 means parse treats it as a named database type.
		if (name.equals("INT"))
		{
			return 2;
		}
		if (name.equals("DEC") || name.equals("NUMERIC"))
		{
			return 5;
		}
		if (name.equals("REAL"))
		{
			return 4;
		}
		if (name.equals("DOUBLE PRECISION"))
		{
			return 3;
		}
		if (name.equals("CHARACTER"))
		{
			return 0;
		}
		if (name.equals("CHARACTER VARYING"))
		{
			return 13;
		}
		for (int i = 0; i < NAMES.length; i++)
		{
			if (name.equals(NAMES[i]))
			{
				return i == 40 ? 43 : i;
			}
		}
		return -1;
	}

	/**
	 * Reads a type definition; the length is encoded as syscolumns does.
	 */
	private void parse(String definition)
	{
		// Matching is done on an upper-case copy, but an unknown name keeps the original
		// definition as its declared name.
		String upper = definition.toUpperCase();
		String qualifier = null;
		// Each prefix with its space is 9 characters and without it 8, so "DATETIME YEAR TO
		// SECOND" yields name DATETIME and qualifier "YEAR TO SECOND".
		if (upper.startsWith("DATETIME ") || upper.startsWith("INTERVAL "))
		{
			qualifier = upper.substring(9).trim();
			upper = upper.substring(0, 8);
		}
		int open = upper.indexOf('(');
		String name = (open < 0 ? upper : upper.substring(0, open)).trim();
		// "INTEGER NOT NULL" becomes INTEGER with nullable false; 9 is the length of " NOT NULL".
		if (name.endsWith(" NOT NULL"))
		{
			nullable = false;
			name = name.substring(0, name.length() - 9).trim();
		}
		// -1 marks an argument that is missing or not a number, so the defaults below apply.
		int[] args = new int[] { -1, -1 };
		if (open >= 0)
		{
			int close = upper.lastIndexOf(')');
			// Without a closing parenthesis the arguments run to the end of the text; only the
			// first two are read.
			String[] parts = upper.substring(open + 1, close > open ? close : upper.length()).split(",");
			for (int i = 0; i < parts.length && i < 2; i++)
			{
				try
				{
					args[i] = Integer.parseInt(parts[i].trim());
				}
				catch (NumberFormatException e)
				{
					args[i] = -1;
				}
			}
		}
		code = codeOf(name);
		if (code < 0)
		{
			// a named type of the database
			code = 41;
			mode = 'O';
			declaredName = definition;
			return;
		}
		switch (code)
		{
			case 5:
			case 8:
				// DECIMAL(10,2) gives 2562; bare DECIMAL gives 16*256+255 = 4351, and bare MONEY
				// gives 16*256+2 = 4098.
				length = (args[0] < 0 ? 16 : args[0]) * 256 + (args[1] < 0 ? (code == 8 ? 2 : 255) : args[1]);
				break;
			case 13:
			case 16:
				// VARCHAR(20) gives 20; VARCHAR(255,10) gives 255+10*256 = 2815.
				length = (args[0] < 0 ? 1 : args[0]) + (args[1] < 0 ? 0 : args[1]) * 256;
				break;
			case 0:
			case 15:
				length = args[0] < 0 ? 1 : args[0];
				break;
			case 43:
				length = args[0] < 0 ? 2048 : args[0];
				break;
			case 10:
			case 14:
				length = encodeQualifier(qualifier);
				break;
			default:
				// Other types store the first argument, or -1 when there is none.
				length = args[0];
		}
	}

	/**
	 * Encodes a qualifier such as "YEAR TO SECOND" as syscolumns does:
	 * digits * 256 + start * 16 + end.
	 */
	private static int encodeQualifier(String qualifier)
	{
		// Both arrays are indexed by the field's position code, with null gaps between whole-unit
		// fields; FRACTION(n) sits at 10+n and carries n digits.
		int[] digits = { 4, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 1, 2, 3, 4, 5 };
		String[] names = { "YEAR", null, "MONTH", null, "DAY", null, "HOUR", null, "MINUTE", null, "SECOND",
				"FRACTION(1)", "FRACTION(2)", "FRACTION(3)", "FRACTION(4)", "FRACTION(5)" };
		// No qualifier means YEAR TO SECOND: start 0, end 10.
		int start = 0;
		int end = 10;
		if (qualifier != null)
		{
			String[] parts = qualifier.split("\\s+TO\\s+");
			// A trailing "(n)" on the first field is dropped, so "YEAR(4)" matches YEAR.
			start = indexOf(names, parts[0].replaceAll("\\(\\d+\\)$", ""));
			// A single field is both start and end: "DAY" gives 2*256+4*16+4 = 580.
			end = parts.length > 1 ? indexOf(names, parts[1]) : start;
			// A bare FRACTION end means FRACTION(3), slot 13.
			if (parts.length > 1 && parts[1].equals("FRACTION"))
			{
				end = 13;
			}
		}
		// Unknown fields give -1; start is raised to 0 and end to at least start, so the loop
		// always runs.
		start = Math.max(start, 0);
		end = Math.max(end, start);
		int total = 0;
		for (int i = start; i <= end; i++)
		{
			// Fields up to SECOND add their digits, but of the FRACTION slots only the end counts:
			// "HOUR TO FRACTION(3)" sums 2+2+2+3 = 9 and returns 9*256+6*16+13 = 2413.
			total += i < 11 || i == end ? digits[i] : 0;
		}
		return total * 256 + start * 16 + end;
	}

	private static int indexOf(String[] names, String name)
	{
		for (int i = 0; i < names.length; i++)
		{
			// A bare "FRACTION" matches the first FRACTION slot, 11.
			if (name.equals(names[i]) || (names[i] != null && name.equals("FRACTION") && names[i].startsWith("FRACTION")))
			{
				return i;
			}
		}
		return -1;
	}

	public int getGenericTypeCode()
	{
		return code;
	}

	public int getMajorClassification()
	{
		// SET (19) and MULTISET (20) fall through to COMPLEX.
		if (code == 22 || mode == 'R')
		{
			return ROW;
		}
		if (code == 21)
		{
			return LIST;
		}
		return isComplex() ? COMPLEX : SIMPLE;
	}

	public String getGenericTypeName()
	{
		// Codes with no name, such as 42, come back as their number in text.
		return code < NAMES.length && NAMES[code] != null ? NAMES[code] : String.valueOf(code);
	}

	public String getShortReadableName()
	{
		return declaredName != null ? declaredName : getGenericTypeName();
	}

	public String getLongReadableName()
	{
		if (declaredName != null)
		{
			return declaredName;
		}
		// Time types add a space and the qualifier decoded from length; other types add whatever
		// decodeDataTypeModifiers makes of code and length.
		if (code == 10 || code == 14)
		{
			return getGenericTypeName() + " " + InformixAccessor.decodeDateTimeModifier(length).trim();
		}
		return getGenericTypeName() + InformixAccessor.decodeDataTypeModifiers(code, length);
	}

	public String getTypeDefinition()
	{
		return getLongReadableName();
	}

	public boolean isComplex()
	{
		// Codes 19 to 23 are SET, MULTISET, LIST, ROW and COLLECTION in NAMES.
		return (code >= 19 && code <= 23) || mode == 'R' || mode == 'C';
	}

	public boolean isCollection()
	{
		// ROW (22) is complex but not a collection.
		return (code >= 19 && code <= 21) || code == 23 || mode == 'C';
	}

	public boolean isRow()
	{
		return code == 22 || mode == 'R';
	}

	public boolean isList()
	{
		return code == 21;
	}

	public boolean isByteOrText()
	{
		return code == 11 || code == 12;
	}

	public boolean isSmartBlob()
	{
		// The name comes from sysxtdtypes or the parsed text; BLOB or CLOB in any case matches.
		return code == 41 && declaredName != null
				&& (declaredName.equalsIgnoreCase(NAMES[41]) || declaredName.equalsIgnoreCase("CLOB"));
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public boolean isDistinct()
	{
		return mode == 'D';
	}

	public boolean isField()
	{
		return false;
	}

	public String getFieldName()
	{
		return null;
	}

	public DataType duplicate()
	{
		// The int constructor finds no NOT NULL bit in the masked code and sets nullable true, so
		// nullable is copied afterwards.
		InformixType copy = new InformixType(code, length);
		copy.nullable = nullable;
		copy.declaredName = declaredName;
		copy.mode = mode;
		return copy;
	}

	public DataType[] getChildren()
	{
		return null;
	}

	public DataType getElementType()
	{
		return null;
	}

	public String getCollectionKeyword()
	{
		// COLLECTION (23) and every other code yield an empty string.
		return code >= 19 && code <= 21 ? NAMES[code] : "";
	}

	public ImageIcon getIcon()
	{
		return null;
	}

	public int getLength()
	{
		return length;
	}

	/**
	 * Whether a value of the type is written in quotes: the character,
	 * date and time types.
	 */
	public boolean isQuotesExpected()
	{
		// TEXT and both LVARCHAR codes are also quoted.
		switch (code)
		{
			case 0:
			case 7:
			case 10:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 40:
			case 43:
				return true;
			default:
				return false;
		}
	}

	public String getDeclaredName()
	{
		return declaredName;
	}

	public String toString()
	{
		return getLongReadableName();
	}
}
