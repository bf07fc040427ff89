/*
 * Drives DbSpaceChecker and the dbspace node against a server built by server, which answers
 * metadata queries through executeResults and administration commands through a prepared
 * statement. Queries mentioning sysdbspaces get the space rows, every other query gets the chunk
 * totals, and each statement query returns one row holding the given answer code. String
 * parameters bound to statements collect in parameters, which DbSpaceEditDialogTest also reads
 * through its own instance.
 */
package com.alvino.servermanager.ids11.dbspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.servermanager.nodes.DbSpaceNode;
import com.alvino.servermanager.nodes.DbSpaceNode2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The dbspace node of a server: its spaces read from sysmaster, and the
 * administration commands that change them.
 */
public class DbSpaceCheckerTest {

    /** Parameters each prepared statement got, in order. */
    public final List parameters = new ArrayList();

    @Test
    public void nodeLoadsEachSpaceWithItsSizeAndUse() throws Exception {
        // Each space row is id, name, a third value not asserted here, size and a fifth value; the
        // totals row holds two sums.
        DatabaseAccessor accessor = server(new Object[][] {
            {new Integer(1), "rootdbs  ", new Integer(1), new Long(4096), new Long(1024)},
            {new Integer(2), "datadbs", new Integer(0), new Long(8192), new Long(8192)},
        }, new Object[][] {{new Long(3072), new Long(12288)}}, 0);
        DbSpaceNode2 node = DbSpaceNode2.getInstance(accessor);

        DatabaseObject[] spaces = DbSpaceChecker.getInstance(accessor).loadDbSpaces(node);
        assertEquals(2, spaces.length);
        DbSpaceNode root = (DbSpaceNode) spaces[0];
        assertEquals("rootdbs", root.getSpaceName());
        assertEquals(1, root.getId());
        assertEquals(4096, root.getSize());
        // The expected used space equals size minus the fifth value: 4096 − 1024 = 3072, and for
        // datadbs 8192 − 8192 = 0.
        assertEquals(3072, root.getUsedSpace());
        assertEquals(0, ((DbSpaceNode) spaces[1]).getUsedSpace());
        // The expected load is the ratio of the two totals: 3072 / 12288 = 0.25.
        assertEquals(0.25, node.getLoad(), 1e-9);
    }

    @Test
    public void dropIsAnAdminCommandAndARefusalThrows() throws Exception {
        // The admin answer -1 is expected back as the SQLException's error code.
        DatabaseAccessor accessor = server(new Object[0][], new Object[0][], -1);
        DbSpaceNode space = new DbSpaceNode(null, accessor, "datadbs");
        try {
            DbSpaceChecker.deleteDbSpace(space);
            fail();
        } catch (SQLException expected) {
            assertEquals(-1, expected.getErrorCode());
        }
        // The command name is bound first and the space name second.
        assertEquals("drop dbspace", parameters.get(0));
        assertEquals("datadbs", parameters.get(1));
    }

    /** A server whose sysmaster gives the spaces and chunk totals, and whose admin() answers the code. */
    public DatabaseAccessor server(final Object[][] spaces, final Object[][] totals, final int answer) {
        final PreparedStatement statement = (PreparedStatement) proxy(PreparedStatement.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("setString")) {
                    parameters.add(args[1]);
                }
                // Every query on the statement returns a new one-row result holding the answer.
                return m.getName().equals("executeQuery") ? rows(new Object[][] {{new Integer(answer)}}) : null;
            }
        });
        final Connection connection = (Connection) proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("prepareStatement") ? statement : null;
            }
        });
        final DatabaseSession session = new InformixSession(new InformixDriver(), null, new LoginParameters());
        return (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("executeResults")) {
                    // The SQL text in the first argument decides which rows are served.
                    return rows(((String) args[0]).indexOf("sysdbspaces") >= 0 ? spaces : totals);
                }
                if (m.getName().equals("hashCode")) {
                    // hashCode must yield an int, which a null answer cannot give, so the proxy
                    // returns its identity hash; this lets the accessor work wherever it is
                    // hashed.
                    return new Integer(System.identityHashCode(p));
                }
                if (m.getName().equals("getSession")) {
                    return session;
                }
                return m.getName().equals("getConnection") ? connection : null;
            }
        });
    }

    /**
     * The cursor starts before the first row; next moves it and tells whether a row remains, any
     * get method reads the 1-based column of the current row, and other calls return null.
     */
    static ResultSet rows(final Object[][] rows) {
        return (ResultSet) proxy(ResultSet.class, new InvocationHandler() {
            int row = -1;

            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("next")) {
                    return Boolean.valueOf(++row < rows.length);
                }
                if (m.getName().startsWith("get")) {
                    return rows[row][((Integer) args[0]).intValue() - 1];
                }
                return null;
            }
        });
    }

    static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }
}
