/*
 * Opens the owner panel's popup menu at the mouse position when a press or a release is the popup
 * trigger.
 */
package com.alvino.ifxstudio.constraints;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter extends MouseAdapter {
  private final EditorPanel owner;

  PopupMouseAdapter(final EditorPanel owner) {
    super();
    this.owner = owner;
  }

  public void mousePressed(final MouseEvent e) {
    showPopup(e);
  }

  public void mouseReleased(final MouseEvent e) {
    showPopup(e);
  }

  private void showPopup(final MouseEvent e) {
    // Both press and release are checked because platforms differ on which one is the trigger.
    // preparePopup runs before show, so the menu is updated before it appears.
    if (e.isPopupTrigger()) {
      EditorPanel.preparePopup(this.owner, this.owner.popupMenu);

      this.owner.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
