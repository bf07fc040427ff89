package com.alvino.monitor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A ComponentAdapter pass-through that forwards a componentShown()
 * to the containing {@link ComponentEventHandler}.
 * 
 **/
class ComponentShownAdapter extends ComponentAdapter {
  private final ComponentEventHandler chandler;
  
  /**
   * Construct a ComponentShownAdapter on <code>componentEventHandler</code>.
   * 
   * @param componentEventHandler the container
   **/
 ComponentShownAdapter(ComponentEventHandler componentEventHandler) {
    this.chandler = componentEventHandler;
  }

 /**
  * {@inheritDoc}
  * 
  * Forward the shown event to the containing {@link ComponentEventHandler}.
  **/
  public void componentShown(ComponentEvent event) {
    this.chandler.onComponentShown(event);
  }

}
