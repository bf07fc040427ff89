/*
 * Extends the generic wizard document with a header row of run controls and a footer line, and
 * lets the caller place a job list in the top panel. The three check boxes are only read or set by
 * the methods here. The job list given to showSplitView is the target of the editable, reorderable
 * and selectable switches, so it has to be shown first. updateButtons lets each page decide
 * whether the finish button shows and what it says. The next and back handlers turn page-change
 * exceptions that carry a message into error dialogs.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.testdatagen.wizard.WizardDocument;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The data manager's wizard document: a wizard document whose top panel
 * shows the job list, with a finish button that runs the jobs and the run
 * options (stop on error, constraints, confirmation) beside the pages.
 */
public class WizardDocumentPanel extends WizardDocument
{
	/**
	 * Default labels, all null at first; only index 2 is read here, as the finish button's text
	 * when the page names none.
	 */
	public String[] buttonLabels = new String[3];

	public final JButton finishButton = new JButton();

	protected final JButton helpButton = new JButton();

	protected final JComboBox jobSelector = new JComboBox();

	private final JButton jobEditorButton = new JButton();

	private final JCheckBox stopOnErrorBox = new JCheckBox();

	private final JCheckBox constraintsBox = new JCheckBox();

	private final JCheckBox confirmBox = new JCheckBox();

	private final JLabel footerLabel = new JLabel();

	private final JPanel buttonPanel = new JPanel();

	private JobList jobList;

	private DataManagerWindow wizard;

	public WizardDocumentPanel(Vector pages)
	{
		super(pages);
		helpButton.addActionListener(StudioApplication.createHelpEventListener());
		buttonPanel.add(jobSelector);
		buttonPanel.add(stopOnErrorBox);
		buttonPanel.add(constraintsBox);
		buttonPanel.add(confirmBox);
		buttonPanel.add(jobEditorButton);
		buttonPanel.add(helpButton);
		buttonPanel.add(finishButton);
		// Header row 1 holds the button panel stretched across the full width; row 2 holds the
		// footer label, indented 5 pixels from the left.
		getHeaderPanel().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		getHeaderPanel().add(footerLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
	}

	/**
	 * Shows the job list above the pages.
	 */
	public void showSplitView(JobList list)
	{
		// Kept for setEditable, setReorderable and setSelectable, which use it with no null check.
		jobList = list;
		getTopPanel().add(list, BorderLayout.CENTER);
	}

	public PropertiesHeader getHeader()
	{
		return getPropertiesHeader();
	}

	public String getHeaderText()
	{
		return getTabTitle();
	}

	public void setTitle(String title)
	{
		// Sets the tab title and the header label to the same text, and only then fires the
		// document change.
		setTitle2(title);
		getHeaderLabel().setText(title);
		fireDocumentChange();
	}

	public void setFooterText(String text)
	{
		footerLabel.setText(text);
	}

	public void setMode(DataManagerWindow wizard)
	{
		this.wizard = wizard;
	}

	public JButton getJobEditorButton()
	{
		return jobEditorButton;
	}

	public JPanel getButtonPanel()
	{
		return buttonPanel;
	}

	public JComponent getHelpComponent()
	{
		return helpButton;
	}

	/**
	 * Whether the constraints of the target tables are handled around a load.
	 */
	public boolean handlesConstraints()
	{
		return constraintsBox.isSelected();
	}

	public boolean isStopOnError()
	{
		return stopOnErrorBox.isSelected();
	}

	public void setConfirmChecked(boolean checked)
	{
		confirmBox.setSelected(checked);
	}

	/**
	 * An export writes files only: the constraints option is not offered.
	 */
	public void setExportMode(boolean exportMode)
	{
		constraintsBox.setVisible(!exportMode);
	}

	public void setEditable(boolean editable)
	{
		jobList.setControlsEnabled(editable);
	}

	public void setReorderable(boolean reorderable)
	{
		jobList.setButtonsVisible(reorderable);
	}

	public void setSelectable(boolean selectable)
	{
		jobList.setEnabled(selectable);
	}

	public void setNavigationEnabled(boolean enabled)
	{
		setNavigable(enabled);
	}

	/**
	 * Shows the finish button as the page wants it, under its name or the default.
	 */
	public void updateButtons(WizardPage page)
	{
		finishButton.setVisible(page.shouldBeVisible(finishButton));
		String[] names = page.getButtonNames();
		// Example: names back, next, run give run; null names, fewer than three names, or a null
		// third name fall back to buttonLabels[2].
		finishButton.setText(names != null && names.length > 2 && names[2] != null ? names[2] : buttonLabels[2]);
	}

	void onNextClicked(ActionEvent e)
	{
		try
		{
			showNextPage();
		}
		catch (Exception x)
		{
			// An exception with a null or empty message is dropped without any dialog; the same
			// holds in onBackClicked.
			if (x.getMessage() != null && x.getMessage().length() > 0)
				NarrowOptionPane.showErrorDialog(getWorkspace().getFrame(), x.getMessage());
		}
	}

	void onBackClicked(ActionEvent e)
	{
		try
		{
			showPreviousPage();
		}
		catch (Exception x)
		{
			if (x.getMessage() != null && x.getMessage().length() > 0)
				NarrowOptionPane.showErrorDialog(getWorkspace().getFrame(), x.getMessage());
		}
	}
}
