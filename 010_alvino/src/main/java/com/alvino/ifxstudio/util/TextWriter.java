package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.options.QueryManagerOptions;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class TextWriter extends Writer {
  protected Writer m_baseWriter;
  protected int m_lineCount; // lines output counter
  protected int m_inCR; // pending # of CR's
  protected String m_EOF; // end of line string

  private static String [] stringTable;

  // Decodes the string table: each char is XOR-ed with a key cycling over five values
  static {
    String [] encoded = { "", "", "" };
    String [] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char [] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int key;
        switch (k % 5) {
        case 0:
          key = 34;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 97;
          break;
        case 3:
          key = 52;
          break;
        default:
          key = 82;
          break;
        }
        chars[k] = (char) (chars[k] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    stringTable = decoded;
  }
   
  public TextWriter(Writer baseWriter) {
    m_baseWriter = baseWriter;
    initEndOfLine();
  }

  public TextWriter(OutputStream stream) {
    m_baseWriter = new OutputStreamWriter(stream);    
    initEndOfLine();
  }
  
  private void initEndOfLine() {
    int mode = QueryManagerOptions.newLineMode.intValue();
    if (mode == 2) {
      m_EOF = "\n";
    } else if (mode == 1) {
        m_EOF = stringTable[2];      
    } else {      
      m_EOF = System.getProperty(stringTable[1]);                
      if (m_EOF.equals("\r")) m_EOF = "\n"; // In some evironments handle \r in \n manner
      if (m_EOF == null || m_EOF.length() == 0) m_EOF = "\n"; // Default to \n         
    }    
  }

  public void close() throws IOException {
    if (m_inCR > 0) {
      writeLineBreaks(m_inCR);
      m_inCR = 0;
    }
    m_baseWriter.flush();
    m_baseWriter.close();
  }

  public void flush() throws IOException {
    if (m_inCR > 0) {
      m_baseWriter.write(m_EOF);
      m_inCR--;
    }
    m_baseWriter.flush();
  }

  private void writeLineBreaks(int count) throws IOException {
    switch (count) {
    case 0:
      break;
    case 1:
      m_baseWriter.write(m_EOF);
      break;
    case 2:
      m_baseWriter.write(m_EOF+m_EOF);
      break;
    default:
      StringBuffer sb = new StringBuffer();
      for (int n = 0; n < count; n++) {
        sb.append(m_EOF);        
      }
      m_baseWriter.write(sb.toString());
      break;
    }
    m_lineCount += count;
  }

  private void flushPendingCarriageReturns() throws IOException {
    writeLineBreaks(m_inCR);
    m_inCR = 0;
  }

  /**
   * Returns the index of the first occurrence of key in buf
   * between start (inclusive) and end (exclusive), or -1.
   */
  private static int indexOfChar(char[] buf, int start, int end, char key) {
    for (int n = start; n < end; n++) {
      if (buf[n] == key) {
        return n;
      }
    }
    return -1;
  }

  /**
   * Writes the characters, replacing CR, LF and CR/LF line breaks
   * with the current end of line string.
   */
  public void write(char[] buf, int off, int len) throws IOException {
    int start = off;
    int last = off + len;

    while (start < last) {
      // Process the carriage returns
      while (start < last && buf[start] == '\r') {
        start++;
        m_inCR++;
      }
      if (m_inCR > 0 && start < last && buf[start] != '\r' && buf[start] != '\n') {
        writeLineBreaks(m_inCR);
        m_inCR = 0;
      }

      // Process the line feeds
      int lf = indexOfChar(buf, start, last, '\n');
      if (lf == -1) {
        int tmp = last - start;
        // ignore CR's at the end of the line
        while (tmp > 0 && buf[start + tmp - 1] == '\r') {
          tmp--;
          m_inCR++;
        }
        if (tmp > 0) {
          m_baseWriter.write(buf, start, tmp);
        }
        break;
      } else {
        int tmp = lf - start;
        // ignore CR's at the end of the line
        while (tmp > 0 && buf[start + tmp - 1] == '\r') {
          tmp--;
          m_inCR = 0;
        }
        if (tmp > 0) {
          m_baseWriter.write(buf, start, tmp);
        }
      }
      m_inCR = 0;
      m_baseWriter.write(m_EOF);
      m_lineCount++;
      start = lf + 1;
    }
  }  

  // Implements file saving with the current EOL option
  public static void writeTextToFile(String text, String filename, boolean unicode) throws IOException {    
    FileOutputStream out = new FileOutputStream(filename);
    try {
      BufferedOutputStream bOut = new BufferedOutputStream(out);
      TextWriter writter = new TextWriter(bOut);                  
      writter.write(text);
      writter.flush();
      bOut.flush();
      writter.close();          
      bOut.close();      
    } finally {
      try {out.close(); } catch(Throwable t) {}
    }    
  }
  
  public static void writeTextToFileUTF8(String text, String filename, boolean append) throws IOException {    
    FileOutputStream out = new FileOutputStream(filename);
    OutputStreamWriter writer = new OutputStreamWriter(out, stringTable [0]);
    try {      
      writer.write(text);
      writer.flush();
      writer.close();
    } finally {
      try {out.close(); } catch(Throwable t) {}
    }    
  }

  public static void writeTextToFile(String text, String filename) throws IOException {
    writeTextToFile(text, filename, false);
  }

  // Creates a writer for the file that uses the current EOL option
  public static TextWriter createFileWriter(String filename, boolean append) throws IOException {
    FileOutputStream out = new FileOutputStream(filename, append);
    return new TextWriter(out);
  }
  
  public static TextWriter createFileWriter(String filename) throws IOException {
    return createFileWriter(filename, false);
  } 
  
}
