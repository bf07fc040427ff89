package com.quavotia.unload;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ColumnBinderTest {

    private static ColumnBinder binder(RowFilter spec, int index, boolean trim) {
        ColumnBinder binder = new StringBinder();
        binder.dataFile = spec;
        binder.index = index;
        binder.trimValue = trim;
        return binder;
    }

    @Test
    public void bindsTheFieldsOfALoadLine() throws Exception {
        final List calls = new ArrayList();
        PreparedStatement statement = (PreparedStatement) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] { PreparedStatement.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName() + Arrays.asList(args));
                        return null;
                    }
                });

        RowFilter spec = new RowFilter();
        spec.delimiter = '|';
        spec.charSource = MemoryTextReader.openStream(new ByteArrayInputStream("12|a\\|b||\n".getBytes("UTF-8")), "UTF-8");
        ColumnBinder[] binders = { binder(spec, 1, true), binder(spec, 2, false), binder(spec, 3, false) };
        for (int i = 0; i < binders.length; ++i) {
            binders[i].bindAll(spec.charSource, null, statement);
            binders[i].unloadValue();
        }
        assertEquals(Arrays.asList(new Object[] {
                "setString[1, 12]", "setString[2, a|b]", "setNull[3, " + Types.VARCHAR + "]" }), calls);
        assertEquals('\n', spec.charSource.read());
        spec.charSource.close();
    }
}
