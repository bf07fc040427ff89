/*
 * Runs DefaultQueryManager against a DatabaseAccessor made by fake, a dynamic proxy that also
 * fakes the parsed statements, result set and metadata, so no database is involved. run executes
 * the window's query on the event thread. The first test pins the first result and checks that two
 * more runs leave it in place beside one new result. The second test makes one row of value 7 and
 * opens the chart from that result's toolbar. The field rows is shared by every proxy of the
 * instance and sets how many rows the fake result sets still return.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;

import org.junit.After;
import org.junit.Test;

/**
 * Each query of the SQL window shows its rows in a result tab with its toolbar; a run drops the earlier
 * results but those pinned on their toolbar; the chart button of a result's toolbar charts its numbers.
 */
public class ResultTabsTest {

    /**
     * Each next call decrements this field. It defaults to 0, so the first test's results have no
     * rows.
     */
    private int rows;

    /**
     * Answers by method name on any faked interface: one fake statement per batch, a fake result
     * set and metadata, one column labelled amount, and 7 for every getObject. Other methods get
     * false, 0 or null according to their return type.
     */
    private Object fake(Class type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("splitBatch")) return new ParsedStatement[] {(ParsedStatement) fake(ParsedStatement.class)};
                if (name.equals("executeResults")) return fake(ResultSet.class);
                if (name.equals("getMetaData")) return fake(ResultSetMetaData.class);
                if (name.equals("mayProduceResults")) return Boolean.TRUE;
                if (name.equals("getColumnCount")) return Integer.valueOf(1);
                // The comparison happens before the decrement, so with rows = 1 the first next
                // returns true and the second returns false, which gives one row.
                if (name.equals("next")) return Boolean.valueOf(rows-- > 0);
                if (name.equals("getObject")) return Integer.valueOf(7);
                if (name.equals("getColumnLabel")) return "amount";
                Class r = method.getReturnType();
                return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
            }
        });
    }

    private static void run(final DefaultQueryManager window) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window.execute();
            }
        });
        // An empty task is queued after execute returns. Waiting for it lets work that execute
        // posted to the event queue finish before the assertions.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    @Test
    public void runKeepsPinnedResultsAndReplacesTheOthers() throws Exception {
        StudioLauncher.main(new String[0]);
        DefaultQueryManager window = DefaultQueryManager.createDefaultQueryManager(
                StudioApplication.getCurrentWorkspace(), (DatabaseAccessor) fake(DatabaseAccessor.class), "select 1", "");
        run(window);
        assertEquals(1, window.getResultSets().length);
        ResultPanel first = (ResultPanel) window.getResultSets()[0];
        // The result's toolbar sits inside the component that forms its tab in the result tab
        // pane.
        assertTrue(window.getResultTabs().indexOfComponent(first.getButtonPanel().getParent()) >= 0);
        // Result 0 is pinned, and each later run drops the unpinned results. The pinned result
        // plus the newest one make two, and the pinned one stays first.
        window.keepResultOutput(0, true);
        run(window);
        run(window);
        assertEquals(2, window.getResultSets().length);
        assertEquals(first, window.getResultSets()[0]);
    }

    @Test(timeout = 60000)
    public void chartButtonChartsTheNumbersOfTheResult() throws Exception {
        StudioLauncher.main(new String[0]);
        DefaultQueryManager window = DefaultQueryManager.createDefaultQueryManager(
                StudioApplication.getCurrentWorkspace(), (DatabaseAccessor) fake(DatabaseAccessor.class), "select amount", "");
        // One row, so the result holds the single value 7 in the column labelled amount.
        rows = 1;
        run(window);
        final ResultToolbar toolbar = ((ResultPanel) window.getResultSets()[0]).getButtonPanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                toolbar.chartButton.doClick();
            }
        });
        ChartPanel chart = null;
        // Polls every 50 ms for a displayable dialog whose first content component is a
        // ChartPanel, and the timeout ends the wait if no chart opens.
        while (chart == null) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof JDialog && windows[i].isDisplayable()
                        && ((JDialog) windows[i]).getContentPane().getComponentCount() > 0
                        && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof ChartPanel) {
                    chart = (ChartPanel) ((JDialog) windows[i]).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(50);
        }
        // The category dataset uses the column label amount as row key and "1" as column key, and
        // holds the single value 7.
        assertEquals(7, chart.getChart().getCategoryPlot().getDataset().getValue("amount", "1").intValue());
    }

    @After
    public void closeWindow() throws Exception {
        // Disposes every displayable dialog, such as the chart, and then the application's current
        // frame.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof JDialog && windows[i].isDisplayable()) {
                        windows[i].dispose();
                    }
                }
            }
        });
        StudioApplication.getCurrentFrame().dispose();
    }
}
