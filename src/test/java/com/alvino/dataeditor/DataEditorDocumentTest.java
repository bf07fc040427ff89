/*
 * Drives the data editor against a fake database built from one reflective proxy. That proxy
 * answers by method name for every JDBC and accessor interface it is asked to implement. The fake
 * serves two rows of an INTEGER id and a name column, and a test can switch the name column's type
 * to TEXT. open loads the table on the event thread, and save fires the workspace's save action
 * and waits for the document to turn unmodified. Prepared SQL and each setObject value are
 * collected in statements and parameters, which the tests compare as strings.
 */
package com.alvino.dataeditor;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import com.alvino.ifxstudio.informix.CellEditorWindow;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The data editor document shows a table's rows; edited, inserted and deleted
 * rows are written to the table by statements with parameters when the
 * workspace saves the document.
 */
public class DataEditorDocumentTest {
    /**
     * Served in order by the fake result set. The second row's null name drives the is null
     * condition in the delete test.
     */
    private final Object[][] rows = {{new Integer(1), "a"}, {new Integer(2), null}};
    private final List statements = new ArrayList();
    private final List parameters = new ArrayList();
    /**
     * The type name reported for column 2. The TEXT test sets it before opening, which sends edit
     * through the editor window.
     */
    private String nameType = "CHAR";

    private Object fake(final Class type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, new InvocationHandler() {
            // Each proxy has its own cursor, starting before the first row, so every
            // executeResults call gives a fresh pass over rows.
            int row = -1;
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("prepare")) return fake(ParsedStatement.class);
                if (name.equals("executeResults")) return fake(ResultSet.class);
                if (name.equals("getMetaData")) return fake(ResultSetMetaData.class);
                // Answers depend on the method name alone, so any proxied interface with a method
                // of one of these names gets the same answer.
                if (name.equals("getColumnCount")) return new Integer(2);
                if (name.equals("getColumnLabel")) return ((Integer) args[0]).intValue() == 1 ? "id" : "name";
                if (name.equals("getColumnTypeName")) return ((Integer) args[0]).intValue() == 1 ? "INTEGER" : nameType;
                if (name.equals("next")) return Boolean.valueOf(++row < rows.length);
                if (name.equals("getObject")) return rows[row][((Integer) args[0]).intValue() - 1];
                if (name.equals("getConnection")) return fake(Connection.class);
                if (name.equals("prepareStatement")) {
                    statements.add(args[0]);
                    return fake(java.sql.PreparedStatement.class);
                }
                // args[1] is the value in setObject(index, value). The index is ignored, so
                // parameters keeps the order of the calls.
                if (name.equals("setObject")) parameters.add(args[1]);
                Class r = method.getReturnType();
                return r == boolean.class ? Boolean.FALSE : r == int.class ? new Integer(0) : null;
            }
        });
    }

    private DataEditorSettings open() throws Exception {
        final DataEditorSettings document = new DataEditorSettings();
        final DatabaseObject table = new FakeTable((DatabaseAccessor) fake(DatabaseAccessor.class));
        // An exception thrown on the event thread is caught there and rethrown on the test thread,
        // so a failed load fails the test.
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    document.loadObject(table, 915);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) throw failure[0];
        return document;
    }

    private void save(final DataEditorSettings document) throws Exception {
        // the workspace's save action
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                document.performAction(ActionPool.DOCUMENT_SAVE);
            }
        });
        // Polls up to 100 times at 50 ms, about five seconds. It returns even if the document is
        // still modified, and the assertions that follow then fail.
        for (int i = 0; i < 100 && document.isModified(); i++) Thread.sleep(50);
    }

    @Test
    public void anEditedCellIsSavedByAnUpdateOfThatRow() throws Exception {
        DataEditorSettings document = open();
        assertEquals(2, document.dataTable.getRowCount());
        // Column 2 is the name column: the update below binds b in the name slot.
        document.dataTable.setValueAt("b", 0, 2);
        assertEquals(2, document.tableModel.getRowStatus(0));
        assertEquals(8, document.tableModel.getCellStatus(0, 2));
        save(document);
        // The where clause matches every column by its old value. The parameters are the new id
        // and name, then the old ones: 1, b, 1, a.
        assertEquals("[update t set id = ?, name = ? where id = ? and name = ?]", statements.toString());
        assertEquals("[1, b, 1, a]", parameters.toString());
        assertEquals(0, document.tableModel.getRowStatus(0));
    }

    @Test
    public void aDeletedRowWithANullIsFoundByIsNullAndANewRowInserted() throws Exception {
        DataEditorSettings document = open();
        // Row 1's name is null, so its delete binds only the id (2) and uses is null. The insert
        // then binds null for the new row's id and c for its name.
        document.tableModel.markDeleted(1);
        int added = document.tableModel.addRow();
        document.tableModel.setValueAt("c", added, 2);
        save(document);
        assertEquals("[delete from t where id = ? and name is null, insert into t values (?, ?)]", statements.toString());
        assertEquals("[2, null, c]", parameters.toString());
        // The deleted row is gone and the inserted one is kept, which leaves two rows.
        assertEquals(2, document.tableModel.getRowCount());
    }

    /**
     * Edits row 0's name cell through the table's cell editor on the event thread. It then checks
     * that the model holds the text and reports row status 2.
     */
    private void edit(final DataEditorSettings document, final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                document.dataTable.editCellAt(0, 2);
                DataEditorCellEditor editor = (DataEditorCellEditor) document.cellEditor;
                // The branch follows nameType, the type name the fake reported when the document
                // was opened.
                if (nameType.equals("TEXT")) {
                    // a double click opens the editor window; its OK button takes the text
                    editor.invokeEditorWindow();
                    CellEditorWindow window = editor.getCellEditorWindow();
                    ((JTextArea) ((JScrollPane) window.getContentPane().getComponent(0)).getViewport().getView()).setText(text);
                    ((JButton) ((JPanel) window.getContentPane().getComponent(1)).getComponent(0)).doClick();
                } else {
                    editor.setText(text);
                }
                // Stopping the edit is the step that passes the editor's value to the model.
                document.dataTable.getCellEditor().stopCellEditing();
            }
        });
        assertEquals(2, document.tableModel.getRowStatus(0));
        assertEquals(text, document.tableModel.getValueAt(0, 2));
    }

    @Test
    public void aCellTypedInTheGridIsStoredByItsCellEditor() throws Exception {
        edit(open(), "b");
    }

    @Test
    public void aTextCellIsEditedInTheEditorWindow() throws Exception {
        nameType = "TEXT";
        edit(open(), "long text");
    }

    /** A table of the explorer, without a server behind it. */
    static class FakeTable extends DatabaseObject {
        private final DatabaseAccessor accessor;

        FakeTable(DatabaseAccessor accessor) {
            this.accessor = accessor;
        }

        public int getType() { return TABLE; }
        /**
         * The name t is the one the expected statements use.
         */
        public String getName() { return "t"; }
        public int getID() { return 1; }
        public String getOwner() { return "informix"; }
        public String getDatabase() { return "db"; }
        public String getTypeDescription() { return ""; }
        public DatabaseAccessor getAccessor() { return accessor; }
        public String getSyntax(int syntaxType, int flags) { return ""; }
        public void setFlags(int flags) { }
        public int getFlags() { return 0; }
        public StudioNodeFilter getFilter() { return null; }
        public void setFilter(StudioNodeFilter filter) { }
        public boolean isFilterSet() { return false; }
        public String getSpecification() { return "t"; }
        public String getCaption() { return "t"; }
    }
}
