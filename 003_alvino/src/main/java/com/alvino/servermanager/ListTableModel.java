/*
 * Presents a caller-supplied Vector of row Vectors as a read-only three-column table. The headers
 * are three labels that are built once when the class loads and then reordered when each instance
 * is constructed.
 */
package com.alvino.servermanager;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class ListTableModel extends AbstractTableModel
{

    public ListTableModel(Vector vector)
    {
        // Header order is label 0, then label 2, then label 1, so column 1 is headed by
        // columnLabels[2] and column 2 by columnLabels[1].
        columnNames = (new String[] {
            columnLabels[0], columnLabels[2], columnLabels[1]
        });
        // The vector is stored by reference, so rows the caller adds later are counted here, but
        // views learn of them only when a table change event is fired.
        rows = vector;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int i)
    {
        return columnNames[i];
    }

    public Object getValueAt(int i, int j)
    {
        // Row i must be a Vector, and cell j is its element j. For example, getValueAt(0, 1)
        // returns the second element of the first row, shown under the header taken from
        // columnLabels[2].
        return ((Vector)rows.elementAt(i)).elementAt(j);
    }

    Vector rows;
    String columnNames[];

    static 
    {
        // All three labels are decoded the same way, using the same five-value key.
        String as[] = new String[3];
        // every character is XORed with a rotating five-value key
        char ac[] = "".toCharArray();
        int length = ac.length;
        int i = 0;
        while (i < length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 89;
                break;
            case 1:
                key = 80;
                break;
            case 2:
                key = 74;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 9;
                break;
            }
            // Position 4 gives 4 % 5 = 4, which takes the default branch and key 9.
            ac[i] ^= key;
            i++;
        }
        as[0] = (new String(ac)).intern();
        char ac2[] = "".toCharArray();
        length = ac2.length;
        i = 0;
        while (i < length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 89;
                break;
            case 1:
                key = 80;
                break;
            case 2:
                key = 74;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 9;
                break;
            }
            ac2[i] ^= key;
            i++;
        }
        as[1] = (new String(ac2)).intern();
        char ac4[] = "".toCharArray();
        length = ac4.length;
        i = 0;
        while (i < length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 89;
                break;
            case 1:
                key = 80;
                break;
            case 2:
                key = 74;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 9;
                break;
            }
            ac4[i] ^= key;
            i++;
        }
        as[2] = (new String(ac4)).intern();
        // The array is published only once all three entries are filled.
        columnLabels = as;
    }

    private static String columnLabels[];
}
