/*
 * Loads the Module before each test and then checks what it registered. It finds the
 * ChildOverrideExtension among the explorer extensions and the library that ExtensionManager
 * returns for TableEditorLibrary's ID. Table metadata and the accessor are reflection proxies that
 * answer only the few methods needed, built from the ALTER and COLUMNS constants. FakeObject
 * supplies a table or view of a chosen type, with or without an accessor.
 */
package com.alvino.explorer.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.Module;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

/**
 * The table folders of the explorer and the table editor library, as the module joins them at the start.
 */
public class TableFoldersTest {
    /**
     * Returned by the metadata proxy's getAlterSQL and expected back unchanged from the library.
     */
    private static final String[] ALTER = {"alter table t add c int"};
    /**
     * Column names the metadata proxy reports, in the order the column folder must list them.
     */
    private static final String[] COLUMNS = {"id", "name"};

    @Before
    public void loadModule() {
        // Each test depends on what loading the module registers, so a failed load stops the test
        // here.
        assertTrue(new Module().loaded());
    }

    /**
     * Scans the registered explorer extensions for the first ChildOverrideExtension. It returns
     * null when there is none, which makes the callers fail with a NullPointerException.
     */
    private static ChildOverrideExtension explorerExtension() {
        ExplorerExtension[] extensions = ExtensionManager.getExplorerExtensions();
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i] instanceof ChildOverrideExtension) {
                return (ChildOverrideExtension) extensions[i];
            }
        }
        return null;
    }

    @Test
    public void tableGetsItsFoldersBeforeItsOwnChildren() {
        StudioNode own = new FakeObject(3, null);
        // A table gets five folder nodes ahead of the children it already had: 5 folders + 1 own
        // child = 6.
        StudioNode[] children = explorerExtension().overrideChildren(new FakeObject(DatabaseObject.TABLE, null), new StudioNode[] {own});
        assertEquals(6, children.length);
        assertEquals(DatabaseObject.FOLDER_TABLE_COLUMN, ((DatabaseObject) children[0]).getType());
        assertTrue(children[1] instanceof IndexesNode);
        assertTrue(children[2] instanceof TablesNode);
        assertTrue(children[3] instanceof SubNode);
        assertTrue(children[4] instanceof SubNode);
        assertSame(own, children[5]);
    }

    @Test
    public void viewGetsOnlyItsColumns() {
        // A view passes null as its existing children and still gets exactly one column folder, a
        // TableNode.
        StudioNode[] children = explorerExtension().overrideChildren(new FakeObject(DatabaseObject.VIEW, null), null);
        assertEquals(1, children.length);
        assertTrue(children[0] instanceof TableNode);
    }

    @Test
    public void columnFolderListsTheColumnsOfTheTable() {
        // The column folder reads the table's metadata through the accessor proxy, which hands out
        // metaData().
        TableNode folder = new TableNode(new FakeObject(DatabaseObject.TABLE, accessor()));
        StudioNode[] columns = folder.getChildren(true);
        assertEquals(COLUMNS.length, columns.length);
        for (int i = 0; i < COLUMNS.length; i++) {
            assertEquals(COLUMNS[i], columns[i].getCaption());
        }
    }

    @Test
    public void libraryGivesTheAlterStatementsOfTheMetadata() throws Exception {
        // The library is looked up by the ID of a fresh TableEditorLibrary, so the test goes
        // through ExtensionManager's registry.
        ExtensionLibrary library = ExtensionManager.getLibrary(new TableEditorLibrary().getLibraryID());
        assertNotNull(library);
        // Method number 1 of the library returns the metadata's alter statements, compared element
        // by element with ALTER.
        assertArrayEquals(ALTER, (Object[]) library.invokeMethod(1, new Object[] {metaData()}, null));
    }

    /**
     * Builds a proxy of one interface whose calls all go to the given handler.
     */
    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(TableFoldersTest.class.getClassLoader(), new Class[] {type}, handler);
    }

    private static TETableMetaData metaData() {
        return (TETableMetaData) proxy(TETableMetaData.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("getAlterSQL")) {
                    return ALTER;
                }
                // Each column is its own proxy that answers only getName, with the name captured
                // in a final local for each iteration.
                if (m.getName().equals("getColumnList")) {
                    TEColumn[] columns = new TEColumn[COLUMNS.length];
                    for (int i = 0; i < columns.length; i++) {
                        final String name = COLUMNS[i];
                        columns[i] = (TEColumn) proxy(TEColumn.class, new InvocationHandler() {
                            public Object invoke(Object q, Method n, Object[] a) {
                                return n.getName().equals("getName") ? name : null;
                            }
                        });
                    }
                    return columns;
                }
                // Every other metadata call gets null.
                return null;
            }
        });
    }

    private static DatabaseAccessor accessor() {
        return (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                // Each getTableMetaData call builds new metadata, and any other accessor call
                // returns null.
                return m.getName().equals("getTableMetaData") ? metaData() : null;
            }
        });
    }

    /** A table or view of the explorer, without a server behind it. */
    static class FakeObject extends DatabaseObject {
        /**
         * The type returned by getType decides which children the extension gives. The accessor
         * may be null where no folder reads metadata.
         */
        private final int type;
        private final DatabaseAccessor accessor;

        FakeObject(int type, DatabaseAccessor accessor) {
            this.type = type;
            this.accessor = accessor;
        }

        public int getType() { return type; }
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
