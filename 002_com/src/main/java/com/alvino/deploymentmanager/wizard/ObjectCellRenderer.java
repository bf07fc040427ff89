/*
 * Renders object-table cells through one shared DefaultTableCellRenderer, showing a DatabaseObject
 * as owner.name with its icon and any other value as plain text.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/////////////////////////////////////////////////////////////
class ObjectCellRenderer implements TableCellRenderer
{
  DefaultTableCellRenderer defaultRenderer;
  boolean highlight;
  private final ObjectSelectionPage page;

  /////////////////////////////////////////////////////////
  public ObjectCellRenderer(ObjectSelectionPage page)
  {
    this.page=page;
    defaultRenderer=new DefaultTableCellRenderer();
  }

  /////////////////////////////////////////////////////////
  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
  {
    // Null becomes an empty string so the toString call below cannot fail.
    if(value == null)
      value = "";
    JLabel component = (JLabel)defaultRenderer.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    if(value instanceof DatabaseObject)
    {
      DatabaseObject object=(DatabaseObject)value;
      component.setText(object.getOwner()+"."+object.getName());
      component.setIcon(object.getIcon());
      return component;
    }
    component.setText(value.toString());
    // The same label is reused for every cell, so the icon must be cleared here or a previous
    // object's icon would remain.
    component.setIcon(null);
    return component;
  }
}
