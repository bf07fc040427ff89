/*
 * Builds and runs a modal dialog with five tabbed pages for the studio licence: the key and its
 * status, a feature table, feature details, reminder settings, and a server page that splits a
 * server tree from the licences of the selected server. The constructor takes the shared
 * LicenseManager, or makes one, builds the UI and fills it through showRecord, which each key
 * action calls again after changing the record. Key actions and file imports set recordChanged,
 * and server licence entry sets settingsChanged. Confirming stores reminders and applies the
 * record only when recordChanged is set, which may shut the studio down; cancelling asks before
 * dropping changes. File imports and server connections run on worker threads and report back
 * through the static helpers below.
 */
package ags.config;

import ags.studio.config.ConfigController;
import ags.studio.config.reminders.Reminder;
import ags.studio.config.reminders.ReminderLibrary;
import ags.studio.config.reminders.RemindersDialog;
import app.config.features.Feature;
import app.config.features.ServerNode;
import app.strings.CertificateUtils;
import app.strings.ConnectionInfo;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ModuleStudioNode;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ProgressDialog;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The licence dialog: the studio's licence key and its state, the features it
 * grants, the release it belongs to, the reminder of its expiry and the licences
 * of the Sentinel servers, one page each. It opens on a page from the Tools menu,
 * from a reminder and through its extension library.
 */
public class BuildFlags extends SSJEDialog {

	/**
	 * Tab indexes follow the order of addTab in buildUi: 0 key page, 1 features, 2 details, 3
	 * reminders, 4 servers. Reordering the tabs there breaks these constants.
	 */
	static final int PAGE_FEATURES = 1;
	static final int PAGE_DETAILS = 2;
	static final int PAGE_SERVERS = 4;

	/**
	 * Source of the status, activity, expiry and feature set shown by showRecord, and target of
	 * the key, refresh and reset actions.
	 */
	LicenseManager manager;
	JTabbedPane pages = ServerStudioUtils.createSSJETabbedPane();
	StatusLabel statusLabel = new StatusLabel();
	JTextField keyField = new JTextField();
	JTextField registrationField = new JTextField();
	FeatureTablePanel featurePanel = new FeatureTablePanel();
	FeatureDetailPanel detailPanel = new FeatureDetailPanel();
	ReminderSettingsPanel reminderPanel = new ReminderSettingsPanel();
	/** the Sentinel servers */
	StudioExplorer primaryView = new BasicStudioExplorer();
	/** the licences of the selected Sentinel server */
	ConfigController secondaryView = new ConfigController();
	Component helpParent = this;
	/**
	 * Set by each action that changes the licence record, including the background file import.
	 * onConfirm applies the record only when it is set, and onCancel asks before closing when it
	 * or settingsChanged is set.
	 */
	boolean recordChanged;
	/**
	 * Set in onEdit for each valid licence entered for a server; it only affects whether onCancel
	 * asks for confirmation.
	 */
	boolean settingsChanged;
	/**
	 * Guards the one-time load of the server tree the first time the server tab is selected.
	 */
	boolean serversLoaded;

	public BuildFlags() {
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
		manager = LicenseManager.getInstance();
		// Falls back to a fresh manager when no shared instance exists, so the dialog can still
		// open.
		if (manager == null) {
			manager = new LicenseManager();
		}
		// Order matters: showRecord writes into the fields and panels that buildUi has just
		// created and placed.
		buildUi();
		showRecord();
		setSize(640, 480);
		setLocationRelativeTo(null);
	}

	/**
	 * Lays out the key page, hooks the feature table and the server views to this dialog, adds the
	 * five tabs and the dialog buttons. Each button starts with empty text and carries only the
	 * listener it is given.
	 */
	private void buildUi() {
		JPanel keyPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		keyPanel.add(statusLabel);
		keyPanel.add(keyField);
		keyPanel.add(registrationField);
		// Pressing Enter in either text field fires an EnableFlagListener bound to this dialog.
		keyField.addActionListener(new EnableFlagListener(this));
		registrationField.addActionListener(new EnableFlagListener(this));
		JPanel keyButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		keyButtons.add(button(new PasteActionListener(this)));
		keyButtons.add(button(new RefreshActionListener(this)));
		keyButtons.add(button(new ResetActionListener(this)));
		keyButtons.add(button(new GuardedActionListener(this)));
		keyButtons.add(button(new ModeActionListener(this)));
		JPanel licensePage = new JPanel(new BorderLayout());
		licensePage.add(keyPanel, BorderLayout.NORTH);
		licensePage.add(keyButtons, BorderLayout.SOUTH);

		// Clicks in the feature table reach handleMouseClicked through MouseHandler, so a double
		// click opens the details page.
		featurePanel.table.addMouseListener(new MouseHandler(this));

		// Server selection in the tree and selection changes in the licence view are forwarded to
		// this dialog; the tree stays empty until the server tab is first shown.
		primaryView.addExplorerListener(new ExplorerListenerAdapter(this));
		secondaryView.addSelectionListener(new SelectionChangeListener(this));
		JPanel serverPage = new JPanel(new BorderLayout());
		serverPage.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, primaryView.getComponent(), secondaryView), BorderLayout.CENTER);
		JPanel serverButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		serverButtons.add(button(new EditActionListener(this)));
		serverPage.add(serverButtons, BorderLayout.SOUTH);

		pages.addTab("", licensePage);
		pages.addTab("", featurePanel);
		pages.addTab("", detailPanel);
		pages.addTab("", reminderPanel);
		pages.addTab("", serverPage);
		// Registered after all tabs are added, so the selection made while adding the first tab
		// does not reach onStateChanged.
		pages.addChangeListener(new ChangeForwarder(this));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button(new ConfirmActionListener(this)));
		buttons.add(button(new CancelActionListener(this)));
		buttons.add(button(new HelpActionListener(this)));
		getContentPane().add(pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Escape anywhere in the focused window fires DialogCloseListener for this dialog.
		getRootPane().registerKeyboardAction(new DialogCloseListener(this, this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private static JButton button(java.awt.event.ActionListener listener) {
		JButton button = new JButton("");
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Shows the licence manager's record: its key and state, and the features, release and
	 * reminder of its feature set when the licence engine gives one.
	 */
	void showRecord() {
		// The key comes from the current record, while status text, active state and expiry
		// highlight come from the manager.
		ConnectionInfo record = LicenseManager.getCurrentRecord();
		keyField.setText(record.getKey());
		statusLabel.setText(manager.getStatusText());
		statusLabel.setActive(manager.isActive());
		statusLabel.setHighlighted(manager.isExpired());
		Feature featureSet = manager.getFeatureSet();
		// Without a feature set, the feature, details and reminder pages keep whatever they showed
		// before.
		if (featureSet != null) {
			featurePanel.showFeatures(featureSet, manager.getCurrentLabel());
			detailPanel.showDetails(featureSet);
			reminderPanel.populate(manager);
		}
	}

	/**
	 * Opens the licence dialog on the given page.
	 */
	public static void showPage(int page) {
		// page is a tab index such as PAGE_FEATURES; any value outside 0 to 4 other than -1 makes
		// setSelectedIndex throw.
		BuildFlags dialog = new BuildFlags();
		dialog.pages.setSelectedIndex(page);
		// Blocks until the modal dialog is closed.
		dialog.setVisible(true);
	}

	/**
	 * Registers the dialog's extension library and the workspace listener that puts
	 * its menu item into the Tools menu.
	 */
	public static void register() {
		ExtensionManager.registerLibrary(new ConfigExtensionLibrary());
		StudioApplication.getApplication().addApplicationListener(new WorkspaceListener());
	}

	/**
	 * Adds the menu item only when the workspace has the looked-up top menu, then schedules the
	 * reminders dialog in either case.
	 */
	static void onWorkspaceCreated(StudioWorkspace workspace) {
		JMenu menu = workspace.getTopMenuItem("");
		if (menu != null) {
			menu.add(new ModeAction()).setText("");
		}
		RemindersDialog.showAfterDelay();
	}

	/**
	 * Makes the record the studio's licence once the key engine accepts it. Returns
	 * whether the studio must restart for it, asking first when confirm is set.
	 *
	 * @throws ConfigFileException when the global configuration folder cannot be written
	 */
	public static boolean apply(ConnectionInfo record, boolean confirm) throws ConfigFileException {
		// Returns false without writing anything only when both the key and the licence fail
		// validation; one of them being valid is enough to go on.
		if (!CertificateUtils.isValidKey(record.getKey()) && !CertificateUtils.isValid(record.getLicense())) {
			return false;
		}
		File folder = Folders.get(Folders.STUDIO_CONFIG_GLOBAL);
		// Throws when the folder is missing and cannot be created, or when it exists but cannot be
		// written; since && binds tighter than ||, a just-created folder is still checked for
		// write access.
		if (!folder.isDirectory() && !folder.mkdirs() || !folder.canWrite()) {
			throw ConfigFileException.INSTANCE;
		}
		// The record is stored before the question below, so answering No still keeps it; only the
		// restart is skipped.
		LicenseManager.addRecord(record);
		// With confirm false the result is always true; with confirm true it is true only for a
		// Yes answer.
		return !confirm || JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), "",
				StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * Hides and then disposes the dialog, releasing its native resources.
	 */
	static void closeDialog(JDialog dialog) {
		dialog.setVisible(false);
		dialog.dispose();
	}

	void onConfirm(ActionEvent event) {
		// Reminder settings and server settings are stored before the record is applied, so they
		// persist even when applying fails and the dialog stays open.
		reminderPanel.apply();
		secondaryView.storeSettings();
		// Every reminder from the server view is added to the library, then a single save writes
		// the library out.
		Reminder[] reminders = secondaryView.getAllReminders();
		for (int i = 0; i < reminders.length; i++) {
			ReminderLibrary.addReminder(reminders[i]);
		}
		ReminderLibrary.saveReminders();
		if (recordChanged) {
			try {
				// True means the record was stored and the restart was agreed to, so the studio
				// shuts down.
				if (apply(LicenseManager.getCurrentRecord(), true)) {
					StudioApplication.shutdown(null);
				}
			}
			catch (ConfigFileException ex) {
				// On a configuration folder error the message is shown and the dialog stays open,
				// so the user can retry or cancel.
				NarrowOptionPane.showErrorDialog(this, ex.getMessage());
				return;
			}
		}
		closeDialog(this);
	}

	void onCancel(ActionEvent event) {
		// Asks only when something changed; any answer other than Yes keeps the dialog open.
		if ((recordChanged || settingsChanged) && JOptionPane.showConfirmDialog(this, "",
				StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		closeDialog(this);
	}

	/** Puts the key on the clipboard into the key field. */
	void onPaste(ActionEvent event) {
		// Clearing first makes the paste replace the whole field rather than insert at the caret.
		keyField.setText("");
		keyField.paste();
		// The field change alone marks the record changed; the manager's record is only updated by
		// refreshKey.
		recordChanged = true;
	}

	/** Takes the typed key and registration as the licence record and shows its state. */
	void refreshKey() {
		// Both fields are trimmed, so spaces around a pasted key or registration are dropped.
		manager.updateRecord(keyField.getText().trim(), registrationField.getText().trim());
		recordChanged = true;
		showRecord();
	}

	/** Puts back the default record of the first visible feature. */
	void onReset(ActionEvent event) {
		// Resets the manager's record, marks it changed and redraws the key page from it.
		manager.refreshRecord();
		recordChanged = true;
		showRecord();
	}

	/** Shows the features of the licence. */
	void onMode(ActionEvent event) {
		pages.setSelectedIndex(PAGE_FEATURES);
	}

	/** Imports the licences of the chosen files. */
	void onGuarded(ActionEvent event) throws Exception {
		// Lets the user pick several files, then imports them on a worker thread behind a
		// non-modal progress dialog with a wait cursor; onTaskCompleted restores the cursor.
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		ProgressDialog progress = new ProgressDialog(this, StudioApplication.getTitle(), false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		progress.setVisible(true);
		new Thread(new FileProcessingTask(this, chooser.getSelectedFiles(), progress)).start();
	}

	/**
	 * Runs on the worker thread. Each file is read and parsed in its own try, so a failing file
	 * only posts an error message and the loop moves on; the loop also stops when the progress
	 * dialog is cancelled.
	 */
	static void processFiles(BuildFlags dialog, File[] files, ProgressDialog progress) {
		for (int i = 0; i < files.length && !progress.isCanceled(); i++) {
			progress.setText(files[i].getName());
			try {
				ConnectionInfo[] licenses = LicenseParser.parseLicenses(ServerStudioUtils.readString(files[i]));
				for (int j = 0; j < licenses.length; j++) {
					// Only licences that pass validation are added; each addition marks the record
					// changed for onConfirm.
					if (CertificateUtils.isValid(licenses[j].getLicense())) {
						LicenseManager.addRecord(licenses[j]);
						dialog.recordChanged = true;
					}
				}
			}
			catch (Exception ex) {
				// Message dialogs are posted to the event thread because this method runs off it.
				SwingUtilities.invokeLater(new MessageDialogTask(dialog, ex.getMessage()));
			}
			// Percentage after each file by integer division: with 3 files it goes 33, 66, 100.
			progress.setProgressPercentage((i + 1) * 100 / files.length);
		}
		progress.setProcessComplete();
		closeDialog(progress);
		// Posted after the loop on the event thread, whether the loop finished or was cancelled.
		SwingUtilities.invokeLater(new ErrorDialogTask(dialog, ""));
	}

	/**
	 * Restores the normal cursor and redraws the key page so imported records show.
	 */
	static void onTaskCompleted(BuildFlags dialog) {
		dialog.setCursor(Cursor.getDefaultCursor());
		dialog.showRecord();
	}

	/** Enters licences for the selected Sentinel server. */
	void onEdit(ActionEvent event) {
		// Does nothing unless the tree selection is a server node whose server is connected.
		StudioNode node = primaryView.getSelectedNode();
		if (!(node instanceof ServerNode) || !((ServerNode) node).getServer().isConnected()) {
			return;
		}
		LicenseEntryDialog entry = new LicenseEntryDialog(this, secondaryView);
		entry.setVisible(true);
		// A cancelled entry dialog leaves the server view and the change flag untouched.
		if (entry.isCancelled()) {
			return;
		}
		List licenses = entry.getLicenseList();
		for (int i = 0; i < licenses.size(); i++) {
			ConnectionInfo license = (ConnectionInfo) licenses.get(i);
			// Licences that fail validation are skipped without a message; each valid one becomes
			// a reminder in the server view with empty texts and 0.
			if (CertificateUtils.isValid(license.getLicense())) {
				secondaryView.addReminder(license.getLicense(), "", 0, "");
				settingsChanged = true;
			}
		}
	}

	void onStateChanged(ChangeEvent event) {
		// Loads the server tree only the first time the server tab is selected; later visits reuse
		// it.
		if (pages.getSelectedIndex() == PAGE_SERVERS && !serversLoaded) {
			serversLoaded = true;
			// Keeps the tab pane's current cursor so CursorResetTask can put it back once loading
			// is done.
			Cursor cursor = pages.getCursor();
			Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			pages.setCursor(wait);
			((Component) primaryView).setCursor(wait);
			secondaryView.setCursor(wait);
			// The wait cursor covers the tab pane and both server views while the worker thread
			// runs.
			new Thread(new CursorResetTask(this, pages, cursor)).start();
		}
	}

	/** Lists the registered Sentinel servers. */
	static void refreshConnections(BuildFlags dialog) {
		// Builds one tree node per registered server under an unnamed module root and installs it
		// as the tree root. All nodes share one StateChangeListener, so a change on any server
		// reaches this dialog.
		SentinelServer[] servers = SentinelManager.getSentinelServerList();
		StudioNode[] nodes = new StudioNode[servers.length];
		StateChangeListener listener = new StateChangeListener(dialog);
		for (int i = 0; i < servers.length; i++) {
			ServerNode node = new ServerNode(servers[i]);
			node.propagateChangeListener(listener);
			nodes[i] = node;
		}
		ModuleStudioNode root = new ModuleStudioNode("");
		root.setChildren(nodes);
		dialog.primaryView.setRoot(new DefaultMutableTreeNode(root));
	}

	/**
	 * A connected server is shown in the licence view at once; an unconnected one is connected on
	 * a worker thread by FeatureLoaderTask first.
	 */
	static void onNodeChanged(BuildFlags dialog) {
		StudioNode node = dialog.primaryView.getSelectedNode();
		if (node instanceof ServerNode) {
			ServerNode server = (ServerNode) node;
			if (server.getServer().isConnected()) {
				dialog.secondaryView.setServer(server);
			}
			else {
				new Thread(new FeatureLoaderTask(dialog, server)).start();
			}
		}
	}

	/** Connects the server and shows its licences. */
	static void loadServerNode(BuildFlags dialog, ServerNode server) throws Exception {
		// connect must succeed before setServer is reached; if it throws, the licence view keeps
		// its previous server.
		server.getServer().connect();
		dialog.secondaryView.setServer(server);
	}

	/**
	 * Repaints the tree so a server's new state shows, then re-runs selection handling, which now
	 * shows a server that has just connected.
	 */
	static void onServerNodeChanged(BuildFlags dialog) {
		((Component) dialog.primaryView).repaint();
		onNodeChanged(dialog);
	}

	static void onSelectionChanged(BuildFlags dialog) {
		// Stores the licence view's settings each time its selection changes.
		dialog.secondaryView.storeSettings();
	}

	/** Shows the release details on a double click in the feature table. */
	void handleMouseClicked(MouseEvent event) {
		// Single clicks are ignored; only a double click switches to the details page.
		if (event.getClickCount() == 2) {
			pages.setSelectedIndex(PAGE_DETAILS);
		}
	}

	void handleMousePressed(MouseEvent event) {
	}

	void handleMouseReleased(MouseEvent event) {
	}
}
