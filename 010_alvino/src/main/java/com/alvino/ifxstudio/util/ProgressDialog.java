/*
 * Shows a hint text, a progress bar and a cancel button while a task runs. The task sets the text
 * and either sets the bar itself or starts auto progress, which lets a Swing timer advance the bar
 * once a second; setProcessComplete stops the timer and fills the bar. The cancel button only
 * raises a flag, stops the timer and closes the dialog, so the task has to poll isCanceled to
 * stop.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Shows the progress of a longer task with a text, a progress bar and a
 * cancel button. The bar is either set by the task in percent or advances
 * by itself once a second (auto progress) until the task is complete.
 */
public class ProgressDialog extends JDialog
{
  JPanel panel = new JPanel();
  HintTextArea hintArea = new HintTextArea();
  JProgressBar progressBar = new JProgressBar(0, 100);
  JButton cancelButton = new JButton();
  /**
   * Null until auto progress is first started.
   */
  Timer timer;
  /**
   * Set once by the cancel button and never reset.
   */
  boolean canceled;

  public ProgressDialog()
  {
    this(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
  }

  public ProgressDialog(Window owner, String title, boolean modal)
  {
    // A modal dialog blocks the caller of setVisible(true) until it closes, so the task has to run
    // on another thread or be started before showing.
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    panel.setLayout(new GridBagLayout());
    hintArea.setEditable(false);
    hintArea.setLineWrap(true);
    hintArea.setWrapStyleWord(true);
    hintArea.setBackground(panel.getBackground());
    hintArea.setMinimumSize(new Dimension(280, 40));
    progressBar.setPreferredSize(new Dimension(200, 25));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        canceled = true;
        stopTimer();
        dispose();
      }
    });
    panel.add(hintArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 10, 0, 10), 0, 0));
    panel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 5), 0, 0));
    panel.add(cancelButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(10, 0, 10, 0), 0, 0));
    getContentPane().add(panel);
    setSize(300, 175);
    setLocationRelativeTo(owner);
  }

  public void setText(String text)
  {
    hintArea.setText(text);
  }

  public void setProgressPercentage(int percentage)
  {
    progressBar.setValue(percentage);
  }

  /**
   * Lets the bar advance by one step a second over the given number of seconds.
   */
  public void setAutoProgress(int seconds)
  {
    // Stops any earlier timer so only one advances the bar.
    stopTimer();
    progressBar.setMinimum(0);
    // The range becomes 0 to seconds, one step per timer tick.
    progressBar.setMaximum(seconds);
    progressBar.setValue(0);
    timer = new Timer(1000, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Halts one step short of the maximum, so the bar never shows full before
        // setProcessComplete; with 5 seconds it climbs to 4 and stays there.
        if (progressBar.getValue() < progressBar.getMaximum() - 1)
          progressBar.setValue(progressBar.getValue() + 1);
      }
    });
    timer.start();
  }

  public void setProcessComplete()
  {
    stopTimer();
    // Fills the bar to whatever maximum is in use: 100, or the seconds given to auto progress.
    progressBar.setValue(progressBar.getMaximum());
  }

  public boolean isCanceled()
  {
    return canceled;
  }

  void stopTimer()
  {
    // Guards the case where auto progress was never started.
    if (timer != null)
      timer.stop();
  }
}
