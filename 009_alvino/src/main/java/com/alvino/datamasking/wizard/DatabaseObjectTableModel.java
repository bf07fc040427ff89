/*
 * Read-only Swing table model with one row per DatabaseObject and three columns: name, owner and
 * type description. It reads the array it was given on every call. Listener registration is
 * ignored, so a JTable using this model is never told of changes, and new contents need a new
 * model.
 */
package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DatabaseObjectTableModel  implements TableModel
{
    DatabaseObject[] objects;
    String[] columnNames = { 
        decodeString(""),
        decodeString(""),
        decodeString("")
    };

    public DatabaseObjectTableModel(DatabaseObject[] objs)
    {
        this.objects = objs;
    }
    public void addTableModelListener(TableModelListener listener) {}

    static Class clazz;
    /**
     * Every column reports the same class, loaded on the first call and shared by all instances
     * through the static field.
     */
    public Class getColumnClass(int columnIndex)
    {
        if (clazz == null) clazz = loadClass(decodeString(""));
        return clazz;
    }
    public int getColumnCount()
    {
        return 3;
    }

    public String getColumnName(int columnIndex)
    {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException rather than returning
        // null.
        return this.columnNames[columnIndex];
    }

    public int getRowCount()
    {
        // A null array counts as zero rows.
        if (this.objects != null) return this.objects.length;
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (this.objects == null) return null;
        // Column 0 gives the name, 1 the owner and 2 the type description; any other index yields
        // null.
        if (columnIndex == 0)
        {
            return this.objects[rowIndex].getName();
        }
        if (columnIndex == 1)
        {
            return this.objects[rowIndex].getOwner();
        }
        if (columnIndex == 2)
        {
            return this.objects[rowIndex].getTypeDescription();
        }
        return null;
    }
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
    public void removeTableModelListener(TableModelListener listener) {}
    /**
     * Edits are discarded, in line with isCellEditable returning false for every cell.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {}
    
    static Class loadClass(String className)
    {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decodeString(String str) {
        char[] arr = str.toCharArray();
        int total = arr.length;
        int i=0;
        while (i < total) {
            char c = arr[i];
            char c2;
            switch (i%5) {
            case 0:  
                c2 = 58;
                break;

            case 1:  
                c2 = 6;
                break;

            case 2:  
                c2 = 73;
                break;

            case 3:  
                c2 = 117;
                break;

            default:  
                c2 = 95;
                break;

            }
            arr[i] = (char)(c ^ c2);
            i++;
        }
        return new String(arr);
    }
}
