package com.alvino.tty;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.NarrowOptionPane;

/**
 * Connects the shell document to the host of a login profile off the event
 * thread; a failure is shown after the message.
 */
class LoginThread extends Thread {

  private final SessionDocument document;
  private final String message;
  private final LoginProfile profile;

  LoginThread(SessionDocument document, String message, LoginProfile profile) {
    this.document = document;
    this.message = message;
    this.profile = profile;
  }

  public void run() {
    try {
      this.document.connect(this.profile);
    } catch (Exception e) {
      StudioWorkspace workspace = SessionDocument.getWorkspaceOf(this.document);
      NarrowOptionPane.showErrorDialogAsync(workspace == null ? StudioApplication.getCurrentFrame() : workspace.getFrame(),
          this.message + e.getMessage());
    }
  }
}
