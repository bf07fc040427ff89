/*
 * Reads characters from a file through RandomAccessFile. Bytes are decoded with the named
 * charset's decoder when CharReader.charsetFor returns one, and otherwise with the platform
 * default charset. Positions are byte offsets: skip seeks, getLength reports the current file
 * pointer, and advance seeks len bytes back from that pointer.
 */
package com.alvino.unload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * A reader implementation that uses a RandomAccessFile
 * to read character input directly from a file.
 */
public class FileCharReader extends CharReader{
  
  private RandomAccessFile file;
  private Charset charset;
  private CharsetDecoder decoder;
  private String charsetName;

  FileCharReader(File f, String encodingName)
   throws FileNotFoundException {
    charsetName = encodingName;
    charset = CharReader.charsetFor(encodingName);
    if (charset != null) {
      decoder = charset.newDecoder();
    }
    file = new RandomAccessFile(f, "");
  }

  public String getEncodingName() {
    return charsetName;
  }

  public long getLength()
   throws IOException {
    return file.getFilePointer();
  }

  public int read(char[] cbuf, int off, int len)
   throws IOException {
    // Reads up to len bytes in one call. The count copied into cbuf and returned is the byte
    // count, and end of file is reported as 0 rather than -1.
    byte[] data = new byte[len];
    int result = file.read(data);
    if (result >= 0) {
      if (decoder != null) {
        ByteBuffer bb = ByteBuffer.wrap(data, 0, result);
        CharBuffer c = decoder.decode(bb);
        c.get(cbuf, off, result);
      }
      else {
        char[] ch = new String(data, 0, result).toCharArray();
        System.arraycopy(ch, 0, cbuf, off, result);
      }
      
    }
    else {
      result = 0;
    }

    return result;
  }

  public void skip(long position)
   throws IOException {
    file.seek(position);
  }

  /**
   * Errors on close are printed, not thrown, so finalize can call close without failing.
   */
  public void close(){
    try{
      this.file.close();
    }
    catch(Throwable ex){
      ex.printStackTrace();
    }
  }

  public void advance(int len)
   throws IOException {
    skip(getLength() - len);
  }

  public void finalize(){
    // just close it
    close();
  }

}
