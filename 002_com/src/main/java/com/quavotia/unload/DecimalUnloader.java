/*
 * Parses a column's text into a BigDecimal and binds it to the parameter at index. The decimal
 * format comes from the session profile and is built once in the constructor. Each setValue trims
 * the text, maps blank input to a null binding, runs transform, then parses and binds. Log and
 * error texts are put together from strings passed through xorDecode.
 */
package com.quavotia.unload;

import com.alvino.global.SSDecimalFormat;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.SSDefaultDecimalSeparator;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;

class DecimalUnloader
    extends ColumnBinder
{
    /**
     * setParseBigDecimal(true) in the constructor makes parse return a BigDecimal, which the cast
     * in setValue relies on.
     */
    SSDecimalFormat decimalFormat = null;

    DecimalUnloader(int type, DatabaseAccessor databaseAccessor)
    {
        accessor = databaseAccessor;
        // createDecimalFormat can be overridden and is called from the constructor, so an override
        // runs before any subclass field initializers.
        decimalFormat = createDecimalFormat(databaseAccessor);
        decimalFormat.setParseBigDecimal(true);
        SSLogger.getLogger(this).debug((new StringBuffer()).append(xorDecode("")).append(decimalFormat.getDecimalSeparator()).append("").toString());
    }

    /**
     * Delegates to SSDefaultDecimalSeparator with the accessor's session profile, which decides
     * the separator. The method is protected so a subclass can supply another format.
     */
    protected SSDecimalFormat createDecimalFormat(DatabaseAccessor databaseAccessor)
    {
        return SSDefaultDecimalSeparator.createDefaultDecimalFormat(databaseAccessor.getSession().getProfile());
    }

    void unloadValue()
        throws SQLException, IOException
    {
        String s = getValue();
        setValue(s);
    }

    void setValue(String s)
        throws SQLException, IOException
    {
        boolean stopped = ColumnBinder.stopped;
        if((index > 0))
        {
            if(!stopped)
            {
                // Trimming comes first, so whitespace-only input such as two spaces becomes empty
                // and is bound as null with type code 6.
                if(((s != null)))
                    s = s.trim();
                if(s == null || (!stopped && s.equals("")))
                {
                    bindNull(6);
                    if(!stopped)
                        return;
                }
                s = transform(s);
            }
            // A ParseException is logged and its stack trace printed. It is then rethrown as an
            // SQLException whose message ends with the input text, so callers see a single failure
            // type.
            try
            {
                BigDecimal decimal = (BigDecimal)decimalFormat.parse(s);
                SSLogger.getLogger(this).debug((new StringBuffer()).append(xorDecode("")).append(decimal).append("").toString());
                statement.setBigDecimal(index, decimal);
            }
            catch(ParseException exception)
            {
                SSLogger.getLogger(this).debug((new StringBuffer()).append(xorDecode("")).append(s).append("").toString());
                exception.printStackTrace();
                throw new SQLException((new StringBuffer()).append(xorDecode("")).append(s).toString());
            }
        }
    }

    /**
     * XORs each character with a key picked by its position modulo 5 and returns the new string.
     * Because XOR undoes itself, encoding and decoding are the same call. Example: position 7
     * gives 7 % 5 = 2, so key 97.
     */
    private static String xorDecode(String encoded)
    {
        char chars[] = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        while (pos < length) {
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 44;
                break;

            case 1:
                key = 30;
                break;

            case 2:
                key = 97;
                break;

            case 3:
                key = 85;
                break;

            default:
                key = 94;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        return new String(chars);
    }
}
