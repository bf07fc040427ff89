/*
 * Modal picker built around two DatabaseObjectTableModel instances: availableModel gets a fresh
 * Vector copied from an array, and selectedModel is handed the caller's Vector. chooseTables
 * builds the dialog and calls setData before showing it, because the tables only get their models
 * there. It then blocks in setVisible until onOk or onCancel hides the dialog and sets accepted.
 * Only when accepted is the caller's output Vector refilled from selectedModel.getSelected(). A
 * listener added in setData keeps statusLabel current through refreshStatus.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog showing the available database objects and the selected ones,
 * each backed by a {@link DatabaseObjectTableModel}.
 * {@link #chooseTables(DatabaseObject[], Vector, Vector)} shows it modally
 * and returns the chosen objects.
 */
public class TableChooserDialog extends JDialog
{
	/**
	 * Starts false and is set only by onOk and onCancel, so closing the window without either
	 * leaves it false.
	 */
	private boolean accepted;

	JPanel mainPanel = new JPanel();
	GridBagLayout mainLayout = new GridBagLayout();
	JPanel hintPanel = new JPanel();
	JPanel listPanel = new JPanel();
	HintTextArea hintArea = new HintTextArea();
	GridBagLayout hintLayout = new GridBagLayout();
	GridBagLayout listLayout = new GridBagLayout();
	JLabel availableLabel = new JLabel();
	JLabel selectedLabel = new JLabel();
	JScrollPane availableScroll = new JScrollPane();
	JTable availableTable = new JTable();
	JPanel tableContainer = new JPanel();
	GridBagLayout tableContainerLayout = new GridBagLayout();
	JLabel sourceLabel = new JLabel();
	JLabel targetLabel = new JLabel();
	JScrollPane targetScroll = new JScrollPane();
	JTable targetTable = new JTable();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JPanel buttonPanel = new JPanel();
	JButton removeButton = new JButton();
	JButton clearButton = new JButton();
	DatabaseObjectTableModel availableModel = new DatabaseObjectTableModel(false);
	/**
	 * This model's rows feed targetTable, the status line and the result returned by chooseTables.
	 */
	DatabaseObjectTableModel selectedModel = new DatabaseObjectTableModel(true);
	JPanel buttonBar = new JPanel();
	GridBagLayout buttonBarLayout = new GridBagLayout();
	JLabel statusLabel = new JLabel();

/**
 * Exceptions from building the layout are printed rather than thrown, so a partly built dialog can
 * still be returned.
 */
public TableChooserDialog(Frame owner, String title, boolean modal)
{
	super(owner, title, modal);
	try
	{
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		buildLayout();
		pack();
		// Replaces the packed size with a fixed 500 by 550; passing null to setLocationRelativeTo
		// centres the dialog on the screen.
		setSize(500, 550);
		setLocationRelativeTo(null);		
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * Uses a new, unshown Frame as owner and makes the dialog non-modal.
 */
public TableChooserDialog()
{
	this(new Frame(), decodeString(""), false);
}

public static boolean chooseTables(DatabaseObject[] availableObjects,
									Vector availableSelected, 
									Vector chosenSelected)
{
	TableChooserDialog dialog = new TableChooserDialog(StudioApplication.getCurrentFrame(),
		decodeString(""), true);
	dialog.setData(availableObjects, availableSelected);
	// The dialog is modal, so this call returns only after it is hidden or disposed.
	dialog.setVisible(true);
	if (dialog.accepted)
	{
		Vector vec = dialog.selectedModel.getSelected();
		// Clearing and refilling keeps the caller's Vector instance rather than replacing it. On
		// cancel the Vector is left untouched.
		chosenSelected.clear();
		chosenSelected.addAll(vec);
	}
	return dialog.accepted;
}

public void setData(DatabaseObject[] availableObjects, Vector selectedObjects)
{
	// The array is copied into a new Vector; a null array makes Arrays.asList throw
	// NullPointerException.
	Vector vec = new Vector();
	vec.addAll(Arrays.asList(availableObjects));
	availableModel.setItems(vec);
	availableTable.setModel(availableModel);
	TableSorter.wrapTable(availableTable);

	selectedModel.setItems(selectedObjects);
	targetTable.setModel(selectedModel);
	TableSorter.wrapTable(targetTable);
	
	// Pixel widths for the first three columns of the selected table.
	ServerStudioUtils.setColumnPixelWidths(targetTable, new int[] {32, 312, 100});
	
	// The listener is added after the items are set, and updateStatus is called once directly so
	// the label is correct before any change event arrives.
	selectedModel.addTableModelListener(new TableModelChangeListener(this));
	updateStatus();
}

private void buildLayout()
throws Exception
{
	// Rows of mainPanel, top to bottom: hintPanel (1), listPanel (2), tableContainer (3),
	// buttonPanel (4). Only tableContainer has weighty 1.0, so it takes all extra height when the
	// dialog is resized.
	mainPanel.setLayout(mainLayout);
	hintArea.setText(decodeString(""));
	hintPanel.setLayout(hintLayout);
	listPanel.setLayout(listLayout);
	availableLabel.setText(decodeString(""));
	selectedLabel.setText(decodeString(""));
	availableScroll.setMinimumSize(new Dimension(22, 130));
	tableContainer.setLayout(tableContainerLayout);
	sourceLabel.setText(decodeString(""));
	targetLabel.setText(decodeString(""));
	okButton.setText(decodeString(""));
	// Each button gets a listener object built with this dialog; which handler each one reaches is
	// set in those listener classes.
	okButton.addActionListener(new TableRefreshListener(this));
	cancelButton.setText(decodeString(""));
	cancelButton.addActionListener(new TableDeleteListener(this));
	removeButton.setText(decodeString(""));
	removeButton.addActionListener(new TableAddListener(this));
	clearButton.setText(decodeString(""));
	clearButton.addActionListener(new TableEditListener(this));
	buttonBar.setLayout(buttonBarLayout);
	statusLabel.setText(decodeString(""));
	getContentPane().add(mainPanel);
	availableScroll.getViewport().add(availableTable);
	listPanel.add(availableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 5, 2, 4), 0, 0));
	targetScroll.getViewport().add(targetTable);
	buttonPanel.add(removeButton);
	buttonPanel.add(clearButton);
	listPanel.add(availableScroll,   new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	mainPanel.add(tableContainer, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	mainPanel.add(listPanel,                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
	mainPanel.add(buttonPanel,           new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
	mainPanel.add(hintPanel,           new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
	hintPanel.add(hintArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	buttonBar.add(cancelButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
	buttonBar.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	// Inside tableContainer the order is sourceLabel (0), targetLabel (1), buttonBar (2),
	// targetScroll (3), statusLabel (4). Only targetScroll grows in both directions.
	tableContainer.add(sourceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	tableContainer.add(targetLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	tableContainer.add(targetScroll,     new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
	tableContainer.add(buttonBar,             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	tableContainer.add(statusLabel,         new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
}

private void setupHook()
{
}

private void updateStatus()
{
	// The label text is the row count, a decoded separator, and then either the selected count or
	// another decoded text when none is selected. For example, 5 rows with 2 selected gives "5",
	// the separator, then "2".
	int numSelected = selectedModel.getSelectedCount();
	String status = selectedModel.getRowCount() + decodeString("")
				+ (numSelected > 0 ? Integer.toString(numSelected) : decodeString(""));
	statusLabel.setText(status);
}

public void onOk(ActionEvent event)
{
	accepted = true;
	setVisible(false);
}

public void onCancel(ActionEvent event)
{
	accepted = false;
	setVisible(false);
}

public void onRemove(ActionEvent event)
{
	selectedModel.selectAll();
}

public void onClear(ActionEvent event)
{
	selectedModel.deselectAll();
}

/**
 * Static entry point so listener classes holding the dialog can refresh its status line.
 */
static void refreshStatus(TableChooserDialog dialog)
{
	dialog.updateStatus();
}

static Class checkColumnClass;

static Class valueColumnClass;

/**
 * A NoClassDefFoundError is unchecked, so callers need no try block. A null name throws
 * NullPointerException at length().
 */
static Class classForName(String className)
{
	// a blank name names no particular class
	if (className.length() == 0) return Object.class;
	try { return Class.forName(className); }
	catch(ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
}

    // XORs each character with a repeating five-value key
    private static String decodeString(String s) {
        // The key cycles with the index: index 4 gives 4 % 5 = 4, so the default key 53.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        return new String(chars);
    }
}
