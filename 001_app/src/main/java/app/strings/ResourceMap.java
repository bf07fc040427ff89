package app.strings;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * ResourceBundle backed by the public map field, which must be set before any lookup, or
 * handleGetObject and getKeys throw NullPointerException.
 */
class ResourceMap extends ResourceBundle {
  public Hashtable map;
  protected Object handleGetObject(String key) { 
    return map.get(key);
  }
  public Enumeration getKeys() { return map.keys(); }
  
}
