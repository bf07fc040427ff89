/*
 * Presents a Vector of RandomLineReader entries as a Swing table, one row per entry, with columns
 * for title, mode label and file name. getValueAt and getRow both treat a null vector or an
 * out-of-range row as absent. For such rows getValueAt returns "" and getRow returns null, so
 * neither throws. The static columnNames array sets both the headings and the column count.
 */
package com.alvino.loadtest;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// Referenced classes of package com.alvino.loadtest:
//            RandomLineReader

public class ItemTableModel extends AbstractTableModel
{

    public ItemTableModel(Vector v)
    {
        // The vector is kept by reference, not copied, so later changes to it change what the
        // table reports.
        rows = v;
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    public RandomLineReader getRow(int row)
    {
        if(rows == null)
            return null;
        // Callers of getRow must handle null, which is returned for a missing vector, a negative
        // index or one at or past the end.
        if(row < 0 || row >= rows.size())
            return null;
        else
            return (RandomLineReader)rows.get(row);
    }

    public Object getValueAt(int row, int column)
    {
        if(rows == null)
            return "";
        if(row < 0 || row >= rows.size())
            return "";
        RandomLineReader randomlinereader = (RandomLineReader)rows.get(row);
        if(randomlinereader == null)
            return "";
        switch(column)
        {
        case 0:
            // A title of length zero gives an empty cell; otherwise the title is appended to an
            // empty buffer, giving the same text.
            return randomlinereader.getTitle().length() <= 0 ? "" : (new StringBuffer()).append("").append(randomlinereader.getTitle()).toString();

        case 1:
            return RandomLineReader.modeLabel(randomlinereader.getMode());

        case 2:
            return randomlinereader.getFileName();
        }
        // Any column other than 0, 1 or 2 falls through to an empty cell.
        return "";
    }

    public int getRowCount()
    {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public String getColumnName(int column)
    {
        // The column must be below getColumnCount, since the array is indexed without a bounds
        // check.
        return columnNames[column];
    }

    private static String decryptString(String s)
    {
        char ac[] = s.toCharArray();
        int j = ac.length;
        int i = 0;
        while (i < j) {
            // Each character is XORed with a key picked by its position modulo 5, so the five-key
            // cycle repeats and the length is unchanged.
            ac[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'E' :
                    '\004' : '\016' : '\005' : 'L';
            i++;
        }

        return new String(ac);
    }

    /**
     * Built once when the class loads; its three entries make getColumnCount return 3.
     */
    private static String columnNames[] = {
        decryptString(""), decryptString(""), decryptString("")
    };
    private Vector rows;

}
