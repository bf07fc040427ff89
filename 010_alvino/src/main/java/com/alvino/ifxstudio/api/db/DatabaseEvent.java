package com.alvino.ifxstudio.api.db;

/**
  * The DatabaseEvent object represents an event sent to DatabaseListener objects.
  */
public class DatabaseEvent {
  /**
    * Constructs the event.
    *
    * @param	code		The event subtype code.
    * @param	parameter	The event subtype parameter.
    */
  public DatabaseEvent(int code, Object parameter) {
    this.code = code;
    this.parameter = parameter;
  }

  /**
    * The event subtype code.
    */
  protected int code;

  /**
    * The event subtype parameter.
    */
  protected Object parameter;

  /**
    * Returns the event subtype code.
    *
    * @return	An integer representing the sub-type of the event.
    */
  public int getCode() {
    return code;
  }

  /**
    * Returns the event subtype parameter.
    *
    * @return	Parameter of the specific event code.
    */
  public Object getParameter() {
    return parameter;
  }
}
