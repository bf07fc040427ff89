/*
 * A modal Swing dialog that edits one table column through a clone of it. A general tab holds the
 * name, primary key, nullability and default value, and a structural tab picks the data type from
 * built-in, distinct, opaque or row type lists. The constructor builds every component and selects
 * the list and entry that match the column's current type. refreshTypeUi then swaps in a
 * type-specific editor panel and default-value choices, and with reset true it applies the list's
 * current selection to the clone. Type lists other than built-ins are loaded lazily and cached,
 * and package-level static accessors at the end expose private members to other classes in the
 * package.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixAccessor;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.InformixValue;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.column.editor.ColumnEditorPanel;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ColumnEditorDialog extends SSJEDialog {

	/**
	 * Table of strings built once at class initialisation by passing each literal through
	 * decodeChars and then decodeString; code throughout refers to entries by index, so the order
	 * of entries must not change.
	 */
	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")) };

	/**
	 * Resource bundle for the dialog's labels and messages, loaded when the class initialises; a
	 * missing bundle makes getBundle throw, and class initialisation fails with it.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
	/**
	 * Applied after pack in the constructor; together with setResizable(false) the dialog stays
	 * 450 by 420.
	 */
	private static Dimension size = new Dimension(450, 420);
	private ColumnEditDialog controller;

	private JPanel constraintsPanel;

	private GridBagLayout gridLayout;

	private GridBagConstraints gridConstraints;

	private JLabel nameLabel;

	private JLabel defaultLabel;

	private GrayOutTextField nameField;

	private GrayOutTextField defaultField;

	private JComboBox defaultCombo;

	private JPanel typePanel;

	private JPanel buttonPanel;

	private JScrollPane textScroll;

	private JList typeList;

	private JComboBox typeTabCombo;

	private JLabel descriptionLabel;

	private NoBorderEditorPane textArea;

	private JButton addPrimaryKeyButton;

	private JButton okButton4;

	private JButton cancelButton;

	private JScrollPane listScroll;

	private JTabbedPane tabbedPane;

	private String pendingText;

	private int selectedIndex = -1;

	/**
	 * Working copy that all controls edit; the constructor fills it from getClone, so edits stay
	 * off the caller's column object.
	 */
	private TEColumn column;

	/**
	 * The column passed to the constructor; runExtension uses its name and getOriginalColumn
	 * exposes it.
	 */
	private TEColumn originalColumn;

	/**
	 * Type lists behind the four entries of the type combo; built-ins are loaded in
	 * buildComponents, while the other three stay null until their load method gets past its
	 * session checks.
	 */
	private DataType[] builtInTypes;

	private DataType[] distinctTypes;

	private DataType[] rowTypes;

	private DataType[] opaqueTypes;

	private TETableMetaData tableMetaData;

	/**
	 * Assigned only by the three load methods, so it stays null until one of them has passed the
	 * InformixSession check.
	 */
	private InformixSession session;

	/**
	 * Choice lists for the default combo, chosen per type in refreshTypeUi. Each begins with a
	 * bundle entry, and every list except noOptions ends with the bundle entry at strings[5], the
	 * item selected when the column has a literal default. Lengths are 3, 4, 5, 4, 4 and 2 for
	 * default, medium, long, text, numeric and no options.
	 */
	private static String[] defaultOptions = { bundle.getString(decodeString(decodeChars(""))), decodeString(decodeChars("")),
			bundle.getString(strings[5]) };

	private static String[] mediumOptions = { bundle.getString(decodeString(decodeChars(""))), decodeString(decodeChars("")),
			decodeString(decodeChars("")), bundle.getString(strings[5]) };

	private static String[] longOptions = { bundle.getString(decodeString(decodeChars(""))), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), bundle.getString(strings[5]) };
	
	private static String[] textOptions = { bundle.getString(decodeString(decodeChars(""))), decodeString(decodeChars("")),
			decodeString(decodeChars("")), bundle.getString(strings[5]) };
	
	private static String[] numericOptions = { bundle.getString(decodeString(decodeChars(""))), decodeString(decodeChars("")),
			decodeString(decodeChars("")), bundle.getString(strings[5]) };
	private static String[] noOptions = { bundle.getString(decodeString(decodeChars(""))), decodeString(decodeChars("")) };

	/**
	 * Added at the end of buildComponents and detached in closeDialog before dispose.
	 */
	private WindowListener windowListener = new DialogCloseAdapter(this);

	private static final Icon icon = IconLoader.getIcon(decodeString(decodeChars("")));

	/**
	 * Attached to every editor panel that refreshTypeUi creates.
	 */
	private PropertyChangeListener propertyListener = new DataTypeChangeListener(this);

	/**
	 * Hides the dialog, detaches the window listener, clears components and then disposes; because
	 * the listener is removed before dispose, it is not notified of the window-closed event that
	 * dispose produces.
	 */
	private void closeDialog() {
		setVisible(false);
		removeWindowListener(windowListener);
		removeComponents();
		dispose();
	}

	JCheckBox allowNullCheck;

	JCheckBox primaryKeyCheck;

	TitledBorder titledBorder;

	/**
	 * Field initialisers like these run before the constructor body, so these layouts and panels
	 * already exist when buildComponents uses them; typeLayout serves both typePanel and
	 * constraintsPanel, which works because GridBagLayout keeps constraints per component.
	 */
	GridBagLayout typeLayout = new GridBagLayout();

	GridBagLayout contentLayout = new GridBagLayout();

	JPanel optionsPanel = new JPanel();

	/**
	 * Replaced by a panel from ColumnEditorFactory each time refreshTypeUi rebuilds the type UI.
	 */
	ColumnEditorPanel editorPanel = new ColumnEditorPanel();

	GridBagLayout optionsLayout = new GridBagLayout();

	TitledBorder optionsBorder;

	/**
	 * True while the constructor runs; cleared only after the components, the size and the
	 * editable state are in place.
	 */
	boolean building = true;

	/**
	 * Stays null when the table ID is not positive or when the library lookup returns null.
	 */
	private ExtensionLibrary extensionLibrary;

	public ColumnEditorDialog(TEColumn column, TETableMetaData tableMetaData) {
		super(StudioApplication.getCurrentFrame(), true);

		// refreshTypeUi compares this version against a minimum to choose an editor, so a fixed
		// fallback is set when the session property is absent.
		this.serverVersion = (String) column.getTable().getAccessor().getSession()
				.getProperty(strings[14]);
		if (serverVersion == null) {
			serverVersion = strings[17];
		}
		JFrame appFrame = StudioApplication.getCurrentFrame();
		Cursor originalCursor = appFrame.getCursor();
		// A missing system property becomes an empty string so startsWith can run; only a value
		// with the given prefix suppresses the wait cursor.
		String systemProperty = System.getProperty(strings[13]);
		if (systemProperty == null) {
			systemProperty = "";
		}
		boolean keepCursor = systemProperty.startsWith(strings[15]);
		if (!keepCursor) {
			appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		originalColumn = column;
		this.tableMetaData = tableMetaData;

		// Clone the column so all changes are temporary
		this.column = column.getClone();

		// Order matters: components must exist before pack and sizing, and setEditableState needs
		// every control built because its editable branch calls refreshTypeUi.
		buildComponents();
		pack();
		setSize(size);
		setResizable(false);
		setLocationRelativeTo(null);

		setEditableState(tableMetaData.isEditable());

		// Lowered only here, after all initial selections and control states have been set.
		building = false;
		if (!keepCursor) {
			appFrame.setCursor(originalCursor);
		}
		// Only tables with a positive ID get a working extension button, and other tables hide it.
		// When the library lookup returns null the constructor returns early, after the cursor was
		// already restored, and the button stays visible with no listener.
		if (tableMetaData.getTable().getID() > 0) {
			extensionLibrary = ExtensionManager.getLibrary(strings[16]);
			if (extensionLibrary == null) {
				return;
			}
			extensionButton.addActionListener(new CloseActionListener(this));
		}
		else {
			extensionButton.setVisible(false);
		}
	}

	/**
	 * Hands the application frame, the table and the name of the original, unedited column to the
	 * extension library; any exception is printed and swallowed, so the dialog stays open.
	 */
	private void runExtension() {

		try {
			JFrame studioFrame = StudioApplication.getCurrentFrame();
			extensionLibrary.invokeMethod(7, new Object[] { studioFrame, tableMetaData.getTable(), originalColumn.getName() }, null);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Declared below the methods, but still initialised before the constructor body because field
	 * initialisers run first, in textual order.
	 */
	JButton extensionButton = new JButton();

	/**
	 * Creates and lays out both tabs, selects the list and entry that match the clone's current
	 * type, fills the name and default controls, and adds the listeners last.
	 */
	private void buildComponents() {
		builtInTypes = IfxTableMetaData.getBuiltInTypeList(column.getTable().getAccessor());

		constraintsPanel = new JPanel();
		nameLabel = new JLabel(bundle.getString(strings[33]), SwingConstants.RIGHT);
		
		defaultLabel = new JLabel(bundle.getString(strings[35]), SwingConstants.RIGHT);
		nameField = new GrayOutTextField(20);
		
		defaultField = new GrayOutTextField(20);
		defaultCombo = new JComboBox();
		gridLayout = new GridBagLayout();
		gridConstraints = new GridBagConstraints();
		typePanel = new JPanel();
		typeList = new JList();
		typeTabCombo = new JComboBox();
		descriptionLabel = new JLabel(bundle.getString(strings[19]));
		textArea = new NoBorderEditorPane();
		textArea.setBackground(typePanel.getBackground());
		allowNullCheck = new JCheckBox(bundle.getString(strings[21]));
		primaryKeyCheck = new JCheckBox(bundle.getString(strings[30]));
		titledBorder = new TitledBorder("");
		optionsBorder = new TitledBorder("");
		textArea.setEditable(false);
		textScroll = new JScrollPane(textArea);
		addPrimaryKeyButton = new JButton(bundle.getString(strings[23])
				+ strings[25]);
		listScroll = new JScrollPane(typeList);
		buttonPanel = new JPanel();
		
		okButton4 = new JButton(bundle.getString(strings[28]));

		cancelButton = new JButton(bundle.getString(strings[32]));

		tabbedPane = ServerStudioUtils.createSSJETabbedPane();
		
		nameField.setBorder(BorderFactory.createLoweredBevelBorder());
		defaultCombo.setEditable(false);
		defaultCombo.setMinimumSize(new Dimension(150, 24));
		defaultCombo.setPreferredSize(new Dimension(150, 24));
		defaultCombo.setMaximumSize(new Dimension(1000, 24));
		typePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), bundle.getString(strings[29])));
		typePanel.setMinimumSize(new Dimension(200, 118));
		typePanel.setPreferredSize(new Dimension(200, 185));
		typeList.setBorder(BorderFactory.createLoweredBevelBorder());

		// The title joins a bundle prefix, a separator string and the column name.
		setTitle(bundle.getString(strings[20]) + strings[18] + column.getName());
		setModal(true);

		getContentPane().setLayout(contentLayout);
		defaultLabel.setHorizontalAlignment(SwingConstants.LEFT);
		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// Both checkboxes start from the clone's flags.
		allowNullCheck.setSelected(column.isAllowNull());
		primaryKeyCheck.setSelected(column.isPrimaryKey());
		typeTabCombo.setMinimumSize(new Dimension(150, 21));
		typeTabCombo.setPreferredSize(new Dimension(150, 21));
		listScroll.setMinimumSize(new Dimension(150, 131));
		listScroll.setPreferredSize(new Dimension(150, 131));
		addPrimaryKeyButton.setMaximumSize(new Dimension(180, 27));
		constraintsPanel.setBorder(optionsBorder);
		constraintsPanel.setMinimumSize(new Dimension(200, 100));
		constraintsPanel.setPreferredSize(new Dimension(200, 100));
		optionsPanel.setMinimumSize(new Dimension(150, 20));
		optionsPanel.setPreferredSize(new Dimension(150, 20));
		optionsPanel.setLayout(optionsLayout);
		textScroll.setMinimumSize(new Dimension(300, 44));
		textScroll.setPreferredSize(new Dimension(300, 44));
		typePanel.setLayout(typeLayout);
		constraintsPanel.setLayout(typeLayout);
		extensionButton.setText(bundle.getString(strings[31]));
		extensionButton.setIcon(icon);
		// General tab rows in grid order: name label 0, name field 1, primary key 2, allow null 3,
		// default label 4, default combo 5, default field 6, extension button 7. Only the button
		// row has weighty 1.0, so it takes the spare vertical space.
		constraintsPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(20, 40, 0, 0), 0, 0));
		constraintsPanel.add(nameField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				40, 0, 50), 0, 0));
		constraintsPanel.add(defaultLabel, new GridBagConstraints(0, 4, 1, 1, 0.5, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(15, 40, 0, 0), 0, 0));
		constraintsPanel.add(defaultField, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 40, 0, 50), 0, 0));
		constraintsPanel.add(defaultCombo, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.05, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
				40, 5, 0), 0, 0));
		constraintsPanel.add(primaryKeyCheck, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(15, 40, 0, 0), 0, 0));
		constraintsPanel.add(allowNullCheck, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(15, 40, 5, 0), 0, 0));
		constraintsPanel.add(extensionButton, new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
				10, 0, 0, 0), 0, 0));

		// end of general tab, start of structural tab
		tabbedPane.addTab(bundle.getString(strings[34]), constraintsPanel);
		// Tab order makes index 0 the general tab and index 1 the type tab; selectTab uses these
		// indexes.
		tabbedPane.addTab(bundle.getString(strings[27]), typePanel);

		getContentPane().add(
				tabbedPane,
				new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Type tab layout: the combo and the list sit in column 0, with the list spanning rows 1
		// to 3. The description label, definition text, editor panel and add button fill rows 0 to
		// 3 of column 1.
		typePanel.add(typeTabCombo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0),
				0, 0));
		typePanel.add(listScroll, new GridBagConstraints(0, 1, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
				0, 0));
		typePanel.add(descriptionLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				10, 0, 0), 0, 0));
		typePanel.add(addPrimaryKeyButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		typePanel.add(textScroll, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 0),
				0, 0));
		typePanel.add(editorPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 35, 0, 0),
				0, 0));

		// Item order sets the combo indexes used below: 0 for built-ins, 1 for distinct, 2 for
		// opaque and 3 for row types. The first added item becomes selected, so built-in types
		// need no explicit selection.
		typeTabCombo.addItem(bundle.getString(strings[26]));
		typeTabCombo.addItem(bundle.getString(strings[24]));
		typeTabCombo.addItem(bundle.getString(strings[36]));
		typeTabCombo.addItem(bundle.getString(strings[22]));
		defaultCombo.setModel(new DefaultComboBoxModel(defaultOptions));

		if (session != null) {
			if (!session.isUniversal()) {
				typeTabCombo.setVisible(false);
				addPrimaryKeyButton.setVisible(false);
			}
		}

		Dimension dim = new Dimension(80, 24);
		okButton4.setMaximumSize(new Dimension(160, 24));
		okButton4.setMinimumSize(dim);

		cancelButton.setMaximumSize(new Dimension(160, 24));
		cancelButton.setMinimumSize(dim);

		buttonPanel.add(okButton4);
		buttonPanel.add(cancelButton);

		typeList.setCellRenderer(new InformixTypeCellRenderer(this));
		// The list and combo follow the base type of the clone; for a collection that is the
		// innermost element type, see resolveBaseType.
		DataType columnType = column.getClone().getColumnType();
		DataType baseType = resolveBaseType(columnType);

		// Major classification 1 uses the built-in list and 2 uses the row type list; other types
		// go to the distinct list when isDistinct is true, otherwise to the opaque list.
		if (baseType.getMajorClassification() == 1) {
			typeList.setListData(builtInTypes);
			typeList.setSelectedValue(findMatchingType(builtInTypes, baseType), true);
		}
		else if (baseType.getMajorClassification() == 2) {
			loadRowTypes();
			typeList.setListData(rowTypes);
			// Generic type code 22 selects the last entry, the extra type that loadRowTypes
			// appends; the second call reselects the same entry only to scroll it into view.
			if (baseType.getGenericTypeCode() == 22) {
				typeList.setSelectedIndex(rowTypes.length - 1);
				typeList.setSelectedValue(typeList.getSelectedValue(), true);
			}
			else {
				typeList.setSelectedValue(findMatchingType(rowTypes, baseType), true);
			}
			typeTabCombo.setSelectedIndex(3);
		}
		else if (baseType.isDistinct()) {
			loadDistinctTypes();
			typeList.setListData(distinctTypes);
			typeList.setSelectedValue(findMatchingType(distinctTypes, baseType), true);
			typeTabCombo.setSelectedIndex(1);
		}
		else {
			loadOpaqueTypes();
			typeList.setListData(opaqueTypes);
			typeList.setSelectedValue(findMatchingType(opaqueTypes, baseType), true);
			typeTabCombo.setSelectedIndex(2);
		}
		nameField.setText(column.getName());

		// Runs without reset, so the clone keeps its current type and storage options.
		refreshTypeUi(false);

		// A null default disables the text field. A function default selects its upper-case form,
		// and a non-editable combo ignores that when no item matches. A literal default fills the
		// field and selects the literal-value item.
		if (column.getDefaultValue() == null) {
			defaultField.setEnabled(false);
		}
		else if (column.isDefaultValueFunction()) {
			defaultCombo.setSelectedItem(column.getDefaultValue().toUpperCase());
		}
		else {
			defaultField.setText(column.getDefaultValue());
			defaultField.setEnabled(true);
			defaultCombo.setSelectedItem(bundle.getString(strings[5]));
		}
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
				0, 0, 0, 0), 325, 0));

		// Listeners are added after all initial selections, so none of those programmatic changes
		// reaches the handlers.
		addWindowListener(windowListener);
		cancelButton.addActionListener(new DefaultActionListener(this));
		okButton4.addActionListener(new SaveActionListener(this));
		defaultCombo.addActionListener(new DefaultComboHandler(this));
		typeTabCombo.addActionListener(new TypeSelectionListener(this));
		typeList.addListSelectionListener(new ListSelectionChangeListener(this));
		addPrimaryKeyButton.addActionListener(new NewItemActionListener(this));
		primaryKeyCheck.addActionListener(new ApplyActionForwarder(this));

	}

	/**
	 * Loads distinct types once and caches them. It returns without loading when the session is
	 * not an InformixSession or is not universal, leaving the array null. As a side effect it
	 * assigns session.
	 */
	private void loadDistinctTypes() {
		if (distinctTypes != null) {
			return;
		}

		boolean isInformix = tableMetaData.getTable().getAccessor().getSession() instanceof InformixSession;
		if (!isInformix) {
			return;
		}
		session = (InformixSession) tableMetaData.getTable().getAccessor().getSession();
		if (!session.isUniversal()) {
			return;
		}
		distinctTypes = IfxTableMetaData.getDistinctTypeList(column.getTable().getAccessor());
	}

	/**
	 * Same caching and session checks as loadDistinctTypes, applied to opaque types.
	 */
	private void loadOpaqueTypes() {
		if (opaqueTypes != null) {
			return;
		}

		boolean isInformix = tableMetaData.getTable().getAccessor().getSession() instanceof InformixSession;
		if (!isInformix) {
			return;
		}
		session = (InformixSession) tableMetaData.getTable().getAccessor().getSession();
		if (!session.isUniversal()) {
			return;
		}
		opaqueTypes = IfxTableMetaData.getOpaqueTypeList(column.getTable().getAccessor());
	}

	/**
	 * Same caching and session checks as loadDistinctTypes, applied to row types.
	 */
	private void loadRowTypes() {
		if (rowTypes != null) {
			return;
		}

		boolean isInformix = tableMetaData.getTable().getAccessor().getSession() instanceof InformixSession;
		if (!isInformix) {
			return;
		}
		session = (InformixSession) tableMetaData.getTable().getAccessor().getSession();
		if (!session.isUniversal()) {
			return;
		}
		rowTypes = IfxTableMetaData.getRowTypeList(column.getTable().getAccessor());
		// An extra type, built from the same string that refreshTypeUi compares definitions with,
		// is appended as the last entry; three row types from the server give a four-entry array
		// with it at index 3.
		InformixType defaultType = new InformixType(tableMetaData.getTable().getAccessor(), strings[0]);
		DataType[] temp = new DataType[rowTypes.length + 1];
		System.arraycopy(rowTypes, 0, temp, 0, rowTypes.length);
		rowTypes = temp;
		rowTypes[rowTypes.length - 1] = defaultType;

	}

	/**
	 * Rebuilds the type-specific part of the dialog. With reset true, the list selection becomes
	 * the clone's type, storage options are cleared and the default value is wiped. With reset
	 * false, the clone's existing type and default are shown. It returns at once when the list has
	 * no selection.
	 */
	private void refreshTypeUi(boolean reset) {
		DataType type;
		boolean wasDefault = false;
		boolean wasPrimaryKey = primaryKeyCheck.isSelected();
		String definition;
		// This local shadows the field of the same name; the field is neither read nor written
		// here.
		int selectedIndex = typeList.getSelectedIndex();
		if (selectedIndex == -1) {
			return;
		}
		if (reset) {
			type = (InformixType) typeList.getSelectedValue();
			column.setColumnType(type);
			column.setStorageOptions(null);
		}
		else {
			type = column.getColumnType();
		}

		if (reset) {
			// A default choice other than the first item counts as an existing default that the
			// type change discards; the notice at the end reports it.
			wasDefault = defaultCombo.getSelectedIndex() > 0;
		}
		// The default choices and control states return to the general case first, so each branch
		// below only narrows them.
		defaultCombo.setModel(new DefaultComboBoxModel(defaultOptions));
		if (reset) {
			defaultField.setText("");
		}
		if (reset) {
			defaultField.setEnabled(false);
		}
		addPrimaryKeyButton.setEnabled(true);
		primaryKeyCheck.setEnabled(true);
		allowNullCheck.setEnabled(true);
		defaultCombo.setEnabled(true);

		// The old editor panel comes out before a new one is created; the new one is added near
		// the end, where revalidate and repaint make the swap visible.
		typePanel.remove(editorPanel);

		// Branches test the generic type code first, then the type definition, then the generic
		// type name.
		if (type.getGenericTypeCode() == 0) {
			editorPanel = ColumnEditorFactory.createNameEditor(column);
			// Length thresholds pick the default choices: a decoded length of 10 gives
			// mediumOptions, 20 passes both checks and ends with longOptions, and 7 or less keeps
			// defaultOptions.
			int decodeDataTypeLength = InformixAccessor.decodeDataTypeLength(type.getGenericTypeCode(), type.getLength());
			if (decodeDataTypeLength > 7) {
				defaultCombo.setModel(new DefaultComboBoxModel(mediumOptions));
			}
			if (decodeDataTypeLength > 17) {
				defaultCombo.setModel(new DefaultComboBoxModel(longOptions));
			}
			
		}
		else if (type.getGenericTypeCode() == 11) {
			// The primary key is turned off for this type. If it had been checked,
			// onPrimaryKeyChanged(null) shows a notice and removes the column from the table's
			// primary key, since the box is now clear.
			editorPanel = ColumnEditorFactory.createSizeEditor(column);
			primaryKeyCheck.setEnabled(false);
			primaryKeyCheck.setSelected(false);
			if (wasPrimaryKey) {
				onPrimaryKeyChanged(null);
			}
			defaultCombo.setModel(new DefaultComboBoxModel(noOptions));
		}
		else if (type.getGenericTypeCode() == 10) {
			editorPanel = ColumnEditorFactory.createNullableEditor(column);
			defaultCombo.setModel(new DefaultComboBoxModel(textOptions));
		}
		else if (type.getGenericTypeCode() == 5) {
			editorPanel = ColumnEditorFactory.createDefaultEditor(column);
		}
		else if (type.getGenericTypeCode() == 14) {
			editorPanel = ColumnEditorFactory.createNullableEditor(column);
			defaultCombo.setModel(new DefaultComboBoxModel(textOptions));
		}
		else if (type.getGenericTypeCode() == 8) {
			editorPanel = ColumnEditorFactory.createDefaultEditor(column);
		}
		else if (type.getGenericTypeCode() == 15) {
			editorPanel = ColumnEditorFactory.createNameEditor(column);
			int decodeDataTypeLength = InformixAccessor.decodeDataTypeLength(type.getGenericTypeCode(), type.getLength());
			if (decodeDataTypeLength > 7) {
				defaultCombo.setModel(new DefaultComboBoxModel(mediumOptions));
			}
			if (decodeDataTypeLength > 17) {
				defaultCombo.setModel(new DefaultComboBoxModel(longOptions));
			}
		}
		else if (type.getGenericTypeCode() == 16) {
			editorPanel = ColumnEditorFactory.createDefaultEditor(column);
			int decodeDataTypeLength = InformixAccessor.decodeDataTypeLength(type.getGenericTypeCode(), type.getLength());
			if (decodeDataTypeLength > 7) {
				defaultCombo.setModel(new DefaultComboBoxModel(mediumOptions));
			}
			if (decodeDataTypeLength > 17) {
				defaultCombo.setModel(new DefaultComboBoxModel(longOptions));
			}
		}
		else if (InformixType.isSerial(type.getGenericTypeCode())) {
			// Serial types disable the add button, nullability and default choices, force
			// allow-null off and select the first default item. They also suppress the
			// lost-default notice.
			editorPanel = ColumnEditorFactory.createCheckEditor(column);
			addPrimaryKeyButton.setEnabled(false);
			allowNullCheck.setEnabled(false);
			defaultCombo.setEnabled(false);
			allowNullCheck.setSelected(false);
			defaultCombo.setSelectedIndex(0);
			wasDefault = false;
		}
		else if (type.getGenericTypeCode() == 12) {
			editorPanel = ColumnEditorFactory.createSizeEditor(column);
			primaryKeyCheck.setEnabled(false);
			primaryKeyCheck.setSelected(false);
			if (wasPrimaryKey) {
				onPrimaryKeyChanged(null);
			}
			defaultCombo.setModel(new DefaultComboBoxModel(noOptions));
		}
		else if (type.getGenericTypeCode() == 13) {
			editorPanel = ColumnEditorFactory.createDefaultEditor(column);
			int decodeDataTypeLength = InformixAccessor.decodeDataTypeLength(type.getGenericTypeCode(), type.getLength());
			if (decodeDataTypeLength > 7) {
				defaultCombo.setModel(new DefaultComboBoxModel(mediumOptions));
			}
			if (decodeDataTypeLength > 17) {
				defaultCombo.setModel(new DefaultComboBoxModel(longOptions));
			}
		}
		else if (type.getTypeDefinition().equals(strings[0]) || type.getTypeDefinition().startsWith(strings[9])) {
			// A definition equal to the appended row type string, or one starting with another
			// given prefix, gets the definition editor and loses primary key eligibility.
			editorPanel = ColumnEditorFactory.createDefinitionEditor(column);
			primaryKeyCheck.setEnabled(false);
			primaryKeyCheck.setSelected(false);
			if (wasPrimaryKey) {
				onPrimaryKeyChanged(null);
			}
		}
		else if (type.getGenericTypeName().compareToIgnoreCase(strings[6]) == 0
				|| type.getGenericTypeName().compareToIgnoreCase(strings[8]) == 0) {
			// Two generic type names, compared ignoring case, get the comment editor, no primary
			// key and only the two noOptions choices.
			editorPanel = ColumnEditorFactory.createCommentEditor(column);
			primaryKeyCheck.setEnabled(false);
			primaryKeyCheck.setSelected(false);
			if (wasPrimaryKey) {
				onPrimaryKeyChanged(null);
			}
			defaultCombo.setModel(new DefaultComboBoxModel(noOptions));
		}
		else {
			// All remaining types use the type editor, and code 7 narrows the defaults to
			// numericOptions.
			editorPanel = ColumnEditorFactory.createTypeEditor(column);
			if (type.getGenericTypeCode() == 7) {
				defaultCombo.setModel(new DefaultComboBoxModel(numericOptions));
			}

			definition = type.getTypeDefinition().toUpperCase();
			// A definition with this prefix gets longOptions, and on servers at or above a given
			// version the name editor replaces the type editor.
			if (definition.startsWith(strings[7])) {
				defaultCombo.setModel(new DefaultComboBoxModel(longOptions));
				if (IfxTableMetaData.versionEqualOrGreater(serverVersion, strings[11])) {
					editorPanel = ColumnEditorFactory.createNameEditor(column);
				}
			}
			// For codes 22 and 40 and for complex types, apart from the listed definitions, the
			// primary key is disabled and cleared. The default combo is also disabled unless the
			// type has major classification 2.
			if (type.getGenericTypeCode() == 22 || type.getGenericTypeCode() == 40 || type.isComplex()) {
				if (!definition.startsWith(strings[7]) && !definition.equals(strings[12]) && !definition.equals(strings[8])
						&& !definition.equals(strings[6])) {
					primaryKeyCheck.setEnabled(false);
					primaryKeyCheck.setSelected(false);
					if (wasPrimaryKey) {
						onPrimaryKeyChanged(null);
					}
					if (type.getMajorClassification() != 2 && !definition.startsWith(strings[7])) {
						defaultCombo.setEnabled(false);
					}
				}
			}
		}
		editorPanel.addColumnListener(propertyListener);

		// The description falls back from the declared name to the type definition, and then to an
		// empty string.
		String def = type.getDeclaredName();
		if (def == null) {
			def = type.getTypeDefinition();
		}
		if (def == null) {
			def = "";
		}
		editorPanel.setTypeEnabled(tableMetaData.isEditable());
		textArea.setText(def);

		// After a reset the first default item is chosen; otherwise the clone's default is shown
		// the same way as in buildComponents.
		if (reset) {
			defaultCombo.setSelectedIndex(0);
		}
		else if (column.getDefaultValue() == null) {
			defaultField.setEnabled(false);
		}
		else if (column.isDefaultValueFunction()) {
			defaultCombo.setSelectedItem(column.getDefaultValue().toUpperCase());
		}
		else {
			defaultField.setText(column.getDefaultValue());
			defaultField.setEnabled(true);
			defaultCombo.setSelectedItem(bundle.getString(strings[5]));
		}

		typePanel.add(
				editorPanel,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		typePanel.revalidate();
		typePanel.repaint();
		// The notice comes after the layout update, so the new type is already visible behind it.
		if (wasDefault) {
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), bundle.getString(strings[10]),
					StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public void selectTab(int index) {
		// Indexes outside zero to tab count minus one are ignored.
		if (index >= 0) {
			if (index < tabbedPane.getTabCount()) {
				tabbedPane.setSelectedIndex(index);
			}
		}
	}

	// Collections are edited by the type of their innermost element
	private DataType resolveBaseType(DataType columnType) {
		// Follows the first child through nested collections: a collection of collections of some
		// element type descends twice and returns a fresh InformixType built from the element's
		// definition. Non-collections come back unchanged.
		DataType baseType = columnType;
		if (columnType.isCollection()) {
			baseType = columnType.getChildren()[0];
			while (baseType.isCollection()) {
				baseType = baseType.getChildren()[0];
			}
			baseType = new InformixType(tableMetaData.getTable().getAccessor(), baseType.getTypeDefinition());
		}
		return baseType;
	}

	private Object findMatchingType(DataType[] types, DataType type2) {
		// Linear search by generic type name, ignoring case, with one name first mapped to
		// another. It returns the first match, or the first entry when nothing matches, so an
		// empty array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < types.length; i++) {
			String typeName = type2.getGenericTypeName();
			if (typeName.compareToIgnoreCase(strings[2]) == 0) {
				typeName = strings[1];
			}
			if (types[i].getGenericTypeName().equalsIgnoreCase(typeName)) {
				return types[i];
			}
		}
		return types[0];
	}

	public void setSqlText(String sqlText) {
		// Null text leaves the current description in place.
		if (sqlText != null) {
			textArea.setText(sqlText);
		}

	}

	void onPrimaryKeyChanged(ActionEvent e) {
		// A null event marks a call from refreshTypeUi, which shows a notice first.
		if (e == null){
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), bundle.getString(strings[4]),
					StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
		// The table's primary key is updated before the column flag. When the table rejects the
		// change, the column flag keeps its old value, an error dialog shows the message, and the
		// checkbox keeps its new state.
		try {
			if (primaryKeyCheck.isSelected()) {
				tableMetaData.addColumnToPrimaryKey(column);
				column.setPrimaryKey(true);
			}
			else {
				tableMetaData.deleteColumnFromPrimaryKey(column);
				column.setPrimaryKey(false);
			}
		}
		catch (TEMetaDataException e1) {
			JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), e1.getMessage() + "\n" + bundle.getString(strings[3]),
					StudioApplication.getTitle(), JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE);
			return;
		}

	}

	/* Declared name of the type, or its definition if it has none */
	private String typeNameOf(DataType type) {
		if (type.getDeclaredName() == null) {
			return type.getTypeDefinition();
		}
		else {
			return type.getDeclaredName();
		}
	}

	public void removeComponents() {
		// Called by closeDialog just before dispose.
		removeAll();

	}

	public void setEditableState(boolean editable) {
		// Both branches apply the same flag to the same controls. Only the editable branch calls
		// refreshTypeUi(false), which re-applies the per-type disabling that the blanket enable
		// would otherwise undo. The add button is hidden for non-universal sessions and otherwise
		// follows the flag, including when no session has been loaded.
		if (!editable) {
			nameField.setEditable(editable);
			defaultField.setEditable(editable);
			defaultCombo.setEnabled(editable);
			primaryKeyCheck.setEnabled(editable);
			allowNullCheck.setEnabled(editable);
			typeList.setEnabled(editable);
			typeTabCombo.setEnabled(editable);
			if (session != null) {
				if (!session.isUniversal()) {
					addPrimaryKeyButton.setVisible(false);
				}
				else {
					addPrimaryKeyButton.setVisible(editable);
				}
			}
			else {
				addPrimaryKeyButton.setVisible(editable);
			}
		}
		else {
			nameField.setEditable(editable);
			defaultField.setEditable(editable);
			defaultCombo.setEnabled(editable);
			primaryKeyCheck.setEnabled(editable);
			allowNullCheck.setEnabled(editable);
			typeList.setEnabled(editable);
			typeTabCombo.setEnabled(editable);
			if (session != null) {
				if (!session.isUniversal()) {
					addPrimaryKeyButton.setVisible(false);
				}
				else {
					addPrimaryKeyButton.setVisible(editable);
				}
			}
			else {
				addPrimaryKeyButton.setVisible(editable);
			}
			refreshTypeUi(false);
		}

	}

	private void validateDefaultValue() throws TEMetaDataException {
		// Null and function defaults are skipped. A literal default is checked by an InformixValue
		// for the clone's type. Any failure is rethrown as a TEMetaDataException with code 0,
		// after focus has moved to the default field.
		if (column.getDefaultValue() == null) {
			return;
		}
		if (column.isDefaultValueFunction()) {
			return;
		}

		try {
			InformixValue managedValue = new InformixValue(column.getTable().getAccessor(), (InformixType) column.getColumnType(), null);
			String text = column.getDefaultValue();
			managedValue.validateValue(text);
		}
		catch (Exception exception) {
			TEMetaDataException vx = new TEMetaDataException(exception.getMessage(), 0);
			defaultField.requestFocus();
			throw vx;
		}

	}

	/**
	 * Set in the constructor and never null after it, thanks to the fallback there.
	 */
	String serverVersion;

	public void focusNameField() {

		// Selects the whole name before focusing, so typing replaces it.
		nameField.setSelectionStart(0);
		nameField.setSelectionEnd(nameField.getText().length());
		nameField.requestFocus();

	}

	static void closeDialogOf(ColumnEditorDialog columnEditorDialog) {
		// The package-level static accessors from here on expose private members and methods to
		// other classes in the package; each takes the dialog as its first argument.
		columnEditorDialog.closeDialog();
	}

	static JComboBox getDefaultCombo(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.defaultCombo;
	}

	static NoBorderEditorPane getTextArea(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.textArea;
	}

	static GrayOutTextField getDefaultField(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.defaultField;
	}

	static String[] getLongOptions() {
		return longOptions;
	}

	static String[] getMediumOptions() {
		return mediumOptions;
	}

	static void runExtensionOf(ColumnEditorDialog columnEditorDialog) {
		columnEditorDialog.runExtension();
	}

	static GrayOutTextField getNameField(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.nameField;
	}

	static TEColumn getColumn(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.column;
	}

	static String typeNameOf(ColumnEditorDialog columnEditorDialog, DataType type1) {
		return columnEditorDialog.typeNameOf(type1);
	}

	static TEColumn getOriginalColumn(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.originalColumn;
	}

	static void validateDefaultValueOf(ColumnEditorDialog columnEditorDialog) throws TEMetaDataException {
		columnEditorDialog.validateDefaultValue();
	}

	static TETableMetaData getTableMetaData(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.tableMetaData;
	}

	static JPanel getConstraintsPanel(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.constraintsPanel;
	}

	static DataType[] getBuiltInTypes(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.builtInTypes;
	}

	static JList getTypeList(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.typeList;
	}

	static void loadDistinctTypesOf(ColumnEditorDialog columnEditorDialog) {
		columnEditorDialog.loadDistinctTypes();
	}

	static DataType[] getDistinctTypes(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.distinctTypes;
	}

	static void loadOpaqueTypesOf(ColumnEditorDialog columnEditorDialog) {
		columnEditorDialog.loadOpaqueTypes();
	}

	static DataType[] getOpaqueTypes(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.opaqueTypes;
	}

	static void loadRowTypesOf(ColumnEditorDialog columnEditorDialog) {
		columnEditorDialog.loadRowTypes();
	}

	static DataType[] getRowTypes(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.rowTypes;
	}

	static String[] getDefaultOptions() {
		return defaultOptions;
	}

	static void refreshTypeUiOf(ColumnEditorDialog columnEditorDialog, boolean reset) {
		columnEditorDialog.refreshTypeUi(reset);
	}

	static ColumnEditDialog setController(ColumnEditorDialog columnEditorDialog, ColumnEditDialog controller1) {
		// Returns the value just assigned.
		return columnEditorDialog.controller = controller1;
	}

	static ColumnEditDialog getController(ColumnEditorDialog columnEditorDialog) {
		return columnEditorDialog.controller;
	}

	private static char[] decodeChars(String str) {
		// Returns empty arrays and arrays of two or more characters unchanged; only a
		// one-character array has its character transformed with a fixed key.
		char[] cArr = str.toCharArray();

		if (cArr.length == 0) {
			return cArr;
		}
		do {
			if (cArr.length >= 2) {
				return cArr;
			}
		}
		while (cArr.length == 0);
		cArr[0] = (char) (cArr[0] ^ 0x17);
		return cArr;
	}

	private static String decodeString(char[] cArr) {
		// Transforms each character in place with a key chosen by its position modulo five, then
		// interns the result so equal strings share one instance.
		int n3 = 0;
		while (n3 < cArr.length) {
			int key;
			switch (n3 % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 23;
				break;
			}
			cArr[n3] = (char) (cArr[n3] ^ key);
			n3++;
		}
		return new String(cArr).intern();
	}
}
