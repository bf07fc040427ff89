/*
 * Starts the whole studio, opens a SQL window on a proxy database accessor and clicks the tuning
 * panel's run button with the repeat count set to 3. The proxy splits any batch into two
 * statements and counts every executeResults call in executed. This lets the test check that each
 * statement ran three times and that one output line was written per statement. The run button is
 * found by the type of its first action listener, not by its text.
 */
package com.alvino.tune;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The SQL window of the started studio holds the tuning panel, whose run button runs each statement of the SQL the given number of
 * times and writes a line of times for each to the output of the SQL window.
 */
public class QueryTimingTest {
    /**
     * Shared by every proxy fake makes; one is added for each executeResults call.
     */
    private int executed;

    /**
     * Every proxy gets the same kind of handler: splitBatch gives two fresh ParsedStatement
     * proxies, and executeResults counts and gives a ResultSet proxy. Everything else answers
     * false, 0 or null by return type, so the result set's next gives false and each result is
     * empty.
     */
    private Object fake(Class type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("splitBatch")) return new ParsedStatement[] {
                        (ParsedStatement) fake(ParsedStatement.class),
                        (ParsedStatement) fake(ParsedStatement.class)};
                if (name.equals("executeResults")) {
                    executed++;
                    return fake(ResultSet.class);
                }
                Class r = method.getReturnType();
                return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
            }
        });
    }

    /**
     * Depth-first search for the first button whose first action listener is a RunQueryListener. A
     * subtree that holds it is searched twice, once to test and once to return.
     */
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
    public void sqlWindowTimesEachStatementTheGivenNumberOfTimes() throws Exception {
        // Starting the studio gives the current workspace used below and the frame that
        // closeWindow disposes.
        StudioLauncher.main(new String[0]);
        DatabaseAccessor accessor = (DatabaseAccessor) fake(DatabaseAccessor.class);
        // The split into two statements comes from the proxy's splitBatch, which gives two for any
        // text.
        DefaultQueryManager window = DefaultQueryManager.createDefaultQueryManager(
                StudioApplication.getCurrentWorkspace(), accessor, "select 1; select 2", "");
        JTextArea output = (JTextArea) window.getOutputComponent();
        final JButton run = runButton(window.getResultTabs());
        ((com.alvino.ifxstudio.util.SpinEditField) run.getParent().getComponent(1)).setValue(3);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                run.doClick();
            }
        });
        // Waits up to about five seconds, 100 rounds of 50 ms, for any output; the empty
        // invokeAndWait lets events queued by the run be handled before the text is checked again.
        for (int i = 0; i < 100 && output.getText().length() == 0; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        }
        // 2 statements times 3 runs gives 6 calls, yet only 2 lines are written: one per
        // statement, not one per run.
        assertEquals(6, executed);
        assertEquals(2, output.getText().split("\n").length);
    }

    @After
    public void closeWindow() {
        StudioApplication.getCurrentFrame().dispose();
    }
}
