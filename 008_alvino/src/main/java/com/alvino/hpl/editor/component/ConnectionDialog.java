/*
 * A modal dialog that collects a login profile, a database, a source name, and either a typed
 * table name or a predefined query record, then turns them into a new TableDefinition. The
 * constructor builds the widgets first, then attaches listeners, then fills the widgets from the
 * explorer's session and model. Choosing a profile opens a session and reloads the database list.
 * The two radio buttons switch which group of fields is enabled. After the dialog closes,
 * buildSelection reads the widget state and the cancelled flag. If the source name was typed
 * rather than picked, it also asks the explorer for the source's columns.
 */
package com.alvino.hpl.editor.component;

import com.alvino.hpl.editor.model.ConnectionTarget;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.Preferences;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.ui.DatabaseComboBox;
import com.alvino.hpl.ui.ExtendedItemComboBox;
import com.alvino.hpl.ui.ValueItemCellRenderer;
import com.alvino.hpl.util.TableLayouts;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConnectionDialog extends SSJEDialog {

	private DbRecord record;
	private DatabaseContext explorer;
	private JComboBox itemCombo;
	/**
	 * previewEditor must be declared before previewPane, because the pane wraps the editor when
	 * the field initializers run.
	 */
	private TextEditor previewEditor = ConfigurationManager.createTextEditor(xorDecode(""));
	private JComponent previewPane = ConfigurationManager.makeScrollableEditor(previewEditor);
	private LoginProfileComboBox profileCombo;
	private static final String EMPTY_TEXT = "";
	private DatabaseSession session;
	private DatabaseAccessor accessor;
	private DatabaseComboBox databaseCombo = new DatabaseComboBox();
	private JRadioButton profileRadio;
	private JRadioButton customRadio;
	private GrayOutTextField customField;
	private ExtendedItemComboBox queryNameCombo;
	/**
	 * These fixed-size arrays are filled in buildLayout and used by setFieldsEnabled to switch
	 * whole groups; any slot left null would break that loop.
	 */
	private JComponent[] profileFields = new JComponent[2];
	private JComponent[] customFields = new JComponent[3];
	private JLabel itemLabel;
	private JLabel customLabel;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Only the cancel button sets this to true. Closing the window leaves it false, so
	 * buildSelection then builds from whatever the fields hold.
	 */
	private boolean cancelled = false;

	/**
	 * The order matters: listeners need the widgets that buildLayout creates, and populate sets
	 * selections with those listeners already attached.
	 */
	public ConnectionDialog(DatabaseContext explorer) throws HeadlessException, SQLException {
		super(StudioApplication.getCurrentFrame());
		this.setModal(true);
		this.explorer = explorer;
		buildLayout();
		registerListeners();
		populate();
	}

	/**
	 * accessor is assigned only in the profile listener, so the database line relies on selecting
	 * the profile having set it by then.
	 */
	private void populate() throws SQLException {
		this.profileCombo.setSelectedItem(profileNameOf(this.explorer.getSession()));
		this.databaseCombo.setSelectedItem(this.accessor.getDatabase());
		ModelRepository repository = this.explorer.loadModel();
		this.queryNameCombo.loadItems(repository);
		this.itemCombo.setModel(new DefaultComboBoxModel<>(repository.getCategories()));
		this.itemCombo.setRenderer(new ValueItemCellRenderer());
		// The dialog starts in profile mode, which matches profileRadio being created selected.
		setFieldsEnabled(true, false);
	}

	/**
	 * Prefers the name on the session's profile object and falls back to the session's stored
	 * profile-name property when there is no profile.
	 */
	private String profileNameOf(DatabaseSession session) {
		if (session.getProfile() != null) {
			return session.getProfile().getProfileName();
		}
		return (String)session.getProperty(DatabaseSession.PROFILE_NAME);
	}

	private void registerListeners() {
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = false;
				ConnectionDialog.this.setVisible(false);
			}
		});

		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
				ConnectionDialog.this.setVisible(false);
			}
		});

		// Opens a new session for the chosen profile. It returns early on a null profile, a null
		// name, or the one fixed name compared below.
		this.profileCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LoginProfile p = (LoginProfile)profileCombo.getSelectedItem();
				if (p == null) {
					return;
				}
				String profile = p.getProfileName();
				if (profile == null) {
					return;
				}
				if (xorDecodeProfile("").equals(profile)) {
					return;
				}
				// If connect returns null, the earlier session, accessor and database list are
				// kept unchanged.
				DatabaseSession session = ConnectionManager.connect(profile, explorer.getSession(), 97);
				if (session != null) {
					ConnectionDialog.this.session = session;
					accessor = ConnectionDialog.this.session.createAccessor();
					databaseCombo.loadDatabases(ConnectionDialog.this.session);
				}
			}
		});
		this.profileRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConnectionDialog.this.setFieldsEnabled(true, false);
			}
		});
		this.customRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConnectionDialog.this.setFieldsEnabled(false, true);
			}
		});
		// Shows the notes of the chosen DbRecord in the read-only preview; any other selection
		// leaves the preview as it was.
		this.itemCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object o = itemCombo.getSelectedItem();
				if (o instanceof DbRecord) {
					DbRecord r = (DbRecord)o;
					previewEditor.setText(r.getNotes());
				}
			}
		});
	}

	/**
	 * Always called with opposite flags, so exactly one group is editable: profile mode enables
	 * the text field and its label, custom mode enables the item combo, its label and the preview.
	 */
	private void setFieldsEnabled(boolean profile, boolean custom) {
		for (int i = 0; i < this.profileFields.length; i++) {
			this.profileFields[i].setEnabled(profile);
		}
		for (int i = 0; i < this.customFields.length; i++) {
			this.customFields[i].setEnabled(custom);
		}
	}

	private void buildLayout() {
		JPanel panel = new JPanel(new GridBagLayout());
		setContentPane(panel);
		// In these constraints, anchor 17 is WEST and fill 2 is HORIZONTAL, so labels in column 0
		// and inputs in column 1 line up to the left.
		panel.add(new JLabel(xorDecode("")), new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 5, 5), 0, 0));
		this.profileCombo = new LoginProfileComboBox();
		panel.add(this.profileCombo, new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(new JLabel(xorDecode("")), new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(this.databaseCombo, new GridBagConstraints(1, 1, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(new JLabel(xorDecode("")), new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 5, 5), 0, 0));
		this.queryNameCombo = new ExtendedItemComboBox();
		panel.add(this.queryNameCombo, new GridBagConstraints(1, 2, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 5, 5), 0, 0));
		this.profileRadio = new JRadioButton(xorDecode(""), true);
		panel.add(this.profileRadio, new GridBagConstraints(0, 3, 2, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 0, 5), 0, 0));
		this.customLabel = new JLabel(xorDecode(""));
		panel.add(this.customLabel, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 15, 5, 5), 0, 0));
		this.customField = new GrayOutTextField();
		panel.add(this.customField, new GridBagConstraints(1, 4, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 5, 5), 0, 0));
		this.customRadio = new JRadioButton(xorDecode(""), false);
		panel.add(this.customRadio, new GridBagConstraints(0, 5, 2, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 0, 5), 0, 0));
		this.itemLabel = new JLabel(xorDecode(""));
		panel.add(this.itemLabel, new GridBagConstraints(0, 7, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 25, 0, 5), 0, 0));
		this.itemCombo = new JComboBox<>();
		this.itemCombo.setPreferredSize(new Dimension(100, GUIDefaults.getFieldHeight()));
		this.itemCombo.setMinimumSize(new Dimension(100, GUIDefaults.getFieldHeight()));
		panel.add(this.itemCombo, new GridBagConstraints(1, 7, 1, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 0, 5), 0, 0));
		// Only the preview has weights of 1.0 and fill BOTH (1), so it takes all extra space when
		// the dialog is resized.
		panel.add(this.previewPane, new GridBagConstraints(0, 8, 5, 1, 1.0d, 1.0d, 17, 1, new Insets(5, 25, 5, 25), 0, 0));
		this.previewEditor.setEditable(false);
		ButtonGroup group = new ButtonGroup();
		// The arrays are filled here, after every widget exists, and must keep this mapping for
		// setFieldsEnabled to switch the right controls.
		this.profileFields[0] = this.customLabel;
		this.profileFields[1] = this.customField;
		this.customFields[0] = this.itemLabel;
		this.customFields[1] = this.itemCombo;
		this.customFields[2] = this.previewPane;
		group.add(this.profileRadio);
		group.add(this.customRadio);
		// FlowLayout alignment 2 is RIGHT, which puts the OK and Cancel buttons on the right side
		// of the bottom row.
		JPanel buttonPanel = new JPanel(new FlowLayout(2));
		panel.add(buttonPanel, new GridBagConstraints(0, 10, 8, 1, 0.0d, 0.0d, 17, 2, new Insets(5, 5, 5, 25), 0, 0));
		this.okButton = new JButton(xorDecode(""));
		buttonPanel.add(this.okButton);
		this.cancelButton = new JButton(xorDecode(""));
		buttonPanel.add(this.cancelButton);
	}

	/**
	 * Returns null if the user cancelled. Otherwise it builds an unsaved definition with id -1
	 * from the mode chosen by the radio buttons.
	 */
	public TableDefinition buildSelection() {
		if (this.cancelled) {
			return null;
		}
		TableDefinition def = new TableDefinition(-1);
		// Profile mode names a table from the typed text; the other mode attaches the chosen
		// DbRecord as the query and uses its label as the remarks.
		if (this.profileRadio.isSelected()) {
			def.setOwner(xorDecode(""));
			def.setTableName(this.customField.getText());
			def.setDatabase((String)this.databaseCombo.getSelectedItem());
		} else {
			def.setOwner(xorDecode(""));
			DbRecord r = (DbRecord)this.itemCombo.getSelectedItem();
			def.setQueryDefinition(r);
			def.setRemarks(r.getLabel());
			def.setDatabase((String)this.databaseCombo.getSelectedItem());
		}
		// The source combo gives either an existing Record, which is used as it is, or typed text,
		// which starts a new source record built below.
		Object sourcePref = this.queryNameCombo.getSelectedItem();
		if (sourcePref instanceof Record) {
			def.setSourceRef((Record)sourcePref);
		} else {
			Record newSrcRef = new Record(-1);
			newSrcRef.setLabel((String)sourcePref);
			newSrcRef.clearNames();
			def.setSourceRef(newSrcRef);
			// The columns are described only after the source ref and database are set on def,
			// since describeColumns receives def itself.
			ConnectionTarget[] eqs = TableDefinition.describeColumns(def, this.explorer);
			// Each described target becomes one column and one matching preference entry with the
			// same index; for example, targets A and B give ordinals 0 and 1 and identifiers 0 and
			// 1.
			for (int i = 0; i < eqs.length; i++) {
				ConnectionTarget equivalent = eqs[i];
				ColumnDefinition col = new ColumnDefinition();
				col.setOrdinal(i);
				col.setDefaultValue(equivalent.getName());
				col.setDataType(equivalent.getName());
				Preferences pref = new Preferences();
				pref.setLabel(equivalent.getName());
				pref.setIdentifier(i);
				newSrcRef.getItems().add(pref);
				def.addColumn(col);
			}
			// The flag layout is assigned after all columns have been added, using the same target
			// array.
			TableLayouts.assignFlagLayout(def, eqs);
		}
		return def;
	}

	// Reverses the XOR masking applied to string literals.
	private static String xorDecode(String s) {
		// The guard is needed because the do-while below would index chars[0] even when the string
		// is empty.
		if (s.length() == 0) return s;
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			// The key repeats every five characters, so index 7 uses the same key as index 2;
			// since XOR undoes itself, encoding and decoding use the same routine.
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}

	// Reverses the XOR masking applied to the profile name literal.
	private static String xorDecodeProfile(String s) {
		// This works the same way as xorDecode but with its own five-key cycle, so strings from
		// one routine cannot be read by the other.
		if (s.length() == 0) return s;
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 66;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}
}
