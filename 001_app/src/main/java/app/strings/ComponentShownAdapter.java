/*
 * Hands each componentShown event to the target's onShown method; the other ComponentAdapter
 * callbacks stay as inherited no-ops.
 */
package app.strings;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter extends ComponentAdapter {
  private final ModuleTab target;

  ComponentShownAdapter(ModuleTab target) {
    this.target = target;
  }

  public void componentShown(ComponentEvent e) {
    target.onShown(e);
  }
}
