package com.alvino.sentinel.script;

/**
 * Listener for ScriptEvent objects.
 */
public interface EventListener {
  public void onEvent(ScriptEvent event);
}
