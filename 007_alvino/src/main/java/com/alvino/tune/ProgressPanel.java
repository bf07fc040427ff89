/*
 * Swing panel with a message label stacked above a progress bar, both stretched across the width
 * with 5-pixel insets. The public setters never touch the components themselves: each queues a
 * helper runnable with SwingUtilities.invokeLater, so callers on any thread hand the change over
 * to the event dispatch thread, and those helpers reach the private components through the static
 * package accessors.
 */
package com.alvino.tune;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Panel with a message label above a progress bar
 */
public class ProgressPanel extends JPanel 
{
  private JProgressBar progressBar = new JProgressBar();
  private JLabel messageLabel = new JLabel();
  /**
   * Set by markFinished and read through synchronized methods, so a polling thread sees the
   * change.
   */
  private boolean finished = false;

  public ProgressPanel() 
  {
    this.setLayout(new GridBagLayout());
    this.add(messageLabel,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    this.add(progressBar,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
  }
  
  public synchronized void setMessage(String message)
  {
	  SwingUtilities.invokeLater(new LabelTextSetter(this, message));
  }
  public synchronized void setProgress(int progress)
  {
	  SwingUtilities.invokeLater(new ProgressRangeSetter(this, progress));
  }
  public synchronized void reset()
  {
	  SwingUtilities.invokeLater(new ProgressIncrementer(this));
  }

  static JProgressBar getProgressBar(ProgressPanel panel)
  {
	  return panel.progressBar;
  }

  static JLabel getMessageLabel(ProgressPanel panel)
  {
	  return panel.messageLabel;
  }
	public synchronized void markFinished()
	{
		finished = true;
	}
	
	public synchronized boolean isFinished()
	{
		return finished;
	}

}
