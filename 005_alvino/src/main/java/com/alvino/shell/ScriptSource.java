/*
 * Describes a script either by name and label, or by file path with content and encoding, the
 * latter marked as in memory. loadContent reads from filePath only when content is missing or
 * empty, while reloadContent always rereads; both go through readFile. hasContent counts content
 * only for sources from the four-argument constructor, while isEmpty looks at content alone, and
 * isValid builds on hasContent.
 */
package com.alvino.shell;

import java.io.CharArrayWriter;
import java.io.FileReader;

public final class ScriptSource {
  String name;
  String label;
  boolean inMemory;
  boolean readOnly;
  String filePath;
  char[] content;
  String encoding;
  public ScriptSource(String name, String label) {
    this.name = name;
    this.label = label;
    readOnly = false;
    inMemory = false;
  }
  public ScriptSource(String name, String label, boolean readOnly) {
    this.name = name;
    this.label = label;
    this.readOnly = readOnly;
    this.inMemory = false;
  }
  public ScriptSource(String name, String filePath,
                      char[] content, String encoding) {
    this.name = name;
    this.filePath = filePath;
    this.content = content;
    this.encoding = encoding;
    this.inMemory = true;
  }
  public char[] getContent() {
    return content;
  }
  public boolean isEmpty() {
    if (content == null) {
      return true;
    }
    return content.length == 0;
  }
  public char[] loadContent() {
    if (this.content == null ||
        this.content.length == 0) {
      // A null result from readFile leaves content null, so a later call tries reading again.
      this.content = readFile(this.filePath);
    }
    return content;
  }
  public String getFilePath() {
    return filePath;
  }
  public String getEncoding() {
    return encoding;
  }
  public String getLabel() {
    return label;
  }
  /**
   * Sources from the name and label constructors report no content here even after loadContent
   * fills it, because inMemory stays false.
   */
  public boolean hasContent() {
    if (this.inMemory == true &&
        this.content != null) {
    return content.length > 0;
    }
    return false;
  }
  public boolean isReadOnly() {
    return readOnly;
  }
  public boolean hasNoContent() {
    return !hasContent();
  }
  public String getName() {
    return name;
  }
  public void reloadContent() {
    this.content = readFile(this.filePath);
  }
  /**
   * Reads the whole file with FileReader in 1024-char chunks using the platform default charset,
   * not the encoding field; a null or empty path, or any exception (printed), gives null.
   */
  public static char[] readFile(String filePath) {
    try {
      if ( filePath == null || filePath.length() == 0 ) {
        return null;
      }
      FileReader in = new FileReader(filePath);
      CharArrayWriter out = new CharArrayWriter();
      int len = 0;
      char[] buf = new char[1024];
      do {
        len = in.read(buf, 0, buf.length);
        if (len > 0) {
          out.write(buf, 0, len);
        }
      } while (len > 0);
      in.close();
      return out.toCharArray();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  /**
   * Without content, name and label must both be non-empty; with content and acceptNoContent set,
   * only filePath is checked; otherwise present content counts as valid.
   */
  public boolean isValid(boolean acceptNoContent) {
    if (hasNoContent()) {
      return !( this.name == null || (
        this.name.length() == 0 ||
        this.label == null || this.label.length() == 0 ));
    } else if (acceptNoContent) {
      return !( this.filePath == null || this.filePath.length() == 0 );
    } else if (content == null ||
               content.length == 0) {
      return false;
    }
    return true;
  }
}
