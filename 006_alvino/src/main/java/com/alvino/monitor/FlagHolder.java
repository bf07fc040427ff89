package com.alvino.monitor;

/**
 * A simple holder of a boolean flag together with its {@link Messages}.
 * 
 **/
class FlagHolder {

  boolean   enabled;
  private final Messages   resourceBundle;

  /**
   * Constructs a FlagHolder whose flag is off.
   * 
   * @param bundle the Messages held by this FlagHolder
   **/
  public FlagHolder(Messages bundle) { this(bundle, false); }

  /**
   * Constructs a FlagHolder.
   * 
   * @param bundle the Messages held by this FlagHolder
   * @param flag   the initial state of the flag
   **/
  public FlagHolder(Messages bundle, boolean flag) {
    this.resourceBundle = bundle;

    this.enabled = flag;
  }

  /**
   * Gets the state of the flag held in this FlagHolder.
   * 
   * @return the flag
   **/
  public boolean getEnabled() { return this.enabled; }

  /**
   * Sets the state of the flag held in this FlagHolder.
   * 
   * @param flag the new state
   **/
  public void setEnabled(boolean flag) { this.enabled = flag; }
}
