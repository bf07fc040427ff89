/*
 * Runs data-comparison statements against a chain of dynamic proxies that record, in order, the
 * SQL text prepared, each setString call with its index and value, and each executeUpdate. The
 * accessor proxy returns the connection for any call, and the connection records its first
 * argument and returns the statement, so calls holds the SQL first and the bound values after it.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.InformixValue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The synchronisation statements of a data comparison take the row values
 * as parameters, never in the SQL text.
 */
public class ColumnDiffTest {

    final List calls = new ArrayList();

    @Test
    public void insertBindsTheRowValues() throws Exception {
        // Pairs alternate column name and value; the null value for city is still bound, as
        // 'setString 2 null' shows.
        Object[] pairs = {"name", new InformixValue(null, new InformixType(0, 0), "O'Brien"), "city", null};
        new ColumnDiff(1, 0, new DbDiffModuleTest.Table("customer"), "", pairs).execute(accessor());
        String sql = (String) calls.get(0);
        assertEquals("INSERT INTO informix.customer (name, city) VALUES (?, ?)", sql);
        // The quoted name is absent from the SQL text, so it reaches the database only as a
        // parameter.
        assertFalse(sql.indexOf("Brien") >= 0);
        assertEquals("setString 1 O'Brien", calls.get(1));
        assertEquals("setString 2 null", calls.get(2));
        assertEquals("executeUpdate", calls.get(3));
    }

    @Test
    public void deleteBindsNothing() throws Exception {
        // The condition text goes into the DELETE as given, and the next recorded call is
        // executeUpdate, so no value was bound.
        new ColumnDiff(3, 0, new DbDiffModuleTest.Table("customer"), "id = 1", new Object[] {"name", null}).execute(accessor());
        assertEquals("DELETE FROM informix.customer WHERE id = 1", calls.get(0));
        assertEquals("executeUpdate", calls.get(1));
    }

    DatabaseAccessor accessor() {
        final Object statement = proxy(PreparedStatement.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("setString")) {
                    calls.add("setString " + args[0] + " " + args[1]);
                } else if (m.getName().equals("executeUpdate")) {
                    calls.add("executeUpdate");
                    return Integer.valueOf(1);
                }
                return null;
            }
        });
        final Object connection = proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                calls.add(args[0]);
                return statement;
            }
        });
        return (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return connection;
            }
        });
    }

    /**
     * Builds a single-interface proxy with this class's loader; the other dbdiff test classes
     * reuse it.
     */
    static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(ColumnDiffTest.class.getClassLoader(), new Class[] {type}, handler);
    }
}
