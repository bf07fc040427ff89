/*
 * Table model behind the mapped-user table. It holds a list of MappedEntry rows and exposes six
 * read-only columns. Blank text and zero numbers are shown as a fixed placeholder instead of the
 * raw value. Loading goes through setEntries, while the delete action edits the live list through
 * getEntries and then fires the change itself.
 */
package com.alvino.permission.mapped;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class EntryTableModel extends AbstractTableModel {
    
    private static final String EMPTY = "";
    private List entries;
    private final MappedUsersDocument owner;
    private String[] columnNames;
    
    EntryTableModel(MappedUsersDocument owner_) {
        owner = owner_;
        entries = new ArrayList();
        columnNames = new String[]{
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt("")
        };
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int column) {
        return columnNames[column];
    }
    
    public int getRowCount() {
        return entries.size();
    }
    
    public Object getValueAt(int row, int column) {
        // A negative row, such as -1 for no selection, returns null before the list is read.
        if (row < 0)
            return null;
        MappedEntry entry = (MappedEntry) entries.get(row);
        switch (column) {
            case 0 : {
                return entry.getName();
            }
            case 1 : {
                // Null, empty or whitespace-only local names show the placeholder. For example, "
                // " trims to length 0.
                return (entry.getLocalName() == null || entry.getLocalName().trim().length() == 0) ? decrypt("") : entry.getLocalName();
            }
            case 2 : {
                // Zero is treated as no value, so a code of 0 shows the placeholder while a code
                // of 42 shows "42".
                return (entry.getLocalCode() == 0) ? decrypt("") : String.valueOf(entry.getLocalCode());
            }
            case 3 : {
                return (entry.getRemotePort() == 0) ? decrypt("") : String.valueOf(entry.getRemotePort());
            }
            case 4 : {
                return (entry.getDescription() == null || entry.getDescription().trim().length() == 0) ? decrypt("") : entry.getDescription();
            }
            case 5 : {
                return entry.getLevel();
            }
        }
        // Any column outside 0 to 5 returns null.
        return null;
    }
    
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    public void setEntries(List entries_) {
        // Copies the given elements into the model's own list rather than keeping the caller's
        // list. No table event is fired here, so callers resort or fire a change afterwards.
        entries.clear();
        entries.addAll(entries_);
    }
    
    public MappedEntry getEntry(int row) {
        return (MappedEntry) entries.get(row);
    }
    
    /**
     * Hands out the live list, so removals by callers change the model directly, with no event
     * fired.
     */
    static List getEntries(EntryTableModel model) {
        return model.entries;
    }
    
    /**
     * Each character is XORed with the five-character key, cycling through the key by position.
     */
    private static String decrypt(String str) {
        char[] xs = str.toCharArray();
        for (int i = 0, n = xs.length; i < n; i++)
            xs[i] = (char) (xs[i] ^ "\u007fEJR>".charAt(i % 5));
        return new String(xs);
    }
}
