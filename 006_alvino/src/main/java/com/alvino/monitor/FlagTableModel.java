/*
 * Presents an int of bit flags as a Swing table, with each of six masks standing for one row. In
 * full mode, column 0 is an editable checkbox-style Boolean per flag and column 1 is its label. In
 * condensed mode, a single read-only column lists only the labels of set flags. The flags come
 * from a FlagStore via loadFrom and go back via saveTo. configureTable attaches the model to a
 * JTable and sets column widths and the label renderer for whichever mode is active at that
 * moment.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.sentinel.FlagStore;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class FlagTableModel extends AbstractTableModel
{
    /**
     * Starts at -1 so that every bit, and therefore every flag, counts as set until setFlags or
     * loadFrom replaces it.
     */
    int flags = -1;
    boolean condensed;

    public void setCondensed(boolean aCondensed)
    {
        condensed = aCondensed;
        fireTableStructureChanged();
    }

    public boolean isCondensed()
    {
        return condensed;
    }

    public void saveTo(FlagStore aFs)
    {
        aFs.setFlags(flags);
    }

    public void loadFrom(FlagStore aFs)
    {
        setFlags(aFs.getFlags());
    }

    /**
     * Row i pairs bitMasks[i] with labels[i], so both arrays must keep the same length and order.
     * Together these masks OR to 0x11f, which is 287.
     */
    static final int[] bitMasks =
    {
    	0x00000001, 0x00000002, 0x00000004, 0x00000008, 0x00000010, 0x00000100, 
    };

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int aFlags)
    {
        // zero is treated as "everything selected"
        if(aFlags == 0)
        {
            aFlags = -1;
        }
        flags = aFlags;
        fireTableDataChanged();
    }

    static final String[] labels =
    {
    	decode(prepare("")), decode(prepare("")),
    	decode(prepare("")), decode(prepare("")),
    	decode(prepare("")), decode(prepare("")),
    };

    private static String[] encodedStrings = {
    		decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
    };

    @Override
    public int getColumnCount()
    {
        return condensed ? 1 : 2;
    }

    @Override
    public int getRowCount()
    {
        // Full mode always has one row per label. Condensed mode has one row per set flag, but no
        // rows when no flag is set or when all six are set, because (flags & 0x11f) == 287 holds
        // exactly then.
        return condensed ? (flags == 0 ? 0 :
                ((flags & 0x11f) == 287 ? 0 : bitsSet()))
                : labels.length;
    }

    private int bitsSet()
    {
        int rv = 0;
        for(int i = 0; i < bitMasks.length; i++)
        {
            if((flags & bitMasks[i]) != 0)
            {
                rv++;
            }
        }
        return rv;
    }

    @Override
    public Object getValueAt(int aRowIndex, int aColumnIndex)
    {
        if(aColumnIndex == 0)
        {
            if(condensed)
            {
                if(flags == 0 || (flags & 0x11f) == 287)
                {
                    return encodedStrings[0];
                }

                // Stops at the first set mask whose running count exceeds the row. For flags 0x5
                // and row 1, i=0 gives l=1 and i=2 gives l=2>1, so the result is labels[2]. If no
                // match is found, n stays 0.
                int n = 0;
                int l = 0;
                for(int i = 0; i < bitMasks.length; i++)
                {
                    if((flags & bitMasks[i]) != 0)
                    {
                        l++;

                        if(l > aRowIndex)
                        {
                            n = i;
                            break;
                        }
                    }
                }
                return labels[n];
            }

            // In full mode the row index is the mask index directly, so it must be below
            // bitMasks.length.
            int m = bitMasks[aRowIndex];
            return (flags & m) != 0 ? Boolean.TRUE : Boolean.FALSE;
        }

        if(aColumnIndex == 1)
        {
            return labels[aRowIndex];
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int aRowIndex, int aColumnIndex)
    {
        // Only the Boolean column in full mode can be edited, which is what lets setValueAt change
        // flags.
        return aColumnIndex == 0 ? condensed ? false : true : false;
    }

    @Override
    public void setValueAt(Object aValue, int aRowIndex, int aColumnIndex)
    {
        // Any value other than Boolean.TRUE, including null, clears the bit.
        if(aColumnIndex != 0 || condensed)
        {
            return;
        }
        int mask = bitMasks[aRowIndex];

        if(Boolean.TRUE.equals(aValue))
        {
            flags |= mask;
        }
        else
        {
            flags &= ~mask;
        }
    }

    /**
     * Configure a JTable in the default fashion
     */
    public void configureTableDefault(JTable aTable)
    {
        configureTable(aTable, true);
    }

    public void configureTable(JTable aTable, boolean aSortable)
    {
        // The model is set first because the JTable builds its columns from getColumnCount, and
        // the later width and renderer steps need those columns to exist.
        aTable.setModel(this);

        if(aSortable)
        {
            TableSorter.decorateTable(aTable);
        }

        aTable.setRowHeight(GUIDefaults.getTableRowHeight(20));

        if(condensed)
        {
            ServerStudioUtils.setColumnPixelWidths(aTable, new int[]
            { 150 });
        }
        else
        {
            ServerStudioUtils.setColumnPixelWidths(aTable, new int[]
                    { 32, 110 });
        }
        TableColumnModel cm = aTable.getColumnModel();
        // The label column is 0 when condensed and 1 otherwise. If setCondensed fires a structure
        // change later, the table can rebuild its columns, so this renderer and the widths reflect
        // only the mode at call time.
        cm.getColumn(condensed ? 0 : 1).setCellRenderer(
                new FlagCellRenderer());

        aTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * These static caches are filled lazily on first use and are shared by every instance of the
     * model.
     */
    static Class firstColumnClass;

    static Class secondColumnClass;

    @Override
    public Class getColumnClass(int aColumnIndex)
    {
        if(aColumnIndex == 0 && !condensed)
        {
            if(firstColumnClass == null)
            {
                firstColumnClass = loadClass(encodedStrings[2]);
            }
            return firstColumnClass;
        }

        if(secondColumnClass == null)
        {
            secondColumnClass = loadClass(encodedStrings[3]);
        }
        return secondColumnClass;
    }

    @Override
    public String getColumnName(int aColumnIndex)
    {
        if(condensed)
        {
            return aColumnIndex == 0 ? encodedStrings[1] : "";
        }

        return aColumnIndex == 1 ? encodedStrings[1] : "";
    }

    static Class loadClass(String name)
    {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class is turned into an unchecked error that carries the original
            // exception as its cause, so getColumnClass does not need to declare it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private static char[] prepare(String s)
    {
        char[] cs = s.toCharArray();
        // A single-character input gets one extra XOR before decode runs. Longer inputs go to
        // decode unchanged.
        if (cs.length == 1)
        {
            cs[0] ^= 0x6e;
        }
        return cs;
    }

    private static String decode(char[] cs)
    {
        int i = 0;
        while (i < cs.length) {
            int key;
            // Each character is XORed with a key chosen by its position modulo 5. The resulting
            // string is interned.
            switch(i % 5)
            {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 110;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs).intern();
    }

}
