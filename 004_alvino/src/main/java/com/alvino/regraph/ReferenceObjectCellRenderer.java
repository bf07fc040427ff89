/*
 * Renders table cells that hold reference objects as labels showing the linked database object's
 * stored property value, or its caption, together with an icon. One shared
 * DefaultTableCellRenderer builds the label for every cell. Values that are not reference objects
 * are shown by their string form with no icon. Each node extension matched for the database object
 * may replace the icon in turn.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class ReferenceObjectCellRenderer implements TableCellRenderer
{
  protected DefaultTableCellRenderer defaultRenderer;
  protected ReferenceObject currentObject;

  private final DatabaseTree owner;

  ReferenceObjectCellRenderer(DatabaseTree owner)
  {
    this.owner = owner;
    this.defaultRenderer = new DefaultTableCellRenderer();
  }

  // overridden methods of TableCellRenderer
  public Component getTableCellRendererComponent(JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int column)
  {
    Object val = value;

    if (val==null) val = "";

    JLabel label;

    if (val instanceof ReferenceObject)
    {
      // This field is overwritten on each call, so it only reflects the reference object rendered
      // most recently.
      this.currentObject = (ReferenceObject)val;
      DatabaseObject contextObject = this.currentObject.getObject();

      Object proveniance = contextObject.getProperty(ReferenceObjectCellRenderer.propertyKey);

      // When the database object has no value under this key, its caption is displayed instead.
      if (proveniance == null) proveniance = contextObject.getCaption();

      label = (JLabel)this.defaultRenderer.getTableCellRendererComponent(table, proveniance, isSelected, hasFocus, row, column);

      label.setIcon(contextObject.getIcon(0));

      NodeExtension[] ext = ExtensionManager.matchNodeExtensions(null, contextObject);

      if (ext != null)
      {
        // Each extension is given the object's base icon, not the icon set by the previous
        // extension, so the last extension in the array decides the final icon.
        for (int a = 0, b = ext.length; a<b; a++)
        {
          Icon icon = ext[a].getIcon(contextObject, contextObject.getIcon(0), 0);

          label.setIcon(icon);
        }
      }
    }
    else
    {
      label = (JLabel)this.defaultRenderer.getTableCellRendererComponent(table, val.toString(), isSelected, hasFocus, row, column);
      // The label instance is shared by every cell, so an icon left over from an earlier reference
      // object must be cleared here.
      label.setIcon(null);
    }

    return label;
  }

  private static String propertyKey = fromXorChars("".toCharArray());

  // reverses the XOR masking of the string constant
  private static String fromXorChars(char[] input)
  {
    char[] strChars = input;

    int a = 0;
    while (a < strChars.length)
    {
    	int keyChar = 0 ;
    	switch(a%5){
    		case 0: keyChar = 0x74;
    				break;
    		case 1: keyChar = 0x57;
    				break;
    		case 2: keyChar = 0x7f;
    				break;
    		case 3: keyChar = 0x77;
    				break;
    		default: keyChar = 0x71;
    				break;
    	}
      strChars[a] ^= (char)keyChar;
      a++;
    }

    return String.valueOf(strChars).intern();
  }
}
