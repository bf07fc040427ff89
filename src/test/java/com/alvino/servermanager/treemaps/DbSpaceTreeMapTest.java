/*
 * Feeds DbSpaceOpener three fixed rows through a proxied accessor, connection, statement and
 * result set, and checks the DbSpaceTreeModel it leaves on an ObjectDocumentPanel. The panel's
 * private databaseObject field is set by reflection first. The opener runs on the test thread, so
 * the model is read as soon as run returns. Server is the explorer object the opener is given and
 * the model must point back to.
 */
package com.alvino.servermanager.treemaps;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.treemap.dbspace.DbSpaceTreeModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;

/**
 * The server's tree map (the server node's treemap action): the space each
 * table takes in each dbspace, read from the server.
 */
public class DbSpaceTreeMapTest {

    /**
     * The first column is the dbspace and the fifth its allocated size; the trailing space in
     * "rootdbs " is expected to be trimmed.
     */
    static final Object[][] ROWS = {
        {"rootdbs ", "stores", "informix", "customer", new Long(4096), new Long(2048)},
        {"datadbs", "stores", "informix", "orders", new Long(8192), new Long(6000)},
        {"datadbs", "stores", "informix", "items", new Long(1024), new Long(512)},
    };

    /** Past the licence check of the document, the opener reads the server's spaces into its model. */
    @Test
    public void openerReadsEachTableIntoItsDbspace() throws Exception {
        Server server = new Server(spacesQuery());
        ObjectDocumentPanel panel = new ObjectDocumentPanel();
        // what the document takes from the node before its licence check
        Field object = ObjectDocumentPanel.class.getDeclaredField("databaseObject");
        object.setAccessible(true);
        object.set(panel, server);

        new DbSpaceOpener(panel, 2, false, server).run();

        DbSpaceTreeModel model = ObjectDocumentPanel.getTreeMapModel(panel);
        // Space names keep the order of their first appearance in the rows.
        assertEquals(Arrays.asList(new String[] {"rootdbs", "datadbs"}), model.getSpaceNames());
        assertEquals(2, model.getEntries("datadbs").size());
        // datadbs sums the fifth column of its two rows: 8192 + 1024 = 9216.
        assertEquals(9216, model.getAllocSize("datadbs"));
        // The model keeps the object it was opened for.
        assertEquals(server, model.getNode());
    }

    private static DatabaseAccessor spacesQuery() {
        // One result set serves every query and its cursor is never reset, so the rows can be read
        // through only once.
        final ResultSet rs = (ResultSet) proxy(ResultSet.class, new InvocationHandler() {
            int row = -1;

            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("next")) {
                    return Boolean.valueOf(++row < ROWS.length);
                }
                if (m.getName().startsWith("get")) {
                    return ROWS[row][((Integer) args[0]).intValue() - 1];
                }
                return null;
            }
        });
        final PreparedStatement statement = (PreparedStatement) proxy(PreparedStatement.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                // Any SQL text gets the same rows; the statement ignores its parameters.
                return m.getName().equals("executeQuery") ? rs : null;
            }
        });
        final Connection connection = (Connection) proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("prepareStatement") ? statement : null;
            }
        });
        return (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("getConnection") ? connection : null;
            }
        });
    }

    static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }

    /** A database server of the explorer. */
    static class Server extends BasicDatabaseObject {
        /**
         * A server object owned by "informix" and named "server".
         */
        Server(DatabaseAccessor accessor) {
            super(accessor, "informix", "server");
        }

        public int getType() {
            return DatabaseObject.SERVER;
        }

        public String getTypeDescription() {
            return "";
        }
    }
}
