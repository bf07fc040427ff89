package com.alvino.tune;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.text.TextEditor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The run button of the tuning panel runs each statement of the SQL the given number of
 * times and writes a line of times for each to the output of the SQL window.
 */
public class QueryTimingTest {
    private int executed;

    private Object fake(Class type, final Object editor, final Object accessor, final JTextArea output) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("getEditor")) return editor;
                if (name.equals("getAccessor")) return accessor;
                if (name.equals("getOutputComponent")) return output;
                if (name.equals("splitBatch")) return new ParsedStatement[] {
                        (ParsedStatement) fake(ParsedStatement.class, null, null, null),
                        (ParsedStatement) fake(ParsedStatement.class, null, null, null)};
                if (name.equals("executeResults")) {
                    executed++;
                    return fake(ResultSet.class, null, null, null);
                }
                Class r = method.getReturnType();
                return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
            }
        });
    }

    private static JButton runButton(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof JButton && ((JButton) child).getActionListeners().length > 0
                    && ((JButton) child).getActionListeners()[0] instanceof RunQueryListener) {
                return (JButton) child;
            }
            if (child instanceof Container && runButton((Container) child) != null) {
                return runButton((Container) child);
            }
        }
        return null;
    }

    @Test
    public void runTimesEachStatementTheGivenNumberOfTimes() throws Exception {
        TextEditor editor = ConfigurationManager.createTextEditor("");
        editor.setText("select 1; select 2");
        JTextArea output = new JTextArea();
        DatabaseAccessor accessor = (DatabaseAccessor) fake(DatabaseAccessor.class, null, null, null);
        final Config config = new Config((QueryManager) fake(QueryManager.class, editor, accessor, output));
        final JButton run = runButton(config);
        ((com.alvino.ifxstudio.util.SpinEditField) run.getParent().getComponent(1)).setValue(3);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                run.doClick();
            }
        });
        for (int i = 0; i < 100 && output.getText().length() == 0; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        }
        assertEquals(6, executed);
        assertEquals(2, output.getText().split("\n").length);
    }
}
