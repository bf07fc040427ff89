package com.alvino.unload;

import com.alvino.ifxstudio.util.MemoryFactory;
import com.alvino.ifxstudio.util.mblock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;

/**
 * A reader implementation that keeps a memory copy of the
 * characters read from its input source, so that positions
 * already read can be revisited from memory.
 */
public class MemoryBackedReader extends CharReader{
  
  private mblock memory;
  private Reader reader;
  private int size;
  private int position;
  private String charsetName;

  MemoryBackedReader(File f, String csName)
   throws UnsupportedEncodingException, FileNotFoundException {
    FileInputStream is = new FileInputStream(f);
    reader = new InputStreamReader(is, csName);
    charsetName = csName;
    if (f.length() >= (long)(Integer.MAX_VALUE/2)) {
      throw new Error(unscramble("")+f.getAbsolutePath()+
       unscramble("")+
        csName+unscramble(""));
    }
    
    /* Initial capacity is the file length;
     * the block grows on demand.
     */
    memory = MemoryFactory.createMemoryBlock((int)f.length());
  }
  
  private MemoryBackedReader(InputStream is, String csName)
   throws UnsupportedEncodingException {
    reader = new InputStreamReader(is, csName);
    charsetName = csName;
    
    /* The size of the stream is unknown, so start
     * with 1 megabyte; the block grows on demand.
     */
    memory = MemoryFactory.createMemoryBlock(1048576);
  }

  public String getEncodingName() {
    return charsetName;
  }

  public long getLength(){
    return position;
  }

  private void checkPosition(long position)
   throws IOException {
    if (position < 0) {
      throw new IOException(unscramble(""));
    }
    else
    if (position >= Integer.MAX_VALUE) {
      throw new IOException(unscramble(""));
    }
  }
  
  private int getSize() {
    return size;
  }

  private void loadChars(int offset, int len, char[] cbuf, int off){
    byte[] dst = new byte[len*2]; // for 2 byte / char 
    memory.bulkGet(offset*2, dst, 0, len*2);
    CharBuffer charBuf = ByteBuffer.wrap(dst).asCharBuffer();
    charBuf.get(cbuf, off, len);
  }

  public int read(char[] cbuf, int off, int len)
   throws IOException {
    int chars = 0;
    int startPos = position;

    checkPosition((long)position + len);

    int count = Math.min(getSize() - position, len);
    int cachedCount = count;
    if (count > 0) {
      loadChars(position, count, cbuf, off);
      len -= count;
      position += count;
      chars += count; 
    }

    if (len > 0) {
      count = reader.read(cbuf, cachedCount, off+cbuf.length-cachedCount);
      if (count > 0) {
        // Save what we read to the memory copy
        appendChars(cbuf, cachedCount, count);
      }

      position += count;
      chars += count;
      
      /* Check for a utf16 
       * BOM [byte order marker] at the start of the source
       */
      if (startPos == 0) {
        if (count > 0) {
          if (cbuf[0] == (char)0xfeff) {
            // Shift them all the way to the left
            System.arraycopy(cbuf, 1, cbuf, 0, count-1);         
            if (reader.read(cbuf, count-1, 1) == -1) {
              chars--;
            }
            else {
              appendChars(cbuf, count-1, 1);
              position++;
            }
          }
        }
      }
    }

    return chars;
  }

  private void appendChars(char[] cbuf, int off, int len){
    /*
     * Grow the memory block if it cannot hold it all
     */
    int requiredSize = (size + len)*2;
    if (requiredSize > memory.getCapacity()) {
      memory.growTo(requiredSize);
    }
    /* Force the bits into a contiguous byte array 
     * of double the size and the properly encoded 
     * chars.
     */                  
    ByteBuffer buf = ByteBuffer.allocateDirect(len*2);
    buf.asCharBuffer().put(cbuf, off, len);
    byte[] bytes = new byte[len*2];
    buf.get(bytes);
    memory.bulkPut(size*2, bytes, 0, len*2);
    size += len;
  }

  public void skip(long position)
   throws IOException {
    checkPosition(position);
    if (position >= (long)size) {
      throw new IOException(unscramble(""));
    }
    this.position = (int)position;
  }

  public void close(){
    try{
      // Free the memory as soon as we can.
      memory.discard();
    }
    catch(Throwable ex){
      // ignore
    }
    try{
      this.reader.close();
    }
    catch(Throwable ex){
      // ignore
    }
  }

  public void advance(int len)
   throws IOException {
    skip(getLength() - len);
  }

  public void finalize(){
    try{
      memory.discard();
    }
    catch(Throwable ex){
      // ignore
    }
  }
  
  /**
   * Factory method to create a MemoryBackedReader
   */
  public static CharReader create(InputStream is, String csName)
   throws UnsupportedEncodingException {
    return new MemoryBackedReader(is, csName);
  }

  private static String unscramble(String sString)
  {
    char sChars[] = sString.toCharArray();
    int nLen = sChars.length;
    boolean bInitializing = nLen > 1;
    for(int nCount = 0; bInitializing || nCount < nLen;bInitializing = false)
    {
      for(int nBias = 0; nBias < nLen; nBias++)
      {
        int cKey = 0;
        switch(nCount % 5)
        {
        case 0: // '\0'
          cKey = 4;
          break;

        case 1: // '\001'
          cKey = 94;
          break;

        case 2: // '\002'
          cKey = 120;
          break;

        case 3: // '\003'
          cKey = 51;
          break;

        default:
          cKey = 19;
          break;
        }
        sChars[nBias] = (char)(sChars[nBias] ^ cKey);
        nCount++;
      }

      break;
    }

    return new String(sChars);
  }

}
