package com.alvino.datamanager.wizard;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class ComboBoxCellEditor extends DefaultCellEditor {
    JComboBox editorComboBox;
    private final ListingDetailsPage owner;
    
    ComboBoxCellEditor(ListingDetailsPage owner, JComboBox combobox) {
        super(combobox);
        
        this.owner = owner;
        this.editorComboBox = combobox;
    }



    public Component getTableCellEditorComponent(JTable table, 
        Object value, boolean isSelected, int row, int column) {

        // what should be selected in the combo box
        JComboBox combo = editorComboBox;
        
        // get the row index
        int sel = owner.tableModel.getRowIndex(row);
        if (sel == -1) {
            // no index: select the last item
            sel = combo.getItemCount() -1; 
        }
        
        // select the item at the row index
        combo.setSelectedIndex(sel);
        
        return combo;
    }
    
    
}
