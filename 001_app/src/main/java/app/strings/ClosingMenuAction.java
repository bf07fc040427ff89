package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Closes the main window as its own close button does.
 */
class ClosingMenuAction extends AbstractAction {
  public void actionPerformed(ActionEvent e) {
    JFrame frame = StudioApplication.getCurrentFrame();

    if (frame != null) {
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    }
  }
}
