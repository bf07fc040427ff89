package com.alvino.sentinel.script;

/**
 * Event object carrying an integer code.
 */
public class ScriptEvent {
  public static final int KIND_ONE = 101;
  public static final int KIND_TWO = 102;
  private int code;

  public ScriptEvent(int kind) {
    code = kind;
  }

  public int getCode() {
    return code;
  }
}
