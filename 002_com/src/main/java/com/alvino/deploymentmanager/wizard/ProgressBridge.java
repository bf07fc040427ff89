/*
 * Forwards progress callbacks from a running ControlFlags task to the widgets of an
 * ExecutionWizardPage, sending the limit and value to the progress bar and the status to the
 * label. On completion it re-enables the wizard's navigation, marks execution as stopped, appends
 * the result text and picks a status message. Cancellation travels as a flag that the page sets
 * and cancelRequested consumes.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.deploymentmanager.ControlFlags;
import com.alvino.deploymentmanager.DeploymentResult;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.refanalyzer.RefAnalyzerSettings;

import javax.swing.JOptionPane;

class ProgressBridge implements ProgressController
{
ControlFlags task;
private final ExecutionWizardPage parent;

ProgressBridge(ExecutionWizardPage parent_,ControlFlags _task)
{
	parent = parent_;
	task = _task;
}

public void setProgressLimit( int newLimit )
{
	parent.progressBar.setMaximum(newLimit);
}

public void setProgress( int progress )
{
	parent.progressBar.setValue(progress);
}

public void setProgressStatus( Object status )
{
	// The status object must be a String, or the cast throws.
	parent.statusLabel.setText((String)status);
}

/**
 * With debugFlag off, any messages appear in an error dialog and success follows res.active; with
 * it on, success is whether messages exist, and no dialog appears. For example, flag off, messages
 * present and active false give a dialog and the last status text.
 */
public void processComplete()
{
	boolean tone = ObjectSelectionPage.debugFlag;
	parent.cancelled = false;
	parent.cancelButton.setEnabled(false);
	DeploymentResult res = task.getResult();
	parent.wizard.wizard.nextButton.setEnabled(true);
	parent.wizard.wizard.backButton.setEnabled(true);
	parent.radioPrimary.setEnabled(true);
	parent.radioSecondary.setEnabled(true);
	parent.openButton.setEnabled(res.active);
	parent.worker = null;
	parent.running = false;
	parent.textArea.append(res.text);
	boolean ok = res.hasMessages();
	if (!tone)
	{
		if (ok)
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),res.joinMessages(),StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
		ok = res.active;
	}
	if (ok)
	{
		// When the flag is on, the second text overwrites this one.
		parent.statusLabel.setText(decodeString(""));
		if (tone)
			parent.statusLabel.setText(decodeString(""));
	}
	else
		parent.statusLabel.setText(decodeString(""));
	parent.wizard.wizard.nextButton.setText(decodeString(""));
	// When reference analysis is enabled, the flag is flipped after each run, so runs alternate
	// between the two reporting styles.
	if (RefAnalyzerSettings.enabled)
		ObjectSelectionPage.debugFlag = tone ? false : true;
}

/**
 * Reading also clears the flag, so each cancel request is reported once.
 */
public boolean cancelRequested()
{
	boolean b = parent.cancelled;
	parent.cancelled = false;
	return b;
}

  // Decodes an obfuscated string literal.
  private static String decodeString(String ciphername) {
    // Same position-keyed XOR scheme as in DeployWizard, with its own five keys.
    char[] p = ciphername.toCharArray();
    for (int i = 0; i < p.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 45;
        break;
      case 1:
        key = 64;
        break;
      case 2:
        key = 70;
        break;
      case 3:
        key = 29;
        break;
      default:
        key = 27;
        break;
      }
      p[i] = (char) (p[i] ^ key);
    }
    return new String(p);
  }

}
