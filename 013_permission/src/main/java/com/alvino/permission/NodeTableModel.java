/*
 * A read-only table model over the children of one StudioNode, fetched once at construction. The
 * header set is chosen then too. A PermissionsNode gets a three- or two-name layout depending on a
 * server version check, and any other node gets one column. Column 0 yields the node itself,
 * column 2 its description and any other column its type name. Listener registration does nothing,
 * so removing a node raises no table event.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.permission.nodes.PermissionNode;
import com.alvino.permission.nodes.PermissionsNode;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * @hidden
 */
class NodeTableModel implements TableModel {


    /**
     * Child nodes in display order; row i is rows.elementAt(i).
     */
    Vector rows;
    String[] nodeColumnNames;
    String[] childColumnNames;
    String[] defaultColumnNames;
    String[] columnNames;
    private final PermissionPanel owner;

    NodeTableModel(final PermissionPanel panel, final StudioNode node) {
        owner = panel;
        rows = new Vector();
        nodeColumnNames = new String[]{
                decode(""),
                decode("")
        };

        childColumnNames = new String[]{
                decode(""),
                decode(""),
                decode("")
        };
        defaultColumnNames = new String[]{
                decode(""),
        };
        // For permission-set roots, a server at or above the threshold version gets
        // childColumnNames (three names) and an older one gets nodeColumnNames (two names).
        if (node instanceof PermissionsNode) {
            if (ServerStudioUtils.versionEqualOrGreater(((PermissionsNode) node).getAccessor().getSession().getServerVersion(), decode(""))) {
                columnNames = childColumnNames;
            } else {
                columnNames = nodeColumnNames;
            }
        } else {
            columnNames = defaultColumnNames;
        }

        // getChildren(false) may return null, and the model then keeps zero rows.
        StudioNode[] pnodes = node.getChildren(false);
        if (pnodes != null) {
            rows.addAll(Arrays.asList(pnodes));
        }

    }

    public StudioNode getNodeAt(int row) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size
        // minus 1.
        return (StudioNode) rows.elementAt(row);
    }

    public void removeNode(StudioNode node) {
        // Removes the first element equal to node; no event is fired, so an attached view must be
        // refreshed by the caller.
        rows.remove(node);
    }

    // TableModel interface methods
    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return rows.size();
    }

    public boolean isCellEditable(int r, int c) {
        return false;
    }

    public Class getColumnClass(int col) {
        // Every column reports the same class. It is resolved once and cached in a static field on
        // PermissionPanel that all instances share.
        if (PermissionPanel.defaultClass == null) {
            PermissionPanel.defaultClass = PermissionPanel.classForName(decode(""));
        }
        return (PermissionPanel.defaultClass);
    }

    public Object getValueAt(int row, int col) {
        // A negative row gives null instead of an exception.
        if (row < 0)
            return null;

        if (col == 0) {
            return rows.elementAt(row);
        } else {
            // Columns other than 0 cast the row to PermissionNode, so a child of another type
            // throws ClassCastException here. For example, col 2 gives getDescription() and col 1
            // gives getTypeName().
            PermissionNode node = (PermissionNode) rows.elementAt(row);
            if (col == 2) {
                return node.getDescription();
            } else {
                return node.getTypeName();
            }
        }
    }

    public void setValueAt(Object obj, int r, int c) {
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public void addTableModelListener(TableModelListener l) {
    }

    public void removeTableModelListener(TableModelListener l) {
    }

    /**
     * Returns a copy of dec with each char XORed by a key chosen from its index modulo 5.
     */
    private static String decode(String dec) {
        char[] tmp;
        char[] chars = dec.toCharArray();
        for (int n = 0, i = 0, l = chars.length; i < 1 || n < l; ) {
            if (i >= l) {
                return new String(chars);
            } else {
                tmp = chars;
                n = i;
            }
            while (true) {
                char ch = tmp[n];
                int k = 72;
                switch (i % 5) {
                    case 0:
                        k = 23;
                        break;
                    case 1:
                        k = 77;
                        break;
                    case 2:
                        k = 58;
                        break;
                    case 3:
                        k = 46;
                }
                tmp[n] = (char) (ch ^ k);
                ++i;
                if (l != 0)
                    break;
                tmp = chars;
                n = l;
            }
        }
        return new String(chars);
    }

}
