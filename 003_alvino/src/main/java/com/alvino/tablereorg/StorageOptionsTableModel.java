/*
 * Backs a Swing table whose rows are storage option fragments held by a ChoiceTable, showing each
 * row's description, label and alias. applyMode chooses which of those fields are visible.
 * getValueAt, setValueAt, getColumnName and getColumnClass all map a view column to a field
 * through the shared visibleColumns array, so it must be set before any of them run; the
 * constructor sets it through setMode. Edits write a location, expression or partition into the
 * row's fragment, creating an IfxFragment when the row has none. Many branches take their usual
 * path only while ChoiceTable.flag is 0.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Provides a basic table model to access table storage options.
 * 
 */
public class StorageOptionsTableModel 
extends AbstractTableModel
implements ChoiceEditorListener {

	private boolean editable;
	
	private ChoiceTable editor;
	private DatabaseAccessor accessor;
	/**
	 * Holds the last mode applied, or -1 before the first. After applyMode it is always MODE_BASIC
	 * or MODE_EXTENDED; MODE_FULL is never stored here.
	 */
	private int mode;
	private int lastRow;
	private int lastColumn;
	private ArrayList rowList;
	private Object[] rowArray;
	private Identifier valueFormat;
    private static final int MODE_BASIC	= 0;
    private static final int MODE_EXTENDED	= 1;
    private static final int MODE_FULL	= 2;

	
	/**
	 * Headers are indexed by field: 0 description, 1 label, 2 alias, matching the cases in
	 * getValueAt.
	 */
	private static String[] columnNames = new String[] {
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars(""))
	};

	/**
	 * Field sets per mode: basic {0,1} and minimal {0} serve non-extended mode, while full {0,1,2}
	 * and alternate {0,2} serve extended mode.
	 */
	private static final int[] basicColumns = {
		0, 1
	};

	private static final int[] minimalColumns = {
			0
	};

	private static final int[] fullColumns = {
		0, 1, 2
	};

	private static final int[] alternateColumns = {
			0, 2
	};

	/**
	 * Maps each view column to a field index; getColumnCount returns its length.
	 */
	private int[] visibleColumns;
	private Class valueClass;
	private Class textClass;
	
	public StorageOptionsTableModel(ChoiceTable editor) {
		super();
		this.editor=editor;
		accessor = editor.getAccessor();	
		// While ChoiceTable.flag is 0, the class named by literals[2] is loaded once and kept in
		// the static cachedClass, so later instances reuse it. Under any other flag value the
		// cached field is used as is.
		valueClass = ( ChoiceTable.flag == 0 ?   cachedClass==null : false) ? (cachedClass = loadClass(literals[2])) : cachedClass;
		textClass = "".getClass();
		rowList = ReorgSupport.loadRows(accessor);
		rowArray = rowList.toArray();
		// -1 matches no MODE constant, so the setMode call below passes the unchanged-mode check
		// and sets visibleColumns, unless setMode is itself given -1.
		mode = -1;
		setMode(editor.isExtended());
	}
	
	/**
	 * Sets whether extended mode is present.  
	 * @param extended true for extended mode
	 */
	public void setExtended(boolean extended) {
		this.extended = extended;
		// force is true so the columns are recomputed for the new extended flag even when the mode
		// number is the same.
		applyMode(editor.isExtended(), true);
	}
	
	/**
	 * Sets the MODE property.
	 * @param mode, mode index
	 */
	public void setMode(int mode) {
		this.applyMode(mode, false);
	}

	/**
	 * Chooses the visible columns for the mode; unless force is set,
	 * nothing happens when the mode is unchanged.
	 */
	public void applyMode(int mode, boolean force) {
		// When ChoiceTable.flag is nonzero there is never an early return. The extended branch is
		// skipped and the minimal column set is always chosen.
		if (( ChoiceTable.flag == 0 ?   mode==this.mode : false) && !force)
			return;
		if (( ChoiceTable.flag == 0 ?   extended : false))
		{
			// Any mode other than MODE_BASIC, MODE_FULL included, is stored as MODE_EXTENDED. For
			// example, applyMode(2, false) with extended false shows only field 0 and sets mode to
			// 1.
			if (mode==MODE_BASIC)
			{
				visibleColumns = fullColumns;
				this.mode = MODE_BASIC;
			}
			else
			{
				visibleColumns = alternateColumns;
				this.mode = MODE_EXTENDED;
			}
		}
		else
		{
			if (( ChoiceTable.flag == 0 ?   mode==MODE_BASIC : false))
			{
				visibleColumns = basicColumns;
				this.mode = MODE_BASIC;
			}
			else
			{
				visibleColumns = minimalColumns;
				this.mode = MODE_EXTENDED;
			}
		}
		// Both events are fired so the JTable rebuilds its columns from the new count and names,
		// not only its cell values.
		this.fireTableChanged(new TableModelEvent(this));
		this.fireTableStructureChanged();
	}
	
	public int getMode() {
		return this.mode;
	}
	
	/**
	 * Sets the flag checked by isCellEditable; cells are editable while it is false.
	 * @param editable if true, cells are not editable
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	public void setValueFormat(Identifier valueFormat) {
		this.valueFormat = valueFormat;
	}
	
	public Identifier getValueFormat() {
		return valueFormat;
	}
		
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() 
	{		
		return visibleColumns.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		if ( ChoiceTable.flag == 0 ) {
			// A view column past the visible set returns literals[0]; otherwise the column is
			// mapped to its field. Under a nonzero flag the column is used directly as a field
			// index.
			if (column>=visibleColumns.length)
				return literals[0];
			column = visibleColumns[column];
		}
		switch(column)
		{
		// Under flag 0, null descriptions and aliases show as Identifier.EMPTY. Labels are passed
		// through as the editor returns them, null included.
		case 0: return ( ChoiceTable.flag == 0 ?   (( ChoiceTable.flag == 0 ?   editor.getDescriptionAt(row)!=null : ChoiceTable.flag !=   0)) ? editor.getDescriptionAt(row) : Identifier.EMPTY : editor.getDescriptionAt(row));
		case 1: return editor.getLabelAt(row);
		case 2: return ( ChoiceTable.flag == 0 ?   (( ChoiceTable.flag == 0 ?   editor.getAliasAt(row)!=null : ChoiceTable.flag !=   0)) ? editor.getAliasAt(row) : Identifier.EMPTY : editor.getAliasAt(row));
		}
		// Reached only for a field outside 0 to 2.
		return literals[1];
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() 
	{	
		// The row count comes from the editor, not from rowList.
		return editor.getRowCount();		
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row,int column) {		
		return ( ChoiceTable.flag == 0 ?   !editable : editable );
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		// column must be below visibleColumns.length; unlike getValueAt, there is no guard here.
		return columnNames[visibleColumns[column]];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object object, int row, int column)
	{
		// field is the model field, while column stays the view index used in the update event.
		// For example, with extended set and a mode other than MODE_BASIC, visibleColumns is {0,
		// 2}, so view column 1 edits field 2, the partition.
		int field = column;
		if ( ChoiceTable.flag == 0 ) {
			if (field>=visibleColumns.length)
				return;
			field = visibleColumns[column];
		}
		StorageOptionFragment sof = editor.getFragment(row);
		if (object==null)
			object = "";
		if (( ChoiceTable.flag == 0 ?   field==0 : false))
		{
			String ostring = object.toString();
			if (sof==null) {
				// A row without a fragment gets a new one, with the typed text as location and an
				// empty expression, stored back through the editor.
				sof = new IfxFragment(ostring, "");
				editor.setFragment(row,sof);
				this.fireTableCellUpdated(row, column);
				return;
			}
			sof.setLocation(object.toString());
			this.fireTableCellUpdated(row, column);
			return;
		}
		if (( ChoiceTable.flag == 0 ?   field==1 : false))
		{
			String ostring = object.toString();
			if (sof==null) {
				sof = new IfxFragment("", ostring);
				editor.setFragment(row,sof);
				this.fireTableCellUpdated(row, column);
				return;
			}
			sof.setExpression(ostring);
			this.fireTableCellUpdated(row, column);
			return;
		}
		// Under a nonzero flag, this branch handles field 1, because the two earlier tests are
		// then false.
		if (field==( ChoiceTable.flag == 0 ?   2 : 1))
		{
			String ostring = object.toString();
			if (( ChoiceTable.flag == 0 ?   sof==null : false)) {
				sof = new IfxFragment("", "");
				sof.setPartition(ostring);
				editor.setFragment(row,sof);
			} else {
				sof.setPartition(ostring);
			}
		}			
		// Reached after a partition edit, and also for any other field; the other fields change
		// nothing but still fire the update.
		this.fireTableCellUpdated(row, column);	
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int column) {
		// Field 0 reports the class loaded in the constructor, which lets the table pick a
		// renderer and editor by class.
		if (visibleColumns[column]==0)
			return valueClass;
		return textClass;
	}
	
    /**
     * Returns a class loaded for the name specified.
     * @param name
     * @return class
     */
    static Class loadClass(String name) {
    	// a blank name names no particular class
    	if (name.length() == 0) return Object.class;
    	// A missing class becomes an unchecked NoClassDefFoundError with the same message, so the
    	// constructor needs no throws clause.
    	try {
    		return Class.forName(name);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

	private static char[] xorChars(String s) { 
		// Only a one-character string is changed, by XOR-ing its single character with 0x63. Empty
		// and longer strings come back unchanged as character arrays.
		char[] c = s.toCharArray(); 
		if (c.length < 2 && c.length != 0)
			c[0] ^= 0x63;
		return c; 
		} 
	
	private static String decodeString(char[] DC) {
		// Each character is XOR-ed in place with one of five keys chosen by its index modulo 5,
		// and the result is interned.
		for (int i = 0; i < DC.length; i++) {
			int DK = 0;
			switch (i % 5) { 
				case 0: DK = 18; break;
				case 1: DK = 12; break;
				case 2: DK = 3; break;
				case 3: DK = 6; break;
				case 4: DK = 99; break;
			} 
			DC[i] = (char)(DC[i] ^ DK);
		}
		return new String(DC).intern();
	}
	
	/**
	 * Index 0 is returned for view columns past the visible set, index 1 for fields outside 0 to
	 * 2, and index 2 names the class loaded for field 0.
	 */
	private static String[] literals = new String[]{
			decodeString(xorChars("")),	// 0
			decodeString(xorChars("")),			// 1
			decodeString(xorChars(""))	// 2
	};

	/**
	 * Shared by all instances; it is filled on the first construction while ChoiceTable.flag is 0.
	 */
	static Class cachedClass;
	/**
	 * Read by applyMode; it starts false and changes only through setExtended.
	 */
	private boolean extended = false;
  		
}
