/*
 * Binds character-like masking values for each row. Timestamp and java.sql.Date content go to
 * setTimestamp and setDate, and anything else is cast to String and set with setString. Null or
 * empty strings bind SQL NULL typed as CHAR. Every bind method does nothing when the binder has no
 * parameter position (index below 1).
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

class StringBinder extends ParameterBinder
{
    /**
     * Column length passed in by createBinder from the column type.
     */
    int length;
    
    StringBinder(int length)
    {
        this.length = length;
    }
    
    @Override
    void bindValue(int rowIndex)
        throws SQLException, IOException, MaskingValueException
    {
        // Content that is neither a Timestamp nor a Date must be a String, or the cast below fails
        // with a ClassCastException.
        Object content = value.getValueForRow(getRowValues(rowIndex));
        if (content instanceof Timestamp)
        {
            bindTimestamp((Timestamp)content);
            return;
        }
        if (content instanceof java.sql.Date)
        {
            bindDate((Date)content);
            return;
        }
        bindString((String)content);
    }

    void bindString(String content)
        throws SQLException, IOException
    {
        if (index > 0)
        {
            // An empty string is bound as SQL NULL, exactly like null.
            if ((content == null) || (content.length() == 0))
            {
                statement.setNull(index, Types.CHAR);
            }
            else
            {
                String unescaped = unescape(content);
                if (decode("").equalsIgnoreCase(value.getColumn().getColumnType().getGenericTypeName()))
                {
                    statement.setString(index, content);
                }
                else
                {
                    statement.setString(index, content);
                }
            }
        }
    }

    void bindDate(Date content)
        throws SQLException, IOException
    {
        if (index > 0)
        {
            if (content == null)
            {
                // A null date binds NULL typed DATE, keeping the parameter's type consistent with
                // non-null dates.
                statement.setNull(index, Types.DATE);
            }
            else
            {
                statement.setDate(index, content);
            }
        }
    }
    
    void bindTimestamp(Timestamp content)
        throws SQLException, IOException
    {
        if (index > 0)
        {
            if (content == null)
            {
                // A null timestamp binds NULL typed TIMESTAMP.
                statement.setNull(index, Types.TIMESTAMP);
            }
            else
            {
                statement.setTimestamp(index, content);
            }
        }
    }

    // XORs each character with a rotating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
