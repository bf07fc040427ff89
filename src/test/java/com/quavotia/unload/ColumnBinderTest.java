/*
 * Tests the unload package's column binders and text reader. String binders cut a delimited line
 * into fields and bind each to a prepared statement, a blob binder streams a file named by a plain
 * path, and the in-memory reader reads into part of a char array, seeks back and skips a leading
 * byte order mark. Statements and accessors are dynamic proxies that log every call with its
 * arguments into a list the test compares.
 */
package com.quavotia.unload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.refanalyzer.impl.LazyDatabaseAccessor;
import com.alvino.refanalyzer.impl.ReferenceSession;

public class ColumnBinderTest {

    /**
     * Binders for one line share the same RowFilter and so the same reader; the index is also the
     * statement parameter they bind.
     */
    private static ColumnBinder binder(RowFilter spec, int index, boolean trim) {
        ColumnBinder binder = new StringBinder();
        binder.dataFile = spec;
        binder.index = index;
        binder.trimValue = trim;
        return binder;
    }

    /**
     * Logs each call as its name followed by its argument list, as in setString[1, 12], and
     * returns result only where the return type can hold it. Otherwise it returns null, which
     * would throw for a primitive return type.
     */
    private static Object recorder(Class type, final List calls, final Object result) {
        return Proxy.newProxyInstance(ColumnBinderTest.class.getClassLoader(), new Class[] { type },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName() + (args == null ? "" : Arrays.asList(args).toString()));
                        return method.getReturnType().isInstance(result) ? result : null;
                    }
                });
    }

    @Test
    public void bindsTheFieldsOfALoadLine() throws Exception {
        final List calls = new ArrayList();
        PreparedStatement statement = (PreparedStatement) recorder(PreparedStatement.class, calls, null);

        RowFilter spec = new RowFilter();
        spec.delimiter = '|';
        spec.charSource = MemoryTextReader.openStream(new ByteArrayInputStream("12|a\\|b||\n".getBytes("UTF-8")), "UTF-8");
        ColumnBinder[] binders = { binder(spec, 1, true), binder(spec, 2, false), binder(spec, 3, false) };
        for (int i = 0; i < binders.length; ++i) {
            // Each binder reads its field from the shared reader in turn, so the order of the
            // binders must be the order of the fields.
            binders[i].bindAll(spec.charSource, null, statement);
            binders[i].unloadValue();
        }
        assertEquals(Arrays.asList(new Object[] {
                "setString[1, 12]", "setString[2, a|b]", "setNull[3, " + Types.VARCHAR + "]" }), calls);
        // Binding stops before the line end, leaving the newline as the next character.
        assertEquals('\n', spec.charSource.read());
        spec.charSource.close();
    }

    @Test
    public void bindsTheWholeFileNamedByAPlainPath() throws Exception {
        File file = File.createTempFile("blob", ".dat");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { 1, 2, 3, 4, 5 });
        out.close();
        List calls = new ArrayList();
        BlobUnloader binder = new BlobUnloader(false);
        binder.index = 1;
        binder.statement = (PreparedStatement) recorder(PreparedStatement.class, calls, null);
        // The accessor proxy gives this ReferenceSession from any method whose return type holds
        // it; its calls go to a list that is never checked.
        binder.accessor = (DatabaseAccessor) recorder(DatabaseAccessor.class, new ArrayList(),
                new ReferenceSession(new LazyDatabaseAccessor(), new LoginProfile("blob", "")));
        // Expects one setBinaryStream call for parameter 1 with length 5, the file's size in
        // bytes; the stream argument is not compared.
        binder.setValue(file.getAbsolutePath());
        assertEquals(1, calls.size());
        assertTrue(((String) calls.get(0)).startsWith("setBinaryStream[1, "));
        assertTrue(((String) calls.get(0)).endsWith(", 5]"));
    }

    @Test
    public void readsIntoTheMiddleOfAnArray() throws Exception {
        TextFileReader reader = MemoryTextReader.openStream(new ByteArrayInputStream("abcdef".getBytes("UTF-8")), "UTF-8");
        char[] target = "........".toCharArray();
        // 3 chars at offset 2 fill positions 2 to 4 and leave the rest as dots.
        assertEquals(3, reader.read(target, 2, 3));
        assertEquals("..abc...", new String(target));
        // seek(1) goes back to the second char, so b to e land at positions 1 to 4 over the
        // earlier text.
        reader.seek(1);
        assertEquals(4, reader.read(target, 1, 4));
        assertEquals(".bcde...", new String(target));
        reader.close();

        // A leading byte order mark is skipped, so the first three chars read are still abc.
        reader = MemoryTextReader.openStream(new ByteArrayInputStream("\uFEFFabc".getBytes("UTF-8")), "UTF-8");
        target = "........".toCharArray();
        assertEquals(3, reader.read(target, 2, 3));
        assertEquals("..abc...", new String(target));
        reader.close();
    }
}
