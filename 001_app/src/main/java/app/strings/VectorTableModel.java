package app.strings;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class VectorTableModel extends AbstractTableModel {

    Vector rows;

    public VectorTableModel(Vector paramVector) {
        this.rows = paramVector;
    }

    public int getRowCount() {
        int rv=this.rows.size();
        return rv/2;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int paramInt1, int paramInt2) {
        Object vc = this.rows.elementAt(paramInt1 * 2 + paramInt2);
        return vc;
    }
}
