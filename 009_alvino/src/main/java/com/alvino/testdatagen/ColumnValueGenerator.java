/*
 * Produces text values for a table-editor column whose type length packs a start code and an end
 * code into two 4-bit fields. Each instance seeds its own Random and reads limits from the
 * column's readable type name once, in the constructor; generateValue then builds a random value
 * part by part. The static generate and generateSimple both call buildValue, which fills the same
 * parts with fixed text instead of random numbers. In both paths a part is emitted only when the
 * start code is at or below its slot and the end code at or above it, with a separator before
 * every part but the first.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.util.Random;

public class ColumnValueGenerator extends DateTimeConverter
{
    /**
     * Per-instance generator, seeded in the constructor so each column draws its own sequence.
     */
    Random r;
    /**
     * Number of characters kept from the leading number and the fraction part; stays 0 unless the
     * type name supplies or implies a length.
     */
    int maxLength = 0;
    int defaultScale = 1;
    com.alvino.ifxstudio.api.tableeditor.TEColumn column;
    /**
     * Exclusive upper bound for the slot-2 number; raised to 12 when the type name passes the
     * prefix test.
     */
    int randomBound = 11;
    /**
     * When false, a drawn zero becomes an empty string in the slot-2 and day helpers.
     */
    boolean allowZero = true;

    public ColumnValueGenerator(com.alvino.ifxstudio.api.tableeditor.TEColumn column, int modifier)
	{
		// Adding modifier keeps generators built in the same millisecond from sharing a seed; two
		// columns created together with modifiers 0 and 1 get seeds that differ by 1.
		r = new Random(System.currentTimeMillis() + modifier + 123);
		this.column = column;

		String colType = column.getColumnType().getLongReadableName();

		if (colType.toUpperCase().startsWith(
				xorDecode("")))
		{
			randomBound = 12;
			allowZero = false;
		}

		// Parses a length from the type name, between the last marker and the next one; any parse
		// failure is swallowed and leaves maxLength at 0.
		if (colType.lastIndexOf("") > -1)
		{
			try
			{
				int index = colType.lastIndexOf("");
				maxLength = Integer.parseInt(colType.substring(index + 1, colType.indexOf("", index)));
			}
			catch (Exception e)
			{
			}
		}

		// These defaults apply only when no length was parsed, and the first matching check wins,
		// giving 4 or 3.
		if (colType.toUpperCase().indexOf(xorDecode("")) > -1)
		{
			if (maxLength == 0)
				maxLength = 4;
		}
		else if (colType.toUpperCase().indexOf(xorDecode("")) > -1)
		{
			if (maxLength == 0)
				maxLength = 3;
		}
	}

    public String generateValue()
    {
        // The column length is read as packed codes, not as a character count.
        int baseType = column.getColumnType().getLength();

        // start and end qualifier are packed into the column length
        int type = (baseType >> 4) & 0xf;
        int qual = (baseType) & 0xf;

        StringBuffer buf = new StringBuffer();
        // Only whether this is still -1 matters: it suppresses the separator before the first
        // emitted part.
        int lastQual = -1;

        // A start code of 0 leads with up to maxLength digits of a random number; for example,
        // 123456789 with maxLength 4 becomes 1234.
        if (type <= 0)
        {
            String rand = this.randomNumberString();
            if (rand.length() > maxLength)
                rand = rand.substring(0, maxLength);

            buf.append(rand);
            lastQual = 0;
        }

        if ((type <= 2) && (qual >= 2))
        {
            if (lastQual >= 0)
                buf.append("-");
            buf.append(padTwoDigits(randomBoundedNumber()));
            lastQual = 2;
        }
        if ((type <= 4) && (qual >= 4))
        {
            if (lastQual >= 0)
                buf.append("-");
            buf.append(padTwoDigits(this.randomDayOfMonth()));
            lastQual = 4;
        }
        if ((type <= 6) && (qual >= 6))
        {
            if (lastQual >= 0)
                buf.append(" ");
            buf.append(padTwoDigits(this.randomHour()));
            lastQual = 6;
        }
        if ((type <= 8) && (qual >= 8))
        {
            if (lastQual >= 0)
                buf.append(":");
            buf.append(padTwoDigits(this.randomMinute()));
            lastQual = 8;
        }
        if ((type <= 10) && (qual >= 10))
        {
            if (lastQual >= 0)
                buf.append(":");

            // This part reuses randomMinute, so it draws from the same 0 to 58 range as slot 8.
            buf.append(padTwoDigits(this.randomMinute()));
            lastQual = 10;
        }
        // The fraction is truncated to maxLength like the leading number, and lastQual is not
        // updated because no part follows it.
        if ((type <= 11) && (qual >= 11))
        {
            if (lastQual >= 0)
                buf.append(".");
            String rand = this.randomFraction();

            if (rand.length() > maxLength)
                rand = rand.substring(0, maxLength);

            buf.append(rand);
        }

        return buf.toString();
    }

    /**
     * Returns 0 to 999999998 as decimal text, at most nine digits before the caller truncates it.
     */
    private String randomNumberString()
    {
        // 999999999
        return "" + r.nextInt(999999999);
    }

    /**
     * Draws 0 to randomBound-1, that is, 0 to 10 or 0 to 11.
     */
    private String randomBoundedNumber()
    {
        int num = r.nextInt(randomBound);
        if (!allowZero && num == 0)
            return "";
        return String.valueOf(num);
    }

    /**
     * Draws 0 to 27.
     */
    private String randomDayOfMonth()
    {
        int doy = r.nextInt(28);
        if (!allowZero && doy == 0)
            return "";
        return String.valueOf(doy);
    }

    /**
     * Draws 0 to 22.
     */
    private String randomHour()
    {
        return "" + r.nextInt(23);
    }

    /**
     * Draws 0 to 58.
     */
    private String randomMinute()
    {
        return "" + r.nextInt(59);
    }

    /**
     * Draws 0 to 99998, up to five digits before truncation.
     */
    private String randomFraction()
    {
        return "" + r.nextInt(99999);
    }

//--- Static handlers
     public static String generate(com.alvino.ifxstudio.api.tableeditor.TEColumn col)
    {
         return buildValue(col, true);
    }

    public static String generateSimple(com.alvino.ifxstudio.api.tableeditor.TEColumn col)
    {
        return buildValue(col, false);
    }

    /**
     * Mirrors generateValue with fixed text: extended chooses between two constants for each part,
     * and for slot 2 it writes the bound itself, 11 or 12. padDecimals plays the role of
     * maxLength, parsed from the type name or defaulted to 4 or 3, and the leading and fraction
     * parts take that many characters from their constant.
     */
    private static String buildValue(com.alvino.ifxstudio.api.tableeditor.TEColumn col, boolean extended)
    {
        int baseType = col.getColumnType().getLength();

        int type = (baseType >> 4) & 0xf;
        int qual = (baseType) & 0xf;

        int maxBoundary = 11;
        int padDecimals = 0;
        String colType = col.getColumnType().getLongReadableName();

        boolean limittedRange = colType.toUpperCase().startsWith(xorDecode(""));

        if (limittedRange)
            maxBoundary = 12;

        int nl = colType.lastIndexOf("");
        if (nl > -1)
        {
            try
            {
                int index = nl;
                padDecimals = Integer.parseInt(colType.substring(index + 1, colType.indexOf("", index)));
            }
            catch (Exception e)
            {
            }
        }

        boolean fourDigitDefault = colType.toUpperCase().indexOf(xorDecode("")) > -1;
        if (fourDigitDefault)
        {
            if (padDecimals == 0)
                padDecimals = 4;
        }

        // This is not an else branch, but the padDecimals == 0 test still lets an earlier 4 stand.
        boolean threeDigitDefault = colType.toUpperCase().indexOf(xorDecode("")) > -1;
        if (threeDigitDefault)
        {
            if (padDecimals == 0)
                padDecimals = 3;
        }

        StringBuffer buf = new StringBuffer();
        int lastQual = -1;

         if (type <= 0)
        {
            if (extended)
            {
                buf.append(xorDecode("").substring(0, padDecimals));
            }
            else
                buf.append(xorDecode("").substring(0, padDecimals));

            lastQual = 0;
        }

        if ((type <= 2) && (qual >= 2))
        {
            if (lastQual >= 0)
                buf.append("-");

            if (extended)
                buf.append("" + maxBoundary);
            else
                buf.append(xorDecode(""));

            lastQual = 2;
        }
        if ((type <= 4) && (qual >= 4))
        {
            if (lastQual >= 0)
                buf.append("-");

            if (extended)
                buf.append(xorDecode(""));
            else
                buf.append(xorDecode(""));

            lastQual = 4;
        }
        if ((type <= 6) && (qual >= 6))
        {
            if (lastQual >= 0)
                buf.append(" ");

            if (extended)
                buf.append(xorDecode(""));
            else
                buf.append(xorDecode(""));

            lastQual = 6;
        }
        if ((type <= 8) && (qual >= 8))
        {
            if (lastQual >= 0)
                buf.append(":");

            if (extended)
                buf.append(xorDecode(""));
            else
                buf.append(xorDecode(""));

            lastQual = 8;
        }
        if ((type <= 10) && (qual >= 10))
        {
            if (lastQual >= 0)
                buf.append(":");

            if (extended)
                buf.append(xorDecode(""));
            else
                buf.append(xorDecode(""));
            lastQual = 10;
        }

        if ((type <= 11) && (qual >= 11))
        {
            if (lastQual >= 0)
                buf.append(".");

            if (extended)
                buf.append(xorDecode("").substring(0, padDecimals));
            else
                buf.append(xorDecode("").substring(0, padDecimals));
        }

        return buf.toString();
    }

    private String padTwoDigits(String value)
    {
        while (value.length() < 2)
            value = "" + value;
        return value;
    }

    /**
     * XORs each character with one of five constants chosen by its index modulo 5, so applying it
     * twice returns the input.
     */
    private static String xorDecode(String s)
    {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
            case 0:
                chars[i] = (char)(chars[i] ^ 74);
                break;
            case 1:
                chars[i] = (char)(chars[i] ^ 12);
                break;
            case 2:
                chars[i] = (char)(chars[i] ^ 83);
                break;
            case 3:
                chars[i] = (char)(chars[i] ^ 62);
                break;
            default:
                chars[i] = (char)(chars[i] ^ 53);
                break;
            }

        }
        return new String(chars);
    }
}
