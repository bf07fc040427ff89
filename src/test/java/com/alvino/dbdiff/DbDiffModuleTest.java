/*
 * Launches the studio with its modules reloaded and drives the dbdiff module's explorer menu
 * listener directly: each pick adds a tree node to the first explorer, selects it, builds its
 * popup menu through the listener and clicks the last item. The objects picked are
 * BasicDatabaseObject subclasses whose accessors are dynamic proxies, so tables, databases and
 * servers need no connection. Two picks in a row start a comparison, read back from the active
 * document or from newly shown windows; background threads answer the dialogs a click opens while
 * the event thread is still inside it. The module list is cleared before launch and after the
 * class.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.dbdiff.onconfig.ConfigDiffPanel;
import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerListener;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.bridge.ConfigHolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The compare item that the module adds to the explorer's popup menu: the
 * first object chosen is the source, the second opens the comparison, of
 * the data of two tables or of the configurations of two servers.
 */
public class DbDiffModuleTest {

    @BeforeClass
    public static void start() throws Exception {
        forgetLoadedModules();
        StudioLauncher.main(new String[0]);
    }

    /** The modules are loaded once a run; forgotten, the next start loads them for its application. */
    static void forgetLoadedModules() throws Exception {
        // The field is private and static, so it is opened by reflection and read with a null
        // instance; the cast requires it to hold a Vector.
        Field descriptors = ConfigHolder.class.getDeclaredField("descriptors");
        descriptors.setAccessible(true);
        ((Vector) descriptors.get(null)).clear();
    }

    @Test
    public void compareItemOnTwoTablesOpensTheirComparison() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StudioExplorer explorer = StudioApplication.getCurrentWorkspace().getExplorers()[0];
                ExplorerMenuListener listener = findListener(explorer);
                pick(explorer, listener, new DefaultMutableTreeNode(new Table("a")));
                assertTrue(!(explorer.getWorkspace().getActiveDocument() instanceof DatabaseDiffPanel));
                pick(explorer, listener, new DefaultMutableTreeNode(new Table("b")));
                assertTrue(explorer.getWorkspace().getActiveDocument() instanceof DatabaseDiffPanel);
            }
        });
    }

    @Test
    public void fileSaveWritesTheReportOfTheComparison() throws Exception {
        // The one-element array carries the panel out of the event-thread Runnable.
        final DatabaseDiffPanel[] panel = new DatabaseDiffPanel[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StudioExplorer explorer = StudioApplication.getCurrentWorkspace().getExplorers()[0];
                ExplorerMenuListener listener = findListener(explorer);
                pick(explorer, listener, new DefaultMutableTreeNode(new Table("c")));
                pick(explorer, listener, new DefaultMutableTreeNode(new Table("d")));
                panel[0] = (DatabaseDiffPanel) explorer.getWorkspace().getActiveDocument();
            }
        });
        // the tables have no connection: their comparison ends in its error state
        while (panel[0].diffJob == null || panel[0].diffJob.isRunning() || panel[0].items[0].getDiffKind() != 3) {
            Thread.sleep(50);
        }
        // The temporary file is deleted at once, so a length above zero at the end can only come
        // from the save writing it; File.length gives 0 for a missing file.
        final File report = File.createTempFile("dbdiff", ".txt");
        report.delete();
        // Polls every window for a visible JDialog holding a JFileChooser, then picks the report
        // file and approves it on the event thread; it runs beside the save, because the save
        // below is made inside invokeAndWait.
        new Thread(new Runnable() {
            public void run() {
                JFileChooser chooser = null;
                while (chooser == null) {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        if (windows[i] instanceof JDialog && windows[i].isVisible() && chooser == null) {
                            chooser = findChooser(windows[i]);
                        }
                    }
                }
                final JFileChooser found = chooser;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        found.setSelectedFile(report);
                        found.approveSelection();
                    }
                });
            }
        }).start();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel[0].performAction(ActionPool.FILE_SAVE);
                panel[0].getWorkspace().closeDocument(panel[0]);
            }
        });
        assertTrue(report.length() > 0);
        report.delete();
    }

    @Test
    public void compareItemOnTwoDatabasesPairsTheirTablesOfTheSameName() throws Exception {
        final Object[] paired = new Object[1];
        // Waits for the compare dialog, clicks its select button, then waits until the results
        // model has at least one row before reading it and closing the dialog.
        new Thread(new Runnable() {
            public void run() {
                DatabaseCompareDialog dialog = null;
                while (dialog == null) {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        if (windows[i] instanceof DatabaseCompareDialog && windows[i].isVisible()) {
                            dialog = (DatabaseCompareDialog) windows[i];
                        }
                    }
                }
                dialog.panel.selection.selectButton.doClick();
                ResultsModel results = dialog.panel.results;
                while (results.tableModel.getRowCount() == 0) {
                    Thread.yield();
                }
                // With tables {a, b} and {b, c}, only b is in both, so the expected result is one
                // row pairing b with b: 'b b 1'.
                paired[0] = results.tableModel.getValueAt(0, 0) + " " + results.tableModel.getValueAt(0, 1)
                        + " " + results.tableModel.getRowCount();
                dialog.closeButton.doClick();
            }
        }).start();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StudioExplorer explorer = StudioApplication.getCurrentWorkspace().getExplorers()[0];
                ExplorerMenuListener listener = findListener(explorer);
                Object before = explorer.getWorkspace().getActiveDocument();
                pick(explorer, listener, new DefaultMutableTreeNode(new Database(new String[] {"a", "b"})));
                pick(explorer, listener, new DefaultMutableTreeNode(new Database(new String[] {"b", "c"})));
                // closed without a confirmed pair, the dialog opens no comparison
                assertTrue(explorer.getWorkspace().getActiveDocument() == before);
            }
        });
        assertEquals("b b 1", paired[0]);
    }

    /**
     * Depth-first search of the component tree; returns the first JFileChooser found, or null when
     * none is inside.
     */
    static JFileChooser findChooser(Container container) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            JFileChooser chooser = children[i] instanceof JFileChooser ? (JFileChooser) children[i]
                    : children[i] instanceof Container ? findChooser((Container) children[i]) : null;
            if (chooser != null) {
                return chooser;
            }
        }
        return null;
    }

    @Test
    public void compareItemOnTwoServersShowsTheirConfigurationDiff() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StudioExplorer explorer = StudioApplication.getCurrentWorkspace().getExplorers()[0];
                ExplorerMenuListener listener = findListener(explorer);
                // The first server has LOCKS only and the second has LOCKS with another value plus
                // BUFFERS, so the two rows expected are the names LOCKS and BUFFERS.
                pick(explorer, listener, new DefaultMutableTreeNode(new Server(new String[] {"LOCKS", "20000"})));
                pick(explorer, listener, new DefaultMutableTreeNode(new Server(new String[] {"LOCKS", "40000", "BUFFERS", "10"})));
            }
        });
        // Read after invokeAndWait has returned, so the configuration dialog must still be visible
        // once the click is over; the last visible JDialog wins, and its first content component
        // must be a ConfigDiffPanel for the cast.
        ConfigDiffPanel panel = null;
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isVisible()) {
                panel = (ConfigDiffPanel) ((JDialog) windows[i]).getContentPane().getComponent(0);
                windows[i].dispose();
            }
        }
        assertEquals(2, findTable(panel).getRowCount());
    }

    /**
     * Same depth-first search as findChooser, for the first JTable.
     */
    static JTable findTable(Container container) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            JTable table = children[i] instanceof JTable ? (JTable) children[i]
                    : children[i] instanceof Container ? findTable((Container) children[i]) : null;
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    /** Builds the node's popup menu as the explorer does and chooses the compare item. */
    static void pick(StudioExplorer explorer, ExplorerMenuListener listener, DefaultMutableTreeNode node) {
        explorer.getRootNode().add(node);
        explorer.getTree().setSelectionPath(new TreePath(node.getPath()));
        JPopupMenu menu = new JPopupMenu();
        // The module's item must be the last one in the menu, since the last component is cast to
        // JMenuItem and clicked.
        listener.nodeMenuBuilt(explorer, node, menu);
        ((JMenuItem) menu.getComponent(menu.getComponentCount() - 1)).doClick();
    }

    /**
     * Reads the explorer's private listeners list by reflection; getDeclaredField looks only at
     * the explorer's runtime class, so the field must be declared there. Reflection failures are
     * rethrown unchecked, and a list with no ExplorerMenuListener raises AssertionError.
     */
    static ExplorerMenuListener findListener(StudioExplorer explorer) {
        try {
            Field field = explorer.getClass().getDeclaredField("listeners");
            field.setAccessible(true);
            ExplorerListener[] listeners = ((EventListenerList) field.get(explorer)).getListeners(ExplorerListener.class);
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] instanceof ExplorerMenuListener) {
                    return (ExplorerMenuListener) listeners[i];
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("the module's menu listener is not on the explorer");
    }

    /**
     * A table object with a null first argument and owner informix; the SQL expected in
     * ColumnDiffTest reads informix.customer.
     */
    static class Table extends BasicDatabaseObject {
        Table(String name) {
            super(null, "informix", name);
        }

        public int getType() {
            return 1;
        }

        public String getTypeDescription() {
            return "";
        }
    }

    /** A database whose tables have the given names. */
    static class Database extends Table {
        Database(String[] names) {
            super("database");
            // The table objects are built once here, and the accessor hands back this same array
            // on every getTables call; all other calls answer null.
            final DatabaseObject[] tables = new DatabaseObject[names.length];
            for (int i = 0; i < names.length; i++) {
                tables[i] = new Table(names[i]);
            }
            accessor = (DatabaseAccessor) ColumnDiffTest.proxy(DatabaseAccessor.class, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] args) {
                    return m.getName().equals("getTables") ? tables : null;
                }
            });
        }

        public int getType() {
            return 11;
        }
    }

    /** A server whose configuration query gives the name/value pairs. */
    static class Server extends Table {
        Server(final String[] config) {
            super("server");
            final ResultSet rs = (ResultSet) ColumnDiffTest.proxy(ResultSet.class, new InvocationHandler() {
                // Row index before the first next(): next moves it on and is true while it stays
                // below half the array length, so four entries give two rows.
                int row = -1;

                public Object invoke(Object p, Method m, Object[] args) {
                    if (m.getName().equals("next")) {
                        return Boolean.valueOf(++row < config.length / 2);
                    }
                    // Column 1 is the name and column 2 the value: row 1, column 2 reads entry
                    // 1*2+2-1 = 3, the '10' of BUFFERS in the second server.
                    return m.getName().equals("getString") ? config[row * 2 + ((Integer) args[0]).intValue() - 1] : null;
                }
            });
            // Every accessor call returns this one result set, so a second query would carry on
            // after the rows already read.
            accessor = (DatabaseAccessor) ColumnDiffTest.proxy(DatabaseAccessor.class, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] args) {
                    return rs;
                }
            });
        }

        public int getType() {
            return 10;
        }
    }

    /**
     * Clears the module list again so the next class's launch loads its modules, then removes
     * every workspace and disposes its frame on the event thread.
     */
    @AfterClass
    public static void closeWindows() throws Exception {
        forgetLoadedModules();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StudioWorkspace[] workspaces = StudioApplication.getApplication().getWorkspaces();
                for (int i = 0; i < workspaces.length; i++) {
                    StudioApplication.getApplication().removeWorkspace(workspaces[i]);
                    workspaces[i].getFrame().dispose();
                }
            }
        });
    }
}
