/*
 * Shows a dialog with a wrapped, read-only message area, a progress bar and one button, laid out
 * in a single GridBag column. Callers either drive the bar directly with setProgress, or call
 * startTimer so a Swing Timer fires timerListener once per second, and then call stopTimer, which
 * fills the bar. The button's listener and the window listener both get this dialog. The cancelled
 * flag is set by onCancel, which also disposes the dialog, and isCancelled reports it.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class ProgressDialog2
    extends SSJEDialog {
  JPanel panel = new JPanel();
  HintTextArea hintArea = new HintTextArea();
  GridBagLayout layout = new GridBagLayout();
  JProgressBar progressBar = new JProgressBar();
  JButton button = new JButton();
  Timer timer;
  boolean cancelled;

  /**
   * One listener instance is built with the dialog and shared by every Timer that startTimer
   * creates.
   */
  ActionListener timerListener = new WrapAroundListener(this);

  private static String buttonLabel = decode("".toCharArray());

  // XOR-decodes an obfuscated string literal
  private static String decode(char[] in) {
    // The key cycles with the index modulo 5, so characters 0, 5 and 10 share one key; the array
    // passed in is overwritten in place.
    for (int i = 0; i < in.length; ++i) {
      switch (i % 5) {
        case 0:
          in[i] = (char) (in[i] ^ 0x20);
          break;
        case 1:
          in[i] = (char) (in[i] ^ 0x4D);
          break;
        case 2:
          in[i] = (char) (in[i] ^ 0x3C);
          break;
        case 3:
          in[i] = (char) (in[i] ^ 0x65);
          break;
        default:
          in[i] = (char) (in[i] ^ 0x69);
      }
    }
    return new String(in).intern();
  }

  public ProgressDialog2(Frame parent, String title, boolean modal) {
    super(parent, title, modal);

    // Any exception from building the components is printed, not rethrown, so the constructor
    // still returns a dialog.
    try {
      initComponents();
      pack();
      // Setting the size after pack replaces the packed size with a fixed 300 by 175, and the
      // dialog is then centred at that size.
      this.setSize(300, 175);
      this.setLocationRelativeTo(null);

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ProgressDialog2(JDialog parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      initComponents();
      pack();
      // Here the dialog is centred before it is resized to 250 by 150, so centring uses the packed
      // size.
      this.setLocationRelativeTo(null);
      this.setSize(250, 150);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ProgressDialog2() {
    this(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
  }

  void initComponents() throws Exception {
    panel.setLayout(layout);
    hintArea.setText("");
    hintArea.setBackground(panel.getBackground());
    hintArea.setMinimumSize(new Dimension(380, 40));
    button.setText(buttonLabel);
    button.addActionListener(new ProgressCancelListener(this));

    progressBar.setPreferredSize(new Dimension(200, 25));
    this.addWindowListener(new ProgressWindowListener(this));
    getContentPane().add(panel);

    hintArea.setLineWrap(true);
    hintArea.setWrapStyleWord(true);

    // Only the hint area has weight 1.0, so it takes all extra space; the bar and the button keep
    // their own sizes in rows 1 and 2.
    panel.add(hintArea,
              new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                     new Insets(10, 10, 0, 10), 0, 0));
    panel.add(progressBar,
              new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                     new Insets(5, 5, 5, 5), 0, 0));
    panel.add(button,
              new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                     new Insets(10, 0, 10, 0), 0, 0));
    // Until startTimer is called, the bar runs from 0 to 100 and starts at 1.
    progressBar.setMaximum(100);
    progressBar.setMinimum(0);
    progressBar.setValue(1);
    hintArea.setEditable(false);
  }

  public void setProgress(int progress) {
    progressBar.setValue(progress);
  }

  public void stopTimer() {
    // The bar is filled before the timer is touched, so it shows complete even when no timer was
    // started.
    this.progressBar.setValue(progressBar.getMaximum());
    // The null-timer early return applies only when ConfigFlags.mode is 0.
    if (ConfigFlags.mode == 0) {
      if (this.timer == null) {
        return;
      }
    }

    this.timer.stop();
  }

  public void setMessage(String message) {
    this.hintArea.setText(message);
  }

  public void startTimer(int durationInSecs) {
    // The Timer fires every 1000 ms, so the bar's maximum is measured in ticks: startTimer(60)
    // gives a range of 1 to 60.
    this.timer = new Timer(1000, this.timerListener);
    progressBar.setValue(1);
    progressBar.setMaximum(durationInSecs);
    progressBar.setMinimum(1);
    timer.start();
  }

  void onCancel(ActionEvent ee) {
    // The flag is set before dispose, so a caller that checks isCancelled after the dialog closes
    // sees true.
    this.cancelled = true;
    if (ConfigFlags.mode == 0) {
      if (this.timer != null) {
        timer.stop();
      }
    }

    this.dispose();
  }

  void onWindowClosing(java.awt.event.WindowEvent e) {
    // Going through this method clears the flag, so a window close reads as not cancelled.
    this.cancelled = false;
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
