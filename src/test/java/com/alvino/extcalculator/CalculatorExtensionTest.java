/*
 * Runs CalculatorExtension method 1 on table metadata whose getTable returns a FakeTable, then
 * checks the TableInfo it builds. The table's accessor answers executeResults with a one-row
 * ResultSet proxy, so every figure in TableInfo can be traced to what that proxy returns for each
 * column.
 */
package com.alvino.extcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;

import org.junit.Test;

public class CalculatorExtensionTest {

    /** The extent figures of a table come from the catalog row and stay on the table object. */
    @Test
    public void calculateLoadsTheFiguresOfTheTable() throws Exception {
        final FakeTable table = new FakeTable(catalogWithOneRow());
        // Only getTable is answered; every other metadata call returns null.
        TETableMetaData metaData = (TETableMetaData) proxy(TETableMetaData.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("getTable") ? table : null;
            }
        });

        TableInfo info = (TableInfo) new CalculatorExtension().invokeMethod(1, new Object[] {metaData}, null);

        assertEquals("t", info.tableName);
        // getLong answers 42 for any column, hence the row count of 42.
        assertEquals(42L, info.rowCount);
        // getInt returns its column index, so an extent count of 7 shows the value is read from
        // column 7.
        assertEquals(7L, info.extentCount);
        assertSame(table, info.baseInfo);
        // The TableInfo is also stored on the table under CalculatorExtension.propertyKey.
        assertSame(info, table.getProperty(CalculatorExtension.propertyKey));
        // The table the action builds from this info has one row.
        assertTrue(ExtCalculatorAction.createTable(info).getRowCount() == 1);
    }

    /** one catalog row: name, sizes and counts by column, the owner in column 8 */
    private static DatabaseAccessor catalogWithOneRow() {
        final ResultSet rs = (ResultSet) proxy(ResultSet.class, new InvocationHandler() {
            // Counts next() calls so that the first returns true and every later one false, giving
            // exactly one row.
            int row;
            public Object invoke(Object p, Method m, Object[] args) {
                String name = m.getName();
                if (name.equals("next")) return Boolean.valueOf(row++ == 0);
                // Column 8 gives the owner, and every other string column gives "t", the table
                // name asserted above.
                if (name.equals("getString")) return ((Integer) args[0]).intValue() == 8 ? "informix" : "t";
                if (name.equals("getLong")) return new Long(42);
                if (name.equals("getInt")) return (Integer) args[0];
                return null;
            }
        });
        return (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                // Every query passed to executeResults gets this same ResultSet, so its row
                // counter is shared between queries.
                return m.getName().equals("executeResults") ? rs : null;
            }
        });
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        // Uses the interface's own class loader.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }

    /** A table of the explorer, without a server behind it. */
    static class FakeTable extends DatabaseObject {
        /**
         * Returned by getAccessor, which is the only source of catalog rows in this test.
         */
        private final DatabaseAccessor accessor;

        FakeTable(DatabaseAccessor accessor) {
            this.accessor = accessor;
        }

        public int getType() { return TABLE; }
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
