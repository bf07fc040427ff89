/*
 * Draws a table cell as a combo box showing the cell's value, reusing for every cell the component
 * of one DefaultCellEditor that wraps a JComboBox. Each call makes the box editable with the
 * page's ReadOnlyComboEditor and replaces its model with a single-item model, so only the current
 * value appears.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/////////////////////////////////////////////////////////////
class ComboCellRenderer implements TableCellRenderer
{
  DefaultCellEditor editor;
  ReadOnlyComboEditor comboEditor;
  private final VariablePage page;

  /////////////////////////////////////////////////////////
  public ComboCellRenderer(VariablePage page)
  {
    this.page=page;
    editor=new DefaultCellEditor(new JComboBox());
    comboEditor=new ReadOnlyComboEditor(this.page);
  }

  /////////////////////////////////////////////////////////
  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
  {
    JComboBox combo= (JComboBox)editor.getTableCellEditorComponent(table,value,isSelected,row,column);
    combo.setEditable(true);
    combo.setEditor(comboEditor);
    combo.setModel(new DefaultComboBoxModel(new Object[]{value}));
    // The background colour is read from UIManager under a decoded key.
    combo.setBackground(UIManager.getColor(decode("")));
    return combo;
  }

  /////////////////////////////////////////////////////////
  // XOR-decodes an obfuscated string literal
  private static String decode(String s)
  {
    // The key cycles with the position modulo 5, and the output length equals the input length.
    char []chars=s.toCharArray();
    int i=0;
    while (i<chars.length) {
      int key;
      switch(i%5)
      {
        case 0: key=74; break;
        case 1: key=123; break;
        case 2: key=49; break;
        case 3: key=20; break;
        default: key=74; break;
      }
      chars[i]=(char)(chars[i]^key);
      i++;
    }
    return new String(chars);
  }
}
