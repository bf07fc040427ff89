/*
 * Checks how a session from the factory splits arguments and answers a feature query. The session
 * is built on an accessor proxy that returns null to every call.
 */
package com.alvino.sqlexplorer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class DatabaseSessionTest {

    private static DatabaseAccessor accessor() {
        return (DatabaseAccessor) Proxy.newProxyInstance(DatabaseAccessor.class.getClassLoader(),
                new Class[] {DatabaseAccessor.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
    }

    @Test
    public void directSessionSplitsArgumentsKeepingFunctionsWhole() {
        DatabaseSession2 session = DatabaseSessionFactory.createSession(accessor(), false);
        // The comma inside max( ) does not split, the empty piece from ',,' is dropped, and spaces
        // are removed, including the one after the inner comma. So ' a, max(b, c) ,,d' gives a,
        // max(b,c) and d.
        assertEquals("[a, max(b,c), d]", session.splitArguments(" a, max(b, c) ,,d").toString());
        assertFalse(session.supportsFeature(SessionFeatures.REPORTS));
    }
}
