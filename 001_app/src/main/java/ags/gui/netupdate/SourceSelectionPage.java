/*
 * Wizard page that lets the user pick where updates come from: the default source, with an
 * optional remote-sentinel checkbox, a check interval in days, or a local update file. When the
 * page is shown, notifyBeforeDisplay clears the shared context's candidates and loadSettings pulls
 * a stored reminder file into the UpdateSettings singleton. performAction runs when the user moves
 * on from the page. It checks the chosen option, builds update candidates for the file case,
 * records the period and the next reminder time, and then saves the settings. The listeners
 * attached in the constructor receive this page, and updateEnabledState keeps each input enabled
 * only while its radio is selected.
 */
package ags.gui.netupdate;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.options.NetUpdateOptions;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.ifxstudio.util.XMLParser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks user to select the update source
 */
public class SourceSelectionPage extends AbstractUpdatePage {

	/**
	 * Makes the three source radios mutually exclusive; they are added to it only after all of
	 * them are configured.
	 */
	ButtonGroup group = new ButtonGroup();
	final JRadioButton defaultRadio = new JRadioButton();
	final JRadioButton periodRadio = new JRadioButton();
	final JRadioButton fileRadio = new JRadioButton();
	final JButton browseButton = new JButton();
	/**
	 * Holds the check interval in days; its maximum of 90 matches the 1..90 range that applyPeriod
	 * enforces.
	 */
	final SpinEditField periodField = new SpinEditField();
	private JCheckBox sentinelCheckBox;
	private JTextField pathField;

	/**
	 * Put in front of the reminder file's name to form the path the file is renamed to after it is
	 * read.
	 */
	private static final String OLD_FILE_PREFIX = "";
	/**
	 * Tested against the start of the reminder file's content to choose between XML parsing and
	 * reading it as a plain reminder time.
	 */
	private static final String XML_PREFIX = "";

	GenericWizard wizard;
	/**
	 * One shared instance held statically: loadSettings fills it, applyPeriod sets its reminder
	 * time and saveSettings persists it.
	 */
	private static final UpdateSettings settings = UpdateSettings
			.getInstance();

	public SourceSelectionPage(GenericWizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Create the panel.
	 */
	public SourceSelectionPage() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {};
		gridBagLayout.rowHeights = new int[] { 0, 7, 7, 7, 7, 7 };

		setLayout(gridBagLayout);

		defaultRadio.addActionListener(new DefaultSourceListener(this));
		// Default is the initial choice, so the updateEnabledState call at the end of the
		// constructor disables the path, browse and period inputs.
		defaultRadio.setSelected(true);
		defaultRadio.setText(decode(""));
		GridBagConstraints gbc_defaultRadio = new GridBagConstraints();
		gbc_defaultRadio.insets = new Insets(0, 20, 0, 0);
		gbc_defaultRadio.anchor = GridBagConstraints.WEST;
		add(defaultRadio, gbc_defaultRadio);

		sentinelCheckBox = new JCheckBox();
		sentinelCheckBox.setText(decode(""));
		GridBagConstraints gbc_remoteRadioButton = new GridBagConstraints();
		gbc_remoteRadioButton.anchor = GridBagConstraints.NORTHWEST;
		gbc_remoteRadioButton.gridwidth = 3;
		gbc_remoteRadioButton.insets = new Insets(0, 40, 0, 0);
		gbc_remoteRadioButton.gridy = 1;
		gbc_remoteRadioButton.gridx = 0;
		add(sentinelCheckBox, gbc_remoteRadioButton);

		periodRadio.addActionListener(new PeriodSourceListener(this));
		periodRadio.setText(decode(""));
		GridBagConstraints gbc_periodRadio = new GridBagConstraints();
		gbc_periodRadio.insets = new Insets(0, 20, 0, 0);
		gbc_periodRadio.anchor = GridBagConstraints.WEST;
		gbc_periodRadio.gridy = 2;
		gbc_periodRadio.gridx = 0;
		add(periodRadio, gbc_periodRadio);

		// Starts from the persisted interval option, so the page reopens with the last saved
		// period.
		periodField.setValue(NetUpdateOptions.periodToCheckForUpdates.intValue());
		GridBagConstraints gbc_preiodField = new GridBagConstraints();
		gbc_preiodField.gridy = 2;
		gbc_preiodField.gridx = 1;
		add(periodField, gbc_preiodField);
		// Height depends on platform and font scale. At scale 1.0 it is 21 on Windows, 28 on macOS
		// and 26 elsewhere. Above 1.0 it is 28 on macOS, 28 for scales over 1.7 and 26 otherwise,
		// so scale 1.5 on Linux gives 26.
		periodField.setMinimumSize(new Dimension(55,GUIDefaults.getFontScaleFactor() <= 1 ? ServerStudioUtils.isWindows() ? 21 : ServerStudioUtils.isMacOS() ? 28 : 26 : ServerStudioUtils.isMacOS() ? 28 : GUIDefaults.getFontScaleFactor() > 1.7 ? 28 : 26 ));
		
		// Same expression as the minimum size, so the layout neither shrinks nor stretches the
		// spinner vertically.
		periodField.setPreferredSize(new Dimension(55,GUIDefaults.getFontScaleFactor() <= 1 ? ServerStudioUtils.isWindows() ? 21 : ServerStudioUtils.isMacOS() ? 28 : 26 : ServerStudioUtils.isMacOS() ? 28 : GUIDefaults.getFontScaleFactor() > 1.7 ? 28 : 26 ));
		
		periodField.setMaximumValue(90);
		JLabel label = new JLabel();
		label.setText(decode(""));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 5, 0, 0);
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.gridy = 2;
		gbc_label.gridx = 2;
		add(label, gbc_label);

		fileRadio.addActionListener(new FileSourceListener(this));
		fileRadio.setText(decode(""));
		GridBagConstraints gbc_fileRadio = new GridBagConstraints();
		gbc_fileRadio.insets = new Insets(5, 20, 0, 0);
		gbc_fileRadio.anchor = GridBagConstraints.WEST;
		gbc_fileRadio.gridwidth = 3;
		gbc_fileRadio.gridy = 3;
		gbc_fileRadio.gridx = 0;
		add(fileRadio, gbc_fileRadio);

		JLabel lFilePath = new JLabel();
		lFilePath.setText(decode(""));
		GridBagConstraints gbc_lFilePath = new GridBagConstraints();
		gbc_lFilePath.insets = new Insets(0, 40, 0, 0);
		gbc_lFilePath.anchor = GridBagConstraints.WEST;
		gbc_lFilePath.gridy = 4;
		gbc_lFilePath.gridx = 0;
		add(lFilePath, gbc_lFilePath);
		pathField = new JTextField();
		GridBagConstraints pathFieldConstraint = new GridBagConstraints();
		// Weight 1 gives the path field all extra horizontal space, while the browse button beside
		// it keeps its natural width.
		pathFieldConstraint.weightx = 1f;
		pathFieldConstraint.gridwidth = 3;
		pathFieldConstraint.insets = new Insets(0, 40, 0, 5);
		pathFieldConstraint.fill = GridBagConstraints.HORIZONTAL;
		pathFieldConstraint.gridy = 5;
		pathFieldConstraint.gridx = 0;
		add(pathField, pathFieldConstraint);

		browseButton.addActionListener(new BrowseFileListener(this));
		browseButton.setText(decode(""));
		GridBagConstraints getReminderTimeButtonConstraints = new GridBagConstraints();
		getReminderTimeButtonConstraints.insets = new Insets(0, 0, 0, 5);
		getReminderTimeButtonConstraints.gridy = 5;
		getReminderTimeButtonConstraints.gridx = 3;
		add(browseButton, getReminderTimeButtonConstraints);

		group.add(fileRadio);
		group.add(periodRadio);
		group.add(defaultRadio);
		updateEnabledState();

	}

	/**
	 * Called once at the end of the constructor to match the initial default selection.
	 */
	protected void updateEnabledState() {
		pathField.setEnabled(fileRadio.isSelected());
		browseButton.setEnabled(fileRadio.isSelected());
		periodField.setEnabled(periodRadio.isSelected());
	}

	/**
	 * invokes dialog to select file
	 */
	void browseFile() {
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(decode(""));
		fc.setCurrentDirectory(Folders.get(Folders.UPDATES_ROOT));
		ExtensionFileFilter filter = new ExtensionFileFilter(decode(""),
				decode(""));
		fc.addChoosableFileFilter(filter);
		fc.setFileFilter(filter);
		fc.setCurrentDirectory(new File(""));
		// The dialog is parented to the wizard; only an approved choice writes the path, and
		// cancelling leaves the field's text as it was.
		int returnVal = fc.showOpenDialog(wizard);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String filePath = fc.getSelectedFile().getAbsolutePath();
			pathField.setText(filePath);
		}
	}

	/**
	 * A reminder file that holds XML supplies both reminder time and skip version; any other
	 * content is taken whole as the reminder time. The file is then renamed, so later calls find
	 * no reminder file and leave the settings untouched. The sentinel checkbox is refreshed on
	 * every call.
	 */
	private void loadSettings() throws IOException {
		File reminder = new File(Folders.get(Folders.UPDATES_ROOT), decode(""));
		File oldFormatFile = new File(
				Folders.get(Folders.UPDATES_ROOT), decode(OLD_FILE_PREFIX) + reminder.getName());
        if (reminder.exists()) {
        	String content = ServerStudioUtils.readString(reminder);
        	if (content.startsWith(decode(XML_PREFIX))) {
        		XMLParser parser = new XMLParser(content);
        		settings.getReminderTime().setValue(parser.getValueOrEmpty(decode("")));
        		settings.getSkipVersion().setValue(parser.getValueOrEmpty(decode("")));
        	} else {
        		settings.getReminderTime().setValue(content);
        	}
            reminder.renameTo(oldFormatFile);
		} 
        
        // Visible only when a remote sentinel server exists; its checked state comes from the
        // saved option either way.
        getSentinelCheckBox().setVisible(hasRemoteServer());
        getSentinelCheckBox().setSelected(NetUpdateOptions.remoteSentinelUpdate.boolValue());
	}

	/**
	 * Returns true at the first server that is not local; an empty server list gives false.
	 */
	private static boolean hasRemoteServer() {
		SentinelServer[] servers = SentinelManager.getSentinelServerList();
		for (int i = 0; i < servers.length; i++) {
			if (!isLocalServer(servers[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null host counts as not local, which makes hasRemoteServer true. Otherwise the host is
	 * compared with two fixed names, then with this machine's host name and address. A lookup
	 * failure is printed and the method returns false.
	 */
	private static boolean isLocalServer(SentinelServer server) {
		if (server.getHost() == null) {
			return false;
		}
		if (server.getHost().equals(decode(""))
				|| server.getHost().equals(decode(""))) {
			return true;
		}

		try {
			InetAddress localHost = InetAddress.getLocalHost();
			if (server.getHost().equals(localHost.getHostName())
					|| server.getHost().equals(localHost.getHostAddress())) {
				return true;
			}
		} catch (Exception e) {
			System.out.println(decode("") + e);
		}
		return false;
	}

	private void saveSettings() throws IOException {
		settings.save();
	}

	@Override
	public String getTitle() {		
		// Checked in this order: default radio, period radio (which yields null), then whether the
		// context reports an update present, then more than one candidate, then a fallback.
		if (defaultRadio.isSelected()) {
			return decode("");
		} else if (periodRadio.isSelected()) {
			return null;
		} else if (getContext().isPresent()) {
			return decode("");
		} else if (getContext().getCandidates().size() > 1) {
			return decode("");
		}
		return decode("");
	}

	@Override
	public String getHintText() {
		return decode("");
	}

	@Override
	public String getDescription() {		
		return decode("");
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public Object getPageProperty(String name) {	
		return null;
	}

	@Override
	public void allowToGoBack() throws Exception {
		super.allowToGoBack();
	}

	@Override
	public void setRelativePages(WizardPage[] pages) {	

	}

	@Override
	public void notifyBeforeDisplay() {
		// Cleared on each display so no candidates remain from an earlier pass; a failure in
		// loadSettings is printed and does not stop the page from showing.
		getContext().setCandidates((List<? extends UpdateItem>)null);
        try {
			loadSettings();
		} catch (IOException e) {		
			e.printStackTrace();
		}
	}

	@Override
	public void performAction() throws Exception {
		if (periodRadio.isSelected()) {
			applyPeriod();
		} else if (fileRadio.isSelected()) {
			// In the file branch the path must be non-blank, must exist, must end with the
			// required suffix and must contain the required substring, and each failure throws
			// with the path.
			if (pathField.getText().trim().length() == 0) {
				throw new Exception(decode(""));
			}
			File f = new File(pathField.getText());
			if (!f.exists()) {
				throw new FileNotFoundException(decode("") + f.getAbsolutePath());
			}
			if (!f.getAbsolutePath().endsWith(decode(""))) {
				throw new Exception(decode("") + f.getAbsolutePath());
			}
			if (f.getAbsolutePath().indexOf(decode("")) < 0) {
				throw new Exception(decode("") + f.getAbsolutePath());
			}
			SentinelUpdateItem sentinelItem = null;
			List<UpdateItem> candidates = new LinkedList<UpdateItem>();
			// The file's byte length becomes the timeout text, so a 2048-byte file gives "2048".
			String timeout = String.valueOf(f.length());
			// A matching name prefix (compared in lower case) creates one sentinel item per
			// server, each bound to that server's serial; three servers give three items. Any
			// other file gives a single online item.
			if (f.getName().toLowerCase().startsWith(decode(""))) {
				SentinelServer[] servers = SentinelManager.getSentinelServerList();
				if (servers == null || servers.length == 0) {
					throw new Exception(decode(""));
				}
				for (int i = 0; i < servers.length; i++) {
					sentinelItem = new SentinelUpdateItem();
					sentinelItem.setLocation(pathField.getText());
					sentinelItem.setTimeout(timeout);				

					sentinelItem.bindSerial(servers[i].getSerialNumber());
					candidates.add(sentinelItem);
				}
				// Only a single server makes the loop's one item enabled here.
				if (sentinelItem != null && candidates.size() == 1) {
					sentinelItem.setEnabled(true);

				}
			} else {
				UpdateItem item = new OnlineUpdateItem();		
				item.setTimeout(timeout);
				item.setLocation(pathField.getText());
				candidates.add(item);
			}
			// The context is filled before applyPeriod runs, so a bad period value throws after
			// the candidates and the update-available flag are already set.
			getContext().setCandidates(candidates);
			getContext().setUpdateAvailable(true);
			applyPeriod();
		} else {
			// The sentinel choice is stored only while the checkbox is visible, which means a
			// remote server was found.
			if (getSentinelCheckBox().isVisible()) {
				NetUpdateOptions.remoteSentinelUpdate.setValue(getSentinelCheckBox().isSelected());
			}
			applyPeriod();
		}
		// Save errors are printed and not rethrown, so the page action still completes.
		try {
			saveSettings();
		} catch (IOException e) {		
			e.printStackTrace();
		}
	}

	protected void applyPeriod() throws Exception {
		int value;
		try {
			// Non-numeric text and values outside 1..90 both move focus back to the field and
			// throw, leaving the option and the reminder unchanged.
			value = Integer.parseInt(periodField.getText());
		} catch (Exception e) {
			periodField.requestFocus();
			throw new Exception(decode(""));
		}
		if (value < 1 || value > 90) {
			periodField.requestFocus();
			throw new Exception(decode(""));
		}
		NetUpdateOptions.periodToCheckForUpdates.setValue(value);
		// The next reminder is now plus value days in milliseconds; 7 days adds 604,800,000. The
		// 24L keeps the arithmetic in long, since 90 days (7,776,000,000) overflows int.
		settings.getReminderTime().setValue(String.valueOf(System.currentTimeMillis() + (24L * 60 * 60 * 1000) * value));
	}

	@Override
	public void validateData() throws Exception {
		
	}

	public JCheckBox getSentinelCheckBox() {
		return sentinelCheckBox;
	}
	
	// XORs each character with a five-character repeating key
	private static String decode(String s) {
		char[] data = s.toCharArray();
		int l = data.length;
		for (int i = 0; i < l; i++) {
			// The key index wraps every five characters, so character 7 uses key position 2.
			data[i] ^= "-'Csm".charAt(i % 5);
		}
		return new String(data);
	}
}
