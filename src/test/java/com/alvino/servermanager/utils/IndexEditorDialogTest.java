/*
 * Builds an IndexEditorDialog over proxied table metadata of three columns and an existing index
 * on column a, selects one more column in its list and applies, without showing the dialog. It
 * checks that the result is a separate index with both columns and the old name, and that the
 * original index keeps its single column.
 */
package com.alvino.servermanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class IndexEditorDialogTest {

    /** An edited index keeps its columns selected and takes the ones chosen in the list; the dialog is never shown. */
    @Test
    public void editedIndexTakesTheChosenColumns() {
        final TEColumn[] columns = {column("a"), column("b"), column("c")};
        TETableMetaData metaData = (TETableMetaData) proxy(TETableMetaData.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("getColumnList") ? columns : null;
            }
        });
        TEIndex original = new IfxIndex("i", "informix", new TEColumn[] {columns[0]}, null);
        IndexEditorDialog dialog = new IndexEditorDialog(metaData, original);
        // Before apply the dialog counts as cancelled.
        assertTrue(dialog.isCancelled());
        try {
            // The column list is found by position: the second component of the content pane is a
            // scroll pane around the JList, so a layout change breaks this line.
            javax.swing.JList list = (javax.swing.JList) ((javax.swing.JScrollPane) dialog.getContentPane().getComponent(1)).getViewport().getView();
            // The index's existing column a, at position 0, is preselected.
            assertEquals(0, list.getSelectedIndex());
            list.addSelectionInterval(2, 2);
            dialog.apply();
        } finally {
            // Disposing in finally releases the window even when an assertion fails.
            dialog.dispose();
        }
        TEIndex index = dialog.getResult();
        assertFalse(dialog.isCancelled());
        assertEquals(2, index.getColumnList().length);
        assertEquals("c", index.getColumnList()[1].getName());
        assertEquals("i", index.getName());
        assertEquals(1, original.getColumnList().length);
    }

    private static TEColumn column(final String name) {
        return (TEColumn) proxy(TEColumn.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("getName") ? name : null;
            }
        });
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }
}
