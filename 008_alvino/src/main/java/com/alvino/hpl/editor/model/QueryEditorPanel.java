/*
 * Swing form that edits one stored query record through a login-profile combo, a database combo, a
 * name field and a SQL editor laid out on a grid. The constructor builds the layout, attaches
 * ConnectActionListener, then fills the widgets from the record and the explorer node's session.
 * setText checks the form and copies it back into the record. It prepares the SQL against the
 * selected database, saves the record on the node's connection and adds an entry to the node's
 * model. Package-level static accessors let ConnectActionListener read and replace the panel's
 * session, accessor and combos.
 */
package com.alvino.hpl.editor.model;

import com.alvino.hpl.editor.Editable;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.ui.DatabaseComboBox;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.LoginProfileComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QueryEditorPanel extends JPanel implements Editable {
	private DbRecord document;
	private DatabaseContext explorerNode;

	private GrayOutTextField nameField;
	/**
	 * Field initializers run before the constructor body, so sqlEditor and editorScroll already
	 * exist when buildLayout adds editorScroll to the grid.
	 */
	private TextEditor sqlEditor = ConfigurationManager.createTextEditor(decodeCaption(""));
	private JComponent editorScroll = ConfigurationManager.makeScrollableEditor(sqlEditor);
	private LoginProfileComboBox profileCombo;
	private static final String emptyText = "";
	private DatabaseSession session;
	private DatabaseAccessor accessor;
	private DatabaseComboBox databaseCombo = new DatabaseComboBox();

	/**
	 * Creates a QueryEditorPanel for the specified node and which edits the
	 * specified db document.
	 */
	public QueryEditorPanel(DbRecord dbDocument, DatabaseContext node) {
		document = dbDocument;
		explorerNode = node;

		// buildLayout must run before addListeners and loadValues because it creates profileCombo
		// and nameField, which are null until then.
		buildLayout();

		addListeners();
		loadValues();
	}

	private void addListeners() {
		profileCombo.addActionListener(new ConnectActionListener(this));
	}

	private void loadValues() {
		// Selects the profile by the name of the explorer node's current session.
		profileCombo.setSelectedItem(profileNameOf(explorerNode.getSession()));

		// A database code stored on the record takes priority; otherwise the accessor's current
		// database is selected.
		String dbName = document.getCode();
		if (dbName != null)
			databaseCombo.setSelectedItem(dbName);
		else
			databaseCombo.setSelectedItem(accessor.getDatabase());
		nameField.setText(document.getLabel());
		sqlEditor.setText(document.getNotes());
	}

	private String profileNameOf(DatabaseSession session) {

		// Prefers the name from the session's login profile. A session without a profile falls
		// back to its PROFILE_NAME property, cast to String.
		if (session.getProfile() != null)
			return session.getProfile().getProfileName();
		else
			return (String) session.getProperty(DatabaseSession.PROFILE_NAME);
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		// Rows 0 to 2 put a label in column 0 and the profile combo, database combo and name field
		// in column 1. Row 3 holds the editor, spanning 5 columns and 4 rows with weights 1 and 1,
		// so it takes all spare space while every other cell has weight 0.
		add(new JLabel(decodeCaption("")),
				new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0)
				);

		profileCombo = new LoginProfileComboBox();
		add(profileCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0)
				);

		add(new JLabel(decodeCaption("")),
				new GridBagConstraints(0, 1, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0)
				);

		add(databaseCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0)
				);

		add(new JLabel(decodeCaption("")),
				new GridBagConstraints(0, 2, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0)
				);

		nameField = new GrayOutTextField();
		// Preferred and minimum sizes are both 100x21, so the name field keeps its width when the
		// grid is short of space.
		nameField.setPreferredSize(new Dimension(100, 21));
		nameField.setMinimumSize(new Dimension(100, 21));

		add(nameField,
				new GridBagConstraints(1, 2, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0)
				);

		add(editorScroll, new GridBagConstraints(0, 3, 5, 4, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0)
				);
	}

	public String getText() {
		// Joins the decoded prefix, the record's label and the empty constant into the editor's
		// title text.
		return decodeCaption("") + document.getLabel() + emptyText;
	}

	public void refresh() {
	}

	/**
	 * The database is checked before the name. If the name check fails, setCode has already
	 * changed the record, though nothing is saved. Because prepareSql runs before setNotes and
	 * save, an exception from it leaves the record unsaved. The text argument is used only as the
	 * value of the new model entry.
	 */
	public void setText(String text) throws Exception {
		String databaseName = (String) databaseCombo.getSelectedItem();
		if (databaseName == null)
			throw new Exception(decodeCaption(""));

		document.setCode(databaseName);
		String name = nameField.getText();

		if ((name == null) || (name.equals(emptyText))) {
			throw new Exception(decodeCaption(""));
		}

		document.setName(name);
		String sql = sqlEditor.getText();

		prepareSql(sql);
		document.setNotes(sql);

		document.save(explorerNode.getConnection());
		// The model entry is keyed by the empty constant and the record id, the same pair that
		// getKey looks up.
		explorerNode.loadModel().addEntry(explorerNode.getConnection(), emptyText, document.getId(), text);
	}

	public String getKey() {
		return explorerNode.getModel().findEntryValue(emptyText, document.getId());
	}

	public DatabaseContext getOwner() {
		return explorerNode;
	}

	/**
	 * Switches the accessor to the selected database and prepares the given
	 * SQL. Empty SQL is skipped.
	 * @throws Exception
	 */
	private void prepareSql(String sql) throws Exception {
		// Null or empty SQL skips both switchDatabase and prepare, so setText stores and saves it
		// unchecked.
		if ((sql == null) || (sql.length() == 0)) {
			return;
		}

		// Switching first makes prepare run against the database chosen in the combo rather than
		// the accessor's previous one.
		accessor.switchDatabase((String) databaseCombo.getSelectedItem());

		accessor.prepare(sql);

	}

	/**
	 * These static accessors exist for ConnectActionListener. The setters return the value they
	 * stored.
	 */
	static LoginProfileComboBox getProfileCombo(QueryEditorPanel panel) {
		return panel.profileCombo;
	}

	static DatabaseContext getNode(QueryEditorPanel panel) {
		return panel.explorerNode;
	}

	static DatabaseSession setSession(QueryEditorPanel panel, DatabaseSession value) {
		panel.session = value;
		return value;
	}

	static DatabaseAccessor setAccessor(QueryEditorPanel panel, DatabaseAccessor value) {
		panel.accessor = value;
		return value;
	}

	static DatabaseSession getSession(QueryEditorPanel panel) {
		return panel.session;
	}

	static DatabaseComboBox getDatabaseCombo(QueryEditorPanel panel) {
		return panel.databaseCombo;
	}

	static DbRecord getDocument(QueryEditorPanel panel) {
		return panel.document;
	}

	// Reverses the XOR-based string obfuscation with a five-value rotating key.
	private static String decodeCaption(String encoded) {
		// Same guard as in ConnectActionListener: the do-while would otherwise touch index 0 of an
		// empty array.
		if (encoded.length() == 0) return encoded;
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0: key = 82; break;
				case 1: key = 84; break;
				case 2: key = 117; break;
				case 3: key = 123; break;
				default: key = 89; break;
			}
			chars[index] ^= key;
			index++;
		} while (index < chars.length);
		return new String(chars);
	}
}
