/*
 * On any action event, calls the static EditorPanel.refreshGroups for its owner panel; the event's
 * details are not used.
 */
package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupActionListener implements ActionListener {
  private final EditorPanel owner;

  GroupActionListener(final EditorPanel owner) {
    super();
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent event) {
    EditorPanel.refreshGroups(this.owner);
  }
}
