/*
 * IOException subtype that only passes its message to the superclass.
 */
package com.alvino.shell;

import java.io.IOException;

public class CodecIOException extends IOException {
  public CodecIOException(String msg) {
    super(msg);
  }
}
