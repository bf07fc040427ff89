/*
 * Shows a modal progress dialog while a data-editor update runs on another thread. runUpdate
 * builds the dialog and stores the update status. It then starts a thread on this object's own run
 * method and blocks in setVisible until the dialog is disposed. That thread wakes at least once a
 * second on the status object's synchronizer and queues an EditorStatusUpdater on the Swing event
 * thread. The status field must be set before the thread starts, because run reads it straight
 * away.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.DataEditorUpdateStatus;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class UpdateProgressDialog extends SSJEDialog
  implements Runnable
{

  /**
   * Read by runUpdate, which reports success when it is 0, its default value.
   */
  private int result;
  private DataEditorUpdateStatus status;
  private long startTime;
  JPanel mainPanel = new JPanel();
  GridBagLayout mainLayout = new GridBagLayout();
  JPanel buttonPanel = new JPanel();
  JButton closeButton = new JButton();
  JPanel textPanel = new JPanel();
  GridBagLayout textLayout = new GridBagLayout();
  HintTextArea messageArea = new HintTextArea();
  JLabel messageLabel = new JLabel();
  JLabel progressLabel = new JLabel();

  public UpdateProgressDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      // 2 is the dispose-on-close operation, so closing the window ends the blocking setVisible
      // call in runUpdate.
      setDefaultCloseOperation(2);
      initComponents();
      pack();
      setLocationRelativeTo(null);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public UpdateProgressDialog()
  {
    this(new Frame(), decode(""), false);
  }

  private void initComponents()
    throws Exception
  {
    mainPanel.setLayout(mainLayout);
    closeButton.setText(decode(""));
    textPanel.setLayout(textLayout);
    messageArea.setMargin(new Insets(4, 4, 4, 4));
    messageLabel.setText(decode(""));
    progressLabel.setMinimumSize(new Dimension(100, 20));
    progressLabel.setPreferredSize(new Dimension(100, 20));
    // Forces modality whatever flag the constructor got, so the no-argument constructor also
    // yields a modal dialog.
    setModal(true);
    addWindowListener(new DialogCloseAdapter(this));
    getContentPane().add(mainPanel);
    buttonPanel.add(closeButton);
    // The button row (row 1) stretches only horizontally, while the text panel in row 0 takes all
    // the extra height.
    mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(8, 8, 8, 8), 0, 0));
    mainPanel.add(textPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(8, 8, 0, 8), 0, 0));
    textPanel.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
    textPanel.add(messageArea, new GridBagConstraints(0, 0, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 4, 0), 0, 0));
    textPanel.add(progressLabel, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 8, 0, 0), 0, 0));
  }

  public void onWindowClosing(WindowEvent event)
  {
  }

  public static boolean runUpdate(DataEditorUpdateStatus status)
  {
    UpdateProgressDialog dialog = new UpdateProgressDialog(StudioApplication.getCurrentFrame(), decode(""), true);
    dialog.status = status;
    (new Thread(dialog, decode(""))).start();
    dialog.setVisible(true);
    return dialog.result == 0;
  }

  public void run()
  {
    EditorStatusUpdater updater = new EditorStatusUpdater(this);
    try
    {
      while (!status.isFinished()) 
      {
        // poll the update status about once a second and refresh the dialog
        Object synchronizer = status.getSynchronizer();
        // wait needs the monitor of the object it waits on, or it throws
        // IllegalMonitorStateException; a notify on the synchronizer ends the wait before the full
        // 1000 ms.
        synchronized (synchronizer)
        {
          synchronizer.wait(1000L);
          // Swing components may only be changed on the event thread, so the refresh is queued
          // there rather than run here.
          SwingUtilities.invokeLater(updater);
        }
        // A nonzero flag ends polling after the first refresh.
        if (IconLoader2.DATA_EDITOR != 0)
          return;
      }
    }
    catch (InterruptedException interruptedexception) { }
  }

  static DataEditorUpdateStatus getStatus(UpdateProgressDialog dialog)
  {
    return dialog.status;
  }

  // XOR-decodes an obfuscated string literal with a repeating five-value key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    int index = 0;
    // Each character is XORed with the key chosen by its position modulo 5, so positions 0 and 5
    // share a key; XOR undoes itself, so the same pass both encodes and decodes.
    while (index < chars.length) {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 14;
        break;
      case 1:
        key = 21;
        break;
      case 2:
        key = 40;
        break;
      case 3:
        key = 106;
        break;
      default:
        key = 122;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }
}
