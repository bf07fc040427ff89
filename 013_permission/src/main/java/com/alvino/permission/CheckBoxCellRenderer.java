package com.alvino.permission;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class provides a check box cell renderer for JTables.
 * It provides the functionality to render a check box in a JTable cell in two ways:
 * 1. Render a check box for a particular table column.
 * 2. Render a Boolean value as a check icon on the cell.
 *
 */
public class CheckBoxCellRenderer extends DefaultTableCellRenderer{

 JLabel label = new JLabel();
 boolean highlight;
 private int[] checkColumns;

 public CheckBoxCellRenderer(){
    label.setHorizontalAlignment(JLabel.CENTER);
    label.setOpaque(true);
    label.setBackground(UIManager.getColor(decode("")));
 }

 public CheckBoxCellRenderer(int[] checkColumns){
     this.checkColumns = checkColumns;
     label.setHorizontalAlignment(JLabel.CENTER);
     label.setOpaque(true);
     label.setBackground(UIManager.getColor(decode("")));
 }

 public Component getTableCellRendererComponent(JTable table, Object object,
   boolean selected, boolean focused, int row, int column){
  if(checkColumns!=null){
   for(int i = 0; i < checkColumns.length; i++){
    if(column==checkColumns[i]){
     JCheckBox box = new JCheckBox("", ((Boolean)object).booleanValue());
     if(table.isRowSelected(row)){
      box.setBackground(UIManager.getColor(decode("")));
      box.setForeground(UIManager.getColor(decode("")));
      return box;
     } else if(highlight){
      box.setBackground(UIManager.getColor(decode("")));
     } else {
      box.setBackground(UIManager.getColor(decode("")));
     }
     box.setForeground(UIManager.getColor(decode("")));
     return box;
    }
   }
  }
  if(object instanceof Boolean){
   if(((Boolean)object).booleanValue()){
    label.setIcon(PermissionDocument.checkIcon);
   } else {
    label.setIcon(null);
   }
  }
  if(table.isRowSelected(row)){
   label.setBackground(UIManager.getColor(decode("")));
   label.setForeground(UIManager.getColor(decode("")));
   label.setOpaque(true);
   return label;
  } else if(highlight){
   label.setBackground(UIManager.getColor(decode("")));
  } else {
   label.setBackground(UIManager.getColor(decode("")));
  }
  label.setForeground(UIManager.getColor(decode("")));
  label.setOpaque(true);
  return label;
 }

 // Reverses the XOR masking of the embedded strings.
 private static String decode(String s){
  char[] c = s.toCharArray();
  int i = 0;
  while (i < c.length) {
   int key;
   switch(i % 5){
    case 0: key = 38; break;
    case 1: key = 3; break;
    case 2: key = 54; break;
    case 3: key = 125; break;
    default: key = 15; break;
   }
   c[i] = (char)(c[i] ^ key);
   i++;
  }
  return new String(c);
 }
}
