/*
 * Binds BLOB or CLOB parameters from existing Lob objects or from files named by the generated
 * string value. A string is turned into a file, a byte offset and a length. The file is then
 * either read into memory, when the session runs with TRANSACTION_NONE, or loaded into a server
 * large object through the IfxProxy smart-blob calls and bound through its locator. The locator
 * created for one row is kept in a field and released at the start of the next readValue,
 * setStringValue, setLob or reset call. The smartBlob handle is created lazily and reused.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.jdbc.IfxProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

class LobParameterBinder extends ColumnGenerator {
    /**
     * Selects CLOB handling (type 2005) over BLOB handling (type 2004) for NULLs and locator
     * wrapping.
     */
    boolean useClob;
    /**
     * Locator of the large object bound most recently; releaseLocator frees it and sets it back to
     * null.
     */
    Object locator;
    Object smartBlob;

    LobParameterBinder(boolean useClob) {
        this.useClob = useClob;
    }

    void readValue(int parameterIndex) throws SQLException,
     IOException, GenerationException {
        boolean m = mode != 0;
        // Frees the previous row's locator before a new value can replace it.
        releaseLocator();
        Object o = column.nextValue(parameterIndex);
        // Only mode zero binds Blob or Clob objects directly; every other value is cast to String
        // and treated as a file specification.
        if (!m && ((o instanceof Blob) || (o instanceof Clob))) {
            setLob(o);
            return;
        }
        setStringValue((String)o);
    }

    void setStringValue(String filename) throws SQLException, IOException {
        releaseLocator();
        long length;
        long offset;
        File lobFile;
        if (index < 1)
            return;
        if (filename == null || filename.length() == 0) {
            statement.setNull(index, useClob ? 2005 : 2004);
            return;
        }
        // A value starting with a comma names the file alone; any other
        // value is split into hex offset, hex length and file name.
        int pos = filename.indexOf(',');
        if (pos == 0) {
            filename = filename.substring(1);
            pos = filename.indexOf(',');
            // A second leading comma is also stripped, so ",,a.dat" and ",a.dat" both name a.dat.
            if (pos == 0)
                filename = filename.substring(1);
            lobFile = new File(filename);
            if (lobFile.isAbsolute()) {
                lobFile = new File(filename);
            } else {
                // Relative names are resolved against the parent directory of the path held in a
                // column property.
                lobFile = new File(new File(
                 (String)column.getProperty(decode("")))
                 .getParent(), filename);
            }
            offset = 0;
            // With no explicit range the whole file is used: offset 0 and length equal to the file
            // size.
            length = lobFile.length();
        } else {
            StringTokenizer st = new StringTokenizer(filename, "");
            // Exactly three tokens are required; otherwise an SQLException with code -9999 reports
            // the offending value.
            if (st.countTokens() != 3)
                throw new SQLException(decode("")
                 + filename + ""
                 , null, -9999);
            // Offset and length are base 16, so tokens 10 and 200 give offset 16 and length 512.
            offset = Long.parseLong(st.nextToken(), 16);
            length = Long.parseLong(st.nextToken(), 16);
            filename = st.nextToken();
            lobFile = new File(filename);
            if (lobFile.isAbsolute()) {
                lobFile = new File(filename);
            } else {
                lobFile = new File(new File((String)column
                 .getProperty(decode(""))).getParent(), filename);
            }
        }
        if (!lobFile.exists())
            throw new SQLException(decode("")
             + lobFile.getAbsolutePath() + decode(""));
        Connection conn = accessor.getConnection();
        // Without transactions the file is bound from memory instead of through a server large
        // object.
        if (accessor.getSession()
         .getTransactionIsolation() == Connection.TRANSACTION_NONE) {
            setBlobFromFile(lobFile, offset, length);
            return;
        }
        if (smartBlob == null)
            smartBlob = IfxProxy.newIfxSmartBlob(conn);
        Object lobDesc = IfxProxy.newIfxLobDescriptor(conn);
        locator = IfxProxy.newIfxLocator(conn);
        int flags = 536870912;
        int openFlags = 8;
        int loDesc = IfxProxy.IfxLoCreate(smartBlob, lobDesc, openFlags, locator);
        IfxProxy.IfxLoFromFile(smartBlob, loDesc, lobFile
         .getAbsolutePath(), flags, (int)offset, (int)length);
        // The large object is closed after loading, but its locator stays open so the statement
        // can still refer to it.
        IfxProxy.IfxLoClose(smartBlob, loDesc);
        if (useClob)
            statement.setClob(index, IfxProxy.newIfxCblob(locator));
        else
            statement.setBlob(index, IfxProxy.newIfxBblob(locator));
    }

    private void setBlobFromFile(File file, long offset, long length) throws
     SQLException, IOException {
        // Reads the file into a byte array; a null result binds a NULL of the LOB type instead.
        byte data[] = ServerStudioUtils.readBytes(file);
        if (data == null) {
            statement.setNull(index, useClob ? 2005 : 2004);
            return;
        } else {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            statement.setBinaryStream(index, bais, data.length);
            return;
        }
    }

    void setLob(Object o) throws SQLException, IOException {
        releaseLocator();
        if (index < 1)
            return;
        if (o == null) {
            statement.setNull(index, useClob ? 2005 : 2004);
            return;
        }
        if (o instanceof Clob)
            statement.setClob(index, (Clob)o);
        else
            statement.setBlob(index, (Blob)o);
    }

    void releaseLocator() throws SQLException {
        // Both handles are needed because the release goes through the smart-blob object.
        if (locator != null && smartBlob != null) {
            IfxProxy.IfxLoRelease(smartBlob, locator);
            locator = null;
        }
    }

    /**
     * Lets the owner free the last locator once binding is finished.
     */
    void reset() throws SQLException {
        releaseLocator();
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(String s) {
        char c[] = s.toCharArray();
        int len = c.length;
        int i = 0;
        while (i < len) {
            char xor = 0;
            switch (i % 5) {

             default:
                xor = 'i';
                 break;

             case 0: // '\0'
                xor = 'P';
                 break;

             case 1: // '\001'
                xor = '\032';
                 break;

             case 2: // '\002'
                xor = 'X';
                 break;

             case 3: // '\003'
                xor = 'v';
                 break;
            }
            // Each character is XORed with a key chosen by its position modulo 5, so a second pass
            // restores the input.
            c[i] ^= xor;
            i++;
        }
        return new String(c);
    }
}
