/*
 * Edits a table cell through a non-editable combo box whose items are rebuilt from the source
 * table each time editing starts. The source's identifiers are filtered so that, unless
 * nullAllowed is set, values held by other rows are hidden, and Identifier.EMPTY is always offered
 * last. The ComboActionListener handler holds the edited value and decides when editing may start
 * or stop. The editor answers the table by delegating to that handler, and the static notify
 * methods let it fire the editor's stop and cancel events.
 */
package com.alvino.tablereorg;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ChoiceCellEditor extends AbstractCellEditor implements TableCellEditor, 
							      ChoiceEditorListener   {
    
    protected CellEditorActionListener  handler;    
    protected ChoiceTable		source;
    
    protected JComboBox			combo;
    protected DefaultComboBoxModel	model;
    
    protected Identifier[]		choices;
    protected int			defaultIndex = 1;
    
    private boolean nullAllowed;
    
    
    
    public ChoiceCellEditor(ChoiceTable source, boolean nullAllowed) {
	this.source = source;
	this.nullAllowed = nullAllowed;
	ArrayList keep = source.getIdentifiers();
	// Snapshot of the identifiers at construction; editing sessions re-read
	// source.getIdentifiers() instead.
	choices = (Identifier[])(keep.toArray(new Identifier[keep.size()]));
	model = new DefaultComboBoxModel();
	combo = new JComboBox(model);
	combo.setRenderer(new ChoiceListCellRenderer());
	combo.putClientProperty(propertyKeys[1], propertyKeys[0]);
	combo.setEditable(false);
	// The handler receives combo actions and keeps the value that getCellEditorValue later
	// returns.
	handler = new ComboActionListener(this);
	combo.addActionListener(handler);
    }
    
    
    /**
     * Copies the full list, then removes identifiers held by other rows, so each stays unique.
     * Example: list [A,B,C], row 0 holds A, editing row 1 holding B gives [B,C,EMPTY]. remove uses
     * equals and drops one occurrence only.
     */
    private ArrayList buildChoices(ArrayList choices, int editingRow)	{
	ArrayList ret = new ArrayList(choices.size());
	ret.addAll(choices);
	for (int i=0, sz=this.source.getRowCount(); i<sz; i++) {
	    if (i != editingRow)	{
		Identifier identifier = this.source.getIdentifierAt(i);
		if ((identifier != null) && (identifier != Identifier.EMPTY)) {
		    if (!nullAllowed)	{
			ret.remove(identifier);
		    }
		}
	    }
	}
	// When the source's current identifier is not available, it is removed as well, again only if
	// nullAllowed is false.
	if (!source.isCurrentAvailable())    {	
	    Identifier identifier = this.source.getCurrentIdentifier();
	    if (identifier != null)	{
		if (!nullAllowed)	{
		    ret.remove(identifier);
		}
	    }
	}
	// EMPTY is added after filtering, so it is never removed and sits at the end.
	ret.add(Identifier.EMPTY);
	return ret;
    }
    
    
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)	{
	Identifier name = source.getIdentifierAt(row);
	// The model is cleared and refilled on every call, so choices reflect the rows as they are
	// now.
	model.removeAllElements();
	Identifier current = source.getCurrentIdentifier();
	boolean rowSelected = source.isCurrentAvailable() ? false : true;
	ArrayList choices = buildChoices(source.getIdentifiers(), row);
	for (int i=0, sz=choices.size(); i<sz; i++)   model.addElement(choices.get(i));
	combo.setModel(model);
	// A null cell value is mapped to EMPTY, which matches the entry always present in the list.
	if (value == null)	value = Identifier.EMPTY;
	handler.setValue(value);
	return combo;
    }
    
    
    
    public Object getCellEditorValue()	{
	return handler.getValue();
    }
    
    
    public boolean isCellEditable(EventObject anEvent)	{
	return handler.isDoubleClickEvent(anEvent);
    }
    
    
    public boolean shouldSelectCell(EventObject anEvent)   {
	return handler.isEditStartAllowed(anEvent);
    }
    
    
    /**
     * Returns the handler's answer; under the JTable contract, false keeps the editor active.
     */
    public boolean stopCellEditing()	{
	return handler.beginEditing();
    }
    
    
    public void cancelCellEditing()	{
	handler.endEditing();
    }
    
    
    /**
     * Lets package code fire AbstractCellEditor's protected stop and cancel events on a given
     * editor.
     */
    static void notifyStopped(ChoiceCellEditor cce)	{
	cce.fireEditingStopped();
    }
    
    
    static void notifyCanceled(ChoiceCellEditor cce)	{
	cce.fireEditingCanceled();
    }
    
    
    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
	char[] cs = s.toCharArray();
	// The key cycles by index mod 5, so the character at index 7 uses the same key as index 2.
	for (int i=0; i<cs.length; i++) {
	    int key;
	    switch (i % 5) {
		case 0:  key = 6;   break;
		case 1:  key = 116; break;
		case 2:  key = 86;  break;
		case 3:  key = 77;  break;
		default: key = 75;  break;
	    }
	    cs[i] = (char)(cs[i] ^ key);
	}
	return new String(cs).intern();
    }
    
    
    private static String[] propertyKeys = {
	decode(""),
	decode("")
    };
}
