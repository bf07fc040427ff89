/*
 * Supplies a column's test values by reading rows from a file through FileReaderUtils, which is
 * keyed on the file path. reset checks that the path and row-count properties are present, that
 * the count parses as an integer and that the file exists. skip calls fillRandomSubset, reads the
 * path, row count and optional delimiter, prepares the reader and keeps the count. nextValue reads
 * by index and close releases the reader for the path.
 */
package com.alvino.testdatagen;

import com.alvino.datamanager.Delimiter;
import com.alvino.datamasking.FileReaderUtils;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class FileColumnValue extends AbstractGenerator
{
  /**
   * Stays null until skip sets it; it keys both getFileValue and close.
   */
  String filePath;
  int rowCount;
  Vector buffer;
  public static final String pathKey = "";
  public static final String countKey = "";
  public static final String typeKey = "";
  public static final String dataKey = "";
  public static final String offsetKey = "";

  public FileColumnValue(TEColumn pCol, int pColIdx) {
    this.filePath = null;

    this.index = pColIdx;
    this.column = pCol;
  }

  public void skip(int offset)
    throws GenerationException
  {
    fillRandomSubset(offset);

    try
    {
      this.filePath = (String)getProperty(decodeString(""));
      String strRows = (String)getProperty(decodeString(""));

      SpecialValue delimiter = (SpecialValue)getProperty(decodeString(""));
      // A missing SpecialValue, or one with a null value, prepares the reader with a null
      // delimiter; otherwise its value is parsed with Delimiter.parse.
      FileReaderUtils.prepare(this.filePath, (delimiter == null || delimiter.getValue() == null) ? null : Delimiter.parse(delimiter.getValue()));
      // The count is parsed after prepare, so a non-numeric count fails after the reader has been
      // prepared.
      this.rowCount = Integer.parseInt(strRows);
    }
    catch (Exception e) {
      // Any exception in this block is passed to fail with its message.
      super.fail(e.getMessage()); } 
  }

  public void reset() throws GenerationException {
    String strFile = (String)getProperty(decodeString(""));
    String strRows = (String)getProperty(decodeString(""));

    if ((strFile == null) || (strFile.length() == 0)) {
      fail(decodeString(""));
    }

    if ((strRows == null) || (strRows.length() == 0)) {
      fail(decodeString("") + strFile);
    }

    try
    {
      // The parsed number is discarded; this only checks that the text is numeric.
      Integer.parseInt(strRows);
    } catch (Exception e) {
      fail(decodeString("") + strFile);
    }

    // Only reset checks that the file exists; skip relies on it.
    File dataFile = new File(strFile);
    if (!dataFile.exists())
      fail(decodeString("") + strFile);
  }

  public Object nextValue(int index)
    throws IOException
  {
    if ((this.values != null) && 
      (this.values.contains(new Integer(index)))) {
      // Indices held in the inherited values collection yield null for that row.
      return null;
    }

    // Reads the value for this index, using the path and row count that skip stored.
    Object retval = FileReaderUtils.getFileValue(this.filePath, index, this.rowCount, true);

    return retval;
  }

  public void close() throws GenerationException, IOException {
    FileReaderUtils.close(this.filePath);
    this.values = null;
  }

  // XORs each character with a five-value repeating key
  private static String decodeString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int pos = 0;

    while (pos < length) {
      int key;
      switch (pos % 5) {
      case 0:
        key = 106;

        break;
      case 1:
        key = 21;

        break;
      case 2:
        key = 8;

        break;
      case 3:
        key = 113;

        break;
      default:
        key = 102;
      }

      // As in the other generator, XOR is self-inverse, so applying this twice returns the input.
      chars[pos] = (char)(chars[pos] ^ key);
      pos++;
    }

    return new String(chars);
  }
}
