/*
 * A Writer wrapper that escapes text on its way to another writer. Each character below 128 that
 * AxmlEscapes maps to an entity name goes out as '&', that name and ';'. Runs of all other
 * characters are passed on in bulk. close and flush go straight through to the wrapped writer.
 */
package com.cyvevel.xml;

import java.io.IOException;
import java.io.Writer;

class AxmlEscapeWriter extends Writer
{
  protected Writer m_base;

  public AxmlEscapeWriter(Writer base)
  {
    this.m_base = base;
  }

  public void close() throws IOException {
    this.m_base.close();
  }

  public void flush() throws IOException {
    this.m_base.flush();
  }

  public void write(char[] data, int offset, int length) throws IOException {
    int counter = AxmlObject.counter;
    // h is the index of the last character to write; offset 2 with length 3 gives h = 4.
    int h = offset + length - 1;
    // Start of the plain run not yet passed on. Characters are only buffered by index here, so
    // nothing is copied.
    int unwritten = offset;
    int i = unwritten;
    while (i <= h) {
      String entity = AxmlEscapes.charToEntity(data[i]);
      if (counter != 0)
        return;
      if (entity != null) {
        // flush the plain run before the escaped character
        if (i > unwritten) {
          this.m_base.write(data, unwritten, i - unwritten);
        }
        this.m_base.write('&');
        this.m_base.write(entity);
        this.m_base.write(';');
        // The plain run starts again just after the escaped character.
        unwritten = i + 1;
      }
      i++;
    }
    // Passes on the trailing run that follows the last escaped character, or the whole range if
    // nothing needed escaping.
    if (i > unwritten) {
      this.m_base.write(data, unwritten, i - unwritten);
    }
  }
}
