package com.alvino.tty;

import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.JTabbedPane;

/**
 * Shows the state of the shell document in the icon of its tab.
 */
class TabIconUpdater implements Runnable {

  private final SessionDocument document;

  TabIconUpdater(SessionDocument document) {
    this.document = document;
  }

  public void run() {
    StudioWorkspace workspace = SessionDocument.getWorkspaceFrom(this.document);
    if (workspace == null) {
      return;
    }
    JTabbedPane tabs = workspace.getDocumentTabs();
    int index = tabs.indexOfComponent(this.document);
    if (index >= 0) {
      tabs.setIconAt(index, SessionDocument.getIconOf(this.document));
    }
  }
}
