package com.alvino.ifxstudio.api.config;

/**
  * Represents a String preference parameter.
  */
public class StringParameter extends AbstractParameter {
  /**
    * The value of the parameter.
    */
  String value;

  /**
    * Default value for the parameter.
    *
    * @see #defaultValue()
    */
  String defaultValue;

  /**
    * Constructor.
    *
    * @param	name				Parameter name.
    * @param	caption			Parameter caption (displayed in GUI)
    * @param description	Parameter description (displayed in tooltips)
    * @param	defaultValue	String representing the default value of the parameter.
    */
  public StringParameter(String name, String caption, String description, String defaultValue) {
    super(name, caption, description);

    this.defaultValue = defaultValue;
    value = this.defaultValue;
  }

  /**
    * Constructor.
    *
    * @param messageId		Internal ID of the parameter.
    * @param caption			Parameter caption.
    * @param description	Parameter description.
    * @param defaultValue	String representing the default value of the parameter.
    */
  public StringParameter(int messageId, String caption, String description, String defaultValue) {
    super(messageId, caption, description);

    this.defaultValue = defaultValue;
    this.value = this.defaultValue;
  }

  /**
    * Returns the current parameter value.
    *
    * @return	An Object representing the current parameter value.
    */
  public Object getValue() {
    return value;
  }

  /**
    * Returns the parameter value.
    *
    * @return	The current parameter value, as String.
    */
  public String getString() {
    return value;
  }

  /**
    * Sets the parameter value.
    *
    * @param	value	Object representing the value of the parameter.
    */
  public void setValue(Object value) {
    if (value == null) {
      this.value = null;
    } else {
      if (value instanceof String) {
        this.value = new String((String) value);
      } else {
        this.value = value.toString();
      }
    }

    fireStateChange();
  }

  /**
    * Returns default parameter value.
    *
    * @return	An Object representing the default parameter value.
    */
  public Object defaultValue() {
    return defaultValue;
  }

  /**
    * Returns default parameter value, as string.
    *
    * @return	A string representing the default parameter value.
    */
  public String defaultValueAsString() {
    return defaultValue;
  }

  /**
    * Converts value from internal (Java) format to string format.
    *
    * @return	A string representation of the parameter value.
    */
  public String convertToString() {
    return value;
  }

  public void setCheckIntervalDays(int days) {
    setValue(((new StringBuffer())).append("").append(System.currentTimeMillis() + 86400000L * days).toString());
  }
}
