/*
 * Read-only four-column model over an array of DataEditorRowProblem: severity, row number, status
 * text and message. Column 1 converts each problem's model row into a 1-based view row through the
 * sorter when one is set. Every column reports the same class, loaded once and cached statically
 * on ProblemDetailsDialog. setValueAt does nothing and isCellEditable is always false, so the
 * table cannot change the data.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.informix.DataEditorRowProblem;
import com.alvino.ifxstudio.util.TableSorter;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

class ProblemTableModel extends DefaultTableModel implements TableModel {

    DataEditorRowProblem[] problems;
    TableSorter sorter;

    ProblemTableModel(DataEditorRowProblem[] problems, TableSorter sorter) {
        this.problems = problems;
        this.sorter = sorter;
    }

    public DataEditorRowProblem getProblem(int index) {
        return problems[index];
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public int getRowCount() {
        // With no problem array the model still reports ten rows, each showing empty strings in
        // columns 0 to 3.
        return problems != null ? problems.length : 10;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int column) {
        if (ProblemDetailsDialog.cachedClass2 == null) {
            ProblemDetailsDialog.cachedClass2 = ProblemDetailsDialog.loadClass(decodeText(""));
        }
        return ProblemDetailsDialog.cachedClass2;
    }

    @Override
    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0:
                if (problems == null) {
                    return ("");
                }
                // The severity is boxed as an Integer so the table can sort and render it as a
                // number.
                return (new Integer(problems[row].getSeverity()));
            case 1:
                if (problems == null) {
                    return ("");
                }
                // if the table is sorted then sorter will be non-null
                int index = problems[row].getModelRow();
                if (sorter != null) {
                    index = sorter.viewIndex(index);
                }
                return (Integer.toString(index + 1));

            case 2:
                return (problems != null ? problems[row].getStatusAsString() : "");
            case 3:
                return (problems != null ? problems[row].getMessage() : "");
            default:
                // Columns outside 0 to 3 return null.
                return (null);
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public String getColumnName(int col) {
        String res = "";
        switch (col) {
            case 0:
                // Column 0 gets an empty header; the other three come from decodeText, and unknown
                // columns also return an empty string.
                res = "";
                break;
            case 1:
                res = decodeText("");
                break;
            case 2:
                res = decodeText("");
                break;
            case 3:
                res = decodeText("");
                break;
            default:
        }
        return (res);
    }

    /**
     * XORs each character with one of five fixed values by index modulo 5; running it again
     * restores the text.
     */
    private static String decodeText(String text) {
        char[] data = text.toCharArray();
        final int length = data.length;
        for (int i = 0; i < length; ++i) {
            switch (i % 5) {
                case 0: {
                    data[i] ^= 0xc;
                    break;
                }
                case 1: {
                    data[i] ^= 0x6e;
                    break;
                }
                case 2: {
                    data[i] ^= 0x4e;
                    break;
                }
                case 3: {
                    data[i] ^= 0x76;
                    break;
                }
                default: {
                    data[i] ^= 0x5d;
                    break;
                }
            }
        }
        return(new String(data));
    }
}
