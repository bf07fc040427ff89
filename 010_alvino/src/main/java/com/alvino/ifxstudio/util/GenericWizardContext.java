/*
 * Stores shared wizard values in a string-keyed map that callers read, write, and can merge in
 * from another context.
 */
package com.alvino.ifxstudio.util;

import java.util.HashMap;

public class GenericWizardContext {

  private HashMap properties = new HashMap();

  public GenericWizardContext() {
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  /**
   * Keys in the given context overwrite matching keys here.
   */
  public void merge(GenericWizardContext context) {
    properties.putAll(context.properties);
  }

}
