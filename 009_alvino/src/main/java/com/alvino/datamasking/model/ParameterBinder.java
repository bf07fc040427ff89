/*
 * Builds and holds one binder for each masked column, plus binders for key columns. createBinders
 * walks the values, skips KeepOriginalValue entries, lets createBinder pick a subclass from the
 * column's generic type name, and gives each binder the shared statement, accessor, result set,
 * column name and a RowValues snapshot. Parameter positions are consecutive and 1-based.
 * addFallbackBinder then appends a binder for every primary-key column, or a single IntegerBinder
 * when there is none. Callers invoke bindValue(rowIndex) on each binder per row and release() when
 * done.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.KeepOriginalValue;
import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.RowValues;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public abstract class ParameterBinder 
{
    PreparedStatement statement;
    MaskingValue value;
    /**
     * 1-based position of the statement parameter this binder fills; the subclasses bind nothing
     * when it is below 1.
     */
    int index;
    DatabaseAccessor accessor;
    /**
     * Created once when the binder is built, and returned for every row by getRowValues.
     */
    RowValues rowValues;
    String columnName;
    ResultSet resultSet;
    static boolean bypass;
    
    public static ParameterBinder[] createBinders(PreparedStatement statement, MaskingValue[] values, DatabaseAccessor accessor, ResultSet resultSet)
    {
        List binders = new LinkedList();
        for (int i = 0; i < values.length; i++)
        {
            MaskingValue actualValue = values[i];
            if (actualValue instanceof KeepOriginalValue)
            {
                continue;
            }
            ParameterBinder binder = createBinder(actualValue);
            binder.statement = statement;
            // The index comes from the list size, so skipped values leave no gaps; for example,
            // values [kept, A, B] give A position 1 and B position 2.
            binder.index = binders.size()+1;
            binder.accessor = accessor;
            binder.value = values[i];
            binder.columnName = values[i].getColumn().getName();
            binder.resultSet = resultSet;
            try 
            {
                // A failure here is only printed, so rowValues stays null and the binder is still
                // added.
                binder.rowValues = RowValues.createRowValues(resultSet, false);
            } 
            catch (SQLException ex) 
            {
                ex.printStackTrace();
            }
            binders.add(binder);
        }
        // Key binders take the positions after the masked columns.
        addFallbackBinder(statement, values, accessor, resultSet, binders);
        return (ParameterBinder[])binders.toArray(new ParameterBinder[binders.size()]);
    }
    
    private static void addFallbackBinder(PreparedStatement statement, MaskingValue[] values, DatabaseAccessor accessor, ResultSet resultSet, List binders)
    {
        boolean primaryKeyUpdated = false;
        for (int i = 0; i < values.length; i++)
        {
            MaskingValue actualValue = values[i];
            ParameterBinder binder = null;
            // Every primary-key column is added, whether or not it was skipped above, so a masked
            // key appears twice; for example, [K (key), A] yields K=1, A=2, then K=3.
            if (actualValue.getColumn().isPrimaryKey())
            {
                primaryKeyUpdated = true;
                actualValue = values[i];
            }
            else
            {
                continue;
            }
            binder = createBinder(actualValue);
            binder.statement = statement;
            binder.index = binders.size()+1;
            binder.accessor = accessor;
            binder.value = values[i];
            binder.columnName = values[i].getColumn().getName();
            binder.resultSet = resultSet;
            try 
            {
                binder.rowValues = RowValues.createRowValues(resultSet, false);
            } 
            catch (SQLException ex) 
            {
                ex.printStackTrace();
            }
            binders.add(binder);
        }
        // With no primary-key column, one IntegerBinder with a fixed column name and no
        // MaskingValue fills the last position.
        if (!primaryKeyUpdated)
        {
            ParameterBinder binder = new IntegerBinder(); 
            binder.statement = statement;
            binder.index = binders.size()+1;
            binder.accessor = accessor;
            binder.columnName = decode("");
            binder.resultSet = resultSet;
            try 
            {
                binder.rowValues = RowValues.createRowValues(resultSet, false);
            } 
            catch (SQLException ex) 
            {
                ex.printStackTrace();
            }
            binders.add(binder);
        }
    }
    
    /**
     * The row index is ignored here, so every row reads the snapshot taken when the binder was
     * created.
     */
    protected RowValues getRowValues(int rowIndex)
    {
        return this.rowValues;
    }
    
    abstract void bindValue(int rowIndex)
            throws SQLException, IOException, MaskingValueException;
    
    /**
     * Each backslash is dropped and the character after it is kept literally, so "a\,b" becomes
     * "a,b"; a trailing lone backslash is kept. Null, or input with no backslash, is returned
     * unchanged.
     */
    static String unescape(String value)
    {
        if (value == null)
        {
            return value;
        }
        if (value.indexOf('\\') == -1)
        {
            return value;
        }
        char[] chars = value.toCharArray();
        char[] copy = new char[chars.length];
        int in = 0;
        int out = 0;
        while (in < chars.length)
        {
            copy[out++] = (chars[in] == '\\' && in+1 < chars.length) ? chars[++in] : chars[in];
            ++in;
        }
        return new String(copy, 0, out);
    }
    
    private static ParameterBinder createBinder(MaskingValue value)
    {
        // Upper-casing makes the type-name comparisons below independent of the column type name's
        // case.
        String name = value.getColumn().getColumnType().getGenericTypeName().toUpperCase();
        int columnLength = value.getColumn().getColumnType().getLength();
        // True when the property is present at all, whatever its value.
        Boolean nullValueDoNotOverwrite = new Boolean(value.getProperty(MaskingValue.NULL_VALUE_DO_NOT_OVERWRITE) != null);
        // The checks run in order and the first match decides the binder, so reordering them
        // changes which binder a type gets.
        if (decode("").equals(name))
        {
            return new FileValueBinder(false);
        }
        if (decode("").equals(name))
        {
            return new FileValueBinder(true);
        }
        if (decode("").equals(name))
        {
            return new HexBinaryBinder();
        }
        if (decode("").equals(name))
        {
            return new BinaryBinder();
        }
        if (decode("").equals(name))
        {
            int precision = value.getColumn().getColumnType().getLength();
            // Bits 4 to 7 of the length select the binder: a length of 0x6A (106) gives 6, so
            // DateTimeBinder; 0x2A gives 2, so IntervalBinder; below 2 gives StringBinder.
            int year = (precision >> 4) & 0x0F;
            if (year >= 6)
            {
                return new DateTimeBinder(precision);
            }
            if (year >= 2)
            {
                return new IntervalBinder();
            }
            return new StringBinder(precision);
        }
        if (decode("").equals(name))
        {
            return new StringBinder(value.getColumn().getColumnType().getLength());
        }
        if (decode("").equals(name))
        {
            return new BooleanBinder();
        }
        if (decode("").equals(name))
        {
            return new IntervalBinder();
        }
        if (decode("").equals(name))
        {
            return new PlainStringBinder();
        }
        if (decode("").equals(name))
        {
            return new PlainStringBinder();
        }
        if (decode("").equals(name))
        {
            return new PlainStringBinder();
        }
        if (decode("").equals(name))
        {
            return new PlainStringBinder();
        }
        // Integer columns are tested only after every name match above and before the final
        // fallback.
        if (MaskingDataUtils.isInteger(value.getColumn()))
        {
            return new ObjectBinder();
        }
        // DefaultStringBinder is chosen only for a length-1 column whose value carries the
        // null-overwrite property; every other remaining type gets StringBinder2.
        if (decode("").equals(name) && (columnLength == 1) && (Boolean.TRUE.equals(nullValueDoNotOverwrite)))
        {
            return new DefaultStringBinder();
        }
        return new StringBinder2();
    }
    
    /**
     * A no-op by default; subclasses that hold resources, such as FileValueBinder, override it.
     */
    void release()
            throws SQLException
    {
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
                    key = 37;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
