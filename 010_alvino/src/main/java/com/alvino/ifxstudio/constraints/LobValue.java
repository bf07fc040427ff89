package com.alvino.ifxstudio.constraints;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.options.QueryManagerOptions;
import com.alvino.jdbc.IfxProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A view of a Large Object value brought back in a results set. This class
 * provides a String preview of the value and can write the complete value to
 * an OutputStream. Both BLOBs and CLOBs are supported.
 */
public class LobValue {
  protected Object locator;
  protected boolean isClob;
  protected byte[] data;
  protected String preview;
  protected long length;
  protected boolean isNull;
  protected File file;
  protected boolean fileLoaded;
  private static final int bufferSize = 4096;

  /**
   * Creates a new LobValue based on a specified column in an IFMX results set.
   * 
   * @param rs the ResultSet over which the LobValue is required.
   * @param column the column index of the BLOB or CLOB required.
   * @param isClob indicates whether the column to be read is CLOB.
   * @throws SQLException if the specified column can not be read.
   */
  public LobValue(ResultSet rs, int column, boolean isClob) throws SQLException {
    displayLimit = QueryManagerOptions.clobDisplayLimit.intValue();
    this.isClob = isClob;
    Object smartBlob = IfxProxy.newIfxSmartBlob(rs.getStatement().getConnection());

    try {
      if (isClob) {
        Clob clob = rs.getClob(column);
        if (clob == null) {
          isNull = true;
          return;
        }

        this.locator = IfxProxy.getLocator(clob);
        this.length = clob.length();

        String lobPreference = Folders.getConfigProperty(configKey);
        if (lobPreference == null || !lobPreference.equals(strings[4])) {
          if (length > displayLimit)
            preview = truncateTemplate.replaceAll(strings[2], String.valueOf(displayLimit)).replaceAll(strings[5], String.valueOf(length)) + readSubString(clob);
          else
            preview = readSubString(clob);
        } else if (length > displayLimit)
          preview = strings[3] + length + "";
        else
          preview = readSubString(clob);

        IfxProxy.IfxLoRelease(smartBlob, locator);
        IfxProxy.close(clob);
      } else {
        Blob blob = rs.getBlob(column);
        if (blob == null) {
          isNull = true;
          return;
        }

        length = blob.length();
        preview = strings[7] + length + "";
      }
    } finally {
      if (locator != null) {
        IfxProxy.IfxLoRelease(smartBlob, locator);
      }
    }
  }

  /**
   * Creates a new LobValue based on a specified column in an IFMX results set.
   * 
   * @param rs the ResultSet over which the LobValue is required.
   * @param column the column index of the BLOB or CLOB required.
   * @param isClob indicates whether the column to be read is CLOB.
   * @param makeFile whether the LOB is to be copied into a temporary file.
   * @throws SQLException if the specified column can not be read.
   */
  public LobValue(ResultSet rs, int column, boolean isClob, boolean makeFile) throws SQLException {
    displayLimit = QueryManagerOptions.clobDisplayLimit.intValue();
    this.isClob = isClob;
    Object smartBlob = IfxProxy.newIfxSmartBlob(rs.getStatement().getConnection());
    OutputStream os = null;
    File tmpFile = null;

    try {
      if (isClob) {
        Clob clob = rs.getClob(column);
        if (clob == null) {
          isNull = true;
          return;
        }

        locator = IfxProxy.getLocator(clob);

        if (makeFile) {
          tmpFile = deriveTempFile(clob.toString());
          try {
            os = new FileOutputStream(tmpFile);
            streamLob(os, rs.getStatement().getConnection());
          } catch (Exception ex) {
            throw new SQLException(strings[1] + ex.getMessage());
          }
        } else {
          length = clob.length();

          String lobPreference = Folders.getConfigProperty(configKey);
          if (lobPreference == null || !lobPreference.equals(strings[4])) {
            if (length > displayLimit)
              preview = truncateTemplate.replaceAll(strings[2], String.valueOf(displayLimit)).replaceAll(strings[5], String.valueOf(length)) + readSubString(clob);
            else
              preview = readSubString(clob);
          } else if (length > displayLimit)
            preview = strings[3] + length + "";
          else
            preview = readSubString(clob);
        }

        IfxProxy.IfxLoRelease(smartBlob, locator);
        IfxProxy.close(clob);
      } else {
        Blob blob = rs.getBlob(column);
        if (blob == null) {
          isNull = true;
          return;
        }

        locator = IfxProxy.getLocator(blob);

        if (makeFile) {
          tmpFile = deriveTempFile(blob.toString());
          try {
            os = new FileOutputStream(tmpFile);
            streamLob(os, rs.getStatement().getConnection());
          } catch (Exception ex) {
            throw new SQLException(strings[6] + ex.getMessage());
          }
        } else {
          length = blob.length();
          preview = strings[7] + length + "";
        }

        IfxProxy.IfxLoRelease(smartBlob, locator);
        IfxProxy.close(blob);
      }
    } finally {
      if (locator != null) {
        IfxProxy.IfxLoRelease(smartBlob, locator);
      }
    }

    try {
      if (os != null) {
        os.flush();
        os.close();
        loadFile(tmpFile);
      }
    } catch (Exception ex) {
      throw new SQLException(strings[6] + ex.getMessage());
    }
  }

  public static int displayLimit = 1024;
  
  private static final String configKey = decode(prepare(""));
  private static String truncateTemplate = decode(prepare(""));
  private static String[] strings = {
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")) };

  public LobValue(File file, boolean isClob) throws SQLException, IOException {
    this.isClob = isClob;
    loadFile(file);
  }

  public LobValue(DatabaseAccessor dbAccessor, Blob blob) throws SQLException {
    loadBlob(dbAccessor, blob);
  }

  private void loadBlob(DatabaseAccessor dbAccessor, Blob blob) throws SQLException {
    if (blob == null) {
      isNull = true;
      return;
    }

    Object smartBlob = IfxProxy.newIfxSmartBlob(dbAccessor.getConnection());

    try {
      locator = IfxProxy.getLocator(blob);
      length = blob.length();
      preview = strings[7] + length + "";

      IfxProxy.close(blob);
    } finally {
      if (locator != null) {
        IfxProxy.IfxLoRelease(smartBlob, locator);
      }
    }
  }

  public LobValue(DatabaseAccessor dbAccessor, Clob clob) throws SQLException {
    loadClob(dbAccessor, clob);
  }

  private void loadClob(DatabaseAccessor dbAccessor, Clob clob) throws SQLException {
    isClob = true;
    if (clob == null) {
      isNull = true;
      return;
    }

    Object smartBlob = IfxProxy.newIfxSmartBlob(dbAccessor.getConnection());

    try {
      locator = IfxProxy.getLocator(clob);
      length = clob.length();

      String lobPreference = Folders.getConfigProperty(configKey);
      if (lobPreference == null || !lobPreference.equals(strings[4])) {
	if (length > displayLimit)
	  preview = truncateTemplate.replaceAll(strings[2], String.valueOf(displayLimit)).replaceAll(strings[5], String.valueOf(length)) + readSubString(clob);
	else
	  preview = readSubString(clob);
      } else if (length > displayLimit)
        preview = strings[3] + length + "";
      else
        preview = readSubString(clob);

      IfxProxy.close(clob);
    } finally {
      if (locator != null) {
        IfxProxy.IfxLoRelease(smartBlob, locator);
      }
    }
  }

  private String readSubString(Clob clob) throws SQLException {
    int firstBit = (int) length;
    int readLimit = Math.min(firstBit, displayLimit);
    return IfxProxy.getSubString(clob, 1L, readLimit);
  }

  public File getFile() {
    return fileLoaded ? file : null;
  }

  private File deriveTempFile(String suffix) {
    File ret = Folders.derive(strings[8], suffix);
    ret.deleteOnExit();
    return ret;
  }

  /**
   * Writes this BLOB or CLOB to the specified outputstream.
   * 
   * @param os the OutputStream to write the LOB to.
   * @param dbAccessor a DatabaseAccessor to provide smart blob read access.
   * @throws SQLException if the LOB or its host database cannot be accessed,
   * @throws IOException if the LOB cannot be written to the specified
   * OutputStream.
   */
  public void writeTo(OutputStream os, DatabaseAccessor dbAccessor) throws SQLException, IOException {
    if (fileLoaded && file != null) {
      // We're writing out a local buffered version of the LOB.
      FileInputStream fis = new FileInputStream(file);
      byte[] buf = new byte[1024];
      int bytesRead;

      while ((bytesRead = fis.read(buf)) > 0)
        os.write(buf, 0, bytesRead);

      fis.close();
    } else {
      if (dbAccessor == null || !dbAccessor.getSession().isConnected()) {
         throw new SQLException(strings[0]);
      }

      streamLob(os, dbAccessor.getConnection());
    }
  }

  private void streamLob(OutputStream os, Connection con) throws IOException, SQLException {
    Object smartBlob = IfxProxy.newIfxSmartBlob(con);
    int lobDesc = -1;
    try {
      // Open the large object read-only.
      lobDesc = IfxProxy.IfxLoOpen(smartBlob, locator, 4);
      byte[] buf = new byte[bufferSize];
      long totalBytesRead = 0;
      int bytesRead = 0;

      IfxProxy.IfxLoSeek(smartBlob, lobDesc, 0L, 0);

      while ((bytesRead = IfxProxy.IfxLoRead(smartBlob, lobDesc, buf, bufferSize)) > 0)
        os.write(buf, 0, bytesRead);
    } finally {
      if (lobDesc != -1) {
        IfxProxy.IfxLoClose(smartBlob, lobDesc);
      }

      IfxProxy.IfxLoRelease(smartBlob, locator);
    }
  }

  /**
   * Specifies a file to be loaded as this LOB.
   * 
   * @throws SQLException if the LOB cannot be loaded from the specified file.
   * @throws IOException if the file is not specified or does not exist.
   */
  public void loadFile(File newFile) throws SQLException, IOException {
    if (newFile == null)
      throw new FileNotFoundException(strings[10]);
    else
      file = newFile;

    if (!file.exists())
      throw new FileNotFoundException(strings[9]);
    else
      fileLoaded = true;

    if (isClob) {
      length = file.length();

      // Figure out how many characters we need to read into the preview.
      int firstBit = (int) length;
      int limit = Math.min(firstBit, displayLimit);
      String lobPreference = Folders.getConfigProperty(configKey);
      if (lobPreference == null || !lobPreference.equals(strings[4])) {
	firstBit = limit;

	byte[] lobBits = new byte[firstBit];
	try {
	  FileInputStream fis = new FileInputStream(file);
	  fis.read(lobBits, 0, Math.min((int) length, displayLimit));
	} catch (Exception ex) {
	  ex.printStackTrace();
	}
	
	if (length > displayLimit)
	  preview = strings[3] + length + truncateTemplate.replaceAll(strings[2], String.valueOf(displayLimit)).replaceAll(strings[5], String.valueOf(length)) + new String(lobBits);
	else
	  preview = new String(lobBits);
      } else if (length > displayLimit)
	preview = strings[3] + length + "";
      else {
	firstBit = Math.min((int) length, displayLimit);
	byte[] lobBits = new byte[firstBit];
	try {
	  FileInputStream fis = new FileInputStream(file);
	  fis.read(lobBits, 0, Math.min((int) length, displayLimit));
	} catch (Exception ex) {
	  ex.printStackTrace();
	}
	preview = new String(lobBits);
      }
    } else {
      length = file.length();
      preview = strings[7] + length + "";
    }
  }

  public boolean isClob() {
    return isClob;
  }

  public Object getLocator() {
    return locator;
  }

  public long getLength() {
    return length;
  }

  public String getText() {
    return preview;
  }

  public String toString() {
    return preview;
  }

  // First step of decoding the masked string constants.
  private static char[] prepare(String s) {
    char[] cs = s.toCharArray();
    if (cs.length == 1)
      cs[0] ^= 0x32;
    return cs;
  }

  // Second step of decoding the masked string constants.
  private static String decode(char[] cs) {
    int i = 0;
    while (i < cs.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 5;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 95;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 50;
          break;
      }
      cs[i] ^= key;
      i++;
    }
    return new String(cs).intern();
  }
}
