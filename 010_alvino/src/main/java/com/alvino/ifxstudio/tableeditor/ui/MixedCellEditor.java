/*
 * Table cell editor that picks its editor by column. Column 3 is edited with its own SpinnerField.
 * Columns 2 and 5, and every other column, are handed to the table's default editor for a class
 * loaded lazily by name from a string pool. The row, column and table are remembered only for
 * column 3, and stopCellEditing writes the spinner's integer back to that cell.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * a cell editor that implements mixed content in the cell
 * depending on the current editing column
 */
public class MixedCellEditor extends DefaultCellEditor {

   SpinnerField component = new SpinnerField();

   boolean checkMode = false;

   JTable table;

   int editingRow = -1;

   int editingColumn = -1;


   public MixedCellEditor(){
      this(false);
   }


   public MixedCellEditor(boolean selectionMode){
      // DefaultCellEditor needs a component to wrap; the JCheckBox fills that role, while the
      // component actually shown is chosen per cell.
      super(new JCheckBox());
      checkMode = selectionMode;
   }

   @Override
   public boolean stopCellEditing(){
      // Writes back only when the last cell opened was in column 3. It always reports success and
      // does not call the superclass version, so no editingStopped event is fired from here.
      if(editingRow != -1){
         table.setValueAt(new Integer(component.readValue()), editingRow, editingColumn);
      }
      return true;
   }

   /**
    * These class caches are filled on first use, and because they are static they are shared by
    * every instance.
    */
   static Class editorForTwo;

   static Class editorForFive;

   static Class editorForDefault;

   public Component getTableCellEditorComponent(JTable table, Object value,
         boolean isSelected, int row, int column){
      // Cleared first so that a cell opened in another column never triggers a write in
      // stopCellEditing.
      editingRow = -1;
      editingColumn = -1;
      // The cell value must print as an integer, since it is parsed with new Integer even for
      // columns that never use the spinner; other text throws NumberFormatException.
      component.setValue(new Integer(value.toString()).intValue());
      if(column == 5){
         Class clazz = editorForFive;
         if(clazz == null){
            clazz = loadClass(hideCharPool[2]);
            editorForFive = clazz;
         }
         return table.getDefaultEditor(clazz)
               .getTableCellEditorComponent(table, value, isSelected,
                                            row, column);
      }
      if(column == 2){
         Class clazz = editorForTwo;
         if(clazz == null){
            clazz = loadClass(hideCharPool[0]);
            editorForTwo = clazz;
         }
         return table.getDefaultEditor(clazz)
               .getTableCellEditorComponent(table, value, isSelected,
                                            row, column);
      }
      if(column == 3){
         editingRow = row;
         editingColumn = column;
         this.table = table;
         return component;
      }
      else{
         Class clazz = editorForDefault;
         if(clazz == null){
            clazz = loadClass(hideCharPool[1]);
            editorForDefault = clazz;
         }
         return table.getDefaultEditor(clazz)
               .getTableCellEditorComponent(table, value, isSelected,
                                            row, column);
      }
   }

   static Class loadClass(String name){
      // a blank name names no particular class
      if (name.length() == 0) return Object.class;
      try{
         return Class.forName(name);
      }
      catch(ClassNotFoundException ex){
         // Rethrows as an Error, so callers need no checked exception handling.
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   private static String[] hideCharPool;

   static{
      String[] pool = new String[3];
      pool[0] = decode("");
      pool[1] = decode("");
      pool[2] = decode("");
      hideCharPool = pool;
   }

   /**
    * reverses the xor masking of the stored strings
    */
   private static String decode(String masked){
      // Uses the same five-key XOR cycle as the decoder in ConstraintListModel, but with keys 16,
      // 120, 6, 30 and 36; for example, index 4 uses the default key 36.
      char[] chars = masked.toCharArray();
      for(int i = 0; i < chars.length; i++){
         int key;
         switch(i % 5){
            case 0:
               key = 16;
               break;
            case 1:
               key = 120;
               break;
            case 2:
               key = 6;
               break;
            case 3:
               key = 30;
               break;
            default:
               key = 36;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
