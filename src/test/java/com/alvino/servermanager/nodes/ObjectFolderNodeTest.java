/*
 * Checks that an ObjectFolderNode whose objects were never loaded has no children even after a
 * filter accepting every node is set.
 */
package com.alvino.servermanager.nodes;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The object folder of the server manager panel, filtered by the panel's filter field.
 */
public class ObjectFolderNodeTest {

    @Test
    public void aFilterSetBeforeTheObjectsAreLoadedShowsNone() {
        // Every accessor call returns null, so no objects can come from the database.
        DatabaseAccessor accessor = (DatabaseAccessor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { DatabaseAccessor.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        // The folder belongs to a database object owned by "informix" and named "stores".
        ObjectFolderNode folder = new ObjectFolderNode(new BasicDatabaseObject(accessor, "informix", "stores") {
            public int getType() {
                return DatabaseObject.DATABASE;
            }

            public String getTypeDescription() {
                return "";
            }
        });
        folder.setFilter(new ObjectNodeFilter() {
            public boolean accept(ObjectNode node) {
                return true;
            }
        });
        // With nothing loaded the filter has no nodes to accept, so the count is 0.
        assertEquals(0, folder.getChildCount());
    }
}
