/*
 * Views a flat Vector as a two-column table, pairing consecutive elements into rows.
 */
package app.strings;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class VectorTableModel extends AbstractTableModel {

    Vector rows;

    public VectorTableModel(Vector rows) {
        this.rows = rows;
    }

    public int getRowCount() {
        int rv=this.rows.size();
        // An odd trailing element is dropped: 5 elements give 2 rows.
        return rv/2;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int column) {
        // Row 1, column 1 reads element 3.
        return this.rows.elementAt(row * 2 + column);
    }
}
