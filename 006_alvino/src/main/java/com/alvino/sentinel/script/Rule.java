package com.alvino.sentinel.script;

import java.util.Vector;

/**
 * A rule that collects ScriptConfig entries and applies
 * values for a given config.
 */
public interface Rule{    

  public boolean apply(ScriptConfig config, ScriptValue value);

  
  public void collect(Vector collector);
}
