/*
 * Provides a workspace document that switches between a search form and a result tree for
 * analysing the references of a database object. Both panels share one cell of an inner GridBag
 * panel, and only one is visible at a time. displayStatement hides the form and starts a search in
 * the tree panel, and showResultView brings the form back. The four buttons reach the on...Clicked
 * methods through small listener classes. The editing and dirty flags and the static lastStatus
 * drive button states and action availability. The document registers for connection events on
 * construction, unregisters in close, and closes itself when its session disconnects.
 */
package com.alvino.refanalyzer;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DisconnectVetoException;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocumentEvent;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.TextWriter;
import com.alvino.sqlparse.ParseContext;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class ReferenceAnalyzerDocument extends PanelDocument implements ConnectionListener {
	/**
	 * Set once a search starts successfully in the tree panel. Cancel, restart and the return to
	 * the form clear it. While the tree is visible it makes hasUnsavedEdits true and blocks
	 * disconnects.
	 */
	boolean editing;
	protected static final String placeholderText = "";
	protected static final String titleText = "";
	protected static final String hintText = "";
	protected static final String labelText = "";
	/**
	 * Allocated from the action pool when the class loads, so the analyze action's code is fixed
	 * for the rest of the run and shared by every document.
	 */
	static final int actionCode;
	static StudioAction analyzeAction;
	static StudioAction[] supportedActions;

	static {
		actionCode = ActionPool.newCode();

		analyzeAction = new StudioAction(actionCode, toDisplayText(""), toDisplayText(""),
				(String) null, IconLoader2.loadIcon(toDisplayText("")), (KeyStroke) null);
		supportedActions = new StudioAction[] { analyzeAction, };
	}
	/**
	 * Overwritten by every loadObject call. loadObject compares it with the automatic and
	 * interactive modes to decide whether to start a search at once or go back to the form.
	 */
	int loadMode = Module.DBSEARCH_AUTOMATIC;

	GridBagLayout gridLayout = new GridBagLayout();
	TitledBorder topBorder;
	TitledBorder bottomBorder;
	JButton runButton = new JButton();
	JButton cancelButton = new JButton();
	JButton applyButton = new JButton();
	JButton helpButton = new JButton();
	JPanel wrapperPanel = new JPanel();
	ReferenceSearchPanel listPanel = new ReferenceSearchPanel(this);
	ReferenceAnalyzerPanel treePanel = new ReferenceAnalyzerPanel(this);
	GridBagLayout panelLayout = new GridBagLayout();
	boolean pending;
	DatabaseObject currentObject;
	/**
	 * Becomes true after a report is written to file and is reset to false when a new search
	 * starts; isModified reports true only while it is false.
	 */
	protected boolean dirty;
	/**
	 * Static, so every document sees the same value. No method here assigns it; onPrimaryClicked,
	 * displayStatement, updateAccessor and updateRunButton read it to pick their branches.
	 */
	static int lastStatus;

	/**
	 * Attaches to the current workspace, builds the UI, then registers for connection events. An
	 * exception in either of the last two steps is only printed, which can leave the document
	 * unregistered.
	 */
	public ReferenceAnalyzerDocument() {
		setWorkspace(StudioApplication.getCurrentWorkspace());
		try {
			buildUi();
			ConnectionManager.addConnectionListener(this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ReferenceAnalyzerDocument(StudioWorkspace ws, DatabaseObject object) {
		this();
		// Calls the superclass directly, so the tree panel is moved to ws explicitly on the next
		// line.
		super.setWorkspace(ws);

		treePanel.setWorkspace(ws);
		loadObject(object, 136);
	}

	@Override
	public void setWorkspace(StudioWorkspace ws) {
		super.setWorkspace(ws);
		treePanel.setWorkspace(ws);
	}

	@Override
	public StudioNode getNode() {
		return currentObject;
	}

	/**
	 * When the tree is showing and a search is in progress, the user must confirm. Declining
	 * aborts the whole load, and accepting stops the search through startEdit. The node must be a
	 * DatabaseObject or the cast below throws.
	 */
	public void loadObject(StudioNode node, int loadMode) {
		this.loadMode = loadMode;

		if (treePanel.isVisible()) {
			if (editing) {
				if (JOptionPane
						.showConfirmDialog(
								this, toDisplayText("").toString(), toDisplayText("").toString(),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
					return;

				startEdit();
			}

			if (loadMode == Module.DBSEARCH_INTERACTIVE)
				showResultView();
		}

		DatabaseObject object = (DatabaseObject) node;

		listPanel.selectObject(object);
		updateRunButton(toDisplayText("").toString());

		this.currentObject = object;

		if (loadMode == Module.DBSEARCH_AUTOMATIC)
			loadFromObject(object);
	}

	/**
	 * Fills the form from the node and builds its parse context. The server name is overridden
	 * only when one is given, and the source type only when mode is non-zero. The search then
	 * starts immediately with the node's accessor.
	 */
	public void loadSource(DatabaseObject node, String serverName, int mode) {
		listPanel.selectObject(node);
		listPanel.setServerName(serverName);

		this.currentObject = node;

		ParseContext db = ReferenceSqlUtil.toParseEntry(node);
		if (serverName != null)
			db.setServerName(serverName);
		if (mode != 0)
			db.setSourceType(mode);

		displayStatement(db, node.getAccessor());
	}
	private void buildUi() throws Exception {
		// Default button size is 90 by 24. With large Windows fonts the width is scaled and
		// truncated, so a factor of 1.25 gives 112.
		int bh = 24, bw = 90;

		// GUI defaults, resize buttons for Windows large font
		if (GUIDefaults.isWindowsLargeFont()) {
			bh = GUIDefaults.getFieldHeight() + 4;
			bw = (int) (bw * GUIDefaults.getFontScaleFactor());
		}

		topBorder = new TitledBorder("");
		bottomBorder = new TitledBorder("");

		runButton.setText(toDisplayText("").toString());
		runButton.addActionListener(new DocumentRunListener(this));
		this.setLayout(gridLayout);
		runButton.setMinimumSize(new Dimension(bw, bh));
		runButton.setPreferredSize(new Dimension(bw, bh));
		cancelButton.setMinimumSize(new Dimension(bw, bh));
		cancelButton.setPreferredSize(new Dimension(bw, bh));
		cancelButton.setText(toDisplayText("").toString());
		cancelButton.addActionListener(new DocumentCancelListener(this));
		applyButton.setMinimumSize(new Dimension(bw, bh));
		applyButton.setPreferredSize(new Dimension(bw, bh));
		applyButton.setText(toDisplayText("").toString());
		applyButton.addActionListener(new DocumentApplyListener(this));
		helpButton.setMaximumSize(new Dimension(bw, bh));
		helpButton.setMinimumSize(new Dimension(bw, bh));
		helpButton.setPreferredSize(new Dimension(bw, bh));
		helpButton.setText(toDisplayText("").toString());
		helpButton.addActionListener(new DocumentHelpListener(this));
		wrapperPanel.setLayout(panelLayout);
		treePanel.setMinimumSize(new Dimension(200, 200));
		treePanel.setPreferredSize(new Dimension(200, 200));
		wrapperPanel.setMinimumSize(new Dimension(200, 200));
		wrapperPanel.setPreferredSize(new Dimension(200, 200));

		// The buttons sit in row 1. Only the run button has horizontal weight and is anchored
		// right, so the extra width pushes the whole group to the right edge.
		add(this.runButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		add(this.cancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		add(this.applyButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		add(this.helpButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		add(this.wrapperPanel, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The form and the tree occupy the same cell of the wrapper, so their visibility alone
		// decides which one is seen.
		wrapperPanel.add(this.listPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		wrapperPanel.add(this.treePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		cancelButton.setEnabled(false);

		// The document opens on the form, with the tree hidden and cancel disabled.
		treePanel.setVisible(false);
	}

	@Override
	public JComponent getJComponent() {
		return this;
	}

	@Override
	public String getTabTitle() {
		return toDisplayText("").toString();
	}

	@Override
	public String getMenuTitle() {
		return getTabTitle();
	}

	@Override
	public String getTooltip() {
		return getTabTitle();
	}

	/**
	 * True only when no search is running, the tree is showing results, and no report has been
	 * saved since the last search started.
	 */
	@Override
	public boolean isModified() {
		return canEdit() && !dirty;
	}

	@Override
	public String getFileName() {
		return null;
	}

	@Override
	public boolean close() {
		// Must run when the document goes away; otherwise the connection manager keeps notifying
		// it. It always reports success.
		ConnectionManager.removeConnectionListener(this);
		return true;
	}

	@Override
	public Icon getIcon(int size) {
		return Module.dbSearchIcon;
	}

	/**
	 * Events are ignored when no object is loaded or when the event's session differs from the
	 * current object's session.
	 */
	@Override
	public void connectionActionPerformed(ConnectionEvent evt) throws DisconnectVetoException {
		if (currentObject == null)
			return;
		DatabaseAccessor accessor = currentObject.getAccessor();
		if (accessor == null || !accessor.getSession().equals(evt.getDatabaseSession()))
			return;
		// For action code 1002 a running search vetoes the disconnect. Otherwise the user can save
		// a report, and the document then closes and removes its own tab.
		if (evt.getActionCode() == 1002) {
			if (hasUnsavedEdits())
				throw new DisconnectVetoException(this, getTabTitle() + toDisplayText(""), evt);

			// A result of 0 is JOptionPane.YES_OPTION.
			if (JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), toDisplayText("").toString()
					+ getTabTitle(), StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION) == 0)
				saveToFile();

			close();
			getWorkspace().getDocumentTabs().remove(this);
		}
	}

	@Override
	public void documentClosed() {
		return;
	}

	@Override
	public String getDescription() {
		return toDisplayText("").toString();
	}

	@Override
	public StudioAction[] getSupportedActions() {
		return supportedActions;
	}

	@Override
	public boolean isActionSupported(int actionCode) {
		// Codes 160, 161, 101, 107, 109 and the analyze action are supported.
		return actionCode == ReferenceAnalyzerDocument.actionCode || isEditAction(actionCode)
				|| actionCode == 109;
	}
	private boolean isEditAction(int actionCode) {
		return actionCode == 160 || actionCode == 161
				|| actionCode == 101 || actionCode == 107
				|| actionCode == ReferenceAnalyzerDocument.actionCode;
	}

	@Override
	public boolean isActionEnabled(int actionCode) {
		if (!isActionSupported(actionCode))
			return false;

		return treePanel.isVisible();
	}
	private boolean canEdit() {
		return !editing && treePanel.isShowingResults();
	}

	@Override
	public int performAction(int actionCode) {

		// Every code in the edit group, including the analyze action itself, saves a report. Code
		// 109 prints instead. The return value is 1 when handled and 0 otherwise.
		if (isEditAction(actionCode)) {
			saveToFile();
			return 1;
		}
		else if (actionCode == 109) {
			treePanel.printReport();
			return 1;
		}
		return 0;
	}

	@Override
	public boolean hasTopLevelMenu() {
		return false;
	}

	@Override
	public JMenu getTopLevelMenu() {
		return null;
	}

	@Override
	public boolean hasPopupMenu() {
		return false;
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return null;
	}

	@SuppressWarnings("boxing")
	void onPrimaryClicked(ActionEvent e) {
		// The run button's name, set by updateRunButton, records its current role. When it matches
		// the value checked here, a report is saved first, and with lastStatus at 0 no new
		// analysis runs.
		boolean refreshing = toDisplayText("").toString().equals(runButton.getName());

		if (refreshing) {
			saveToFile();
			if (lastStatus == 0)
				return;
		}

		runAnalysis();
	}

	void loadFromObject(DatabaseObject object) {
		ParseContext entry = ReferenceSqlUtil.toParseEntry(object);
		DatabaseAccessor accessor = object.getAccessor();

		displayStatement(entry, accessor);
	}

	/**
	 * Builds the query from the form. An IllegalArgumentException from the form is shown as an
	 * error dialog, and no search starts.
	 */
	void runAnalysis() {
		try {
			ParseContext entry = listPanel.buildQuery();
			DatabaseAccessor accessor = listPanel.getAccessor();

			displayStatement(entry, accessor);
		}
		catch (IllegalArgumentException iaex) {
			JOptionPane.showMessageDialog(this, iaex.getMessage(), StudioApplication.getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@SuppressWarnings({ "unchecked" })
    void displayStatement(ParseContext query, DatabaseAccessor accessor) {
		// lastStatus is read once, so every branch below sees the same value.
		int status = lastStatus;
		pending = false;

		try {

			// Records the kind of query in an application-wide map property under the key
			// Module.instance. Each put for that key replaces the previous value.
			Map map = (Map) StudioApplication
					.getProperty(toDisplayText("").toString());

			if (status == 0) {
				// Type mask 128 selects one value and any other mask another; an owner filter on
				// the query can overwrite the entry again below.
				if (query.getTypeMask() == 128) {
					map.put(Module.instance, toDisplayText("").toString());
					if (status != 0)
						map.put(Module.instance, toDisplayText("").toString());
				}
				else
					map.put(Module.instance, toDisplayText("").toString());
			}

			String existingOwner = query.getOwnerFilter();

			if (status == 0 && existingOwner != null)
				existingOwner = "";

			if (status != 0 || existingOwner != null)
				if (!existingOwner.equals(query.getOwnerFilter()))
					map.put(Module.instance, toDisplayText("").toString());
		}
		catch (IllegalArgumentException iaex) {
			JOptionPane.showMessageDialog(this, iaex.getMessage(), StudioApplication.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The tree takes the form's size and origin before the swap, so it appears in place. The
		// whole wrapper is then marked dirty because both panels share one cell.
		treePanel.setSize(listPanel.getSize());
		treePanel.setLocation(0, 0);

		Dimension size = treePanel.getSize();

		listPanel.setVisible(false);
		treePanel.setVisible(true);
		RepaintManager.currentManager(wrapperPanel).markCompletelyDirty(wrapperPanel);
		// While the search runs, run and cancel are disabled and apply is enabled.
		runButton.setEnabled(false);
		updateRunButton(toDisplayText("").toString());
		cancelButton.setEnabled(false);
		applyButton.setEnabled(true);

		try {
			treePanel.startSearch(query, accessor, new EditorProgressController(this));

			// These flags and the field clearing are reached only when startSearch returns without
			// throwing.
			editing = true;
			listPanel.clearFields();
			dirty = false;
		}
		catch (Exception iaex) {
			iaex.printStackTrace();
			// Returns to the form. The button states are then set again after the error dialog,
			// overriding what showResultView set.
			onCancelClicked(null);

			JOptionPane.showMessageDialog(this, toDisplayText("").toString() + iaex.getClass().getName()
					+ toDisplayText("").toString() + iaex.getMessage(), StudioApplication.getTitle(),
					JOptionPane.ERROR_MESSAGE);

			runButton.setEnabled(true);
			updateRunButton(toDisplayText("").toString());
			cancelButton.setEnabled(false);
			applyButton.setEnabled(false);
		}
	}

	void setAccessor(DatabaseAccessor accessor) {
		listPanel.setAccessor(accessor);
		createDatabaseObject(accessor);
	}

	protected void createDatabaseObject(DatabaseAccessor accessor) {
		// Replaces the current object with a new factory object of kind 11 with empty names, so
		// connection events are matched against this accessor's session.
		currentObject = InformixObjectFactory.createObject(11, accessor, "", "", 0,
				null);
	}

	void updateAccessor(DatabaseAccessor accessor) {
		// Run is enabled only when an accessor is present and lastStatus is 0. The object is
		// rebuilt even for a null accessor, and listeners are notified.
		if (accessor != null) {
			runButton.setEnabled(true);
			if (lastStatus != 0)
				runButton.setEnabled(false);
		}
		else
			runButton.setEnabled(false);

		createDatabaseObject(accessor);

		fireDocumentChange();
	}

	/**
	 * Marks the search complete in the tree and leaves the results on screen, with run and cancel
	 * enabled and apply disabled.
	 */
	void cancelEdit() {
		treePanel.showSearchComplete();
		editing = false;
		applyButton.setEnabled(false);
		cancelButton.setEnabled(true);
		runButton.setEnabled(true);
		updateRunButton(toDisplayText("").toString());
	}

	void onCancelClicked(ActionEvent e) {
		showResultView();
	}

	/**
	 * Brings back the form: it takes the tree's size, the tree is hidden, the buttons and status
	 * are reset, and the workspace's current document is reset when there is a workspace.
	 */
	private void showResultView() {
		editing = false;
		listPanel.setSize(treePanel.getSize());
		treePanel.setLocation(0, 0);
		treePanel.setVisible(false);
		listPanel.setVisible(true);
		runButton.setEnabled(true);
		updateRunButton(toDisplayText("").toString());
		cancelButton.setEnabled(false);
		applyButton.setEnabled(false);
		syncStatus(null);
		if (getWorkspace() != null)
			getWorkspace().resetCurrentDocument();
	}

	void refreshStatus() {
		getWorkspace().updateStatus(this);
	}

	@SuppressWarnings("boxing")
	private void updateRunButton(String text) {
		int status = lastStatus;
		boolean curr = toDisplayText("").toString().equals(text);

		if (status == 0) {
			if (curr) {
				runButton.setText(toDisplayText("").toString());
				runButton.setName(toDisplayText("").toString());
				if (status == 0)
					return;
			}

			curr = toDisplayText("").toString().equals(text);
		}

		if (curr) {
			runButton.setText(toDisplayText("").toString());
			runButton.setName(toDisplayText("").toString());
			if (status == 0)
				return;
		}

		runButton.setText(toDisplayText("").toString());
	}

	void onRefreshClicked(ActionEvent e) {
		startEdit();
	}

	@SuppressWarnings("boxing")
    void startEdit() {
		pending = true;
		treePanel.cancelSearch();
		editing = false;
		applyButton.setEnabled(false);
		if (!listPanel.isVisible()) {
			cancelButton.setEnabled(true);
			runButton.setEnabled(true);
			updateRunButton(toDisplayText("").toString());
		}
	}

	@Override
	public int processDocumentEvent(StudioDocumentEvent event) {
		int ret;

		switch (event.getCode()) {
		// Event code 4 detaches the form's accessor and reports the event as handled; all other
		// codes go to the superclass.
		case 4:
			listPanel.setAccessor((DatabaseAccessor) null);

			ret = 1;
			break;
		default:
			ret = super.processDocumentEvent(event);
		}

		return ret;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean hasUnsavedEdits() {
		// True while the tree is visible and a search is in progress; connectionActionPerformed
		// uses it to veto a disconnect.
		return treePanel.isVisible() && editing;
	}

	void saveToFile() {
		// Opens in the studio's stage data folder and offers one extension filter.
		JFileChooser fsel = new JFileChooser(Folders.get(Folders.STUDIO_DATA_STAGE));

		fsel.addChoosableFileFilter(new ExtensionFileFilter(toDisplayText("").toString(),
				toDisplayText("").toString()));

		if (fsel.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File target = fsel.getSelectedFile();
		FileFilter iff = fsel.getFileFilter();

		// When the name fails the indexOf check and the active filter is an ExtensionFileFilter,
		// that filter's extension is appended to the path.
		if (target.getName().indexOf("") < 0 && iff instanceof ExtensionFileFilter) {
			ExtensionFileFilter eff = (ExtensionFileFilter) iff;

			target = new File(target.getAbsolutePath() + "" + eff.getExtension());
		}

		if (target.exists()) {
			MessageFormat format = new MessageFormat(toDisplayText("").toString());
			Object[] mfParams = { target.getName(), };

			// A result of 1 is JOptionPane.NO_OPTION, which leaves the existing file untouched.
			if (JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), format.format(mfParams),
					StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 1)
				return;
		}

		try {
			TextWriter.writeTextToFile(treePanel.buildReport(), target.getAbsolutePath());

			// Set only after the write succeeds, so isModified keeps reporting unsaved results
			// after a failed write.
			dirty = true;
		}
		catch (Exception exx) {
			NarrowOptionPane.showErrorDialog(this, toDisplayText("").toString() + exx.getMessage());
			exx.printStackTrace();
		}
	}

	void onHelpClicked(ActionEvent e) {
		// The help key depends on whether the form or the tree is on screen.
		String helpKey = listPanel.isVisible() ? toDisplayText("").toString() : toDisplayText("")
				.toString();

		StudioApplication.showHelp(helpButton, helpKey);
	}

	// XOR-decodes an obfuscated string literal
	private static String toDisplayText(String text) {
		char[] chars = text.toCharArray();

		final char[] keys = { 0x57, 0x14, 0x3C, 0xA, 0x1 };
		final int keysLen = keys.length;
		// Each character is XORed with a five-entry key chosen by index modulo 5, so character 6
		// uses entry 1.
		for (int i = 0, l = chars.length, keyIx; i < l; i++) {
			chars[i] = (char) (chars[i] ^ keys[keyIx = i % keysLen]);
		}

		return new String(chars);
	}
}
