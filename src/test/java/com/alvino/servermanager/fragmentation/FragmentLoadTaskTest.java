/*
 * Runs a FragmentLoadTask against proxied JDBC objects serving two fixed rows, then checks the
 * bound table name and the bars FragmentationPanel shows. The proxies chain accessor to connection
 * to prepared statement to result set, and the statement records each string parameter. The task
 * runs on the test thread; an empty invokeAndWait afterwards lets any update it queued on the
 * event thread finish before the panel is inspected.
 */
package com.alvino.servermanager.fragmentation;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.servermanager.nodes.FieldNode;
import com.alvino.servermanager.treemaps.Fragment;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The fragmentation document, past its licence check: a table's parts, one
 * a dbspace, read from sysmaster and shown as bars.
 */
public class FragmentLoadTaskTest {

    @Test
    public void tableFragmentsAreReadAndShown() throws Exception {
        final List parameters = new ArrayList();
        // Each row is a dbspace name and two integers; the second integer is the used KB read back
        // below, and the trailing space in "rootdbs " is expected to be trimmed.
        final Object[][] rows = {{"rootdbs ", new Integer(2000), new Integer(1000)}, {"datadbs", new Integer(4000), new Integer(100)}};
        final ResultSet rs = (ResultSet) proxy(ResultSet.class, new InvocationHandler() {
            int row = -1;

            // Any call but next is treated as a column getter with a 1-based int index into the
            // current row.
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("next")) {
                    return Boolean.valueOf(++row < rows.length);
                }
                return rows[row][((Integer) args[0]).intValue() - 1];
            }
        });
        final PreparedStatement statement = (PreparedStatement) proxy(PreparedStatement.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("setString")) {
                    // args[1] is the bound value; the parameter index in args[0] is not kept.
                    parameters.add(args[1]);
                }
                return m.getName().equals("executeQuery") ? rs : null;
            }
        });
        final Connection connection = (Connection) proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("prepareStatement") ? statement : null;
            }
        });
        DatabaseAccessor accessor = (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("getConnection") ? connection : null;
            }
        });
        FragmentationPanel panel = new FragmentationPanel();

        new FragmentLoadTask(panel, new FieldNode(accessor, "customer"), accessor, new StringBuffer()).run();
        // Events are handled in order, so once this empty task has run, any work the load task
        // posted earlier has run too.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        assertEquals("customer", parameters.get(0));
        Component[] shown = FragmentationPanel.getContentPanel(panel).getComponents();
        assertEquals(1, shown.length);
        // The fragments are read from the shown component's private field by reflection.
        Field fragments = shown[0].getClass().getDeclaredField("fragments");
        fragments.setAccessible(true);
        Fragment[] read = (Fragment[]) fragments.get(shown[0]);
        assertEquals(2, read.length);
        // the document shows them in its own order
        assertEquals("datadbs", read[0].getName());
        assertEquals(100, read[0].getUsedKb());
        assertEquals("rootdbs", read[1].getName());
    }

    static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }
}
