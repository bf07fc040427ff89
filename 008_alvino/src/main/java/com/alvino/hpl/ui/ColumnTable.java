/*
 * A JTable that shows a Catalog of Entry rows through an ItemTableModel, with one column edited
 * through a combo box, one through a PairCellEditor and one through a single-click text field.
 * Each mutating method (addRow, removeRow, setDataModel, chooseRows) first ends any edit in
 * progress, then changes the model's itemList, then fires a whole-table TableModelEvent so the
 * view rereads every row. currentRow holds the last Entry taken from an ItemsDialog, or the one
 * given through setCurrentRow, and seeds the next dialog.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.Entry;
import com.alvino.hpl.wizard.util.PairCellEditor;
import com.alvino.hpl.wizard.util.PairCellRenderer;
import com.alvino.ifxstudio.util.TableSorter;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class ColumnTable
    extends JTable
{

    public static final String DEFAULT_LABEL = "";
    public static final String SECOND_LABEL = "";
    public static final String THIRD_LABEL = "";

    /**
     * Shared static array; getColumnNames hands out this same instance, so a caller that writes
     * into it changes it for every table.
     */
    private static final String[] columnNames = {
    		decode(""), decode(""), decode("")};

    private ItemTableModel tableModel;
    private Entry currentRow;
    private PairCellEditor cellEditor;
    static Class rendererClass;

    public ColumnTable(boolean keepInCache)
    {
        // keepInCache is only passed on to the model; the table itself does not use it.
        tableModel = new ItemTableModel(this, keepInCache);
        setModel(tableModel);

        // JTable.getColumn throws IllegalArgumentException if no column carries the given
        // identifier, so these lookups must match the model's column names.
        TableColumn tableColumn = getColumn(decode(""));
        TableColumn tableColumn1 = getColumn(decode(""));
        TableColumn tableColumn2 = getColumn(decode(""));

        tableColumn.setIdentifier(decode(""));
        tableColumn1.setIdentifier(decode(""));
        tableColumn2.setIdentifier(decode(""));

        TableSorter.decorateTable(this);

        // The renderer class is loaded once and cached in the static rendererClass field, so later
        // tables reuse it instead of calling loadClass again.
        setDefaultRenderer(rendererClass == null ? rendererClass = loadClass(decode("")) : rendererClass, new PairCellRenderer());
        (getColumn(decode(""))).setCellEditor(new DefaultCellEditor(new JComboBox(new Object[] {decode(""), decode(""), decode("")})));

        // Kept in a field because editingStopped must also stop this editor.
        cellEditor = new PairCellEditor();
        (getColumn(decode(""))).setCellEditor(cellEditor);

        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(new JTextField());
        // A text field editor normally starts on a double click; this makes one click enough.
        defaultCellEditor .setClickCountToStart(1);
        (getColumn(decode(""))).setCellEditor(defaultCellEditor);

        setRowHeight(21);
    }

    @Override
	public void editingStopped(ChangeEvent changeEvent)
    {
        // The base class removes the active editor first; the pair editor is then told to stop as
        // well, even when it was not the one editing.
        super.editingStopped(changeEvent);
        cellEditor.stopCellEditing();
    }

    public void addRow()
    {
        // Ending the edit first commits any pending value against the old row layout before the
        // list changes under it.
        editingStopped(new ChangeEvent(tableModel));
        tableModel.itemList.addItem(new Entry());
        // A TableModelEvent built from only its source marks all rows as changed, so the table
        // repaints everything.
        tableChanged(new TableModelEvent(tableModel));
    }

    public void removeRow(int index)
    {
        editingStopped(new ChangeEvent(tableModel));
        tableModel.itemList.removeItem(index);
        tableChanged(new TableModelEvent(tableModel));
    }

    public void setDataModel(Catalog itemList)
    {
        editingStopped(new ChangeEvent(tableModel));
        // Replaces the catalog outright; nothing here checks it for null.
        tableModel.itemList = itemList;
        tableChanged(new TableModelEvent(tableModel));
    }

    public Entry getRow(int index)
    {
        // Any exception from the lookup, such as a bad index or a missing catalog, yields null
        // instead of propagating.
        try
        {
            return tableModel.itemList.getItem(index);
        }
        catch (Exception exception)
        {
            return null;
        }
    }

    public void chooseRows()
    {
        editingStopped(new ChangeEvent(tableModel));
        // The dialog starts from the last chosen entry or, if none, from the first row, which is
        // null when getRow fails.
        ItemsDialog itemsDialog = new ItemsDialog(this, currentRow == null ? getRow(0) : currentRow);
        itemsDialog.setVisible(true);
        List list = itemsDialog.getItems();
        // A null result adds nothing; otherwise each entry is appended in order and currentRow
        // ends on the last one.
        for(int i = 0; list != null && i < list.size(); i++)
        {
            Entry pair = (Entry) list.get(i);
            tableModel.itemList.addItem(pair);
            currentRow = pair;
        }
        tableChanged(new TableModelEvent(tableModel));
    }


    static Class loadClass(String className)
    {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException throwable)
        {
            // Turns the checked ClassNotFoundException into an unchecked error, so callers such as
            // the constructor need no try block.
            throw new NoClassDefFoundError(throwable.getMessage());
        }
    }

    static String[] getColumnNames()
    {
        return columnNames;
    }


    /**
     * Static access to the private currentRow field; it returns the pair that was just stored.
     */
    static Entry setCurrentRow(ColumnTable columnTable, Entry pair)
    {
        return columnTable.currentRow = pair;
    }

    // Undoes the XOR masking of the embedded string literals.
    private static String decode(String encoded)
    {
    	// XOR with a five-value mask cycle picked by position, so index 7 gives 7 % 5 = 2 and uses
    	// 0x001b; since XOR is its own inverse, running this twice returns the input.
    	char[] charArray = encoded.toCharArray();
    	int size = charArray.length;
    	int n = 0;
    	while (n < size) {
    		int mask;
    		switch(n % 5) {
    		case 0:
    			mask = 0x0033;
    			break;
    		case 1:
    			mask = 0x0015;
    			break;
    		case 2:
    			mask = 0x001b;
    			break;
    		case 3:
    			mask = 0x001a;
    			break;
    		default:
    			mask = 0x001d;
    			break;
    		}
    		charArray[n] = (char) (charArray[n] ^ mask);
    		n++;
    	}
    	return new String(charArray);
    }
}
