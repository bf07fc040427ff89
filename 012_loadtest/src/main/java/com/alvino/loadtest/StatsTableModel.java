/*
 * Shows the LoadTestScript items of a LoadRecord as table rows, with nine columns of script
 * settings and counters. Only column 0 is editable: it reads and writes the script's public active
 * field as a Boolean. Column -1 is not a visible column; it returns the script object itself,
 * which StatusIconRenderer fetches to pick its icon. Double values pass through formatValue, so a
 * zero shows as a blank cell instead of a formatted number.
 */
package com.alvino.loadtest;

import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

// Referenced classes of package com.alvino.loadtest:
//            LoadRecord, LoadTestScript

public class StatsTableModel extends AbstractTableModel
{

    public StatsTableModel(LoadRecord tab)
    {
        source = tab;
    }

    @Override
    public int getRowCount()
    {
        // A null source reports zero rows, so the table never asks for cells from it.
        return source == null ? 0 : source.getItemCount();
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column)
    {
        // Column 0's class is resolved once through loadClass and cached in the static
        // columnClass, which every instance shares. Every other column reports String, the class
        // of blank.
        if(column == 0)
            return columnClass != null ? columnClass : (columnClass = loadClass(decryptString("")));
        else
            return blank.getClass();
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        // Only the active-flag column can be edited, matching the single column that setValueAt
        // handles.
        return column == 0;
    }

    private static String formatValue(double d)
    {
        // Zero is treated as unset and shown blank. For example, a duration of 0.0 gives "" while
        // any other value goes through the shared formatter.
        if(d == 0.0D)
            return "";
        else
            return formatter.format(d);
    }

    public Object getValueAt(int row, int column)
    {
        LoadTestScript loadtestscript = source.getItem(row);
        if(loadtestscript == null)
            return "";
        switch(column)
        {
        // Used by renderers that call table.getValueAt(row, -1) to get the whole script rather
        // than one field.
        case -1: 
            return loadtestscript;

        case 0: // '\0'
            return loadtestscript.active ? Boolean.TRUE : Boolean.FALSE;

        case 1: // '\001'
            return loadtestscript.getName();

        case 2: // '\002'
            return new Integer(loadtestscript.getLevel());

        case 3: // '\003'
            // A count of zero shows one fixed text. Otherwise the count is followed by a suffix
            // and one of two texts chosen by getFlag.
            if(loadtestscript.getCount() == 0)
                return decryptString("");
            else
                return (new StringBuffer()).append("").append(loadtestscript.getCount()).append(decryptString("")).append(loadtestscript.getFlag() ? decryptString("") : decryptString("")).toString();

        case 4: // '\004'
            return new Integer(loadtestscript.getIndex());

        case 5: // '\005'
            return formatValue(loadtestscript.getDuration());

        case 6: // '\006'
            return formatValue(loadtestscript.getRate());

        case 7: // '\007'
            return formatValue(loadtestscript.getLimit());

        case 8: // '\b'
            return new Integer(loadtestscript.getRepeat());
        }
        return "";
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        // Edits to any other column, or to a negative row, are silently ignored.
        if(column == 0 && row > -1)
        {
            LoadTestScript loadtestscript = source.getItem(row);
            if(loadtestscript == null || value == null)
                return;
            // The value must be a Boolean, or the cast throws ClassCastException; a null value or
            // a missing script leaves the flag unchanged.
            loadtestscript.active = ((Boolean)value).booleanValue();
        }
    }

    private static int parseIntOrZero(String s)
    {
        try
        {
            // Any failure, including null or non-numeric text, yields 0. For example, "12" gives
            // 12 and "x" gives 0.
            return Integer.parseInt(s);
        }
        catch(Exception exception)
        {
            return 0;
        }
    }

    /**
     * Class.forName resolves the name. A ClassNotFoundException is rethrown as the unchecked
     * NoClassDefFoundError, so getColumnClass needs no throws clause.
     */
    static Class loadClass(String s)
    {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static String decryptString(String s)
    {
        char ac[] = s.toCharArray();
        int j = ac.length;
        int i = 0;
        while (i < j) {
            // Each character is XORed with one of five keys, picked by its index modulo 5.
            ac[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'E' :
                    'V' : '\022' : 'f' : '\006';
            i++;
        }

        return new String(ac);
    }

    private static String blank = "";
    private static String columnNames[] = {
        decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")
    };
    /**
     * The pattern is decoded once and the formatter is shared by all instances through
     * formatValue.
     */
    private static DecimalFormat formatter = new DecimalFormat(decryptString(""));
    private LoadRecord source;
    /**
     * A lazily filled cache for column 0's class, left null until getColumnClass first asks for
     * it.
     */
    static Class columnClass;

}
