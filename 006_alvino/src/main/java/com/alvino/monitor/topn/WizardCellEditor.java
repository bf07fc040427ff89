/*
 * Chooses a cell editor from the type of the cell value and the column, and keeps it in
 * editorComponent. getCellEditorValue turns that component's state back into a Boolean or Integer.
 * A Boolean becomes a check box, an Integer in column 2 a DurationPanel, and any other value in
 * column 3 a text field. Every other case gets no editor and a null value.
 */
package com.alvino.monitor.topn;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class WizardCellEditor extends AbstractCellEditor implements TableCellEditor 
{
  public Component editorComponent = null; //cell editor component
  private final ConnectionWizardPage page;

  public WizardCellEditor(ConnectionWizardPage page)
  {
	  this.page = page;
  }
  
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex) 
  {
	if (value instanceof Boolean)
	{
	  JCheckBox checkbox = new JCheckBox("", ((Boolean) value).booleanValue());
	  checkbox.setBackground(table.getBackground());
	  checkbox.addActionListener(new StopEditingListener(this));
	  this.editorComponent = checkbox;
	  return checkbox;
	}
	else if(value instanceof Integer) 
	{
	  if(colIndex == 2) 
	  {
	    int currentDuration = ((Integer)value).intValue();
	    DurationPanel durationCombo = new DurationPanel();
	    durationCombo.setDuration(currentDuration);
	    this.editorComponent = durationCombo;  
	    return durationCombo;
	  }
	  else if(colIndex == 3)
	  {
		  String val = value == null ? String.valueOf(ConnectionWizardPage.defaultValue) : value.toString();
  	JTextField field = new JTextField(val);
  	this.editorComponent = field;
  	return field;		  
	  }
	}
	else
	{
	  // A null value lands here, since null is no instance of Boolean or Integer; the field then
	  // shows ConnectionWizardPage.defaultValue, "10".
	  if(colIndex == 3)
	  {
		  String val = value == null ? String.valueOf(ConnectionWizardPage.defaultValue) : value.toString();
    	JTextField field = new JTextField(val);
    	this.editorComponent = field;
    	return field;
	  }
	}
    this.editorComponent = null;
	return null;
  }

  public Object getCellEditorValue() 
  {
	if(this.editorComponent instanceof DurationPanel)
	{
	  int duration = ((DurationPanel)this.editorComponent).getDurationSeconds();
	  return new Integer(duration);
	}
	else if(this.editorComponent instanceof JCheckBox)
	{
	  return new Boolean(((JCheckBox)this.editorComponent).isSelected());
	}
	else if(this.editorComponent instanceof JTextField)
	  return new Integer(Integer.parseInt(((JTextField)this.editorComponent).getText()));
	return null;
  }
  
}
