/*
 * Binds one LOB statement parameter from a file named in the current field text, either the whole
 * file or an offset-and-length slice. setValue resolves the file against the data file's folder,
 * then picks a path from the session's isolation level. With no transactions the file's bytes are
 * sent as a binary stream. Otherwise a server-side large object is created, filled from the file
 * and bound through a locator. The smart-blob handle is kept across calls, while each locator is
 * released before the next bind and by closeAll.
 */
package com.quavotia.unload;

import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.jdbc.IfxProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Binds BLOB or CLOB parameter values whose content is read from files.
 */
class BlobUnloader extends ColumnBinder {
    /**
     * Chooses CLOB over BLOB for both the NULL type and the final setClob or setBlob bind.
     */
    boolean clob;
    /**
     * Locator from the most recent transactional bind; it stays non-null until releaseLocator
     * runs.
     */
    Object locator;
    /**
     * Created on the first transactional bind and reused for every later bind on this binder.
     */
    Object smartBlob;

    BlobUnloader(boolean isClob) {
        clob = isClob;
    }

    /**
     * Binds the value named by the current field text
     */
    void unloadValue() throws java.sql.SQLException, java.io.IOException {
        releaseLocator();
        String sPathAndOffset = getValue();
        setValue(sPathAndOffset);
    }

    /**
     * Binds the content of the file named by the given spec.
     * An empty spec binds NULL; a relative path is resolved against
     * the folder of the data file.
     */
    void setValue(String spec) throws SQLException, IOException {
        releaseLocator();

        // JDBC parameter indexes start at 1, so an index below 1 binds nothing and leaves the
        // statement untouched.
        if (index < 1)
            return;
        if (spec == null || spec.length() == 0) {
            bindNull(clob ? java.sql.Types.CLOB : java.sql.Types.BLOB);
            return;
        }

        File blobFile;
        long lBlobStart;
        long lBlobLen;
        if (spec.indexOf(',') < 0) {
            // The whole file is the value
            blobFile = new File(spec);
            // Relative paths resolve against the parent folder of the data file, so a spec of
            // img/a.bin beside /data/t.unl becomes /data/img/a.bin.
            blobFile = blobFile.isAbsolute() ? new File(spec) : new File(dataFile.getFile().getParent(), spec);
            lBlobStart = 0;
            lBlobLen = blobFile.length();
        } else {
            // Hexadecimal offset, hexadecimal length and file path
            StringTokenizer st = new StringTokenizer(spec, "");
            // Exactly three tokens are required; any other count fails with vendor code -9999 and
            // the spec in the message.
            if (st.countTokens() != 3)
                throw new SQLException(decode("") + spec + "",
                        null, -9999);
            // Offset and length are read as base 16, so tokens 10 and 200 mean start 16 and length
            // 512.
            lBlobStart = Long.parseLong(st.nextToken(), 16);
            lBlobLen = Long.parseLong(st.nextToken(), 16);
            String sFilePath = st.nextToken();
            blobFile = new File(sFilePath);
            blobFile = blobFile.isAbsolute() ? new File(sFilePath) : new File(dataFile.getFile().getParent(), sFilePath);
        }

        // A missing file fails here, before any connection or large-object work begins.
        if (!blobFile.exists())
            throw new SQLException(decode("") + blobFile.getAbsolutePath() +
                    decode(""));

        Connection conn = accessor.getConnection();
        Object session = accessor.getSession();
        // The session's isolation level picks the path; the stream path never touches locator or
        // smartBlob.
        if (((DatabaseSession) session).getTransactionIsolation() == java.sql.Connection.TRANSACTION_NONE) {
            // Without transactions the file's bytes are bound as a stream
            writeBinaryStream(blobFile, lBlobStart, lBlobLen);
            return;
        } else {
            // A server-side object is created with a fresh descriptor and locator, filled from the
            // file slice, then closed before binding; the locator stays held so releaseLocator can
            // free it later.
            smartBlob = smartBlob != null ? smartBlob : IfxProxy.newIfxSmartBlob(conn);
            session = IfxProxy.newIfxLobDescriptor(conn);
            locator = IfxProxy.newIfxLocator(conn);
            int iLoD = IfxProxy.IfxLoCreate(smartBlob, session,
                    8, locator);
            IfxProxy.IfxLoFromFile(smartBlob, iLoD, blobFile.getAbsolutePath(),
                    536870912,
                    (int) lBlobStart, (int) lBlobLen);
            IfxProxy.IfxLoClose(smartBlob, iLoD);
        }

        // Only the transactional path reaches here, and the held locator is wrapped as a CLOB or
        // BLOB according to clob.
        if (clob)
            statement.setClob(index, IfxProxy.newIfxCblob(locator));
        else
            statement.setBlob(index, IfxProxy.newIfxBblob(locator));
    }

    /**
     * Binds all bytes of the file as a binary stream;
     * the start and length are not applied here
     */
    private void writeBinaryStream(File blobFile, long lStart, long lLength) throws SQLException, java.io.IOException {

        // A null result from readBytes binds SQL NULL; otherwise the whole array is streamed with
        // its exact length.
        byte[] baBlob = ServerStudioUtils.readBytes(blobFile);
        if (baBlob == null)
            statement.setNull(index, clob ? java.sql.Types.CLOB : java.sql.Types.BLOB);
        else {
            ByteArrayInputStream bais = new ByteArrayInputStream(baBlob);
            statement.setBinaryStream(index, bais, baBlob.length);
        }
    }

    void releaseLocator() throws SQLException {
        // Both handles are needed to release; clearing locator makes repeated calls no-ops, while
        // smartBlob is kept for reuse.
        if (locator == null || smartBlob == null)
            return;
        IfxProxy.IfxLoRelease(smartBlob, locator);
        locator = null;
    }

    /**
     * Only the locator is freed here; smartBlob is left in place.
     */
    void closeAll() throws SQLException {
        releaseLocator();
    }

    /**
     * Returns a copy of the text with each character XORed against one of five fixed keys, chosen
     * by its position modulo 5.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars);
    }
}
