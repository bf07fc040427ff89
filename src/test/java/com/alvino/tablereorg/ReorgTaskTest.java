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
        Field descriptors = ConfigHolder.class.getDeclaredField("descriptors");
        descriptors.setAccessible(true);
        ((Vector) descriptors.get(null)).clear();
        StudioLauncher.main(new String[0]);
    }

    @Test
    public void reorgActionListsTheTableInTheDocument() {
        final InformixSession session = new InformixSession(new InformixDriver(), null, new LoginParameters());
        DatabaseAccessor accessor = (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("getSession")) {
                    return session;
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
        ReorgDocument document = new ReorgDocument(accessor);
        StudioNode table = new BasicDatabaseObject(accessor, "informix", "customer") {
            public int getType() {
                return DatabaseObject.TABLE;
            }

            public String getTypeDescription() {
                return "";
            }
        };

        new ReorgTask(new TableReorgNodeExtension(), document, new StudioNode[] {table}).run();

        assertEquals(1, document.tablePanel.getItemCount());
        assertEquals("customer", document.tablePanel.getItem(0).getMetaData().getTable().getName());
    }

    static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }
}
