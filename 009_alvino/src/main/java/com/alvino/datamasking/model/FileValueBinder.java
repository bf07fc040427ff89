/*
 * Binds a file-based or large-object masking value to one parameter for each row. bindValue first
 * frees any locator left from the previous row, then sends Blob or Clob content to bindLob and
 * treats anything else as a path string for bindFile. bindFile resolves the path, checks that the
 * file exists, and then takes one of two routes. It either streams the file's bytes into the
 * statement, or uses IfxProxy to create a smart large object, load the file into it and update the
 * result-set column. The smartBlob handle is created once and reused, while each row's locator is
 * held until the next bind or release().
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.FileSubstitionValue;
import com.alvino.datamasking.MaskingValueException;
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
import java.sql.Types;
import java.util.StringTokenizer;

class FileValueBinder extends ParameterBinder
{
    /**
     * Picks the update call (updateClob or updateBlob) and the SQL NULL type (CLOB or BLOB) used
     * for this column.
     */
    boolean clobColumn;
    /**
     * Created lazily on the first smart-LOB bind and kept for every later row; releaseLob needs it
     * to be non-null to free a locator.
     */
    Object smartBlob;
    /**
     * Locator of the most recently created large object, which stays allocated until releaseLob
     * runs; this is why each bind begins by releasing it.
     */
    Object locator;

    FileValueBinder(boolean clob)
    {
        this.clobColumn = clob;
    }
    
    @Override
    void bindValue(int rowIndex) throws SQLException, IOException, MaskingValueException 
    {
        releaseLob();
        // Any content that is not a Blob or Clob is cast to String, so another type fails with a
        // ClassCastException.
        Object content = value.getValueForRow(getRowValues(rowIndex));
        if ((content instanceof Blob) || (content instanceof Clob))
        {
            bindLob(content);
            return;
        }
        bindFile((String)content);
    }
    
    void bindFile(String content) throws SQLException, IOException
    {
        releaseLob();
        // A binder without a parameter position (index below 1) binds nothing.
        if (index < 1)
        {
            return;
        }
        // Both null and empty content bind SQL NULL typed as CHAR.
        if (content == null)
        {
            statement.setNull(index, Types.CHAR);
            return;
        }
        if (content.length() == 0)
        {
            statement.setNull(index, Types.CHAR);
            return;
        }
        File blobFile = null;
        long offset;
        long fileLength;
        // A leading comma marks a plain path, and up to two leading commas are stripped; for
        // example ",,data/a.bin" becomes "data/a.bin", read whole from offset 0.
        if (content.indexOf(',') == 0)
        {
            content = content.substring(1);
            if (content.indexOf(',') == 0)
            {
                content = content.substring(1);
            }
            blobFile = new File(content);
            boolean absolute = blobFile.isAbsolute();
            if (absolute)
            {
                blobFile = new File(content);
            }
            else
            {
                // A relative path is resolved against the directory of the file named by the
                // value's FILE property; for example, FILE "/in/list.txt" with "a.bin" gives
                // "/in/a.bin".
                blobFile = new File(new File((String)value.getProperty(FileSubstitionValue.FILE)).getParent(), content);
            }
            offset = 0;
            fileLength = blobFile.length();
        }
        else
        {
            // offset and length come as hexadecimal tokens before the file path
            StringTokenizer tokenizer = new StringTokenizer(content, "");
            // Without a leading comma, the content must split into exactly three tokens; otherwise
            // an SQLException with vendor code -9999 is thrown.
            if (tokenizer.countTokens() != 3)
            {
                throw new SQLException(decode("") + content + "", null, -9999);
            }
            // Offset and length are parsed in radix 16, so the token "ff" gives 255, and a non-hex
            // token throws NumberFormatException.
            offset = Long.parseLong(tokenizer.nextToken(), 16);
            fileLength = Long.parseLong(tokenizer.nextToken(), 16);
            String path = tokenizer.nextToken();
            blobFile = new File(path);
            boolean absolute = blobFile.isAbsolute();
            if (absolute)
            {
                blobFile = new File(path);
            }
            else
            {
                blobFile = new File(new File((String)value.getProperty(FileSubstitionValue.FILE)).getParent(), path);
            }
        }
        
        // A missing file raises an SQLException that names its absolute path, before any large
        // object is created.
        if (!blobFile.exists())
        {
            throw new SQLException(decode("") + 
                blobFile.getAbsolutePath() + decode(""));
        }
        Connection conn = accessor.getConnection();
        // The flag is true when the session isolation is TRANSACTION_NONE, and in that case the
        // file is bound as a plain byte stream with no smart large object.
        boolean transacted = accessor.getSession().getTransactionIsolation() == Connection.TRANSACTION_NONE;
        if (transacted)
        {
            bindBinaryFile(blobFile, offset, fileLength);
            return;
        }
        if (smartBlob == null)
        {
            smartBlob = IfxProxy.newIfxSmartBlob(conn);
        }
        Object lobDesc = IfxProxy.newIfxLobDescriptor(conn);
        locator = IfxProxy.newIfxLocator(conn);
        int openFlags = 8;
        int fd = IfxProxy.IfxLoCreate(smartBlob, lobDesc, openFlags, locator);
        // Offset and length are narrowed to int here, so both must fit in 32 bits.
        IfxProxy.IfxLoFromFile(smartBlob, fd, blobFile.getAbsolutePath(), 0x20000000, (int)offset,
                (int)fileLength);
        // The descriptor is closed right after loading, but the locator stays held so it can be
        // wrapped below and freed later by releaseLob.
        IfxProxy.IfxLoClose(smartBlob, fd);
        if (clobColumn)
        {
            resultSet.updateClob(index, IfxProxy.newIfxCblob(locator));
            return;
        }
        resultSet.updateBlob(columnName, IfxProxy.newIfxBblob(locator));        
    }
    
    /**
     * Reads the whole file into memory and binds it as a binary stream of its exact length; a null
     * read result binds SQL NULL typed CLOB or BLOB according to clobColumn.
     */
    private void bindBinaryFile(File blobFile, long offset, long fileLength) 
            throws SQLException, IOException
    {
        byte[] data = ServerStudioUtils.readBytes(blobFile);
        if (data == null)
        {
            statement.setNull(index, clobColumn ? Types.CLOB : Types.BLOB);
            return;
        }
        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(data);
        statement.setBinaryStream(index, dataInputStream, data.length);
    }

    /**
     * Passes an existing Clob or Blob straight to the statement, with null bound as CHAR NULL.
     */
    void bindLob(Object content) throws SQLException, IOException
    {
        releaseLob();
        if (index < 1)
        {
            return;
        }
        if (content == null)
        {
            statement.setNull(index, Types.CHAR);
            return;
        }
        if (content instanceof Clob)
        {
            statement.setClob(index, (Clob)content);
            return;
        }
        statement.setBlob(index, (Blob)content);        
    }
    
    /**
     * Frees the locator only when both handles are set, and clears the locator while keeping
     * smartBlob for reuse.
     */
    void releaseLob()
            throws SQLException
    {
        if ((locator != null) && (smartBlob != null))
        {
            IfxProxy.IfxLoRelease(smartBlob, locator);
            locator = null;
        }
    }
    
    /**
     * Called when the owner finishes, so the last row's locator is also freed.
     */
    @Override
    void release()
            throws SQLException
    {
        releaseLob();
    }

    // XORs each character with a rotating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
