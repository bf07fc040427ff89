/*
 * Supplies a three-column Swing table over the items list taken from a ChoiceTable. It reads each
 * row as a ColumnSpec and shows its kind name, start and length. The header strings are built once
 * in a static initializer. The row list is captured when the model is built. Cells use the
 * AbstractTableModel default and cannot be edited.
 */
package com.alvino.tablereorg;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ObjectListTableModel extends AbstractTableModel {

	/**
	 * Every element must be a ColumnSpec, since getValueAt casts it. The list is null when the
	 * model is built with a null editor while ChoiceTable.flag is 0.
	 */
	ArrayList rows;
	/* package */ 
	String columnNames[] = new String[]{
		decodedStrings[1],
		decodedStrings[2],
		decodedStrings[0],
	};	
	ChoiceTable editor;
	private static String[] decodedStrings;
	static {
		// Runs at class load, before any instance field initializer reads decodedStrings. Each
		// character is XOR-ed with one of five keys chosen by its index modulo 5, so index 7 uses
		// the key for 7 % 5 = 2.
		String[] DS = new String[3];
		String[] encoded = new String[]{"", "", ""};
		for (int n = 0; n < encoded.length; n++) {
			char[] DC = encoded[n].toCharArray();
			for (int i = 0; i < DC.length; i++) {
				int DK = 0;
				switch (i % 5) { 
					case 0: DK = 18; break;
					case 1: DK = 73; break;
					case 2: DK = 82; break;
					case 3: DK = 24; break;
					case 4: DK = 31; break;
				} 
				DC[i] = (char)(DC[i] ^ DK);
			}
			DS[n] = new String(DC).intern();
		}
		decodedStrings = DS;
	}

	public ObjectListTableModel(ChoiceTable editor) {
		super();
		this.editor=editor;
		// While ChoiceTable.flag is 0, a null editor leaves rows null instead of calling getItems.
		// With any other flag value, getItems is called directly.
		this.rows = (( ChoiceTable.flag == 0 ?   ((( ChoiceTable.flag == 0 ?   editor==null : ChoiceTable.flag !=   0)) ? null : editor.getItems()) : editor.getItems()));	
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() 
	{	
		// Under flag 0, a null row list counts as zero rows, so a model without an editor shows as
		// an empty table.
		return ( ChoiceTable.flag == 0 ?   ((( ChoiceTable.flag == 0 ?   rows==null : ChoiceTable.flag !=   0)) ? 0 : rows.size()) : rows.size());		
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {		
		return columnNames.length;
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		// column must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
		return columnNames[column];
	}

	
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A row that is not a ColumnSpec throws ClassCastException. Columns 1 and 2 are boxed as
		// Integer, and any column past 2 yields null.
		ColumnSpec cs = (ColumnSpec) rows.get(rowIndex);
		switch(columnIndex) {
		case 0:
			return cs.getKindName();
		case 1:
			return new Integer(cs.getStart());
		case 2:
			return new Integer(cs.getLength());
		default:
			return null;
		}
	}

}
