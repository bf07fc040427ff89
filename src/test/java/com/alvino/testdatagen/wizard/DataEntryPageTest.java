/*
 * Checks that the first page of the test data wizard, given a data item whose secondary node holds
 * two column generators, shows each generator's state in its column table. It also checks that
 * clearing one check box turns off only that generator. The columns are dynamic proxies, so the
 * page is built without any database.
 */
package com.alvino.testdatagen.wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.SourceRef;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.testdatagen.ColumnDataGenerator;
import com.alvino.testdatagen.ValueGenerator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The test data wizard's first page lists the columns of the chosen table; the
 * check box of a column turns its value generator on or off.
 */
public class DataEntryPageTest {

    /**
     * Builds a proxy of the given interface that answers getName with the given name and
     * getColumnType with another such proxy. Every other method gives false, 0 or null by its
     * return type, so a method returning another primitive type, such as long, would throw when
     * its null is unboxed.
     */
    private Object fake(final Class type, final String name) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String called = method.getName();
                if (called.equals("getName")) return name;
                if (called.equals("getColumnType")) return fake(DataType.class, name);
                Class r = method.getReturnType();
                return r == boolean.class ? Boolean.FALSE : r == int.class ? new Integer(0) : null;
            }
        });
    }

    @Test
    public void clearingAColumnsCheckBoxTurnsItsGeneratorOff() {
        // The test expects table row 1 to belong to the second generator, the one for the column
        // named name.
        ValueGenerator[] generators = {
            new ColumnDataGenerator((TEColumn) fake(TEColumn.class, "id"), 0),
            new ColumnDataGenerator((TEColumn) fake(TEColumn.class, "name"), 1)};
        DataItem item = new DataItem(DataItem.randomDigits(), 4);
        item.setSecondaryNode(new SourceRef());
        item.getSecondaryNode().putValue("", generators);
        DataEntryPage page = new DataEntryPage(new TestDataWizardContext());
        page.setModel(item);
        // Column 2 of the row holds the check box; it starts ticked, so clearing it below is a
        // real change.
        assertTrue(((Boolean) page.columnTable.getValueAt(1, 2)).booleanValue());
        page.columnTable.setValueAt(Boolean.FALSE, 1, 2);
        // Only the edited row's generator goes off; the other keeps its state.
        assertTrue(generators[0].isActive());
        assertFalse(generators[1].isActive());
    }
}
