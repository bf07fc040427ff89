package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Each query of the SQL window shows its rows in a result tab with its toolbar; a run drops the earlier
 * results but those pinned on their toolbar.
 */
public class ResultTabsTest {

    private Object fake(Class type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("splitBatch")) return new ParsedStatement[] {(ParsedStatement) fake(ParsedStatement.class)};
                if (name.equals("executeResults")) return fake(ResultSet.class);
                if (name.equals("getMetaData")) return fake(ResultSetMetaData.class);
                if (name.equals("mayProduceResults")) return Boolean.TRUE;
                if (name.equals("getColumnCount")) return Integer.valueOf(1);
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
        assertTrue(window.getResultTabs().indexOfComponent(first.getButtonPanel().getParent()) >= 0);
        window.keepResultOutput(0, true);
        run(window);
        run(window);
        assertEquals(2, window.getResultSets().length);
        assertEquals(first, window.getResultSets()[0]);
    }

    @After
    public void closeWindow() {
        StudioApplication.getCurrentFrame().dispose();
    }
}
