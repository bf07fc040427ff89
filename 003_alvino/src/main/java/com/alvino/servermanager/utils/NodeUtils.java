/*
 * Static helpers for the server manager. They read a database session's boolean properties and
 * version, compare versions number by number, and read single values such as the page size and the
 * current date from the server. They also create nodes and show them in the workspace, rebuild
 * explorer tree nodes, and fit JTable column widths. Many of them only forward to another helper
 * here or to one studio call.
 */
package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.reorg.model.SizeUtils;
import com.alvino.servermanager.nodes.DatabaseNode;
import com.alvino.servermanager.nodes.FieldNode;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Helpers of the server manager's nodes and documents.
 */
public class NodeUtils {

    private NodeUtils() {
    }

    // ---- what a session offers

    public static boolean hasFeature(DatabaseSession session, String key) {
        // Returns the named boolean property of the session; hasFeature, isSupported and
        // checkSessionProperty all do just this.
        return session.getBooleanProperty(key);
    }

    public static boolean isSupported(DatabaseSession session, String key) {
        return session.getBooleanProperty(key);
    }

    public static boolean checkSessionProperty(DatabaseSession session, String key) {
        return session.getBooleanProperty(key);
    }

    public static boolean isSessionVersion(DatabaseSession session, String version) {
        String server = session.getServerVersion();
        // This is a plain prefix test, so "11" matches "11.50" but also "110", and a null server
        // version gives false.
        return server != null && server.startsWith(version);
    }

    public static boolean sessionMatches(DatabaseSession session, String version) {
        return isSessionVersion(session, version);
    }

    /** Compares the leading numbers of the server's version with those of the given one. */
    public static boolean isSessionVersionAtLeast(DatabaseSession session, String version) {
        String server = session.getServerVersion();
        // A session with no known version never counts as at least any version.
        if (server == null) {
            return false;
        }
        long[] have = versionNumbers(server);
        long[] want = versionNumbers(version);
        // Parts are compared up to the length of the wanted version, a missing server part counts
        // as 0, and the first part that differs decides; for example, server 11.50.FC3 gives [11,
        // 50] and wanted 11.70 gives [11, 70], so 50 < 70 gives false.
        for (int i = 0; i < want.length; i++) {
            long h = i < have.length ? have[i] : 0;
            if (h != want[i]) {
                return h > want[i];
            }
        }
        // All wanted parts equal, or an empty wanted list, gives true; extra server parts are
        // ignored, so 11.50.1 counts as at least 11.50.
        return true;
    }

    /**
     * Parses the leading run of dot-separated numbers; anything that is not a digit before the
     * first number is skipped, so "IDS 11.50.FC3" yields [11, 50].
     */
    private static long[] versionNumbers(String version) {
        Vector numbers = new Vector();
        // -1 marks that no digit has been read since the last separator.
        long value = -1;
        for (int i = 0; i <= version.length(); i++) {
            // A dot is fed in past the end so that a trailing number is still added, as with
            // "11.70" giving [11, 70].
            char c = i < version.length() ? version.charAt(i) : '.';
            if (Character.isDigit(c)) {
                // Digits build up in base 10; a run longer than long's range wraps around.
                value = (value < 0 ? 0 : value * 10) + (c - '0');
            } else if (value >= 0) {
                numbers.add(new Long(value));
                value = -1;
                // After a number, any character other than a dot ends the parse, so "11.50xC"
                // gives [11, 50].
                if (c != '.') {
                    break;
                }
            } else if (numbers.size() > 0) {
                // Anything other than a digit right after a dot also ends the parse, so "11..5"
                // gives [11].
                break;
            }
        }
        long[] result = new long[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Long) numbers.elementAt(i)).longValue();
        }
        return result;
    }

    // ---- values

    public static long readLong(ResultSet rs, int column) throws SQLException {
        // readLong and getLongValue both return the column as a long, and a SQL NULL reads as 0,
        // as JDBC defines.
        return rs.getLong(column);
    }

    public static long getLongValue(ResultSet rs, int column) throws SQLException {
        return rs.getLong(column);
    }

    public static String formatSize(Long size) {
        // A null size throws a NullPointerException before it is formatted.
        return SizeUtils.formatSize(size.longValue());
    }

    public static String getFullName(DatabaseObject object) {
        // A null or empty owner gives the bare name, and otherwise the result is owner.name, as in
        // dba.orders.
        if (object.getOwner() == null || object.getOwner().length() == 0) {
            return object.getName();
        }
        return new StringBuffer().append(object.getOwner()).append('.').append(object.getName()).toString();
    }

    /** The page size of the server, in bytes. */
    public static long getChunkSize(DatabaseAccessor accessor) throws SQLException {
        ResultSet rs = accessor.executeResults("SELECT sh_pagesize FROM sysmaster:sysshmvals");
        try {
            // Returns the first row's page size in bytes, or 0 when no row comes back; query
            // errors go to the caller.
            return rs.next() ? rs.getLong(1) : 0;
        } finally {
            // Closing in finally releases the result set both on success and when reading throws.
            rs.close();
        }
    }

    /** The server's current date, or null where it can't be read. */
    public static java.sql.Date getServerDate(DatabaseAccessor accessor) {
        try {
            // The CURRENT expression is selected from one catalog row so that exactly one value
            // comes back.
            ResultSet rs = accessor.executeResults("SELECT CURRENT YEAR TO SECOND FROM systables WHERE tabid = 1");
            try {
                // The timestamp is kept to the millisecond inside a java.sql.Date; if no row comes
                // back the result is null.
                return rs.next() ? new java.sql.Date(rs.getTimestamp(1).getTime()) : null;
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            // Any SQLException, from the query or from reading it, becomes null instead of an
            // error.
            return null;
        }
    }

    // ---- nodes

    public static DatabaseNode createDatabaseNode(DatabaseAccessor accessor, int id) {
        // The node gets the id as its number and has no name or attributes.
        return new DatabaseNode(accessor, null, new Integer(id), null);
    }

    public static FieldNode createFieldNode(DatabaseAccessor accessor, String name) {
        return new FieldNode(accessor, name);
    }

    /** The children of the given nodes, in their place. */
    public static StudioNode[] expandNodes(StudioNode[] nodes) {
        // Children are read without a refresh and appended in node order; a node with null
        // children adds nothing, so nodes with 2 and 3 children give 5.
        Vector all = new Vector();
        for (int i = 0; i < nodes.length; i++) {
            StudioNode[] children = nodes[i].getChildren(false);
            for (int j = 0; children != null && j < children.length; j++) {
                all.add(children[j]);
            }
        }
        return (StudioNode[]) all.toArray(new StudioNode[all.size()]);
    }

    public static void openObject(DatabaseAccessor accessor, int id, StudioNode parent) {
        // Builds a bare database node for the id and opens its properties in the current
        // workspace.
        showObject(createDatabaseNode(accessor, id));
    }

    public static void showObject(StudioNode node) {
        StudioApplication.getCurrentWorkspace().invokeObjectProperties(node);
    }

    public static void openTable(Object table) {
        // The argument must be a StudioNode, or the cast throws a ClassCastException.
        showObject((StudioNode) table);
    }

    /** Opens the table of the meta data handed in first. */
    public static void handleInvoke(Object[] arguments) {
        // Only the first argument is read, and it must be TETableMetaData.
        openTable(((TETableMetaData) arguments[0]).getTable());
    }

    public static void refreshNode(StudioExplorer explorer, StudioNode node, DefaultMutableTreeNode treeNode, boolean expand) {
        // Nothing happens when there is no explorer or no tree node.
        if (explorer == null || treeNode == null) {
            return;
        }
        // The subtree is rebuilt first so that expanding it shows the new children.
        explorer.rebuildTree(treeNode, node);
        if (expand) {
            explorer.expand(treeNode);
        }
    }

    public static void refreshTreeNode(StudioExplorer explorer, StudioNode node, DefaultMutableTreeNode treeNode, boolean expand) {
        // refreshTreeNode and syncExpansion only forward to refreshNode.
        refreshNode(explorer, node, treeNode, expand);
    }

    public static void syncExpansion(StudioExplorer explorer, StudioNode node, DefaultMutableTreeNode treeNode, boolean expand) {
        refreshNode(explorer, node, treeNode, expand);
    }

    // ---- tables and buttons

    /** Makes each column as wide as its widest cell. */
    public static void fitColumnWidths(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            TableCellRenderer header = table.getTableHeader() == null ? null : table.getTableHeader().getDefaultRenderer();
            // The width starts at the header cell's preferred width, or at 0 when the table has no
            // header.
            int width = header == null ? 0
                    : header.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
            for (int r = 0; r < table.getRowCount(); r++) {
                // prepareRenderer returns the renderer set up with the cell's value, so its
                // preferred size matches what is drawn; the work grows with rows times columns.
                Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            // Adds the intercell spacing and 4 pixels of slack, so a widest cell of 120 with
            // spacing 1 gives 125.
            column.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
        }
    }

    public static void adjustColumns(JTable table) {
        fitColumnWidths(table);
    }

    public static void configureTable(JTable table) {
        // Auto resize is turned off first, because otherwise the table would stretch the columns
        // to its own width and the fitted widths would not hold.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fitColumnWidths(table);
    }

    public static void setButtonBusy(JButton button, String text, boolean busy) {
        // A busy button is disabled, and the text becomes its tooltip whether busy or not.
        button.setEnabled(!busy);
        button.setToolTipText(text);
    }
}
