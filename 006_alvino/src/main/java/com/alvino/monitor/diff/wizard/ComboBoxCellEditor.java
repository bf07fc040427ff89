/*
 * A table cell editor that rebuilds one shared combo box from the DiffItem of the edited row each
 * time editing starts, and reports the combo box's selected item as the edited value.
 * getTableCellEditorComponent always calls populateComboBox before returning the box, so its list
 * matches the row being edited. Two fixed entries held in strings are built once when the class
 * loads: the first leads the row's items, and neither is ever added as the cell's own value.
 */
package com.alvino.monitor.diff.wizard;

import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ComboBoxCellEditor extends DefaultCellEditor implements TableCellEditor 

{

   /**
    * The same JComboBox the superclass was built with; the one instance is cleared and refilled
    * for every edit.
    */
   JComboBox comboBox = null;

   private static String[] strings;

   
   public ComboBoxCellEditor() {
   super(new JComboBox());         // Default constructor

   // The cast holds because super was given a JComboBox on the line above.
   comboBox = (JComboBox)getComponent();
   }

   // COMBOBOx EDITOR METHOS

   public Component getTableCellEditorComponent(JTable table, Object value,

                                                boolean isSelected, int row, int column) {

   // Populate combo box with alternate items (based on row value);

   populateComboBox(table, value, row);



   return comboBox;



   }

   

   public Object getCellEditorValue() {

   return comboBox.getSelectedItem();

   }



   private void populateComboBox(JTable table, Object value, int row) {



   DiffTableModel m;
   DiffItem r;
   List od;
   DefaultComboBoxModel defaultModel;
    // Requires the table's model to be a TableSorter wrapping a DiffTableModel; any other model
    // throws ClassCastException here.
    m = (DiffTableModel)((TableSorter)table.getModel()).getTableModel();

    r = m.getRow(row);

    m.getProfile(row);

    od = r.getItems();



    defaultModel = (DefaultComboBoxModel)comboBox.getModel();

    // Clearing first keeps entries from the previously edited row from staying in the list.
    defaultModel.removeAllElements();
    
    // Editable, so the user can type a value that is not among the listed entries.
    comboBox.setEditable(true);



    // Leading entry followed by the row's items, only when the row has items
    if (od.size() > 0) {

        // The leading fixed entry comes first. For items [A, B] the list becomes [strings[0], A,
        // B].
        comboBox.addItem(strings[0]);

        int i;
        i = 0;
        // Adds each item in list order; the outer size check already ensures at least one pass.
        if(i < od.size())
  do {
        comboBox.addItem(od.get(i));
        i++;
        }
        while(i < od.size());

    }



    // Add in the value of the cell, if specified and not already in box

    if (value != null && !"".equals(value) && !strings[0].equals(value) && !strings[1].equals(value)) 

    {

        // A cell value missing from the row's items is appended so it can be selected. For items
        // [A, B] and value X the list ends as [strings[0], A, B, X] with X selected.
        if (!od.contains(value)) {

        comboBox.addItem(value);

        }

        comboBox.setSelectedItem(value);

    } 

    else // (or) no cell value - select option #0

    if (od.size() > 0) {

        // Reached for null, blank, or either fixed entry as the value; the leading entry is
        // selected only when the row has items.
        comboBox.setSelectedItem(strings[0]);



    } 

   }







   static {

   // Runs once at class load; both entries are passed through decode.
   strings = new String[] { decode(""), decode("") };

   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String s) {
   char[] cs = s.toCharArray();
   for (int i = 0; i < cs.length; i++) {
       int key;
       // The key cycles with the index modulo 5. For example, index 7 gives 7 % 5 = 2, so key 86.
       // Because XOR is its own inverse, applying decode twice returns the input.
       switch (i % 5) {
           case 0:
               key = 27;
               break;
           case 1:
               key = 88;
               break;
           case 2:
               key = 86;
               break;
           case 3:
               key = 60;
               break;
           default:
               key = 106;
               break;
       }
       cs[i] = (char)(cs[i] ^ key);
   }
   return new String(cs).intern();
   }




}
