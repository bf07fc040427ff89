/*
 * Lays out two exclusive output choices, a directory row and a file row, along with a progress bar
 * and Cancel button, a status label and Open button, and a read-only log. performAction locks the
 * radios and the wizard's Back and Next buttons, attaches a ProgressBridge, and runs the
 * ControlFlags deployment as a Runnable on a new Thread. The small listener classes route button
 * and radio events back to the handler methods here. setWizard and setDeployment must both be
 * called before performAction.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.deploymentmanager.ControlFlags;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Last page of the deployment wizard: runs the deployment built by the
 * previous pages and shows its progress and results.
 */
public class ExecutionWizardPage extends JPanel implements WizardPage
{
	DeployWizard wizard;
	ControlFlags deployment;
	Thread worker;
	/**
	 * Set when a run starts, and this class only ever sets it to true; Back and any new start stay
	 * blocked until something clears it.
	 */
	boolean running = false;
	boolean cancelled = false;
	boolean helpRequested = false;
	/**
	 * Marks that performAction has passed its guards for the current deployment; setDeployment
	 * clears it.
	 */
	boolean started = false;

	JProgressBar progressBar = new JProgressBar();
	JLabel statusLabel = new JLabel();
	JTextArea textArea = new JTextArea();
	JRadioButton radioPrimary = new JRadioButton();
	JRadioButton radioSecondary = new JRadioButton();
	JTextField sourceField = new JTextField();
	JTextField fileField = new JTextField();
	JButton sourceButton = new JButton();
	JButton fileButton = new JButton();
	JButton openButton = new JButton();
	JButton cancelButton = new JButton();

	public ExecutionWizardPage()
	{
		setLayout(new GridBagLayout());
		ButtonGroup group = new ButtonGroup();
		group.add(radioPrimary);
		group.add(radioSecondary);
		radioPrimary.setSelected(true);
		cancelButton.setEnabled(false);
		openButton.setEnabled(false);
		textArea.setEditable(false);
		cancelButton.addActionListener(new ExecutionCancelListener(this));
		radioPrimary.addActionListener(new ExecutionFileOptionListener(this));
		radioSecondary.addActionListener(new ExecutionFileOptionListener(this));
		sourceButton.addActionListener(new ExecutionSourceBrowseListener(this));
		openButton.addActionListener(new ExecutionScriptOpenListener(this));
		fileButton.addActionListener(new ExecutionFileBrowseListener(this));
		Insets insets = new Insets(2, 2, 2, 2);
		add(radioPrimary, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(sourceField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(sourceButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(radioSecondary, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(fileField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(fileButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(progressBar, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(cancelButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(statusLabel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(openButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(new JScrollPane(textArea), new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0));
		// Called with a null event, which the handler ignores, to apply the starting state: with
		// the primary radio selected, the source row is enabled and the file row disabled.
		onFileOptionChanged(null);
	}

	public void setWizard(DeployWizard wizard)
	{
		this.wizard = wizard;
	}

	public void markHelpRequested()
	{
		helpRequested = true;
	}

	public void setDeployment(ControlFlags deployment)
	{
		this.deployment = deployment;
		// Clearing started lets performAction run the new deployment even after an earlier one has
		// run.
		started = false;
	}

	public void setSourcePath(String path)
	{
		sourceField.setText(path);
	}

	public void setFilePath(String path)
	{
		fileField.setText(path);
	}

	//	Starts the deployment in its own thread; the wizard stays on this page
	//	(an exception without message) until it has ended.
	public void performAction() throws Exception
	{
		// && binds tighter than ||, so this returns quietly when no deployment is set, or when
		// started is set but no thread was ever created.
		if(deployment == null || worker == null && started) return;
		// A further press while a run is active also throws, so no second thread is started.
		if(running) throw new Exception();
		started = true;
		// Only the second radio choice changes the deployment's output path, setting it to the
		// file field's text.
		if(radioSecondary.isSelected()) deployment.setOutputPath(fileField.getText());
		running = true;
		// Cleared so that a cancel from an earlier run does not carry over into this one.
		cancelled = false;
		textArea.setText("");
		// This class never turns the radios or the wizard's Back and Next buttons back on itself.
		cancelButton.setEnabled(true);
		openButton.setEnabled(false);
		radioPrimary.setEnabled(false);
		radioSecondary.setEnabled(false);
		wizard.wizard.nextButton.setEnabled(false);
		wizard.wizard.backButton.setEnabled(false);
		// Attached before start(), and Thread.start makes earlier writes visible to the new
		// thread, so the deployment can report progress from its first step.
		deployment.setProgressController(new ProgressBridge(this, deployment));
		worker = new Thread(deployment);
		worker.start();
		throw new Exception();
	}

	void onCancel(ActionEvent e)
	{
		// The flag is set even when there is no deployment; cancel only asks the deployment to
		// stop, and the worker thread is neither interrupted nor joined here.
		cancelled = true;
		if(deployment != null) deployment.cancel();
	}

	void onFileOptionChanged(ActionEvent e)
	{
		boolean toFile = radioSecondary.isSelected();
		fileField.setEnabled(toFile);
		fileButton.setEnabled(toFile);
		sourceField.setEnabled(!toFile);
		sourceButton.setEnabled(!toFile);
	}

	void onBrowseSource(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser(sourceField.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			sourceField.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	void onBrowseFile(ActionEvent e)
	{
		// getParentFile is null for a path with no directory part, such as a bare file name, and
		// JFileChooser then opens in the user's default directory.
		JFileChooser chooser = new JFileChooser(new File(fileField.getText()).getParentFile());
		if(chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			fileField.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	void onOpenScript(ActionEvent e)
	{
		try
		{
			// A missing file, an unsupported platform or a failed launch all land in the catch and
			// are shown in an error dialog.
			Desktop.getDesktop().open(new File(fileField.getText()));
		}
		catch(Exception x)
		{
			NarrowOptionPane.showErrorDialog(this, x.getMessage());
		}
	}

	public Component getComponent()
	{
		return this;
	}

	public String getHintText()
	{
		return "";
	}

	public void validateData() throws Exception
	{
	}

	public void notifyBeforeDisplay()
	{
	}

	public Object getPageProperty(String name)
	{
		return null;
	}

	public void setRelativePages(WizardPage[] pages)
	{
	}

	public ImageIcon getIcon()
	{
		return null;
	}

	public String[] getButtonNames()
	{
		return null;
	}

	public boolean shouldBeVisible(JButton button)
	{
		return true;
	}

	public void allowToGoBack() throws Exception
	{
		if(running) throw new Exception("");
	}
}
