/*
 * Binds a file's contents as a BLOB or CLOB parameter. The field is either a file path or three
 * tokens: a hex start offset, a hex size and a file name. Relative names resolve against the
 * directory of the settings file. Without a transaction the file's bytes are bound as a stream.
 * Otherwise a smart large object is created from the file range and bound through a locator, which
 * is released before the next bind and on close.
 */
package com.alvino.unload;

import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.jdbc.IfxProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;

class FileLobBinder extends Column {
    /**
     * Chooses setClob or setBlob, and the null type (CLOB or BLOB) used for empty input.
     */
    boolean clob;
    Object smartBlob;
    /**
     * Locator of the large object bound last. It is kept until the next bind or close releases it.
     */
    Object locator;

    FileLobBinder(boolean clob) {
        this.clob = clob;
    }

    void bindCurrent() throws SQLException, IOException {
        releaseLocator();
        bind(currentValue());
    }

    void bind(String input) throws SQLException, IOException {
        // Releases the previous row's locator before this row's value replaces the parameter.
        releaseLocator();
        if (paramIndex < 1) return;
        if (input != null && input.length() != 0) {

            File fileObj;

            long start = 0;
            long size = 0;

            // A field without a comma is a whole-file reference: start stays 0 and size is the
            // file's length.
            if (input.indexOf(',') < 0) {
                fileObj = (new File(input).isAbsolute()) ? new File(input) : new File(settings.getFile().getParent(), input);
                size = fileObj.length();
            } else {
                StringTokenizer tok = new StringTokenizer(input, "");
                if (tok.countTokens() != 3) {
                    throw new SQLException(decode("") + input + "", null, -9999);
                }
                // Offsets are read as hex, so a start of "10" gives 16 and a size of "ff" gives
                // 255.
                start = Long.parseLong(tok.nextToken(), 16);
                size = Long.parseLong(tok.nextToken(), 16);
                String fileName = tok.nextToken();
                fileObj = (new File(fileName).isAbsolute()) ? new File(fileName) : new File(settings.getFile().getParent(), fileName);
            }

            // The absolute path goes into the message, so a relative name shows where it was
            // looked for.
            if (!fileObj.exists()) {
                throw new SQLException(decode("") + fileObj.getAbsolutePath() + decode(""));
            }


            Connection con = accessor.getConnection();
            DatabaseSession session = (DatabaseSession)accessor.getSession();
            // With isolation TRANSACTION_NONE no large object is created. The bytes path is used
            // instead and leaves locator null.
            if (session.getTransactionIsolation() == Connection.TRANSACTION_NONE) {
                bindBytes(fileObj, start, size);
                return;
            }
            // The smart-blob handle is created lazily on first use and then reused for every later
            // row.
            if (smartBlob == null) {
                smartBlob = IfxProxy.newIfxSmartBlob(con);
            }
            Object lobDescriptor = IfxProxy.newIfxLobDescriptor(con);
            locator = IfxProxy.newIfxLocator(con);
            // start and size are narrowed to int here, so the offset and length must fit in an
            // int.
            int lobFd = IfxProxy.IfxLoCreate(smartBlob, lobDescriptor, 8, locator);
            IfxProxy.IfxLoFromFile(smartBlob, lobFd, fileObj.getAbsolutePath(),
                                       536870912, (int) start, (int) size);
            // The descriptor is closed right after loading. Only the locator stays open to back
            // the bound Clob or Blob.
            IfxProxy.IfxLoClose(smartBlob, lobFd);

            if (clob) {
                statement.setClob(paramIndex, IfxProxy.newIfxCblob(locator));
            } else {
                statement.setBlob(paramIndex, IfxProxy.newIfxBblob(locator));
            }
        } else {
            // Null or empty input binds a typed null and creates no large object.
            int nullType = clob ? Types.CLOB : Types.BLOB;
            bindNull(nullType);
        }
    }

    private void bindBytes(File fileObj, long start, long size) throws SQLException, IOException {
        // If readBytes returns null, a typed null is bound instead of a stream.
        byte[] arr = ServerStudioUtils.readBytes(fileObj);
        if (arr == null) {
            statement.setNull(paramIndex, (clob) ? Types.CLOB : Types.BLOB);
            return;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(arr);
        statement.setBinaryStream(paramIndex, bais, arr.length);
    }

    /**
     * Acts only when both handles exist. Clearing locator makes a repeated call, such as close
     * after bind, do nothing.
     */
    void releaseLocator() throws SQLException {
        if (locator != null && smartBlob != null) {
            IfxProxy.IfxLoRelease(smartBlob, locator);
            locator = null;
        }
    }

    void close() throws SQLException {
        releaseLocator();
    }

    // XOR-masked string constants
    private static String decode(String s) {
        // Same position-keyed XOR as the other binders, with five keys cycling by index modulo 5.
        char[] cs = s.toCharArray();
        int ix = 0;
        while (ix < cs.length) {
            int key;
            switch (ix % 5) {
            case 0:
                key = 10;
                break;
            case 1:
                key = 64;
                break;
            case 2:
                key = 8;
                break;
            case 3:
                key = 21;
                break;
            default:
                key = 18;
                break;
            }
            cs[ix] = (char) (cs[ix] ^ key);
            ix++;
        }
        return new String(cs);
    }
}
