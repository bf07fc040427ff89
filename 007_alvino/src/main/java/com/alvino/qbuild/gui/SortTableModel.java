/*
 * Table model of the sorting grid: each row is a BlankItem from the owner's list, with column 0
 * showing its label and column 1 its direction. Column names, column class names and a sentinel
 * label text come from five constants decoded once in the static block. Setting a cell writes into
 * the BlankItem and then refreshes the query through the owning panel. A label carrying the
 * sentinel text first opens an InputDialog so the user can type a name.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.BlankItem;
import com.alvino.qbuild.model.Category;
import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.util.InputDialog;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class SortTableModel extends AbstractTableModel {

    String[] columnNames;
    Class[] columnClasses;
    List rows;

    private final SortGridPanel owner;

    /**
     * Indexes: 0 is the sentinel label text, 1 and 3 are the class names of the two columns, and 2
     * and 4 are their names.
     */
    private static String[] strings;
    static {
      String[] strings_ = new String[5];
      strings_[0] = decode("");
      strings_[1] = decode("");
      strings_[2] = decode("");
      strings_[3] = decode("");
      strings_[4] = decode("");
      strings = strings_;
    }
    
    SortTableModel(SortGridPanel owner) {
        this.owner = owner;
        columnNames = new String[] {strings[2], strings[4]};
        // Each class is loaded only while SortGridPanel's cache for it is null; the class found is
        // stored there for later models.
        columnClasses = new Class[]{ SortGridPanel.cachedClassA != null ? SortGridPanel.cachedClassA : (SortGridPanel.cachedClassA = SortGridPanel.loadClass(strings[1])), SortGridPanel.cachedClassB != null ? SortGridPanel.cachedClassB : (SortGridPanel.cachedClassB = SortGridPanel.loadClass(strings[3]))};
        // Placeholder rows until the owning panel assigns the query's list.
        rows = new LinkedList();
    }
    
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }
    
    @Override
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }
    
    @Override
    public int getRowCount() {
        return rows.size();
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    @Override
    public Object getValueAt(int x, int y) {
        // x is the row and y the column; a negative row, such as the -1 of no selection, yields
        // null.
        if (x < 0) {
            return null;
        }
        
        BlankItem row = (BlankItem) rows.get(x);
        switch (y) {
            case 0 : return row.getLabel();
            case 1 : return row.getCategory();

            default : return null;
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        if (row < 0) {
            return;
        }
        
        // The == compares identity, so the dialog opens only when the label's text is the same
        // interned sentinel instance; any other label is stored as it is.
        if (aValue instanceof Label && (((Label)aValue).getText() == strings[0])) {
            InputDialog dlg = new InputDialog(SortGridPanel.getFrame(owner));
            dlg.setAllowEmpty(false);
                
            // Prefills the dialog with the cell's current label when it holds one.
            Object existingValue = getValueAt(row, column);
            if (existingValue instanceof Label) {
                dlg.setLabel((Label) existingValue);
            }
            
            dlg.setVisible(true);
                
            String newName = dlg.getInput();
            // An empty result ends the edit with the row unchanged and skips the refresh.
            if (newName.length() == 0) {
                return;
            }
                
            aValue = new Label(newName);
        }
        
        BlankItem row_ = (BlankItem) rows.get(row);
        // The cast follows the column: column 0 takes a Label and column 1 a Category. Other
        // columns write nothing but still refresh.
        switch (column) {
            case 0 : row_.setLabel((Label) aValue);
                     break;
            
            case 1 : row_.setCategory((Category) aValue);
                     break;
        }
        
        SortGridPanel.getFrame(owner).refresh();
    }
    
    @Override
    public boolean isCellEditable(int x, int y) {
        // Every cell is editable, including the direction column.
        return true;
    }

    // Reverses the XOR masking of the string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // Keys cycle with position: index 7 gives 7 % 5 = 2, so it is XORed with 93, just as
            // index 2 was.
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes each decoded constant the shared instance for its text, which the
        // identity test in setValueAt depends on.
        return new String(chars).intern();
    }
    
}
