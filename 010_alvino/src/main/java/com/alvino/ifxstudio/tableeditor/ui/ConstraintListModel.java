/*
 * Read-only ListModel over a fixed Object array of tables, constraints or other values, turning
 * each into display text on demand in getElementAt. Registering and removing listeners does
 * nothing, so the list is never told about changes, and editing items after the list is built will
 * not refresh it. The constraint label key and the separator come from a string pool filled once
 * in the static initializer.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * the model for the list that holds constraints and tables
 * 用于约束列表的Model
 */
class ConstraintListModel implements ListModel{

   Object[] items = null;

   private final ButtonPanel editor;

   ConstraintListModel(ButtonPanel _editor, Object[] _items){
      editor = _editor;
      items = _items;
   }
   public Object[] getItems() {
      return items;
   }

   public void addListDataListener(ListDataListener l){
   }

   public Object getElementAt(int index){
      if(items[index] instanceof InformixTable){
         InformixTable table = (InformixTable)items[index];
         // A table is shown as its owner joined to its name.
         return new StringBuffer().append(table.getOwner()).append("").append(
               table.getName()).toString();
      }
      else
      if(items[index] instanceof IfxConstraint){
         IfxConstraint constraint = (IfxConstraint)items[index];
         String display = "";
         // Constraint text starts with the type description, then a label looked up in the
         // ButtonPanel bundle by the first pooled key, with a space on each side.
         display = new StringBuffer().append(display).append(constraint
               .getConstraintTypeDescription()).append(" ").append(ButtonPanel.bundle.
               getString(hideCharPool[0])).append(" ").toString();
         TEColumn[] columns = constraint.getColumnList();
         if(columns != null){
            for(int i = 0, il = columns.length; i < il; i++){
               // Each column name is followed by the pooled separator, so after the loop the text
               // ends with one separator.
               display = new StringBuffer().append(display).append(columns[i]
                     .getName()).append(hideCharPool[1]).toString();
            }
            // Drops the last two characters of the built text; when columns is null the branch
            // below returns the text uncut.
            return display.substring(0, display.length() - 2); //trim the two trailing characters
         }
         else{
            return display;
         }
      }
      else{
         return items[index].toString();
      }
   }

   public int getSize(){
      // A null array counts as an empty list of size 0.
      return items == null ? 0 : items.length;
   }

   public void removeListDataListener(ListDataListener l){
   }

   private static String[] hideCharPool;

   static{
      String[] pool = new String[2];
      pool[0] = decode("");
      pool[1] = decode("");
      hideCharPool = pool;
   }

   /**
    * reverses the xor masking of the stored strings
    */
   private static String decode(String masked){
      // Each character is XORed with one of five keys picked by its index mod 5. For example,
      // index 7 gives 7 % 5 = 2 and key 87. Applying the same keys twice restores the input, and
      // the result is interned.
      char[] chars = masked.toCharArray();
      for(int i = 0; i < chars.length; i++){
         int key;
         switch(i % 5){
            case 0:
               key = 101;
               break;
            case 1:
               key = 122;
               break;
            case 2:
               key = 87;
               break;
            case 3:
               key = 71;
               break;
            default:
               key = 31;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
