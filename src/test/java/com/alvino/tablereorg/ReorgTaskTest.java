/*
 * Runs a table's reorganisation task and its state polling directly on the test thread, with
 * proxies in place of the database. An accessor proxy supplies a real Informix session, a chosen
 * connection and empty result sets. The task must list the customer table in the document. A
 * polling run over a scripted one-row result must then change that table's state and description.
 * The class launches the studio once, clearing its static descriptor list first.
 */
package com.alvino.tablereorg;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.bridge.ConfigHolder;
import com.alvino.ifxstudio.informix.InformixSession;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import com.alvino.tablereorg.ids11.PollingThread;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reorganisation of a table node (the node's reorg action): past the
 * licence check, its task lists the table in the reorg document.
 */
public class ReorgTaskTest {

    @BeforeClass
    public static void start() throws Exception {
        // Reflection empties the static descriptor list of ConfigHolder, so the launch starts with
        // no descriptors registered earlier.
        Field descriptors = ConfigHolder.class.getDeclaredField("descriptors");
        descriptors.setAccessible(true);
        ((Vector) descriptors.get(null)).clear();
        StudioLauncher.main(new String[0]);
    }

    @Test
    public void reorgActionListsTheTableInTheDocument() {
        DatabaseAccessor accessor = accessor(null);
        ReorgDocument document = new ReorgDocument(accessor);
        StudioNode table = table(accessor);

        // Called with run() rather than on a new thread, so the document is filled before the
        // assertions read it.
        new ReorgTask(new TableReorgNodeExtension(), document, new StudioNode[] {table}).run();

        assertEquals(1, document.tablePanel.getItemCount());
        assertEquals("customer", document.tablePanel.getItem(0).getMetaData().getTable().getName());
    }

    /** The polling of the rows' states: a disabled index puts its table in error, the index named. */
    @Test
    public void pollingMarksATableWithADisabledIndex() {
        DatabaseAccessor accessor = accessor(null);
        ReorgDocument document = new ReorgDocument(accessor);
        new ReorgTask(new TableReorgNodeExtension(), document, new StudioNode[] {table(accessor)}).run();
        // The scripted result: next answers true once and then false, so exactly one row is read.
        final ResultSet rows = (ResultSet) proxy(ResultSet.class, new InvocationHandler() {
            int row;

            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("next")) {
                    return Boolean.valueOf(row++ == 0);
                }
                // getString's column index is 1-based and picks from these three values. The
                // name's trailing space must be gone from the expected description.
                return m.getName().equals("getString") ? new String[] {"I", "ix_customer ", "D"}[((Integer) args[0]).intValue() - 1] : null;
            }
        });
        // The statement and connection proxies form a chain: prepareStatement gives the statement,
        // executeQuery gives the scripted rows, and every other call gives null.
        final Object statement = proxy(PreparedStatement.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("executeQuery") ? rows : null;
            }
        });
        // The polling also runs through run() on the test thread, so it returns before the
        // assertions.
        new PollingThread(document.tablePanel, accessor(proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("prepareStatement") ? statement : null;
            }
        })), true).run();

        assertEquals(3, document.tablePanel.getItem(0).getState());
        assertEquals("ix_customer", document.tablePanel.getItem(0).getDescription());
    }

    /**
     * Builds an accessor proxy. getSession gives the one Informix session made here, and
     * getConnection gives the argument. executeResults gives a fresh result set whose boolean
     * methods, next among them, answer false, so every query reads as empty. Other calls give
     * null.
     */
    static DatabaseAccessor accessor(final Object connection) {
        final InformixSession session = new InformixSession(new InformixDriver(), null, new LoginParameters());
        return (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("getSession")) {
                    return session;
                }
                if (m.getName().equals("getConnection")) {
                    return connection;
                }
                if (m.getName().equals("executeResults")) {
                    return proxy(ResultSet.class, new InvocationHandler() {
                        public Object invoke(Object p, Method m, Object[] args) {
                            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * A table node named customer, owned by informix, on the given accessor.
     */
    static StudioNode table(DatabaseAccessor accessor) {
        return new BasicDatabaseObject(accessor, "informix", "customer") {
            public int getType() {
                return DatabaseObject.TABLE;
            }

            public String getTypeDescription() {
                return "";
            }
        };
    }

    /**
     * Proxies one interface, loaded through that interface's own class loader.
     */
    static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }
}
