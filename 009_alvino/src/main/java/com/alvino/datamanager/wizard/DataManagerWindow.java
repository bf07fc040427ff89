package com.alvino.datamanager.wizard;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.dataeditor.InformixDataEditorModule;
import com.alvino.datamanager.BooleanHolder;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.DataManagerException;
import com.alvino.datamanager.DataManagerParameterGroup;
import com.alvino.datamanager.DataManagerUtils;
import com.alvino.datamanager.NodeFilter;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.SourceRef;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.DisconnectVetoException;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Data manager wizard window, opened in one of three modes.
 */
public class DataManagerWindow implements DataItemEditor,
		ConnectionListener {
	static Icon wizardIcon = IconLoader2.getIcon(decodeString(""));
	static Icon nextIcon = IconLoader2.getIcon(decodeString(""));
	static Icon helpIcon = IconLoader.getIcon(decodeString(""));
	static Icon finishIcon = IconLoader2.getIcon(decodeString(""));
	static Icon cancelIcon = IconLoader2.getIcon(decodeString(""));
	protected static boolean useBatchMode = true;
	public static final Object sharedLock = decodeString("");
	int tabWidth = 120;
	int mode;  //wizard mode

	StudioNode[] nodes;
	protected WizardTab tab; //wizard tab document
	boolean updating = false;
	protected Vector pages = new Vector(10);
	protected FileTargetPage sourcePage;
	protected ObjectSelectPage targetPage;
	protected ListingDetailsPage optionsPage = new ListingDetailsPage();
	protected FilterPage filterPage = new FilterPage();
	protected JobRunWizardPage summaryPage = new JobRunWizardPage();
	protected StudioWorkspace workspace;  //workspace holding the tab
	public ObjectTableModel table = new ObjectTableModel();  //table model of the wizard rows
	protected JobList dataPage;  //page to manage contents of table model
	protected DatabaseAccessor accessor;  //db accessor

	public DataManagerWindow(int mode, StudioNode[] nodes, DatabaseAccessor accessor) {

		this.mode = mode;
		this.nodes = nodes;
		this.accessor = accessor;

		//create the target and source pages
		targetPage = new ObjectSelectPage(mode);
		sourcePage = new FileTargetPage(mode);

		//load rows into table
		loadRows();

		//load the pages for the mode
		this.setupPages(mode);

		//if the selected node is a database use its accessor and session for the page
		if (DataManagerUtils.isDatabaseNode(this.nodes)) {
			getDataPage().setAccessor(
					((DatabaseObject) this.nodes[0]).getAccessor());
			getDataPage().setSession(
					((DatabaseObject) this.nodes[0]).getAccessor()
							.getSession());
		}

		String helpTopic;
		if (mode == 2) {
			helpTopic = decodeString("");
		} else {
			helpTopic = decodeString("");
		}
		StudioApplication.assignHelpTopicID(this.getButton(),
				helpTopic);

		this.getButton().addActionListener(StudioApplication.createHelpEventListener());

		//register forward listener
		getDataPage().addStatusListener(new WizardPropertyForwarder(this));
	}

	protected void updateStatus(String status, String detail) {
		String msg = decodeString("") + status + decodeString("")
				+ getTab().getHeaderText();
		getTab().getHeader().setSmallText(msg);
	}

	protected void resetPage() {
		this.getDataPage().connectSession();
	}

	/**
	 * Loads the pages for the mode into an array for displaying them in the wizard
	 * panel
	 * @param mode wizard mode
	 */
	protected void setupPages(int mode) {

		//set array according to requested mode

		if (mode == 1) {
			pages.add(sourcePage);
			pages.add(targetPage);
			pages.add(this.optionsPage);
			pages.add(filterPage);
			pages.add(this.summaryPage);

			this.targetPage.switchDatabaseButton.setVisible(false);
			this.targetPage.findButton.setVisible(false);
		} else if (mode == 2) {
			pages.add(targetPage);
			pages.add(sourcePage);
			pages.add(this.summaryPage);

			this.sourcePage.browseButton.setVisible(false);
			this.sourcePage.folderField.setVisible(false);
		} else if (mode == 3) {
			targetPage = new ObjectSelectPage(2);
			ObjectSelectPage sourcePage = new ObjectSelectPage(1);
			pages.add(targetPage);
			pages.add(sourcePage);
			sourcePage.setManager(this);
			pages.add(optionsPage);
			pages.add(filterPage);
			pages.add(this.summaryPage);

		}

		targetPage.setManager(this);
		optionsPage.setHost(this);
		sourcePage.setWizard(this);
		filterPage.setManager(this);
		summaryPage.setContext(this);
		dataPage = createDataPage();

		dataPage.addSelectionListener(new WizardSelectionListener(this));

		//build the tab in the window

		tab = createTab();
		tab.showSplitView(dataPage);
		dataPage.setDocument(tab);
		tab.buttonLabels[2] = decodeString("");

		//add listener to wizard
		tab.finishButton.addActionListener(new WizardNextListener(this));

		//select the first row in the main body 

		if (dataPage.getRowCount() > 0) {
			dataPage.selectItem(dataPage.getItemAt(0), false);

		}

		// add connection listener for the data manager tab
		ConnectionManager.addConnectionListener(this);
	}

	protected JobList createDataPage() {
		return new JobList(table, this);
	}

	protected WizardTab createTab() {
		return new WizardTab(this, pages);
	}

	public void confirmClose(boolean force) throws DocumentCloseAbortedException {
		// ask the user before closing while the summary page has pending work
		if (summaryPage.isModified()) {

			int result = JOptionPane.showConfirmDialog(
					StudioApplication.getCurrentFrame(), tab
							.getTabTitle()
							+ decodeString(""),
					StudioApplication.getTitle(),
					JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				removeListener();
			} else {
				throw new DocumentCloseAbortedException();
			}

		}
	}

	public void onActivate() {
	}

	public JobList getDataPage() {
		return dataPage;
	}

	public void notifySelection() {
		WizardPage current = tab.getCurrentPage();
		if (current instanceof ListSelectionListener) {
			DataItem row = dataPage.getSelectedItem();
			if (row == null)
				return;
			ListSelectionEvent event = new ListSelectionEvent(row, 0, 0, false);
			((ListSelectionListener) current).valueChanged(event);
		}
	}

	protected void loadRows() {
		if (nodes == null || DataManagerUtils.isDatabaseNode(nodes)) {
			DataItem row1 = createDefaultRow();
			table.addRow(row1);
		} else {

			DataItem row = null;

			//map source objects to objects on the accessor
			HashMap metadataMappings = null;

			if (accessor != null) {
				metadataMappings = mapObjects(nodes, accessor);
			}

			//build a row for each selected node
			for (int index = 0; index < nodes.length; index++) {
				if (nodes[index] == null)
					continue;
				DatabaseObject studioObject;
				try {
					StudioNode node = nodes[index];
					studioObject = (DatabaseObject) node;
				} catch (Exception ex) {
					continue;
				}
				row = buildItem(row, metadataMappings, studioObject);

				row.setLabel(studioObject.getDatabase());
				//add to table model
				table.addRow(row);
			}

			if (table.getRowCount() == 0) {
				row = createDefaultRow();
				table.addRow(row);
			}
		}
	}

	protected DataItem createDefaultRow() {
		DataItem row;
		if (mode == 1) {
			row = new DataItem(DataItem.randomDigits(), 2);
		} else if (mode == 2) {
			row = new DataItem(DataItem.randomDigits(), 1);
		} else {
			row = new DataItem(DataItem.randomDigits(), 3);
		}
		return row;
	}

	protected DataItem buildItem(DataItem row, HashMap metadataMappings,
			DatabaseObject object) {
		if (mode == 1) {
			row = new DataItem(DataItem.randomDigits(), 2);
			row.setSecondaryNode(new SourceRef(object));
		} else if (mode == 2) {
			row = new DataItem(DataItem.randomDigits(), 1);
			row.setPrimaryNode(new SourceRef(object));

		} else if (mode == 3) {
			row = new DataItem(DataItem.randomDigits(), 3);
			row.setPrimaryNode(new SourceRef(object));
			if (metadataMappings != null) {
				DatabaseObject targetNode = (DatabaseObject) metadataMappings
						.get(object);
				row.setSecondaryNode(new SourceRef(targetNode));
			}
		}
		return row;
	}

	/**
	 * Maps each node to an object of the same type, name and owner
	 * created on the given accessor
	 * @return map from each node to its counterpart, or null without an accessor
	 */
	private HashMap mapObjects(StudioNode[] nodes, DatabaseAccessor spyAccessor) {

		//no spyAccessor return immediately
		if (spyAccessor == null)
			return null;

		int index = 0;
		HashMap result = new HashMap();

		while (index < nodes.length) {
			result.put(nodes[index], resolveObject((DatabaseObject) nodes[index],
					spyAccessor));
			index++;

		}

		return result;
	}

	private DatabaseObject resolveObject(DatabaseObject object, DatabaseAccessor accessor) {
		return InformixObjectFactory.createObject(object.getType(),
				accessor, object.getName(), object.getOwner(), 0, null);
	}

	public void connectionActionPerformed(ConnectionEvent e)
			throws DisconnectVetoException {
		if (summaryPage.modified == true && usesSession(e.getDatabaseSession())) {
			throw new DisconnectVetoException(this, tab.getTabTitle()
					+ decodeString(""), e);
		}
	}

	/** Checks if there are any objects using this session in the list
	 * @param session to check
	 * @return true if a db object in this list uses this session, false 
	 * otherwise
	 */
	public boolean usesSession(DatabaseSession session) {
		DatabaseObject node = null;
		int row = 0;
		while (row < table.getRowCount()) {
			DataItem currentRow = table.getRow(row);
			if (currentRow.getKind() == 1) {
				node = currentRow.getPrimaryNode().getDatabaseObject();
				if (node != null
						&& node.getAccessor().getSession().equals(session))
					return true;
			} else {
				node = currentRow.getSecondaryNode().getDatabaseObject();
				if (node != null
						&& node.getAccessor().getSession().equals(session))
					return true;
			}
			row++;
		}
		return false;
	}

	/**
	 * Adds an empty row for the current mode to the table model
	 */
	public void addEmptyRow() {
		if (this.mode == 1) {
			DataItem row = new DataItem(DataItem.randomDigits(), 2);
			table.addRow(row);
		} else if (mode == 2) {
			DataItem row = new DataItem(DataItem.randomDigits(), 1);
			table.addRow(row);
		} else if (mode == 3) {
			DataItem row = new DataItem(DataItem.randomDigits(), 3);
			table.addRow(row);
		}
	}

	public JFrame getFrame() {
		return workspace.getFrame();
	}

	protected boolean ensureConnected(DatabaseAccessor accessor) {
		if (accessor == null)
			return true;
		if (!accessor.getSession().isConnected() || !accessor.getSession().isAlive()) {
			try {
				ConnectionManager.reconnectSession(accessor.getSession()
						.getProfile(), accessor.getSession());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(
						StudioApplication.getCurrentFrame(),
						decodeString("")
								+ accessor.getSession().getProfile()
										.getParameterValue(decodeString(""))
								+ decodeString("")
								+ StudioApplication.getTitle()
								+ decodeString("") + e.getMessage(),
						StudioApplication.getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			JOptionPane
					.showMessageDialog(
							StudioApplication.getCurrentFrame(),
							decodeString("")
									+ accessor.getSession()
											.getProfile()
											.getParameterValue(
													decodeString(""))
									+ decodeString("")
									+ StudioApplication.getTitle()
									+ decodeString(""), StudioApplication
									.getTitle(), JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		return true;
	}

	protected void removeListener() {
		if (summaryPage.modified) {
			summaryPage.stopJobs(true);
		}
		ConnectionManager.removeConnectionListener(this);
	}

	public void onPage(WizardPage page) throws Exception {
	}
	
	/**
	 * Open a data manager wizard with no objects connected to it
	 * @param mode wizard mode
	 */
	public static void openWizard(int mode) {
		openWizardForNodes(mode, (DatabaseObject []) null);
	}
	
	/**
	 * Open a data manager wizard with a database object connected to it
	 * @param mode wizard mode
	 */
	public static void openWizardForObject(int mode, DatabaseObject object) {
		openWizardForNodes(mode, new DatabaseObject [] {object});
	}

	/**
	 * Open a wizard with a file connected to it; when a file is selected
	 * its extension picks the mode
	 * @param mode wizard mode
	 * @param file the file to connect to the wizard
	 */
	public static void openWizardForFile(int mode, boolean selectFile, File file) {
		int modeSelection = mode;
		if (selectFile && file != null) {
			if (file.getAbsolutePath().endsWith(decodeString(""))) {
				modeSelection = 2;
			}
			else if (file.getAbsolutePath().endsWith(decodeString(""))) {
				modeSelection = 1;
			}
			else if (file.getAbsolutePath().endsWith(decodeString(""))) {
				modeSelection = 3;
			}	
		}
	
		DataManagerWindow wizard = openWizardForNodes(modeSelection, new DatabaseObject [] {});

		if (selectFile) {
			SwingUtilities.invokeLater(new OpenFileTask(wizard, file));
		}
	}

	/**
	 * Open an import wizard for the file
	 * @param file
	 */
	public static void openImportFile(File file) {
		openWizardForFile(2, true, file);
	}
	
	/**
	 * Open an edit wizard for the file
	 * @param file
	 */
	public static void openEditFile(File file) {
		openWizardForFile(1, true, file);
	}
	/**
	 * Open an export wizard for the file
	 * @param file
	 */
	public static void openExportFile(File file) {
		openWizardForFile(3, true, file);
	}

	/**
	 * Open a data manager wizard with array of objects connected to it
	 * @param mode wizard mode
	 * @param studioNodes list of objects connected to the assistant
	 * @return the result wizard
	 */
	public static DataManagerWindow openWizardForNodes(int mode,
			StudioNode[] studioNodes) {
		return createWizard(mode,studioNodes, null);
	}

	/**
	 * Creates a data manager wizard for the specified mode and objects 
	 * @param mode wizard mode
	 * @param studioNodes the nodes selected in the tree
	 * @param accessor the accessor that this wizard is connected to
	 * @return the wizard, or null if it could not be opened
	 */
	public static DataManagerWindow createWizard(int mode, StudioNode[] studioNodes, DatabaseAccessor accessor) {
		try {
			StudioNode selectedNode = null;
			
			if (studioNodes != null && studioNodes.length > 0) {
				selectedNode = studioNodes[0];
			}

			if (selectedNode != null) {
				Map serverDataMap = (Map) StudioApplication.getProperty(decodeString(""));

				serverDataMap.put(InformixDataEditorModule.getInstance(),
						((DatabaseObject) selectedNode).getAccessor());
				Object activationResult = StudioApplication
						.getProperty(decodeString("")
								+ InformixDataEditorModule.getInstance()
										.toString());

				if (activationResult == null) {
					return null;
				}
			}
		} catch (Exception e) {
			return null;
		}

		if (studioNodes != null && studioNodes.length > 0) {
			// a node of type 101 is replaced by its children
			if (studioNodes[0] != null
					&& ((DatabaseObject) studioNodes[0]).getType() == DatabaseObject.FOLDER_TABLE)
				studioNodes = studioNodes[0].getChildren(true);
		}

		boolean isEWCActive = false;
		DatabaseAccessor nodeAccessor = null;
		DataManagerWindow wizard;

		ArrayList secondNodes = new ArrayList();
		if (studioNodes != null) {
			for (int index = 0; index < studioNodes.length; index++) {
				boolean isSystem = ServerStudioUtils.isSystemObject( (DatabaseObject) studioNodes[index]);
				if (isSystem)
					continue;
				secondNodes.add(studioNodes[index]);

				isEWCActive = isEWCActive
						|| ServerStudioUtils.containsUpperCase(
								((DatabaseObject) studioNodes[index]).getName());

				nodeAccessor = ((DatabaseObject) studioNodes[index]).getAccessor();
			}
			studioNodes = (StudioNode[]) secondNodes
					.toArray(new StudioNode[secondNodes.size()]);
		}
		StudioApplication.getCurrentFrame();
		BooleanHolder cbConfirm = new BooleanHolder();
		if (mode != 2) {
			//filter the nodes when more than one is selected
			if (studioNodes != null && studioNodes.length > 1) {
				try {
					if (useBatchMode == true ) {
						//filter other objects too if batch mode is active
						studioNodes = NodeFilter.filterNodes(studioNodes,
							cbConfirm, 1);
					} else {
						studioNodes = NodeFilter.filterNodesDirect(studioNodes,
							cbConfirm, 1);
					}
				} catch (DataManagerException ex) {
					return null;
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}

		wizard = newWizard(mode, studioNodes, accessor);
		if (DataManagerParameterGroup.limitParameter.intValue() == 0) {
			wizard.tab.setConfirmChecked(cbConfirm.isFlag());
		} else {
			wizard.tab
					.setConfirmChecked(DataManagerParameterGroup.limitParameter
							.intValue() == 1);
		}

		if (mode == 1) {
			wizard.tab.setTitle(decodeString(""));

		} else if (mode == 2) {
			wizard.tab.setTitle(decodeString(""));

		} else if (mode == 3) {
			wizard.tab.setTitle(decodeString(""));

		}
		wizard.workspace = StudioApplication.getCurrentWorkspace();
		wizard.tab.setMode(wizard);
		applyNodes(studioNodes, wizard);
		wizard.workspace.addDocument(wizard.tab);
		wizard.getDataPage().refreshView();
		// show the delimident instructions only when it is not set for the session
		boolean isDilimedentSet = ServerStudioUtils.isDilimedentSetForSession(nodeAccessor);
		if (!isDilimedentSet && isEWCActive) {
			ServerStudioUtils.showDilimedentInstructions(wizard.tab);
		}
		return wizard;
	}

	/**
	 * Creates the wizard instance
	 */
	protected static DataManagerWindow newWizard(int mode, StudioNode[] objects, DatabaseAccessor accessor) {
		return new DataManagerWindow(mode,objects, accessor);
	}

	/**
	 * Part of initialization: connects the first node to the window
	 * @param studioNodes the nodes connected to the window
	 * @param wizard the window
	 */
	protected static void applyNodes(StudioNode[] studioNodes,
			DataManagerWindow wizard) {
		if (studioNodes != null && studioNodes.length > 0)
			wizard.tab.setNode(studioNodes[0]);	
	}

	/**
	 * @return the accessor
	 */
	protected DatabaseAccessor getAccessor() {
		return accessor;
	}

	/**
	 * @param accessor the accessor to set
	 */
	protected void setAccessor(DatabaseAccessor accessor) {
		this.accessor = accessor;
	}

	/**
	 * Updates the UI of every page except the one holding the given component.
	 */
	protected void refreshComponents(JComponent originatingComponent) {
		if (updating)
			return;
		updating = true;
		WizardPage page;
		for (int i = 0; i < pages.size(); i++) {
			page = (WizardPage) pages.elementAt(i);
			if (originatingComponent.equals(page.getComponent()))
				continue;
			JComponent component = (JComponent) page.getComponent();
			component.updateUI();
		}
		updating = false;
	}

	/**
	 * @return the mode
	 */
	public int getCount() {
		return mode;
	}

	/**
	 * @param title window title on footer
	 */
	public void setTitle(String title) {
		tab.setFooterText(title);
	}

	/**
	 * Instruct the wizard to execute data manager under one
	 * transaction per session(true) or in direct mode(false)
	 * @return true to use transactions false for direct mode
	 */
	public static boolean isUseBatchMode() {
		return useBatchMode;
	}

	/**
	 * Sets a flag for handling execution of data manager
	 * under one transaction per session(true) or in direct mode(false)
	 * @param useBatchMode true to use transactions false for direct mode
	 */
	public static void setUseBatchMode(boolean useBatchMode) {
		DataManagerWindow.useBatchMode = useBatchMode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setCount(int mode) {
		this.mode = mode;

		if (mode == 1) {
			tab.setTitle(decodeString(""));

		} else if (mode == 2) {
			tab.setTitle(decodeString(""));

		} else if (mode == 3) {
			tab.setTitle(decodeString(""));

		}
	}

	/**
	 * Update connected nodes in the wizard
	 * @param studioNode the nodes connected into the table model
	 */
	public void setNode(StudioNode studioNode) {
		tab.setNode(studioNode);
	}

	/**
	 * 
	 * @return main button
	 */
	public JButton getButton() {
		return tab != null ? tab.finishButton : null;

	}

	/**
	 * 
	 * @return personal tab main class
	 */
	public WizardDocumentPanel getTab() {
		return tab;
	}

	/**
	 * set WorkSpace App
	 * @param workspace
	 */
	public void setWorkspace(StudioWorkspace workspace) {
		this.workspace = workspace;
	}

	/**
	 * get Workspace App
	 * @return the workspace
	 */
	public StudioWorkspace getWorkspace() {
		return this.workspace;
	}

	/**
	 * get Table Model
	 * @return public ObjectTableModel
	 */
	public ObjectTableModel getTable() {
		return this.table;
	}

	// XOR decoder for the class's encoded strings
	private static String decodeString(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		while (i < cs.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 89;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
			i++;
		}
		return new String(cs);
	}
}
