/*
 * Builds a modal dialog that lists the records to compare in a sortable table of checkable rows,
 * lets the user pick a direction and an optional row limit, and passes those choices back to the
 * caller. showDialog creates the dialog. Its constructor lays out the components, then fills the
 * table and the radio labels from the records. showDialog then blocks in setVisible until a button
 * handler hides the dialog. The handlers set the shared confirmed flag before hiding it, and
 * showDialog reads that flag with the radio and limit controls to build a DiffState, or returns
 * null. All label and help text comes from the messages array, built once at class load through
 * toKeyedChars and decode.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

/**
 * Dialog used to choose the tables and options of a database comparison.
 *
 */
public class DatabaseDiffDialog extends SSJEDialog
{
  /**
   * Shared by every dialog instance and loaded once in the static block from FileIcons.
   */
  static Icon runIcon;
  static Icon stopIcon;
	/**
	 * Records shown in the table; the first one also seeds the accessor check that labels the
	 * direction radios.
	 */
	DiffRecord sources[];
	DiffTableModel diffModel;
	TableSorter sorter;
	/**
	 * Set by the confirm, run and cancel handlers just before the modal dialog is hidden, and read
	 * by showDialog once setVisible returns.
	 */
	boolean confirmed;

	ButtonGroup directionGroup = new ButtonGroup();
	JPanel directionPanel = new JPanel();
	GridBagLayout directionLayout = new GridBagLayout();
	JRadioButton secondRadio = new JRadioButton();
	JRadioButton firstRadio = new JRadioButton();
	TitledBorder directionBorder = new TitledBorder("");
	JPanel mainPanel = new JPanel();
	TitledBorder tableBorder = new TitledBorder("");
	GridBagLayout mainLayout = new GridBagLayout();
	JScrollPane tableScroll = new JScrollPane();
	JTable table = new JTable();
	JPanel tableButtonPanel = new JPanel();
	GridBagLayout tableButtonLayout = new GridBagLayout();
	JButton selectAllButton = new JButton();
	JButton clearAllButton = new JButton();
	JPanel buttonPanel = new JPanel();
	GridBagLayout buttonLayout = new GridBagLayout();
	JButton cancelButton = new JButton();
	JButton runButton = new JButton();
	JButton helpButton = new JButton();
	JLabel statusLabel = new JLabel();
	JPanel progressPanel = new JPanel();
	JButton stopButton = new JButton();
	JPanel optionPanel = new JPanel();
	GridBagLayout optionLayout = new GridBagLayout();
	JCheckBox limitCheckBox = new JCheckBox();
	/**
	 * Enabled only while limitCheckBox is ticked; its value becomes the DiffState count.
	 */
	SpinEditField limitField = new SpinEditField();
	JLabel limitLabel = new JLabel();
	GridBagLayout progressLayout = new GridBagLayout();
	JProgressBar progressBar = new JProgressBar();
	JLabel progressLabel = new JLabel();
	GridBagLayout contentLayout = new GridBagLayout();
  static Class iconClass;
  static Class resourceClass;
  /**
   * Entries are read by position throughout the class, so reordering them changes which text each
   * control gets. This initializer sits above the static block, so it runs first.
   */
  private static String[] messages = {decode(toKeyedChars("")),
                                      decode(toKeyedChars("")), decode(toKeyedChars("")),
                                      decode(toKeyedChars("")),
                                      decode(toKeyedChars("")), decode(toKeyedChars("")),
                                      decode(toKeyedChars("")), decode(toKeyedChars("")), decode(toKeyedChars("")),
                                      decode(toKeyedChars("")),
                                      decode(toKeyedChars("")),
                                      decode(toKeyedChars("")), decode(toKeyedChars("")),
                                      decode(toKeyedChars("")),
                                      decode(toKeyedChars("")), decode(toKeyedChars("")), decode(toKeyedChars("")),
                                      decode(toKeyedChars("")), decode(toKeyedChars("")),
                                      decode(toKeyedChars("")),
                                      decode(toKeyedChars(""))};

  static
  {
    runIcon = FileIcons.getIcon(decode(toKeyedChars("")));
    stopIcon = FileIcons.getIcon(decode(toKeyedChars("")));
  }

	public DatabaseDiffDialog(DiffRecord sources[], String title)
	{
		// The third argument makes the dialog modal, which lets showDialog block on setVisible and
		// then read the controls.
		super(StudioApplication.getCurrentFrame(), title, true);
		try
		{
			this.sources = sources;
			buildLayout();
			// pack sizes the window from preferred sizes, and the next call sets the window to the
			// content pane size that packing produced.
			pack();
      setSize(getContentPane().getSize());
			// A null parent centres the dialog on the screen.
			setLocationRelativeTo(null);
			// Runs after buildLayout because it overwrites the radio texts that buildLayout set
			// and needs the table already in its scroll pane.
			refreshSummary();
		}
		catch(Exception exception)
		{
			// Any failure is only printed, so the caller still gets a dialog, possibly half built.
			exception.printStackTrace();
		}
	}

	/**
	 * Builds a fresh model from sources and installs it with sorting and one shared renderer on
	 * columns 1 and 2. It then relabels each radio with a database and server name when all
	 * records agree on that side's accessor.
	 */
	private void refreshSummary()
	{
		diffModel = new DiffTableModel(sources);
		table.setModel(diffModel);
    ColumnRenderer r = new ColumnRenderer();
		// Wrapping happens after the model is set, so the sorter works on this model; the
		// renderers are then set on the table's column model.
		sorter = TableSorter.wrapTable(table);
		table.getColumnModel().getColumn(1).setCellRenderer(r);
		table.getColumnModel().getColumn(2).setCellRenderer(r);
    ServerStudioUtils.setColumnPixelWidths(table, new int[]{});

		// With no records the table stays empty and the radios keep their texts from buildLayout.
		if(sources == null || sources.length <= 0)
			return;

		DatabaseAccessor lAcc = sources[0].getLeftObject().getAccessor();
		DatabaseAccessor rAcc = sources[0].getRightObject().getAccessor();
		int i = 1;

		// keep an accessor only if every record with an accessor on that side shares it
		for(int len = sources.length; i < len; i++)
		{
			DatabaseAccessor left = sources[i].getLeftObject().getAccessor();
			DatabaseAccessor right = sources[i].getRightObject().getAccessor();
			// Records whose accessor is null on a side are ignored. Example: left accessors A,
			// null, A keep lAcc as A, while A, B clears it. Either break also ends the check of
			// the other side, which keeps its last value.
			if(left != null && !left.equals(lAcc))
			{
				lAcc = null;
				break;
			}
			if(right != null && !right.equals(rAcc))
			{
				rAcc = null;
				break;
			}
		}

		// A cleared or null accessor leaves that radio with its text from buildLayout.
		if(lAcc != null)
    {
      // The label holds the database name directly followed by the server name, with nothing
      // between them.
      String ws = lAcc.getDatabase() + "" + lAcc.getSession().getServerName();
			firstRadio.setText(messages[0] + ws + messages[3]);
    }
		if(rAcc != null)
    {
      String ws = rAcc.getDatabase() + "" + rAcc.getSession().getServerName();
			secondRadio.setText(messages[1] + ws + messages[2]);
    }
	}

	/**
	 * Shows the dialog and returns the chosen options, or null when it was closed without
	 * confirming.
	 */
	public static DiffState showDialog(DiffRecord records[], String title)
	{
		DatabaseDiffDialog dialog = new DatabaseDiffDialog(records, title);
		// The stop button and progress area are hidden before the dialog is shown, and secondRadio
		// starts selected.
		dialog.stopButton.setVisible(false);
		dialog.progressPanel.setVisible(false);
		dialog.secondRadio.setSelected(true);
		// Blocks here until a handler hides the modal dialog.
		dialog.setVisible(true);
		if(!dialog.confirmed)
			return null;

		DiffState options = new DiffState();
		// True when firstRadio is the chosen direction, since the two radios share one
		// ButtonGroup.
		options.selected = !dialog.secondRadio.isSelected();
		// count is assigned only when the limit box is ticked; the field's range of 1 to
		// 2147483647 (Integer.MAX_VALUE) keeps the int cast from overflowing.
		if(dialog.limitCheckBox.isSelected())
			options.count = (int) dialog.limitField.getValue();
		return options;
	}

	/**
	 * Creates the help, table, option, progress and button areas and stacks them in three content
	 * rows: direction radios, the table area, then the buttons.
	 */
	private void buildLayout() throws Exception
	{
		StudioApplication.assignHelpTopicID(helpButton, messages[19]);
		helpButton.addActionListener(new HelpButtonListener(this));
		tableBorder = BorderFactory.createTitledBorder(messages[8]);
		directionBorder = BorderFactory.createTitledBorder(messages[20]);
		getContentPane().setLayout(contentLayout);
		// Both radios are marked selected here before they join directionGroup; showDialog makes
		// the final choice.
		firstRadio.setSelected(true);
		firstRadio.setText(messages[13]);
		directionPanel.setBorder(directionBorder);
		mainPanel.setBorder(tableBorder);
		mainPanel.setLayout(mainLayout);
		secondRadio.setSelected(true);
		tableButtonPanel.setLayout(tableButtonLayout);
		selectAllButton.setText(messages[11]);
		selectAllButton.addActionListener(new SelectAllButtonListener(this));
		clearAllButton.setText(messages[17]);
		clearAllButton.addActionListener(new ClearAllButtonListener(this));
		buttonPanel.setLayout(buttonLayout);
		cancelButton.setText(messages[7]);
		cancelButton.addActionListener(new CancelButtonListener(this));
		runButton.setIcon(runIcon);
		runButton.setMnemonic('S');
		runButton.setText(messages[18]);
		runButton.addActionListener(new ForwardingActionListener(this));
		helpButton.setText(messages[12]);
		statusLabel.setText(" ");
		stopButton.setIcon(stopIcon);
		stopButton.setText(messages[9]);
		stopButton.addActionListener(new StopButtonListener(this));
		optionPanel.setLayout(optionLayout);
		limitCheckBox.setText(messages[16]);
		limitCheckBox.addActionListener(new LimitCheckBoxListener(this));
		int fieldHeight = GUIDefaults.getFieldHeight();
		float fontScaleFactor = GUIDefaults.getFontScaleFactor();
		// Widths scale with the font factor; for example, a factor of 1.25 gives an 80 × 1.25 =
		// 100 pixel wide field.
		limitField.setMinimumSize(new Dimension((int) (80.0F * fontScaleFactor), fieldHeight));
		limitField.setPreferredSize(new Dimension((int) (80.0F * fontScaleFactor), fieldHeight));
		table.setRowHeight(GUIDefaults.getTableRowHeight(21));
		limitField.setMinimumValue(1L);
		limitField.setMaximumValue(2147483647L);
		// Starts disabled to match the unticked limitCheckBox; limitCheckBoxActionPerformed keeps
		// the two in step.
		limitField.setEnabled(false);
		limitField.setText(messages[14]);
		limitLabel.setText(messages[6]);
		progressPanel.setLayout(progressLayout);
		progressLabel.setText(messages[15]);
		progressBar.setMinimumSize(new Dimension(200, (int) (14.0F * fontScaleFactor)));
		progressBar.setPreferredSize(new Dimension(200, (int) (14.0F * fontScaleFactor)));
		tableScroll.getViewport().add(table);
		secondRadio.setText(messages[10]);
		directionPanel.setLayout(directionLayout);
		directionGroup.add(firstRadio);
		directionGroup.add(secondRadio);
		// The numeric anchors and fills are GridBagConstraints constants: anchor 10 CENTER, 11
		// NORTH, 17 WEST, 18 NORTHWEST, and fill 0 NONE, 1 BOTH, 2 HORIZONTAL.
		buttonPanel.add(helpButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(8, 8, 8, 0), 1, 0));
		// Only the status label has horizontal weight in the button row, so it takes the spare
		// width between stop and cancel.
		buttonPanel.add(statusLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(runButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(8, 8, 8, 8), 0, 0));
		buttonPanel.add(stopButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(8, 8, 8, 8), 0, 0));
		tableButtonPanel.add(selectAllButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 11, 2, new Insets(4, 4, 4, 4), 0, 0));
		tableButtonPanel.add(clearAllButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 11, 2, new Insets(4, 4, 4, 4), 0, 0));
		mainPanel.add(tableScroll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(8, 8, 0, 8), 0, 0));
		mainPanel.add(tableButtonPanel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, 11, 0, new Insets(0, 0, 0, 0), 0, 0));
		optionPanel.add(limitCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
		optionPanel.add(limitLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(4, 4, 4, 4), 0, 0));
		// progressPanel is added to mainPanel twice; the later add removes and re-adds it, so the
		// constraints with a top inset of 4 are the ones in effect.
		mainPanel.add(progressPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, 10, 2, new Insets(0, 8, 8, 8), 0, 0));
		progressPanel.add(progressLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(progressPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, 10, 2, new Insets(4, 8, 8, 8), 0, 0));
		optionPanel.add(limitField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 4, 0, 4), 0, 0));
		progressPanel.add(progressBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(12, 16, 0, 16), 0, 0));
		// secondRadio goes in the top row, above firstRadio.
		directionPanel.add(secondRadio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
		directionPanel.add(firstRadio, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 10, 2, new Insets(0, 5, 5, 5), 0, 0));
		getContentPane().add(directionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
		// The main panel is the only content row with vertical weight, so it takes all extra
		// height when the dialog grows.
		getContentPane().add(mainPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 11, 1, new Insets(5, 5, 5, 5), 0, 0));
	}

	public void limitCheckBoxActionPerformed(ActionEvent event)
	{
		limitField.setEnabled(limitCheckBox.isSelected());
	}

	public void cancelActionPerformed(ActionEvent event)
	{
		// Clearing confirmed makes showDialog return null.
		confirmed = false;
		setVisible(false);
	}

	/**
	 * Switches the dialog to its running state: run and stop buttons disabled, bar reset to zero
	 * and the progress panel shown.
	 */
	private void showProgress()
	{
		runButton.setEnabled(false);
		stopButton.setEnabled(false);
		progressBar.setValue(0);
		progressLabel.setText(messages[5]);
		progressPanel.setVisible(true);
	}

	private void startRun()
	{
		showProgress();
	}

	void stopRun()
	{
	}

	private void finishRun()
	{
	}

	private void restartRun()
	{
		showProgress();
	}

	/**
	 * Rejects an empty selection with an error box and leaves the dialog open; otherwise lets the
	 * caller go on and confirm.
	 */
	private boolean validateSelection()
	{
		int count = diffModel.getSelectedCount();
		if(count == 0)
		{
			NarrowOptionPane.showErrorDialog(this, messages[4]);
			return false;
		}
		return true;
	}

	/**
	 * Confirms only when at least one row is selected; runActionPerformed behaves the same way.
	 */
	public void confirmActionPerformed(ActionEvent event)
	{
		if(!validateSelection())
			return;
		confirmed = true;
		setVisible(false);
	}

	public void runActionPerformed(ActionEvent event)
	{
		if(!validateSelection())
			return;
		confirmed = true;
		setVisible(false);
	}

	public void selectAllActionPerformed(ActionEvent event)
	{
		diffModel.setAllSelected(true);
		// A TableModelEvent built from just the model marks every row as changed, so all check
		// cells repaint with the new state.
		table.tableChanged(new TableModelEvent(diffModel));
		table.invalidate();
	}

	public void clearAllActionPerformed(ActionEvent event)
	{
		diffModel.setAllSelected(false);
		table.tableChanged(new TableModelEvent(diffModel));
		table.invalidate();
	}

	// prepares an obfuscated string constant for decoding
	private static char[] toKeyedChars(String s)
	{
		char[] chars = s.toCharArray();
		int length;
		do
		{
			length = chars.length;
			// Arrays of length 0, or of two or more chars, come back untouched. Only a one-char
			// array has its char XORed with 0x20, which flips bit 5, so 'a' (0x61) becomes 'A'
			// (0x41).
			if(length >= 2 || length == 0)
				return chars;
		}
		while(length == 0);
		chars[0] ^= 0x20;
		return chars;
	}

	// decodes an obfuscated string constant
	private static String decode(char[] chars)
	{
		int i = 0;
		while(i < chars.length)
		{
			int key;
			// The key cycles by position through five values: index 0 uses 35, 1 uses 112, 2 uses
			// 82, 3 uses 24 and 4 uses 32. Index 7 gives 7 % 5 = 2, so its key is 82.
			switch(i % 5)
			{
				case 0:
					key = 35;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 32;
					break;
			}
			// The array passed in is changed in place; the returned String is then built from it.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// intern returns the pooled instance, so equal results are the same object.
		return new String(chars).intern();
	}

}
