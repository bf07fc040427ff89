package com.alvino.sentinel.script;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Maps ScriptValue instances to script configs. Registered
 * ScriptValue instances are looked up by name and recorded
 * in a local map.
 */
public class ValueRegistry implements Rule {
  private final HashMap bindings;
  private static final PrintStream out = System.out;

  public ValueRegistry() {
    bindings = new HashMap();
  }

  /**
   * Register a new binding for the script config.
   */
  public void register(String name, ScriptValue val) {
    ScriptConfig loaded = ConfigLookup.find(name);
    int i = ScriptConfig.mode;

    if (i == 0) {
      if (loaded != null) {
        bindings.put(loaded.getKey(), val);
      }
    }
  }

  /**
   * Register a parsed text value for the binding.
   */
  public void registerText(String name, String str) {
    register(name, ScriptValue.parse(str));
  }

  /**
   * Register a value for the binding.
   */
  public void registerInt(String name, int i) {
    register(name, ScriptValue.fromInt(i));
  }

  /**
   * Register a double for the binding.
   */
  public void registerDouble(String name, double d) {
    register(name, ScriptValue.fromDouble(d));
  }

  /**
   * Add every bound config to the collector.
   */
  public void collect(Vector col) {
    int that = ScriptConfig.mode;
    for (Iterator cfgs = bindings.keySet().iterator(); cfgs.hasNext();) {
      ScriptConfig cfg = ConfigLookup.find((String) cfgs.next());
      if (cfg == null) {
        continue;
      }
      col.add(cfg);
      if (that != 0)
        break;
    }
  }

  /**
   * Apply the value bound to a particular config to the given value.
   *
   * @param config
   *          - the configuration object
   * @param pending
   *          - the pending value object
   * @return boolean - false if no value is bound for the config.
   */
  public boolean apply(ScriptConfig config, ScriptValue pending) {
    ScriptValue currentValue = (ScriptValue) bindings.get(config.getKey());
    ScriptValue value = currentValue;
    int i = ScriptConfig.mode;
    if (i == 0) {
      if (value == null)
        return false;
      value = pending;
    }
    value.assign(currentValue);
    return true;
  }
}
