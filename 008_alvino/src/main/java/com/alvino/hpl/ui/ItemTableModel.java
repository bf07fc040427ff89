package com.alvino.hpl.ui;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.Entry;

/**
 *   Define the column-indexed model for the column table. The columns
 *   hold the item status, its label and the item itself.
 */

class ItemTableModel extends DefaultTableModel
{
    /**
     *  The current list of items.
     */

    Catalog itemList;

    /**
     *  Let's keep track of the table that's using this model.
     */

    private final ColumnTable owner;

    /**
     *  The current item edit state.
     */

    boolean editable;

    /**
     *  Construct a table model for the owning table.
     */

    public ItemTableModel(ColumnTable owner, boolean editMode)
    {
        this.owner = owner;
        this.editable = editMode;
    }

    /**
     *  Return the number of columns.
     *
     *  @return the column count
    */

    public int getColumnCount()
    {
        return ColumnTable.getColumnNames().length;
    }

    /**
     *  Return the number of rows in the item list. If there
     *  is no list, we return zero.
     *
     *  @return the row count
    */

    public int getRowCount()
    {
        if (itemList != null)
            return itemList.getItemCount();
        return 0;
    }

    /**
     *  We return non-editable unless we are in edit mode.
     *
     *  @param row      the row index
     *  @param column   the column index
     */

    public boolean isCellEditable(int row, int column)
    {
        return editable;
    }

    /**
     *  Return the class of the values, the same for every column,
     *  loading it once.
     *
     *  @param col the column index
     *  @return    the class of values in that column
     */

    public Class getColumnClass(int col)
    {
        if (ColumnTable.rendererClass == null)
            ColumnTable.rendererClass = ColumnTable.loadClass(
                unscramble(""));
        return ColumnTable.rendererClass;
    }

    /**
     *  Return the value at the row and column supplied: the status,
     *  the display label or the item itself.
     *
     *  @param row  the row index
     *  @param col  the column index
     */

    public Object getValueAt(int row, int col)
    {
        if (row > itemList.getItemCount())
            return null;

        // Return the item

        Entry item = itemList.getItem(row);

        // Return null if no match

        if (item != null)
        {
            // Get the status field

            if (col == 0)
                return item.getStatus();

            // Get the display label

            if (col == 1)
                return item.getDisplayLabel();

            // Otherwise return the item itself

            if (col == 2)
                return item;
        }

        // Or null if there is no such column

        return null;
    }

    /**
     *  Update the item's status, note, and title with the new values
     *  and notify the owning table.
     *
     *  @param value    the new value
     *  @param row      the row index
     *  @param col      the column index
     */

    public void setValueAt(Object value, int row, int col)
    {
        // Update the item value

        Entry item = itemList.getItem(row);
        if (item != null)
        {
            if (col == 0)
            {
                if (unscramble("").equals(item.getStatus()))
                    item.setNote(item.getTitle());
                if (unscramble("").equals(item.getStatus()))
                    item.setNote(item.getTitle());
                if (unscramble("").equals(item.getStatus()))
                    item.setTitle(item.getNote());
                item.setStatus((String)value);
            }
            else if (col == 1)
            {
                item.setNote((String)value);
                item.setTitle((String)value);
            }
        }

        // Pass the changed item to the owning table and then fire
        // a table model event telling it the content has changed.

        ColumnTable.setCurrentRow(owner, item);
        owner.tableChanged(new TableModelEvent(this));
    }

    /**
     *  Return the column name corresponding to the index supplied.
     *
     *  @param col the column index
     *  @return    the column label
     */

    public String getColumnName(int col)
    {
        return ColumnTable.getColumnNames()[col];
    }

	/**
	 *  Private string decryptor.
	 */

	private static String unscramble(String data)
	{
		if (data.length() == 0) return data;
		// XOR each character with a rolling five-value key
		// and return a new string.

		int offset = 0;
		int counter = 0;
		char[] bytes = data.toCharArray();
		int len = bytes.length;
		boolean first = true;
		for ( ; ; )
		{
			 if (first == false)
			 {
				 if (offset >= len)
				 {
					 data = new String(bytes);
					 break;
				 }
			 }
			 else first = false;

			 do
			 {
				 int blur = offset % 5;
				 char in = bytes[offset];
				 switch (blur)
				 {
					 case 0:
						 counter = in ^ 0x7F;
						 break;

					 case 1:
						 counter = in ^ 0x25;
						 break;

					 case 2:
							counter = in ^ 0x38;
							break;

					 case 3:
							counter = in ^ 0x5C;
							break;

					 case 4:
						 counter = in ^ 0x2C;
				 }

				 // Store the result and repeat

				 bytes[offset] = (char)counter;
				 if (++offset >= len)
					 break;
			 }
			 while (len != 0);
		}

		return data;
	}
}
