/*
 * Provides a modal Swing dialog for editing a table of monitor entries that belong to one server.
 * Construction builds the layout and reads the server's names from MonitorDatabase. Those names go
 * into the server combo box and the row editor, and each name's entries are cached in loadedData;
 * the Vector constructor then fills the table model from the entries it receives. Buttons are
 * wired to separate listener objects, which call back into the private handlers through the
 * package-level static access methods. OK commits any open cell edit and copies the model's
 * entries into result before disposing, while Cancel sets result to null. The display strings come
 * from a static initializer that passes each literal through two xor helpers.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.monitor.historicaldata.HistoricalData;
import com.alvino.monitor.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * The table holds one MonitorTableModel, which buildLayout wraps in a TableSorter. Any row index
 * taken from the JTable is a view index, so it must be mapped with sorter.modelIndex before it is
 * used with tableModel.
 */
public class MonitorEditDialog extends SSJEDialog {

	/**
	 * errorMessage is the text onDeleteRows shows when no row is checked; emptyValue is the text
	 * addRow passes to getSelectedRows for the same case.
	 */
	protected static final String		errorMessage;
	protected static final String		emptyValue;

    private static final String defaultLabel;
    private static final String defaultName;
    private static final String unnamedLabel;
    private static final String dialogTitle;
    private static final String addItemLabel;
    /**
     * Nine-element array exposed through getRowKeys. Its first element is a literal, and the other
     * eight pass through the two xor helpers in the static initializer.
     */
    private static final String[] rowKeys;

    private static final int WARNING_TYPE					= JOptionPane.WARNING_MESSAGE;
	private static final int INFO_TYPE						= JOptionPane.INFORMATION_MESSAGE;
	private static final int ERROR_TYPE						= 3;

	private static final int SQL_DUPLICATE_CODE				= 4;
	private static final int SQL_CODE_MAX					= 5;
	private static final int SQL_CODE_MIN					= 6;

	private static final int DEFAULT_TYPE					= 7;
	private static final int PLAIN_TYPE						= 8;
	/**
	 * Public so callers can compare against it; it equals JOptionPane.OK_OPTION.
	 */
	public static final int RESULT_OK						= JOptionPane.OK_OPTION;

	/**
	 * Field initializers that read messages are safe because the static initializer fills messages
	 * when the class is initialized, which happens before any instance is built.
	 */
	private String					selectedName							= messages[14];
	private GridBagLayout			layout									= new GridBagLayout();
	private JLabel					pageLabel								= new JLabel();
	private JComboBox				serverCombo								= new JComboBox();
	private JButton					okButton								= new JButton();
	private JButton					cancelButton							= new JButton();
	JComboBox						pageTypeCombo							= new JComboBox();

	private JDialog					owner;
	private ApplyHandler			sourceHelper;
	/**
	 * Maps each name read from the server to its MonitorDataSet. loadPageData fills it once per
	 * name, and listeners reach it through accessLoadedData.
	 */
	private HashMap					loadedData								= new HashMap();

	/**
	 * Set to true by loadHistory when it replaces the table rows with loaded history.
	 */
	private boolean					dirty									= false;
	private String					lastSelection							= null;
	/**
	 * Collects every page picked in editDuplicate, in the order the pages were picked.
	 */
	Vector							addedRows								= new Vector();
	/**
	 * True only while editDuplicate writes column 3, so that saveRow returns true without touching
	 * the database during that write.
	 */
	private boolean	suppressEvents			= false;
	private String	serverName									= null;

	private final static int		DIALOG_HEIGHT							= 600;
	private final static int		DIALOG_WIDTH							= 1000;

	private static final Color		BORDER_COLOR							= new Color(148, 145, 140);

	private static final String		errorTitle;
	private static final String		cancelLabel;
	/**
	 * A HashSet, so duplicate names from the constructor's list collapse into one and the list
	 * order is not kept.
	 */
	private final Collection	selectedNames = new HashSet();
	private GrayOutTextField		titleField								= new GrayOutTextField();

	/**
	 * Static, so the count is shared by every dialog in the JVM. It is pre-incremented before use,
	 * so the first untitled dialog gets 1, the second gets 2, and so on.
	 */
	private static int				newPageCounter							= 0;

	/**
	 * Starts at 0; nextId post-increments it, so successive keys come from colorKey(0),
	 * colorKey(1), and so on.
	 */
	private int						idCounter;

	/**
	 * Null after Cancel; after a successful OK it holds the model's entries.
	 */
	MonitorEntry[]						result;

	private JScrollPane				scrollPane								= new JScrollPane();
	private JTable					table									= new JTable();
	private MonitorTableModel	tableModel								= new MonitorTableModel(this);
	private TableSorter				sorter;
	private HintTextArea			descriptionArea							= new HintTextArea();
	private JButton					addButton								= new JButton();
	private JButton					deleteButton							= new JButton();
	private JButton					helpButton								= new JButton();
	private String					initialName;
	private Border					textBorder;
	private final JPanel			buttonPanel								= new JPanel();
	private final JPanel			fieldPanel								= new JPanel();
	private final JLabel			hintLabel								= new JLabel(messages[16]);
	private final JComboBox	categoryCombo							= new JComboBox();
	private final JButton	editButton								= new JButton(messages[15]);

	private final JButton	copyButton								= new JButton(messages[9]);
	private HistoricalData			historyData;
	private final JButton	importButton							= new JButton(messages[12]);
	private RowActionEditor			rowEditor;
	private final JButton	settingsButton							= new JButton(messages[11]);
	private final JButton	refreshButton							= new JButton(messages[17]);
	/**
	 * Names loaded from the server by loadServerData, handed to MonitorAddDialog in addRow.
	 */
	private String[]					selectedValues;

	/**
	 * Passes a null default title, so a numbered title is generated.
	 */
	public MonitorEditDialog(String initialName, String serverName) {
		this(initialName, serverName, null);
	}

	/**
	 * The title is set before buildLayout runs, and buildLayout queries the database. Any
	 * exception thrown while building is printed and dropped, which can leave sourceHelper unset.
	 * updateRow depends on sourceHelper being set.
	 */
	public MonitorEditDialog(String initialName, String serverName, String defaultTitle) {
		super(StudioApplication.getCurrentFrame());
		selectedValues = null;
		// For example, the third dialog built without a title gets messages[13] followed by "3".
		if (defaultTitle == null) {
			titleField.setText(messages[13] + (++newPageCounter));
		} else {
			titleField.setText(defaultTitle);
		}
		this.serverName = serverName;
		this.initialName = initialName;
		// The dialog itself is the owner handed to ApplyHandler.
		owner = this;
		try {
			buildLayout();
			setModal(true);
			setTitle(messages[10]);
			setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
			setLocationRelativeTo(null);
			sourceHelper = new ApplyHandler(owner);
			sourceHelper.setServerName(serverName);
			// loadServerData has already selected initialName once; this repeats the selection
			// after the rest of the setup is done.
			if (initialName == null) {
				return;
			}
			serverCombo.setSelectedItem(initialName);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * selectedNames must not be null, because addAll and size are called on it. monitors supplies
	 * the rows, and an empty vector results in one blank row.
	 */
	public MonitorEditDialog(Vector monitors, String initialName, String serverName, List selectedNames) {
		this(initialName, serverName);
		this.selectedNames.addAll(selectedNames);
		if (selectedNames.size() != 0) {
			// Takes the first element in the set's iteration order. The assignment after
			// populateRows replaces it with the list's last element, so when the list is
			// non-empty, that last element is the value that stays.
			selectedName = (String) this.selectedNames.toArray()[0];
		}
		MonitorEntry[] pages = (MonitorEntry[]) monitors.toArray(new MonitorEntry[0]);
		TableModel tableModel2;
		// buildLayout wrapped the table's model in a sorter, so it is unwrapped here to reach the
		// MonitorTableModel. The cast fails with ClassCastException if the wrapped model is
		// anything else.
		if (table.getModel() instanceof TableSorter) {
			tableModel2 = ((TableSorter) table.getModel()).getTableModel();
		} else {
			tableModel2 = table.getModel();
		}
		MonitorTableModel monitorTableModel = (MonitorTableModel) tableModel2;
		populateRows(pages, monitorTableModel);
		int v = selectedNames.size();
		if (v > 0) {
			selectedName = (String) selectedNames.get(selectedNames.size() - 1);
		}
		v = monitors.size();
		// Gives an empty dialog one blank row to start editing.
		if (v == 0) {
			onAddRow(null);
		}
	}

	/**
	 * Clears the model first, so the rows shown are exactly the given entries. Entries with
	 * pending changes have their change count reset. titleField is overwritten for every entry, so
	 * it ends with the last entry's title; an empty array leaves both the table and the title
	 * unchanged.
	 */
	private void populateRows(MonitorEntry[] entries, MonitorTableModel tableModel2) {
		tableModel2.clear();
		for (int i = 0; i < entries.length; i++) {
			MonitorEntry monitorEntry = entries[i];
			if (monitorEntry.getChangeCount() > 0) {
				monitorEntry.resetChanges();
			}
			titleField.setText(monitorEntry.title);
			tableModel2.addEntry(monitorEntry, monitorEntry.getGroup());
		}
	}

	private boolean isFeatureEnabled(int featureCode) {
		boolean enabled = com.alvino.sentinel.FeatureLicense.isEnabled(featureCode);
		return enabled;
	}

	/**
	 * Needs at least nine columns, because indexes 0 to 8 are addressed. Without a large Windows
	 * font the scale is 1.0 and columns 5 to 8 keep their default widths. With a large font a
	 * factor above 1.6 becomes 1.7 and any other factor becomes 1.5, so the category column is 340
	 * or 300 pixels wide.
	 */
	private void applyColumnWidths() {
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int nodeWidth = 35;
		int categoryWidth = 200;
		int svcNameWidth = 170;
		int dbWidth = 125;
		int allColumnWidth = 43;
		int columnsTotalWidth = 78;
		float scaleFactor = 1.0F;
		if (GUIDefaults.isWindowsLargeFont()) {
			scaleFactor = GUIDefaults.getFontScaleFactor();
			if (scaleFactor > 1.6D) {
				scaleFactor = 1.7F;
			} else {
				scaleFactor = 1.5F;
			}
			table.getColumnModel().getColumn(6).setWidth((int) (allColumnWidth * scaleFactor));
			table.getColumnModel().getColumn(6).setPreferredWidth((int) (allColumnWidth * scaleFactor));
			table.getColumnModel().getColumn(5).setWidth((int) (columnsTotalWidth * scaleFactor));
			table.getColumnModel().getColumn(5).setPreferredWidth((int) (columnsTotalWidth * scaleFactor));
			table.getColumnModel().getColumn(7).setWidth((int) (columnsTotalWidth * scaleFactor));
			table.getColumnModel().getColumn(7).setPreferredWidth((int) (columnsTotalWidth * scaleFactor));
			table.getColumnModel().getColumn(8).setWidth((int) (columnsTotalWidth * scaleFactor));
			table.getColumnModel().getColumn(8).setPreferredWidth((int) (columnsTotalWidth * scaleFactor));
		}
		table.getColumnModel().getColumn(0).setWidth((int) (nodeWidth * scaleFactor));
		table.getColumnModel().getColumn(0).setPreferredWidth((int) (nodeWidth * scaleFactor));
		table.getColumnModel().getColumn(2).setWidth((int) (categoryWidth * scaleFactor));
		table.getColumnModel().getColumn(2).setPreferredWidth((int) (categoryWidth * scaleFactor));
		table.getColumnModel().getColumn(3).setWidth((int) (svcNameWidth * scaleFactor));
		table.getColumnModel().getColumn(3).setPreferredWidth((int) (svcNameWidth * scaleFactor));
		table.getColumnModel().getColumn(1).setWidth((int) (dbWidth * scaleFactor));
		table.getColumnModel().getColumn(1).setPreferredWidth((int) (dbWidth * scaleFactor));
		table.getColumnModel().getColumn(4).setWidth((int) (100 * scaleFactor));
		table.getColumnModel().getColumn(4).setPreferredWidth((int) (100 * scaleFactor));
	}

	/**
	 * Content rows are 0 (description), 3 (fields), 4 (table) and 6 (buttons). The model is set
	 * before the sorter wraps it. loadServerData runs before the editor is installed, because it
	 * may create rowEditor itself. Add and Delete stay disabled until the end.
	 */
	private void buildLayout() throws Exception {
		textBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, BORDER_COLOR), BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().setLayout(layout);
		onDefault(null);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setBorder(textBorder);
		// messages[1] is used as a key into Messages.bundle. A missing key makes
		// ResourceBundle.getString throw MissingResourceException, which reaches the constructor's
		// catch.
		descriptionArea.setText(Messages.bundle.getString(messages[1]));
		descriptionArea.setEditable(false);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.insets = new Insets(10, 10, 0, 5);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		getContentPane().add(fieldPanel, gridBagConstraints);
		final GridBagLayout gridBagLayout_1 = new GridBagLayout();
		fieldPanel.setLayout(gridBagLayout_1);
		final JLabel label = new JLabel(messages[3]);
		final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.anchor = GridBagConstraints.WEST;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		fieldPanel.add(label, gridBagConstraints_1);
		final GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
		gridBagConstraints_9.weightx = 1.0;
		gridBagConstraints_9.anchor = GridBagConstraints.WEST;
		gridBagConstraints_9.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_9.gridx = 1;
		gridBagConstraints_9.gridy = 0;
		fieldPanel.add(titleField, gridBagConstraints_9);
		// Minimum and preferred sizes keep GridBagLayout from shrinking the title field to
		// nothing.
		getTitleField().setMinimumSize(new Dimension(150, 21));
		getTitleField().setPreferredSize(new Dimension(250, 21));
		final GridBagConstraints gridBagConstraints_11 = new GridBagConstraints();
		gridBagConstraints_11.anchor = GridBagConstraints.WEST;
		gridBagConstraints_11.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_11.gridx = 0;
		gridBagConstraints_11.gridy = 1;
		fieldPanel.add(pageLabel, gridBagConstraints_11);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		getContentPane().add(buttonPanel, gridBagConstraints);
		final GridBagLayout gridBagLayout = new GridBagLayout();
		buttonPanel.setLayout(gridBagLayout);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		buttonPanel.add(addButton, gridBagConstraints);
		addButton.setMnemonic('A');
		addButton.setText(messages[0]);
		addButton.addActionListener(new AddRowListener(this));
		// Re-enabled at the end of buildLayout, once the table and editors are in place.
		addButton.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		buttonPanel.add(deleteButton, gridBagConstraints);
		deleteButton.setMnemonic('D');
		deleteButton.setText(messages[2]);
		deleteButton.addActionListener(new DeleteRowListener(this));
		deleteButton.setEnabled(false);
		// This local button is a different object from the settingsButton field. It gets
		// SettingsListener, while the field button gets AddEntryActionListener.
		final JButton settingsButton2 = new JButton();
		final GridBagConstraints gridBagConstraints_28 = new GridBagConstraints();
		gridBagConstraints_28.anchor = GridBagConstraints.WEST;
		gridBagConstraints_28.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints_28.gridx = 2;
		gridBagConstraints_28.gridy = 0;
		buttonPanel.add(settingsButton2, gridBagConstraints_28);
		settingsButton2.addActionListener(new SettingsListener(this));
		settingsButton2.setText(messages[7]);
		final GridBagConstraints gridBagConstraints_30 = new GridBagConstraints();
		gridBagConstraints_30.anchor = GridBagConstraints.EAST;
		gridBagConstraints_30.insets = new Insets(0, 15, 0, 5);
		gridBagConstraints_30.gridx = 4;
		gridBagConstraints_30.gridy = 0;
		settingsButton.addActionListener(new AddEntryActionListener(this));
		buttonPanel.add(settingsButton, gridBagConstraints_30);
		final GridBagConstraints gridBagConstraints_31 = new GridBagConstraints();
		gridBagConstraints_31.anchor = GridBagConstraints.WEST;
		gridBagConstraints_31.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints_31.gridx = 5;
		gridBagConstraints_31.gridy = 0;
		refreshButton.addActionListener(new RefreshListener(this));
		buttonPanel.add(refreshButton, gridBagConstraints_31);
		final GridBagConstraints gridBagConstraints_33 = new GridBagConstraints();
		gridBagConstraints_33.anchor = GridBagConstraints.EAST;
		gridBagConstraints_33.insets = new Insets(0, 15, 0, 5);
		gridBagConstraints_33.gridx = 6;
		gridBagConstraints_33.gridy = 0;
		editButton.addActionListener(new EditListener(this));
		buttonPanel.add(editButton, gridBagConstraints_33);
		final GridBagConstraints gridBagConstraints_34 = new GridBagConstraints();
		gridBagConstraints_34.anchor = GridBagConstraints.WEST;
		gridBagConstraints_34.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints_34.gridx = 7;
		gridBagConstraints_34.gridy = 0;
		copyButton.addActionListener(new CopyListener(this));
		buttonPanel.add(copyButton, gridBagConstraints_34);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// weightx 1.0 takes up the spare width, pushing OK, Cancel and Help to the right. Their
		// gridx of 20 and above leaves them after the buttons at 0 to 7.
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints.gridx = 20;
		gridBagConstraints.gridy = 0;
		buttonPanel.add(okButton, gridBagConstraints);
		okButton.setMnemonic('O');
		okButton.setText(messages[4]);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints.gridx = 21;
		gridBagConstraints.gridy = 0;
		buttonPanel.add(cancelButton, gridBagConstraints);
		cancelButton.setMnemonic('C');
		cancelButton.setText(cancelLabel);
		StudioApplication.assignHelpTopicID(helpButton, messages[8]);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 22;
		gridBagConstraints.gridy = 0;
		buttonPanel.add(helpButton, gridBagConstraints);
		helpButton.addActionListener(StudioApplication.createHelpEventListener());
		helpButton.setMnemonic('H');
		helpButton.setText(messages[6]);
		cancelButton.addActionListener(new ClickHandlerRef(this));
		okButton.addActionListener(new OkListener(this));
		final GridBagConstraints gridBagConstraints_41 = new GridBagConstraints();
		gridBagConstraints_41.fill = GridBagConstraints.BOTH;
		gridBagConstraints_41.anchor = GridBagConstraints.CENTER;
		gridBagConstraints_41.weighty = 1.0;
		gridBagConstraints_41.weightx = 1.0;
		gridBagConstraints_41.gridwidth = 6;
		gridBagConstraints_41.gridy = 4;
		gridBagConstraints_41.gridx = 0;
		final Insets insets_1 = new Insets(10, 10, 10, 10);
		gridBagConstraints_41.insets = insets_1;
		// The only content cell with weighty, so the table takes all extra height when the dialog
		// is resized.
		getContentPane().add(scrollPane, gridBagConstraints_41);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.insets = new Insets(10, 10, 5, 10);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		getContentPane().add(descriptionArea, gridBagConstraints);
		scrollPane.setViewportView(table);
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.setModel(tableModel);
		// After this call the constructor finds a TableSorter as the table's model and unwraps it.
		sorter = TableSorter.wrapTable(table);
		sorter.setEnableCheckBoxSelection(true);
		loadServerData();
		if (rowEditor == null) {
			rowEditor = new RowActionEditor(this);
		}
		// The class named by messages[5] is loaded once and cached in the static editorClass. It
		// is reused as the key for both the default editor and the default renderer.
		table.setDefaultEditor(editorClass == null ? (editorClass = loadClass(messages[5])) : editorClass, rowEditor);
		table.setDefaultRenderer(
				(editorClass == null ? (editorClass = loadClass(messages[5])) : editorClass),
				new DefaultCellRenderer());
		// Column 8 gets its own renderer, which overrides the default renderer set just above.
		table.getColumnModel().getColumn(8).setCellRenderer(new com.alvino.monitor.ActionCellRenderer(this));
		applyColumnWidths();
		deleteButton.setEnabled(true);
		addButton.setEnabled(true);
	}

	/**
	 * An open cell edit is cancelled first, so a half-typed value is not committed. At least one
	 * checked row is required; otherwise getSelectedRows shows emptyValue and returns null. If the
	 * MonitorAddDialog is confirmed, entries for the chosen names are added with the new page as
	 * template, and any failure is shown with the messages[23] prefix.
	 */
	protected void addRow() {
		table.editingCanceled(new ChangeEvent(this));
		SelectedRow selected[] = getSelectedRows(emptyValue);
		if (selected == null) {
			return;
		}
		MonitorAddDialog dialog = new MonitorAddDialog();
		dialog.setMultiSelect(true);
		dialog.setNames(getSelectedNames());
		MonitorTableModel tableModel2 = tableModel;
		int modelIndex = sorter.modelIndex(table.getEditingRow());
		MonitorTableModel.entriesFor(tableModel2, (String) tableModel2.valueAt(modelIndex, 0), (String) tableModel2.valueAt(modelIndex, 1));
		MonitorEntry page = new MonitorEntry();
		page.state = new Integer(0);
		dialog.setEntry(page);
		dialog.hideFields();
		dialog.setVisible(true);
		if (dialog.cancelled) {
			return;
		}
		try {
			tableModel.addEntries(dialog.getSelectedNames(), page, dialog.getOptions(), dialog.getSettings());
		} catch (Exception exception) {
			exception.printStackTrace();
			NarrowOptionPane.showErrorDialog(this, messages[23] + exception.getMessage());
		}
	}

	/**
	 * A null or empty selection shows the given message and returns null, so callers must check
	 * for null before using the result.
	 */
	private SelectedRow[] getSelectedRows(String errorMessage2) {
		SelectedRow selected[] = tableModel.selectedRows(true);
		if (((selected == null) || (selected.length == 0))) {
			NarrowOptionPane.showErrorDialog(this, errorMessage2);
			return null;
		}
		return selected;
	}

	private String[] getSelectedNames() {
		return selectedValues;
	}

	/**
	 * The new page starts in state 0 and is added as a row only if the TimestampRangeDialog is not
	 * cancelled.
	 */
	protected void addEntry() {
		table.editingCanceled(new ChangeEvent(this));
		TimestampRangeDialog dialog = new TimestampRangeDialog();
		MonitorTableModel tableModel2 = tableModel;
		int modelIndex = sorter.modelIndex(table.getEditingRow());
		MonitorTableModel.entriesFor(tableModel2, (String) tableModel2.valueAt(modelIndex, 0), (String) tableModel2.valueAt(modelIndex, 1));
		MonitorEntry page = new MonitorEntry();
		page.state = new Integer(0);
		dialog.setPage(page);
		dialog.hideFields();
		dialog.setVisible(true);
		if (dialog.cancelled) {
			return;
		}
		tableModel.addRow(page);
	}

	/**
	 * Acts only when the category combo's selected item equals addItemLabel. The new page takes
	 * its server from the combo editor's text and its name from column 0 of the editing row; the
	 * dialog also receives the entries that match that row.
	 */
	protected void copyEntry() {
		Object value = getCategoryCombo().getSelectedItem();
		if ((value != null) && (addItemLabel.equals(value))) {
			TimestampRangeDialog dialog = new TimestampRangeDialog();
			MonitorTableModel tableModel2 = tableModel;
			int modelIndex = sorter.modelIndex(table.getEditingRow());
			MonitorEntry[] pages = MonitorTableModel.entriesFor(tableModel2, (String) tableModel2.valueAt(modelIndex, 0),
					(String) tableModel2.valueAt(modelIndex, 1));
			MonitorEntry page = new MonitorEntry();
			page.server = (String) getComboValue(serverCombo);
			page.name = (String) tableModel2.valueAt(modelIndex, 0);
			page.state = new Integer(0);
			dialog.setPage(page);
			dialog.setPages(pages);
			dialog.setVisible(true);
			if (dialog.cancelled) {
				return;
			}
		}
	}

	/**
	 * HistoricalData is created on first use. The title is set before the entries are collected,
	 * so if getEntries throws, the title is already changed but nothing is saved.
	 */
	protected void saveHistory() {
		if (historyData == null) {
			setHistory(new HistoricalData());
		}
		getHistory().setTitle(titleField.getText());
		Vector historicalData = new Vector();
		try {
			historicalData.addAll(Arrays.asList(tableModel.getEntries()));
		} catch (Exception exception) {
			exception.printStackTrace();
			NarrowOptionPane.showErrorDialog(this, exception.getMessage());
			return;
		}
		historyData.setEntries(historicalData);
		historyData.save();
	}

	protected HistoricalData getHistory() {
		return historyData;
	}

	protected void setHistory(HistoricalData historyData2) {
		this.historyData = historyData2;
	}

	/**
	 * A null or empty load leaves the table as it is. Otherwise the open edit is dropped and the
	 * rows are replaced by the loaded entries.
	 */
	protected void loadHistory() {
		if (historyData == null) {
			setHistory(new HistoricalData());
		}
		Vector data = historyData.load();
		if (data == null) {
			return;
		}
		if (data.size() > 0) {
			table.editingCanceled(new ChangeEvent(this));
			dirty = true;
			deleteButton.setEnabled(true);
			addButton.setEnabled(true);
			populateRows((MonitorEntry[]) data.toArray(new MonitorEntry[data.size()]), tableModel);
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * The first call returns colorKey(0), and every call advances the counter by one.
	 */
	private String nextId() {
		return ColorUtil.colorKey(idCounter++);
	}

	private String formatName(String name) {
		return ColorUtil.shortenName(name);
	}

	/**
	 * Starts from every key in ColorUtil.colorKeys and removes the key (column 7) of each row
	 * whose column 8 equals defaultValue, then removes messages[20]. For example, with three keys
	 * where two matching rows use the first and the third, only the second key remains.
	 * LinkedList.remove ignores keys that are not in the list.
	 */
	private List collectNames(Object defaultValue) {
		List names = new LinkedList(Arrays.asList(ColorUtil.colorKeys));
		for (int index = 0; index < tableModel.getRowCount(); index++) {
			Object existingValue = tableModel.getValueAt(index, 8);
			if (existingValue == null) {
				continue;
			}
			if (existingValue.equals(defaultValue)) {
				Object name = table.getValueAt(index, 7);
				names.remove(name);
			}
		}
		names.remove(messages[20]);
		return names;
	}

	/**
	 * A null default, or a default whose keys are all taken, gets a fresh id. Otherwise the first
	 * free key is returned.
	 */
	private String nextNameFor(Object defaultValue) {
		if (defaultValue == null) {
			return nextId();
		}
		List names = collectNames(defaultValue);
		if (names.size() <= 0) {
			return nextId();
		}
		Object value = names.get(0);
		return (String) value;
	}

	/**
	 * With a null default, an existing key is kept and a null key is replaced by nextId. When
	 * existingValue equals messages[20], the answer is messages[21]. Otherwise an existing free
	 * key is kept, a taken key is replaced by the first free key, and if no key is free the
	 * existing key (or a fresh id) is used.
	 */
	private String resolveName(Object defaultValue, Object existingValue) {
		if (defaultValue != null) {
			if (!messages[20].equals(existingValue)) {
				List names = collectNames(defaultValue);
				int size = names.size();
				if (size == 0) {
					return ((existingValue == null) ? nextId() : (String) existingValue);
				}
				if (names.contains(existingValue)) {
					return (String) existingValue;
				}
				size = names.size();
				if (size > 0) {
					return (String) names.get(0);
				}
				return (String) existingValue;
			}
			return messages[21];
		}
		return ((existingValue == null) ? nextId() : (String) existingValue);
	}

	/**
	 * setModal(true) in the constructor makes setVisible(true) block until dispose is called.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	private void onEditingRow(ActionEvent e) {
		int row = table.getEditingRow();
		updateRow(row);
	}

	/**
	 * Order matters: the row editor and selectedValues get the names first, then each name's
	 * entries are loaded into the cache, and only then is the combo filled. A null name array ends
	 * the method early. An SQLException whose state equals cancelLabel is ignored, and every other
	 * failure is shown with the messages[19] prefix.
	 */
	private void loadServerData() {
		try {
			String[] names = MonitorDatabase.getInstance().getNames(serverName);
			if (names == null) {
				return;
			}
			if (rowEditor == null) {
				rowEditor = new RowActionEditor(this);
			}
			rowEditor.setItems(names);
			setNames(names);
			for (int index = 0; index < names.length; index++) {
				loadPageData(names[index]);
			}
			for (int index = 0; index < names.length; index++) {
				serverCombo.addItem(names[index]);
			}
			if (names.length == 0) {
				// With no names, the user is offered the setup screen, which opens on Yes.
				if (JOptionPane.showConfirmDialog(this, Messages.bundle.getString(messages[18]), StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
					AppContext.showSetup();
				}
			}
			if (initialName == null) {
				return;
			}
			serverCombo.setSelectedItem(initialName);
		} catch (SQLException exception) {
			if (cancelLabel.equals(exception.getSQLState())) {
				return;
			}
			JOptionPane.showMessageDialog(this, messages[19] + exception.getMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(this, messages[19] + exception.getMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Stores the array itself, so selectedValues and the row editor's items start from the same
	 * reference.
	 */
	private void setNames(String[] names) {
		this.selectedValues = names;
	}

	private void onDefault(ActionEvent e) {
	}

	/**
	 * Queries the database only the first time a name is requested. On failure the error is shown
	 * later on the event thread, and a MonitorDataSet with null entries is still cached, so later
	 * calls for that name do not query again.
	 */
	private void loadPageData(String serverField) {
		MonitorDataSet rowData = (MonitorDataSet) loadedData.get(serverField);
		if (rowData == null) {
			MonitorEntry[] table = null;
			try {
				table = MonitorDatabase.getInstance().getEntries(serverField, serverName);
			} catch (Exception exception) {
				exception.printStackTrace();
				SwingUtilities.invokeLater(new LoadErrorHandler(this, exception));
			}
			loadedData.put(serverField, new MonitorDataSet(this, table, serverField));
		} else {
			MonitorEntry[] table = rowData.entries;
		}
	}

	/**
	 * Uses column 2 as the page name and column 1 for the entry lookup. If a page is picked, it is
	 * recorded in addedRows and written to column 3 with suppressEvents set. Because the catch
	 * takes every Exception, the flag is cleared again even after a failed write.
	 */
	private void editDuplicate() {
		TimestampRangeDialog dialog = new TimestampRangeDialog();
		MonitorTableModel tableModel2 = tableModel;
		int modelIndex = sorter.modelIndex(table.getEditingRow());
		MonitorEntry[] pages = MonitorTableModel.entriesFor(tableModel2, (String) tableModel2.valueAt(modelIndex, 2),
				(String) tableModel2.valueAt(modelIndex, 1));
		MonitorEntry page = new MonitorEntry();
		page.server = (String) getComboValue(serverCombo);
		page.name = (String) tableModel2.valueAt(modelIndex, 2);
		page.state = new Integer(0);
		dialog.setPage(page);
		dialog.setPages(pages);
		dialog.setVisible(true);
		if (dialog.cancelled) {
			return;
		}
		if (dialog.selectedPage != null) {
			addedRows.add(dialog.selectedPage);
			suppressEvents = true;
			try {
				tableModel2.setValueAt(dialog.selectedPage, modelIndex, 3);
			} catch (Exception exception) {
			}
			suppressEvents = false;
		}
	}

	/**
	 * The view row is mapped to a model row. The method stops if column 3 is empty, if the product
	 * code is empty or equals defaultName, if featureCode is 0, or if the product's license
	 * feature is off. A stored entry is copied before its featureCode changes, so the stored
	 * object is never changed here.
	 */
	private void updateRow(int row) {
        int modelRow = sorter.modelIndex(row);
        MonitorEntry selectedRow = (MonitorEntry) tableModel.valueAt(modelRow, 3);
        if (selectedRow == null) {
            return;
        }
        String productCode = (String) tableModel.valueAt(modelRow, 2);
        if (ServerStudioUtils.isEmpty(productCode) || selectedRow.featureCode == 0
                || defaultName.equals(productCode)) {
            return;
        }
        if (productCode != null) {
            int licenseCode = Messages.getFeatureCode(productCode);
            if (!isFeatureEnabled(licenseCode)) {
                return;
            }
            if (selectedRow.stored) {
                selectedRow = selectedRow.copy();
                selectedRow.featureCode = Messages.getFeatureCode(productCode);
            }
        }
        // The source comes from column 4 and the product from column 2; the server name is set
        // again before selectNames asks the user.
        sourceHelper.setSource((String) tableModel.valueAt(modelRow, 4));
        sourceHelper.setEntry((String) tableModel.valueAt(modelRow, 2), selectedRow);
		sourceHelper.setServerName(serverName);
		String[] names = sourceHelper.selectNames();
		if (names == null) {
			return;
		}
		if (names.length == 0) {
			return;
		}
		// For names [x, y, z], the current row takes x, and two copies are added for y and z, each
		// with a new key from nextId and the group from column 7.
		int index = 0;
		if (names.length > 0) {
			selectedRow.selection = names[index];
			selectedRow.name = productCode;
			tableModel.setSelection(names[index], modelRow);
			index++;
		}
		for (; index < names.length; index++) {
			MonitorEntry pinned = selectedRow.copy();
			pinned.selection = names[index];
			pinned.key = nextId();
			tableModel.addEntry(pinned, (String) table.getValueAt(modelRow, 7));
		}
		table.editingCanceled(new ChangeEvent(this));
		tableModel.fireTableDataChanged();
	}

	/**
	 * Stopping the edit commits the cell being typed before getEntries reads the model. If
	 * getEntries throws, the error is shown and the dialog stays open with result unchanged.
	 */
	private void onOk(ActionEvent e) {
		try {
			table.editingStopped(new ChangeEvent(this));
			result = tableModel.getEntries();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		dispose();
	}

	private void onCancel(ActionEvent e) {
		result = null;
		dispose();
	}

	/**
	 * Prefers the editor's item, which is the typed text in an editable combo, and falls back to
	 * the selected item when the editor item is null.
	 */
	private Object getComboValue(JComboBox combo) {
		Object value = combo.getEditor().getItem();
		if (value == null) {
			value = combo.getSelectedItem();
		}
		return value;
	}

	/**
	 * If the model refuses another row, messages[22] is shown. Otherwise an empty row is added and
	 * the view scrolls to the last row.
	 */
	private void onAddRow(ActionEvent e) {
		MonitorTableModel model = tableModel;
		if (!model.canAddRow()) {
			NarrowOptionPane.showErrorDialog(this, messages[22]);
			return;
		}
		model.addEmptyRow();
		table.tableChanged(new TableModelEvent(table.getModel()));
		table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1, 0, true));
	}

	/**
	 * Unlike addRow, this asks selectedRows for false. The edit is cancelled before any removal so
	 * the editor does not write into a removed row, and one TableModelEvent follows all the
	 * removals.
	 */
	private void onDeleteRows(ActionEvent e) {
		SelectedRow[] selectedRows = tableModel.selectedRows(false);
		if ((selectedRows == null) || (selectedRows.length == 0)) {
			NarrowOptionPane.showErrorDialog(this, errorMessage);
			return;
		}
		if (selectedRows == null) {
			return;
		}
		table.editingCanceled(new ChangeEvent(this));
		for (int index = 0; index < selectedRows.length; index++) {
			tableModel.removeRow(selectedRows[index]);
		}
		table.tableChanged(new TableModelEvent(table.getModel()));
	}

	private void onRefresh(ActionEvent e) {
		tableModel.refresh();
		table.tableChanged(new TableModelEvent(table.getModel()));
	}

	/**
	 * Returns true to accept. Entries that are not stored are accepted without a database write. A
	 * stored entry is saved as a copy renamed to serverField, together with the entries for that
	 * name and server. An SQLException is shown and rejects only when its state equals errorTitle;
	 * any other exception rejects.
	 */
	private boolean saveRow(Object check, String serverField) {
		if (suppressEvents) {
			return true;
		}
		MonitorEntry selectedRow = (MonitorEntry) check;
		if (selectedRow.stored) {
			try {
				MonitorTableModel tableModel2 = tableModel;
				MonitorEntry toSave = selectedRow.copy();
				toSave.name = serverField;
				MonitorDatabase.saveEntry(toSave, toSave.name,
						MonitorTableModel.entriesFor(tableModel2, serverField,
								toSave.server));
			} catch (SQLException se) {
				JOptionPane.showMessageDialog(this, se.getMessage(), StudioApplication.getTitle(), JOptionPane.WARNING_MESSAGE);
				if (errorTitle.equals(se.getSQLState())) {
					return false;
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), StudioApplication.getTitle(), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	protected JComboBox getCategoryCombo() {
		return categoryCombo;
	}

	protected JComboBox getServerCombo() {
		return serverCombo;
	}

	protected GrayOutTextField getTitleField() {
		return titleField;
	}

	protected JButton getSettingsButton() {
		return settingsButton;
	}

	/**
	 * Null until HistoricalData has been created by saveHistory, loadHistory or setHistory.
	 */
	public File getHistoryFile() {
		return getHistory() == null ? null : getHistory().getFile();
	}

	// Static accessors used by the listener classes.
	static void accessLoadPageData(MonitorEditDialog dialog, String name) {
		dialog.loadPageData(name);
	}

	static HashMap accessLoadedData(MonitorEditDialog dialog) {
		return dialog.loadedData;
	}

	static String accessLastSelection(MonitorEditDialog dialog) {
		return dialog.lastSelection;
	}

	static MonitorTableModel accessTableModel(MonitorEditDialog dialog) {
		return dialog.tableModel;
	}

	static Collection accessSelectedNames(MonitorEditDialog dialog) {
		return dialog.selectedNames;
	}

	static void accessUpdateRow(MonitorEditDialog dialog, int row) {
		dialog.updateRow(row);
	}

	static String accessSelectedName(MonitorEditDialog dialog) {
		return dialog.selectedName;
	}

	/**
	 * Shared by every dialog; filled by the first buildLayout that runs.
	 */
	static Class editorClass;

	/**
	 * A null name throws NullPointerException. An unknown class throws NoClassDefFoundError with
	 * the ClassNotFoundException as its cause; that is an Error, so the constructor's catch of
	 * Exception does not stop it.
	 */
	static Class loadClass(String className) {
		// a blank name names no particular class
		if (className.length() == 0)
			return Object.class;
		Class res = null;
		try {
			res = Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
		return res;
	}

	/**
	 * Returns the shared array itself, so a change made by a caller is seen by every other caller.
	 */
	static String[] getRowKeys() {
		return rowKeys;
	}

	static boolean accessIsFeatureEnabled(MonitorEditDialog dialog, int featureCode) {
		return dialog.isFeatureEnabled(featureCode);
	}

	static String accessResolveName(MonitorEditDialog dialog, Object defaultValue, Object existingValue) {
		return dialog.resolveName(defaultValue, existingValue);
	}

	static void accessEditDuplicate(MonitorEditDialog dialog) {
		dialog.editDuplicate();
	}

	static boolean accessSaveRow(MonitorEditDialog dialog, Object check, String serverField) {
		return dialog.saveRow(check, serverField);
	}

	/**
	 * Returns its argument so callers can use the new value directly.
	 */
	static String accessSetSelectedName(MonitorEditDialog dialog, String selectedName) {
		dialog.selectedName = selectedName;
		return selectedName;
	}

	static GrayOutTextField accessTitleField(MonitorEditDialog dialog) {
		return dialog.titleField;
	}

	static String accessNextId(MonitorEditDialog dialog) {
		return dialog.nextId();
	}

	static String accessFormatName(MonitorEditDialog dialog, String name) {
		return dialog.formatName(name);
	}

	static void accessOnAddRow(MonitorEditDialog dialog, ActionEvent event) {
		dialog.onAddRow(event);
	}

	static void accessOnDeleteRows(MonitorEditDialog dialog, ActionEvent event) {
		dialog.onDeleteRows(event);
	}

	static void accessOnRefresh(MonitorEditDialog dialog, ActionEvent event) {
		dialog.onRefresh(event);
	}

	static void accessOnCancel(MonitorEditDialog dialog, ActionEvent event) {
		dialog.onCancel(event);
	}

	static void accessOnOk(MonitorEditDialog dialog, ActionEvent event) {
		dialog.onOk(event);
	}

	/**
	 * Declared after the instance fields that read it; the static block below assigns it before
	 * any instance exists.
	 */
	private static String[] messages;

  static {
    // Fills a local array of 24 slots, indexes 0 to 23, and publishes it to the field only once
    // every slot is set.
    String[] messages = new String[24];
    errorMessage = fromXorChars(toXorChars(""));
    dialogTitle = fromXorChars(toXorChars(""));
    cancelLabel = fromXorChars(toXorChars(""));
    emptyValue = fromXorChars(toXorChars(""));
    defaultName = fromXorChars(toXorChars(""));
    unnamedLabel = fromXorChars(toXorChars(""));
    defaultLabel = fromXorChars(toXorChars(""));
    addItemLabel = fromXorChars(toXorChars(""));
    errorTitle = fromXorChars(toXorChars(""));
    messages[0] = fromXorChars(toXorChars(""));
    messages[1] = fromXorChars(toXorChars(""));
    messages[2] = fromXorChars(toXorChars(""));
    messages[3] = fromXorChars(toXorChars(""));
    messages[4] = fromXorChars(toXorChars(""));
    messages[5] = fromXorChars(toXorChars(""));
    messages[6] = fromXorChars(toXorChars(""));
    messages[7] = fromXorChars(toXorChars(""));
    messages[8] = fromXorChars(toXorChars(""));
    messages[9] = fromXorChars(toXorChars(""));
    messages[10] = fromXorChars(toXorChars(""));
    messages[11] = fromXorChars(toXorChars(""));
    messages[12] = fromXorChars(toXorChars(""));
    messages[13] = fromXorChars(toXorChars(""));
    messages[14] = fromXorChars(toXorChars(""));
    messages[15] = fromXorChars(toXorChars(""));
    messages[16] = fromXorChars(toXorChars(""));
    messages[17] = fromXorChars(toXorChars(""));
    messages[18] = fromXorChars(toXorChars(""));
    messages[19] = fromXorChars(toXorChars(""));
    messages[20] = fromXorChars(toXorChars(""));
    messages[21] = fromXorChars(toXorChars(""));
    messages[22] = fromXorChars(toXorChars(""));
    messages[23] = fromXorChars(toXorChars(""));
    MonitorEditDialog.messages = messages;
    rowKeys = new String[] {"", fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))};
  }

  // First decoding step: a single-character input has its character flipped.
  private static char[] toXorChars(final String s) {
    // Inputs of any length other than one come back unchanged. toCharArray returns a new array, so
    // fromXorChars can change it in place without touching the string.
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x6d;
    }
    return chars;
  }

  // Second decoding step: every character is xored with a five-value rotating key.
  private static String fromXorChars(char[] chars) {
    // The key repeats every five positions, so position 5 uses the same key as position 0.
    int index = 0;
    while (index < chars.length) {
      int key;
      switch (index % 5) {
        case 0:
          key = 57;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 72;
          break;
        case 3:
          key = 69;
          break;
        default:
          key = 109;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    // intern makes equal results share one String instance.
    return new String(chars).intern();
  }
}
