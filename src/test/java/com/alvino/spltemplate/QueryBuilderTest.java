/*
 * Drives the query builder's two editor actions inside a launched studio. One test runs the plan
 * action on a window that holds a query and checks that a plan graph tab is added and selected.
 * The other gives the window a proxy accessor whose only table is orders and fires the builder
 * action on the event thread. It then answers the table chooser that appears by selecting the
 * first entry and choosing OK, and waits for the editor's text. Each test launches the studio
 * itself, and the frame is disposed after it.
 */
package com.alvino.spltemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.explan.gui.GraphPanel;
import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.editor.TextEditorArea;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The query builder action of the SQL window's editor asks for tables of the window's database and writes the
 * query on them into the window's editor; its plan action opens the plan view among the window's results.
 */
public class QueryBuilderTest {
    /**
     * Pre-order depth-first search: a child is tested before its own children, and those before
     * the next sibling. Returns null when no descendant is an instance of type.
     */
    private static Component find(Container c, Class type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) return child;
            if (child instanceof Container && find((Container) child, type) != null) return find((Container) child, type);
        }
        return null;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), for a showing window that is, or
     * contains, a component of type. Returns null on timeout.
     */
    private static Window showing(Class type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w].isShowing() && (type.isInstance(windows[w]) || find(windows[w], type) != null)) return windows[w];
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Wraps the editor's supported action with the given code in an event. Returns null if the
     * editor offers no action with that code.
     */
    private static StudioActionEvent action(TextEditorArea editor, int code) {
        StudioAction[] actions = editor.getActionProcessor().getSupportedActions();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i].getCode() == code) return new StudioActionEvent(editor, actions[i]);
        }
        return null;
    }

    @Test
    public void planActionOpensThePlanTab() throws Exception {
        StudioLauncher.main(new String[0]);
        DefaultQueryManager window = DefaultQueryManager.createDefaultQueryManager(
                StudioApplication.getCurrentWorkspace(), null, "select 1", "");
        // The count taken before the action lets the assertion expect exactly one new tab, however
        // many tabs the window starts with.
        int tabs = window.getResultTabs().getTabCount();
        ((TextEditorArea) window.getEditor()).performCustomAction(
                action((TextEditorArea) window.getEditor(), QueryBuilderExtension.planCode));
        assertEquals(tabs + 1, window.getResultTabs().getTabCount());
        assertTrue(window.getResultTabs().getSelectedComponent() instanceof GraphPanel);
    }

    @Test
    public void builderWritesTheQueryOnTheChosenTables() throws Exception {
        StudioLauncher.main(new String[0]);
        final DatabaseObject orders = new InformixTable(null, "informix", "orders", 0, 0);
        DatabaseAccessor accessor = (DatabaseAccessor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DatabaseAccessor.class}, new InvocationHandler() {
                    // Only getTables answers, with the single orders table; every other call gets
                    // null.
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getTables") ? new DatabaseObject[] {orders} : null;
                    }
                });
        final DefaultQueryManager window = DefaultQueryManager.createDefaultQueryManager(
                StudioApplication.getCurrentWorkspace(), accessor, "", "");
        final TextEditorArea editor = (TextEditorArea) window.getEditor();
        final StudioActionEvent event = action(editor, QueryBuilderExtension.openBuilderCode);
        // Queued on the event thread and not waited for, so the test thread stays free to find and
        // answer the chooser the action shows.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                editor.performCustomAction(event);
            }
        });

        // The chooser is recognised by the list it holds, not by its title.
        final Window chooser = showing(JList.class);
        // On the event thread: select orders, the only entry, then set OK as the pane's value,
        // which closes the pane's dialog as choosing OK would.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JList) find(chooser, JList.class)).setSelectedIndex(0);
                ((JOptionPane) find(chooser, JOptionPane.class)).setValue(Integer.valueOf(JOptionPane.OK_OPTION));
            }
        });
        // the builder writes the query, then stops at the blank layout constraint of its tables' row panel
        for (int i = 0; i < 100 && window.getEditor().getText().length() == 0; i++) {
            // Up to 100 polls 50 ms apart until the editor holds text, since the text is not there
            // the moment the chooser is answered.
            Thread.sleep(50);
        }
        assertEquals("SELECT * FROM orders", window.getEditor().getText());
    }

    @After
    public void closeWindow() {
        // Disposes the studio's frame after each test, whether the test passed or failed.
        StudioApplication.getCurrentFrame().dispose();
    }
}
