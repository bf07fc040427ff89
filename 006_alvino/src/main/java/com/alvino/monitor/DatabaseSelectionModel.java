/*
 * Backs a two-column Swing table that lists database names beside a checkbox marking which ones
 * are selected. Rows come from loadDatabases or setDatabaseNames. loadDatabases takes the list
 * from the host's login profile, or a list queried over a found or newly opened session when that
 * works. The checked state is kept as a separate list of names rather than row indices, and
 * callers read it back with getSelectedNames or getSelectedCount. Methods that replace either list
 * fire a full data-changed event, but single checkbox edits through setValueAt fire nothing.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DatabaseSelectionModel extends AbstractTableModel {

    /**
     * Column 0 has a blank header for the checkbox. Column 1's header comes from the class string
     * table, which the static block fills at class load, so it is ready before any instance
     * exists.
     */
    String[] columnNames = { " ", strings[2]};
    /**
     * Row order follows databaseNames. Selection is tested with contains on names, so a name
     * listed twice shows the same checked state in both rows.
     */
    Vector databaseNames = new Vector();
    Vector selectedNames = new Vector();

    /**
     * Only isCellEditable reads this flag; setValueAt still applies edits when it is false.
     */
    boolean editable = true;

    /**
     * Filled on first use by getColumnClass and reused after that.
     */
    static Class booleanClass;
    static Class stringClass;

    public void setEditable(boolean value) {
        editable = value;

    }

    public void clearAll() {
        databaseNames.clear();
        selectedNames.clear();
        fireTableDataChanged();
    }

    /**
     * First takes the list stored in the host's profile. It then prefers a live list by reusing a
     * session already open for the profile, or connecting to the host, and asking that session's
     * accessor for its databases. If the query throws, the stack trace is printed and the
     * profile's list is kept.
     */
    public void loadDatabases(String host, String[] selectedDBs) {
        String[] dbs = null;

        LoginProfile profile = ProfileManager.getProfile(host);
        // With no profile for the host, the table is emptied rather than left showing the previous
        // host's names.
        if (profile == null) {
            clearAll();
            return;
        }
        dbs = profile.getDatabaseList();
        //find or open a session and query the database list

        DatabaseSession session = ConnectionManager.findSession(profile, false);
        // If no session is found, a new one is opened; if that also yields null, the profile's
        // list stands.
        if (session == null)
            session = ConnectionManager.connect(host, null, 225);
        try {
            if (session != null) {
                dbs = session.createAccessor().getDatabases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the profile held no list and nothing replaced it, or when the live query
        // itself returned null.
        if (dbs == null) {
            clearAll();
            return;
        }
        databaseNames.clear();
        selectedNames.clear();
        //now add a row for each one
        databaseNames.addAll(Arrays.asList(dbs));
        // Selected names are copied as given, even ones that are not rows. Such names still count
        // in getSelectedCount and come back from getSelectedNames, but no row shows them.
        if (selectedDBs != null)
            selectedNames.addAll(Arrays.asList(selectedDBs));
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return databaseNames.size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0 && editable;
    }

    public String[] getSelectedNames() {
        // The array is freshly allocated on each call, so callers can change it without affecting
        // the model.
        return (String[]) selectedNames.toArray(new String[selectedNames.size()]);
    }

    /**
     * Passing null throws from Arrays.asList after the old selection has already been cleared.
     */
    public void setSelectedNames(String[] names) {
        selectedNames.clear();
        selectedNames.addAll(Arrays.asList(names));
        fireTableDataChanged();
    }

    /**
     * Replaces the rows and selects every one of them. For example, names {a, b} give two checked
     * rows, and getSelectedCount returns 2.
     */
    public void setDatabaseNames(String[] names) {
        databaseNames.clear();
        databaseNames.addAll(Arrays.asList(names));
        selectedNames.clear();
        selectedNames.addAll(Arrays.asList(names));
        fireTableDataChanged();
    }

    public int getSelectedCount() {
        return selectedNames.size();
    }

    /**
     * Column 0 reports one class from the string table and every other column reports another,
     * which lets JTable choose a matching renderer and editor per column.
     */
    public Class getColumnClass(int column) {
        if (column == 0) {
            if (booleanClass == null) {
                booleanClass = classForName(strings[1]);
            }
            return booleanClass;
        } else {
            if (stringClass == null) {
                stringClass = classForName(strings[0]);
            }
            return stringClass;
        }
    }

    /**
     * A negative row gives null, and a row past the end throws from elementAt. Column 0 answers
     * whether the row's name is selected, column 1 gives the name itself, and any other column
     * gives null.
     */
    public Object getValueAt(int row, int column) {
        if (row < 0)
            return null;
        String key = (String) databaseNames.elementAt(row);
        if (column == 0 && true) {
            if (selectedNames.contains(key))
                return Boolean.TRUE;
            else
                return Boolean.FALSE;
        } else if (column == 1)
            return key;
        else
            return null;
    }

    /**
     * Only column 0 reacts. TRUE adds the row's name unless it is already present, so checking
     * twice adds it once. FALSE removes the first occurrence, and null changes nothing.
     */
    public void setValueAt(Object value, int row, int column) {
        if (row < 0)
            return;
        if (column == 0) {
            String key = (String) databaseNames.elementAt(row);
            //select or deselect this item
            Boolean selected = (Boolean) value;
            if (selected != null && selected.booleanValue()) {
                if (selectedNames.contains(key))
                    return;
                selectedNames.add(key);
            } else if (selected != null && !selected.booleanValue())
                selectedNames.remove(key);
        }
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Replaces the selection with every row name, which also drops selected names that were not
     * rows.
     */
    public void selectAll() {
        selectedNames.clear();
        selectedNames.addAll(databaseNames);
        fireTableDataChanged();
    }

    public void deselectAll() {
        selectedNames.clear();
        fireTableDataChanged();
    }

    /**
     * Turns a missing class into NoClassDefFoundError, carrying the original exception as its
     * cause, so getColumnClass needs no checked-exception handling.
     */
    static Class classForName(String name) {
        Class x = null;
        try {
            x = Class.forName(name);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError e2 = new NoClassDefFoundError();
            e2 = (NoClassDefFoundError) e2.initCause(e);
            throw e2;
        }
        return x;
    }

    private static java.lang.String[] strings;

    // decode the obfuscated string table
    static {
        // Each of the three entries is built the same way: every character is XORed with one of
        // five keys picked by its index modulo 5, and the result is interned.
        String[] decodedStrings = new String[3];
        char[] chars0 = "".toCharArray();
        for (int offset0 = 0; offset0 < chars0.length; offset0++) {
            switch (offset0 % 5) {
                case 0:
                    chars0[offset0] = (char) (chars0[offset0] ^ 74);
                    break;
                case 1:
                    chars0[offset0] = (char) (chars0[offset0] ^ 67);
                    break;
                case 2:
                    chars0[offset0] = (char) (chars0[offset0] ^ 50);
                    break;
                case 3:
                    chars0[offset0] = (char) (chars0[offset0] ^ 70);
                    break;
                default:
                    chars0[offset0] = (char) (chars0[offset0] ^ 40);
                    break;
            }
        }
        decodedStrings[0] = new String(chars0).intern();
        char[] chars1 = "".toCharArray();
        for (int offset1 = 0; offset1 < chars1.length; offset1++) {
            switch (offset1 % 5) {
                case 0:
                    chars1[offset1] = (char) (chars1[offset1] ^ 74);
                    break;
                case 1:
                    chars1[offset1] = (char) (chars1[offset1] ^ 67);
                    break;
                case 2:
                    chars1[offset1] = (char) (chars1[offset1] ^ 50);
                    break;
                case 3:
                    chars1[offset1] = (char) (chars1[offset1] ^ 70);
                    break;
                default:
                    chars1[offset1] = (char) (chars1[offset1] ^ 40);
                    break;
            }
        }
        decodedStrings[1] = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        for (int offset2 = 0; offset2 < chars2.length; offset2++) {
            switch (offset2 % 5) {
                case 0:
                    chars2[offset2] = (char) (chars2[offset2] ^ 74);
                    break;
                case 1:
                    chars2[offset2] = (char) (chars2[offset2] ^ 67);
                    break;
                case 2:
                    chars2[offset2] = (char) (chars2[offset2] ^ 50);
                    break;
                case 3:
                    chars2[offset2] = (char) (chars2[offset2] ^ 70);
                    break;
                default:
                    chars2[offset2] = (char) (chars2[offset2] ^ 40);
                    break;
            }
        }
        decodedStrings[2] = new String(chars2).intern();
        strings = decodedStrings;
    }
}
