/*
 * Serves as a seven-column Swing table model that pairs the columns of a primary source with those
 * of a secondary source, one row per position, and also works as a HashMap. The constructor loads
 * both sources and builds one NodeInfo per row: the title is the primary column name, the value is
 * the secondary column name, and the order is the primary index or -1. At first the map holds each
 * primary column's string form mapped to its index. Edits through setValueAt and loadXML rewrite
 * the rows and call rebuildMap, which replaces those entries with value-to-title pairs. createXML
 * and loadXML save and restore the rows.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ConfigTableModel extends HashMap
    implements TableModel, Exemelable
{

    public ConfigTableModel(SourceRef sourceref, SourceRef sourceref1)
    {
        super();
        primaryTable = sourceref;
        secondaryTable = sourceref1;
        // columnClasses is static, so it is filled on the first construction only and shared by
        // every later instance. Column 5 gets primaryColumnClass and all other columns get
        // secondaryColumnClass; each class is loaded once and cached.
        if(columnClasses == null)
        {
            columnClasses = new Class[getColumnCount()];
            for(int i = 0; i < columnClasses.length; i++)
                switch(i)
                {
                case 5: // '\005'
                    columnClasses[i] = primaryColumnClass != null ? primaryColumnClass : (primaryColumnClass = loadClass(decode("")));
                    break;

                default:
                    columnClasses[i] = secondaryColumnClass != null ? secondaryColumnClass : (secondaryColumnClass = loadClass(decode("")));
                    break;
                }

        }
        // Exceptions from loading are caught, so construction goes on with whatever each loader
        // then reports.
        try
        {
            if(!primaryTable.getLoader().isLoaded())
                primaryTable.getLoader().load();
        }
        catch(Exception exception) { }
        try
        {
            if(!secondaryTable.getLoader().isLoaded())
                secondaryTable.getLoader().load();
        }
        catch(Exception exception1) { }
        if(primaryTable != null)
            columnTotal = primaryTable.getLoader().getColumnCount();
        else
            columnTotal = secondaryTable.getLoader().getColumnCount();
        // Kept at least 1, because getColumnTotal bounds the size of the group array in groupRows.
        if(columnTotal == 0)
            columnTotal = 1;
        // The row count is the larger of the two column counts. For example, 5 primary and 3
        // secondary columns give 5 rows, and rows 3 and 4 have a null value.
        rowCount = Math.max(primaryTable.getLoader().getColumnCount(), secondaryTable.getLoader().getColumnCount());
        rows = new Vector(rowCount);
        columnDefs = secondaryTable.getLoader().getColumns();
        TEColumn primaryColumns[] = primaryTable.getLoader().getColumns();
        boolean flag = true;
        for(int j = 0; j < rowCount; j++)
        {
            String secondaryName = j < columnDefs.length ? columnDefs[j].getName() : null;
            String primaryName = null;
            if(j < primaryColumns.length)
            {
                primaryName = primaryColumns[j].getName();
                put((new StringBuffer()).append("").append(primaryColumns[j]).toString(), new Integer(j));
            }
            NodeInfo nodeinfo = new NodeInfo();
            nodeinfo.title = primaryName;
            nodeinfo.value = secondaryName;
            // Stays true only if every row found a secondary column name, and that result becomes
            // the initial dirty flag.
            flag = flag && secondaryName != null;
            // An order of -1 marks a row that has no primary column; groupRows skips such rows.
            nodeinfo.order = primaryName != null ? j : -1;
            rows.add(nodeinfo);
        }

        setDirty(flag);
    }

    /**
     * Groups row indexes by their order value. Slot j lists, in ascending order, every row with a
     * non-null key whose order is j. For example, rows 0 and 3 with order 1 give slot 1 the array
     * {0, 3}. Orders outside 0 to rowCount-1 are skipped, an order past the array length throws,
     * and slots that no row uses stay null.
     */
    public int[][] groupRows()
        throws Exception
    {
        int total = getRowCount();
        int ai[][] = new int[Math.min(getColumnTotal(), total)][];
        for(int i = 0; i < total; i++)
        {
            if(getRowKey(i) == null)
                continue;
            int j = getRowIndex(i);
            if(j < 0 || j >= total)
                continue;
            if(j > ai.length - 1)
                throw new Exception(decode(""));
            // Already filled when an earlier row with the same order was reached.
            if(ai[j] != null)
                continue;
            // Counts the matches first so the slot can be sized, then a second pass fills it
            // starting from row i.
            int k = 1;
            for(int l = i + 1; l < total; l++)
                if(getRowKey(l) != null && getRowIndex(l) == j)
                    k++;

            ai[j] = new int[k];
            int i1 = 0;
            for(int j1 = i; j1 < total; j1++)
                if(getRowKey(j1) != null && getRowIndex(j1) == j)
                    ai[j][i1++] = j1;

        }

        return ai;
    }

    public String toString()
    {
        // Only rows with both a value and a title are written, each as the value followed by the
        // title with literal separators.
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < rows.size(); i++)
        {
            NodeInfo nodeinfo = (NodeInfo)rows.elementAt(i);
            if(nodeinfo.value != null && nodeinfo.title != null)
                stringbuffer.append(nodeinfo.value).append("").append(nodeinfo.title).append("");
        }

        return stringbuffer.toString();
    }

    public int getColumnTotal()
    {
        return columnTotal;
    }

    public void addTableModelListener(TableModelListener tablemodellistener)
    {
        listeners.add(tablemodellistener);
    }

    void fireTableChanged()
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            TableModelListener tablemodellistener = (TableModelListener)listeners.elementAt(i);
            tablemodellistener.tableChanged(new TableModelEvent(this));
        }

    }

    public Class getColumnClass(int column)
    {
        return columnClasses[column];
    }

    public int getColumnCount()
    {
        // Fixed at 7; this count also sizes the static columnClasses array.
        return 7;
    }

    public String getColumnName(int column)
    {
        if(column == 0)
            return decode("");
        if(column == 1)
            return decode("");
        if(column == 2)
            return decode("");
        if(column == 3)
            return decode("");
        if(column == 4)
            return decode("");
        if(column == 5)
            return decode("");
        if(column == 6)
            return decode("");
        return null;
    }

    public int getRowCount()
    {
        return rowCount;
    }

    public TEColumn[] getSourceColumns()
    {
        return primaryTable.getLoader().getColumns();
    }

    public String getRowLabel(int i)
    {
        return ((NodeInfo)rows.get(i)).title;
    }

    public int getRowIndex(int i)
    {
        return ((NodeInfo)rows.get(i)).order;
    }

    public String getRowKey(int i)
    {
        // Returns null for an index out of range instead of throwing.
        if(i < 0 || i >= rows.size())
            return null;
        else
            return ((NodeInfo)rows.get(i)).value;
    }

    /**
     * Columns 0 and 1 come from the row's NodeInfo and show substitute text when empty. Columns 2
     * to 6 describe the secondary column at the same position and are null past the end of
     * columnDefs.
     */
    public Object getValueAt(int row, int column)
    {
        if(row < 0)
            return null;
        if(column < 0)
            return null;
        if(column == 0)
        {
            String title = row < rows.size() ? ((NodeInfo)rows.get(row)).title : null;
            return title == null ? decode("") : title;
        }
        if(column == 1)
        {
            String value = ((NodeInfo)rows.get(row)).value;
            return value == null ? decode("") : value;
        }
        if(column < 2 && row >= columnDefs.length)
            return decode("");
        if(row >= columnDefs.length)
            return null;
        if(column == 2)
            return columnDefs[row].getColumnType().getGenericTypeName().toLowerCase();
        if(column == 3)
        {
            DataType datatype = columnDefs[row].getColumnType();
            int precision = NodeFilter.getPrecision(datatype.getGenericTypeCode(), datatype.getLength());
            // A precision of zero or less is shown as a blank cell; column 4 treats the scale the
            // same way.
            return precision <= 0 ? "" : Integer.toString(precision);
        }
        if(column == 4)
        {
            DataType datatype = columnDefs[row].getColumnType();
            int scale = NodeFilter.getScale(datatype.getGenericTypeCode(), datatype.getLength());
            return scale <= 0 ? "" : Integer.toString(scale);
        }
        if(column == 5)
        {
            return new Boolean(columnDefs[row].isAllowNull());
        }
        if(column == 6)
        {
            DataType datatype = columnDefs[row].getColumnType();
            String typeName = "";
            // Type codes 10 and 14 take their name from NodeFilter. Other types show the long
            // readable name only when they are complex, otherwise a blank cell.
            if(datatype.getGenericTypeCode() == 10 || datatype.getGenericTypeCode() == 14)
            {
                typeName = NodeFilter.getTypeName(datatype.getGenericTypeCode(), datatype.getLength());
                return typeName.toLowerCase();
            }
            if(datatype.isComplex())
                typeName = datatype.getLongReadableName();
            return typeName.toLowerCase();
        }
        return null;
    }

    public boolean isCellEditable(int row, int column)
    {
        if(column == 0)
            return true;
        // The pairing title can always be edited. The secondary name can be edited only when the
        // secondary loader reports failure.
        return column == 1 && secondaryTable.getLoader().hasFailed();
    }

    public void removeTableModelListener(TableModelListener tablemodellistener)
    {
        listeners.remove(tablemodellistener);
    }

    public void setValueAt(Object value, int row, int column)
    {
        if(row < 0)
            return;
        if(column < 0)
            return;
        if(value == null)
            return;
        NodeInfo nodeinfo = (NodeInfo)rows.elementAt(row);
        // The ordinal is read before the value is converted, because only a TableColumn carries
        // one; plain values give -1.
        int ordinal = value instanceof TableColumn ? ((TableColumn)value).getOrdinal() : -1;
        // A value equal to this literal clears the cell by becoming null. After the TEColumn
        // conversion, value must be a String or null, or the casts below throw.
        if(value.equals(decode("")))
            value = null;
        if(value instanceof TEColumn)
            value = ((TEColumn)value).getName();
        if(column == 0)
        {
            nodeinfo.title = (String)value;
            nodeinfo.order = ordinal;
        }
        if(column == 1)
            nodeinfo.value = (String)value;
        // Keeps the map in step with the edited rows before the dirty flag is cleared.
        rebuildMap();
        setDirty(false);
    }

    void rebuildMap()
    {
        // Clearing also drops the primary-name-to-index entries made by the constructor. When two
        // rows share a value, the later row's title wins.
        clear();
        for(int i = 0; i < rows.size(); i++)
        {
            NodeInfo nodeinfo = (NodeInfo)rows.elementAt(i);
            if(nodeinfo.value != null && nodeinfo.title != null)
                put(nodeinfo.value, nodeinfo.title);
        }

    }

    public AxmlNode createXML(AxmlNode axmlnode)
    {
        // Writes one child node per row with value, order and title attributes, passing null names
        // through as they are.
        AxmlNode axmlnode1 = axmlnode.addNode(decode(""));
        for(int i = 0; i < rows.size(); i++)
        {
            NodeInfo nodeinfo = (NodeInfo)rows.elementAt(i);
            AxmlNode axmlnode2 = axmlnode1.addNode(decode(""));
            axmlnode2.setAttribute(decode(""), nodeinfo.value);
            axmlnode2.setAttribute(decode(""), nodeinfo.order);
            axmlnode2.setAttribute(decode(""), nodeinfo.title);
        }

        return axmlnode1;
    }

    public void loadXML(AxmlNode axmlnode)
    {
        AxmlNode axmlnode1 = axmlnode.getSubNode(decode(""));
        // Without the expected child node, the current rows are left untouched.
        if(axmlnode1 == null)
            return;
        AxmlNode axmlnode2 = null;
        rows.clear();
        while((axmlnode2 = axmlnode1.getSubNode(decode(""), axmlnode2)) != null) 
        {
            NodeInfo nodeinfo = new NodeInfo();
            nodeinfo.title = axmlnode2.getAttribute(decode(""));
            nodeinfo.order = axmlnode2.getAttributeInt(decode(""));
            nodeinfo.value = axmlnode2.getAttribute(decode(""));
            // An order of -1 forces the title to null, which matches the constructor's marking of
            // rows that have no primary column.
            if(nodeinfo.order == -1)
                nodeinfo.title = null;
            rows.add(nodeinfo);
        }
        rebuildMap();
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean flag)
    {
        dirty = flag;
    }

    static Class loadClass(String s)
    {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try
        {
            // A missing class is rethrown as NoClassDefFoundError, so callers need no
            // checked-exception handling.
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    SourceRef primaryTable;
    SourceRef secondaryTable;
    Vector rows;
    /**
     * Listeners are notified in the order they were added, and each one receives its own
     * TableModelEvent.
     */
    Vector listeners = new Vector(2);
    int columnTotal;
    int rowCount;
    TEColumn columnDefs[];
    boolean dirty;
    /**
     * Static, so the column classes are shared by every instance of the model.
     */
    static Class columnClasses[];
    static Class primaryColumnClass;
    static Class secondaryColumnClass;
    public static final String EMPTY_TEXT = "";
    static final String EMPTY_NAME = "";

    // Restores an encoded literal by XOR with a repeating five-value key
    private static String decode(String string)
    {
        char[] chars = string.toCharArray();
        int i = chars.length;
        int j = 0;

        while (j < i) {
            int key;
            // The key depends on the position modulo 5 and repeats every five characters.
            switch(j % 5)
            {
            case 0:
                key = 113;
                break;

            case 1:
                key = 4;
                break;

            case 2:
                key = 42;
                break;

            case 3:
                key = 9;
                break;

            default:
                key = 104;
                break;
            }
            chars[j] = (char)(chars[j] ^ key);
            j++;
        }

        return new String(chars);
    }
}
