/*
 * Table model that keeps a Vector of ProblemInfo rows shown as three text columns (label, value,
 * description), filled by parsing a layout string in the constructor. getCell and setValueAt read
 * and write the same three ProblemInfo fields that toSummaryString, findComment and joinNames walk
 * in row order. ensureBlankRow appends a placeholder row unless one already exists or the row
 * count has reached rowLimit. removeRow calls it so the table never goes empty, then moves the
 * owner's table selection to row 0 and asks the owner dialog to reload. The listener add and
 * remove overrides have empty bodies, so listeners handed to them are not recorded.
 */
package com.alvino.dataeditor;

import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

class EntryTableModel extends AbstractTableModel {

    /**
     * Every reader casts each element to ProblemInfo; setValueAt replaces a null element with a
     * fresh one before writing.
     */
    Vector rows;
    /**
     * Cap checked by ensureBlankRow: once the row count equals this value, no placeholder row is
     * added.
     */
    int rowLimit;
    String[] columnNames;

    /**
     * Entries are split from the layout by a separator; each entry must split on newline into
     * exactly three parts. For example "a\nb\nc" gives label "a" and description "c", while
     * temp[1] only decides which of two fixed values is stored.
     */
    public EntryTableModel(QueryResultDialog owner, String layout, int rowLimit) {
        this.owner = owner;
        rows = new Vector();
        columnNames = new String[]{decodeText(""), decodeText(""), decodeText("")};
        this.rowLimit = rowLimit;

        if (!layout.equals("")) {
            String strIndices[];
            strIndices = layout.split(decodeText(""));
            for (int i = 0; i < strIndices.length; i++) {
                if (!strIndices[i].equals("")) {
                    String[] temp = strIndices[i].split("\n");
                    // String.split drops trailing empty strings, so an entry such as "a\nb\n"
                    // yields two parts and is skipped silently, as is any entry with four or more
                    // lines.
                    if (temp.length == 3) {
                        // each item of "temp" is like this:
                        // label\nvalue\ndescription
                        ProblemInfo problemInfo = new ProblemInfo(this);
                        problemInfo.label = temp[0];
                        String value = temp[1];
                        // The test is "> 0", so a match at index 0 falls through to the else
                        // branch just like no match.
                        if (value.indexOf(decodeText("")) > 0) {
                            value = decodeText("");
                        } else {
                            value = decodeText("");
                        }
                        problemInfo.value = value;
                        problemInfo.description = temp[2];
                        rows.add(problemInfo);
                    }
                }
            }
        }
        // a new blank row is added when nothing was parsed
        if (rows.size() == 0) {
            ensureBlankRow();
        }
    }

    @Override
    public int getColumnCount() {
        return (columnNames.length);
    }

    @Override
    public int getRowCount() {
        return (rows.size());
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        //  just a sanity check...
        if ((col < 0) || (row < 0)) {
            return;
        }

        if (row > rows.size() - 1) {
            return;
        }

        ProblemInfo problemInfo = (ProblemInfo) rows.elementAt(row);
        if (problemInfo == null) {
            problemInfo = new ProblemInfo(this);
            problemInfo.label = "";
            rows.setElementAt(problemInfo, row);
        }
        //  update the row

        if (col == 0) {
            // The cast requires a String; any other value type throws ClassCastException.
            problemInfo.label = (String) value;
        }
        if (col == 1) {
            problemInfo.value = (String) value;
        }
        if (col == 2) {
            problemInfo.description = (String) value;
        }

    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    /**
     * Every column reports the same class, loaded once and cached in a static field on
     * QueryResultDialog that all instances share.
     */
    @Override
    public Class getColumnClass(int col) {
        if (QueryResultDialog.loadedClass == null) {
            QueryResultDialog.loadedClass = QueryResultDialog.loadClass(decodeText(""));
        }
        return QueryResultDialog.loadedClass;
    }

    @Override
    public Object getValueAt(int row, int col) {
        //  just a sanity check...
        if (row < 0) {
            return null;
        }
        return getCell(row, col);
    }

    /**
     * Columns outside 0 to 2 leave result null.
     */
    private Object getCell(int row, int col) {
        Object result = null;
        ProblemInfo problemInfo = (ProblemInfo) rows.elementAt(row);
        if (col == 0) {
            result = problemInfo.label;
        }
        if (col == 1) {
            result = problemInfo.value;
        }
        if (col == 2) {
            result = problemInfo.description;
        }
        return result;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * For each row whose label differs from the placeholder label, appends label, lowercased value
     * and description joined by fixed separators. If the result equals a fixed text at the end, an
     * empty string is returned instead.
     */
    public String toSummaryString() {
        String result = decodeText("");
        String tempRes = "";
        for (int i = 0; i < rows.size(); i++) {
            ProblemInfo problemInfo = (ProblemInfo) rows.elementAt(i);
            if (!problemInfo.label.equals(decodeText(""))) {
                tempRes = problemInfo.label + decodeText("") + problemInfo.value.toLowerCase() + decodeText("") + problemInfo.description + decodeText("");
                result += tempRes;
                tempRes = null;
            }
        }
        result = result.equals(decodeText("")) ? "" : result;
        return (result);
    }

    /**
     * Returns the description of the first row whose label matches exactly, or null when no row
     * matches.
     */
    public String findComment(String node) {
        String result = null;
        for (int i = 0; i < rows.size(); i++) {
            ProblemInfo problemInfo = (ProblemInfo) rows.elementAt(i);
            if (problemInfo.label.equals(node)) {
                result = problemInfo.description;
                break;
            }
        }
        return (result);
    }

    /**
     * Collects the labels of non-placeholder rows whose description is null, empty, shorter than 6
     * or longer than 128 characters. For example a 3-character description is collected, while a
     * 6-character one is not.
     */
    public String joinNames() {
        String result = decodeText("");
        String tempRes = "";
        for (int i = 0; i < rows.size(); i++) {
            ProblemInfo problemInfo = (ProblemInfo) rows.elementAt(i);
            if (!problemInfo.label.equals(decodeText(""))) {
                // only labels whose description is missing or of invalid length are collected
                if (!(problemInfo.description != null && !problemInfo.description.equals("") && (problemInfo.description.length() >= 6 && problemInfo.description.length() <= 128))) {
                    tempRes = problemInfo.label + decodeText("");
                    result += tempRes;
                    tempRes = null;
                }
            }
        }
        // Drops the last two characters of the joined text; if the text is shorter than two
        // characters, substring throws.
        result = result.substring(0, result.length() - 2);
        return (result);
    }

    /**
     * A row counts as the placeholder when its label equals the label written below, so edited
     * rows never block a new blank row. With rowLimit 5 and five rows, nothing is added even if
     * none of them is blank.
     */
    public void ensureBlankRow() {
        //  ensure only visible rows limit is maintained..
        boolean blankRowExists = false;
        try {
            if (rows.size() == rowLimit) {
                return;
            }
        } catch (Exception e) {
        }

        //  look for a blank rows...
        for (int i = 0; i < rows.size(); i++) {
            ProblemInfo problemInfo = (ProblemInfo) rows.elementAt(i);
            if (problemInfo.label.equals(decodeText(""))) {
                blankRowExists = true;
                break;
            }
        }

        //  add a blank row if one was not found..
        if (blankRowExists == false) {
            ProblemInfo problemInfo = new ProblemInfo(this);
            problemInfo.label = decodeText("");
            problemInfo.value = decodeText("");
            problemInfo.description = "";
            rows.add(problemInfo);
        }
    }

    /**
     * removeElementAt throws for an invalid index before any of the later steps run.
     */
    public void removeRow(int row) {
        rows.removeElementAt(row);
        // if all nodes are removed then a blank row must be added
        if (rows.size() == 0) {
            ensureBlankRow();
        }
        // Selection moves to column 2 and then column 0 of row 0, leaving the lead cell on the
        // first column.
        owner.table.changeSelection(0, 2, false, false);
        owner.table.changeSelection(0, 0, false, false);
        QueryResultDialog.triggerReload(owner);
    }

    private final QueryResultDialog owner;

    /**
     * XORs each character with one of five fixed values picked by its index modulo 5; running it
     * twice returns the input.
     */
    private static String decodeText(String text) {
        char[] data = text.toCharArray();
        final int length = data.length;
        for (int i = 0; i < length; ++i) {
            switch (i % 5) {
                case 0: {
                    data[i] ^= 0x26;
                    break;
                }
                case 1: {
                    data[i] ^= 0x6a;
                    break;
                }
                case 2: {
                    data[i] ^= 0x1b;
                    break;
                }
                case 3: {
                    data[i] ^= 0x17;
                    break;
                }
                default: {
                    data[i] ^= 0x79;
                    break;
                }
            }
        }
        return(new String(data));
    }
}
