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
	  SwingUtilities.invokeLater(new Runnable()
	  {
		  public void run()
		  {
			  messageLabel.setText(message);
		  }
	  });
  }
  public synchronized void setProgress(int progress)
  {
	  SwingUtilities.invokeLater(new Runnable()
	  {
		  public void run()
		  {
			  progressBar.setMinimum(0);
			  progressBar.setMaximum(progress);
		  }
	  });
  }
  
  public synchronized void reset()
  {
	  SwingUtilities.invokeLater(new Runnable()
	  {
		  public void run()
		  {
			  progressBar.setValue(progressBar.getValue()+1);
		  }
	  });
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
