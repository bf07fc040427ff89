package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.jdbc.IfxProxy;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;

/** Reading and writing data files in the encoding of a database's locale. */
public class InformixIO {

    /** The Java encoding of the accessor's database locale, else the platform's. */
    public static String getStreamEncoding(DatabaseAccessor accessor) {
        String encoding = accessor == null ? null : IfxProxy.getdbEncoding(accessor.getConnection());
        if (encoding == null || encoding.length() == 0 || !Charset.isSupported(encoding))
            encoding = Charset.defaultCharset().name();
        return encoding;
    }

    /** A writer on the stream in the given encoding, or in the database's when none is given. */
    public static Writer createWriter(DatabaseAccessor accessor, String encoding, OutputStream out) throws UnsupportedEncodingException {
        if (encoding == null || encoding.length() == 0)
            encoding = getStreamEncoding(accessor);
        return new OutputStreamWriter(out, encoding);
    }
}
