package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocumentEvent;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

/**
 * A document that shows a sequence of wizard pages.
 *
 */
public class WizardDocument extends PanelDocument {

	public static int FIRST_PAGE = 28971;
	public static int LAST_PAGE = 12121;
	public static int NEXT_PAGE = 131;
	public static int PREVIOUS_PAGE = 128;
	public static int RESULT_NONE = -1988;
	public static int RESULT_CANCELLED = -1987;
	int resultCode = RESULT_NONE;
	int currentPage = -1;
	Font hintFont;
	boolean navigable = true;
	JPanel pageHolder = new JPanel();
	JPanel hintPanel = new JPanel();
	protected Vector pages = new Vector(10);
	GridBagLayout contentLayout = new GridBagLayout();
	JTextArea hintArea = new JTextArea();
	JPanel buttonPanel = new JPanel();
	JButton cancelButton = new JButton();
	public JButton nextButton = new JButton();
	public JButton backButton = new JButton();
	GridBagLayout buttonLayout = new GridBagLayout();
	JLabel messageLabel = new JLabel();
	GridLayout gridLayout = new GridLayout();
	JTextArea extraTextArea = new JTextArea();
	String[] defaultButtonNames = { decodeString(""), 
									decodeString(""), 
									decodeString("") };
	Dimension preferredSize = new Dimension(550, 400);
	Border etchedBorder;
	GridBagLayout hintLayout = new GridBagLayout();
	String title;
	HashMap properties = new HashMap();
	StudioWorkspace workspace;
	Border loweredBevelBorder = ServerStudioUtils.createLoweredBevelBorder();
	protected JLabel statusLabel = new JLabel();
	private final JPanel headerPanel = new JPanel();
	private final PropertiesHeader propertiesHeader = new PropertiesHeader();
	private final JPanel topPanel = new JPanel();
	private JSplitPane splitPane = new JSplitPane();
	
	/** Label for header */
	protected final JLabel headerLabel = new JLabel(decodeString(""));
	
	
	private JPanel bottomPanel = new JPanel();

	/**
	 * Creates a blank wizard document.  You must use addPage() to add wizard pages.
	 */
	public WizardDocument() {
		try {
			initComponents();
			workspace = StudioApplication.getCurrentWorkspace();
			
		} catch (Exception x) {
			x.printStackTrace();
		}
	}


	public void setTitle2(String title){
		this.title=title;
	}


  /**
   * Creates a wizard document.
   * @param pageArray A list of the wizard pages that should be initially added to the wizard.
   */
  public WizardDocument(WizardPage[] pageArray) {
    try {
      initComponents();
      workspace = StudioApplication.getCurrentWorkspace();
    } catch (Exception x) {
      x.printStackTrace();
    }
    if (pageArray == null) {
      return;
    }
    for (int x = 0; x < pageArray.length; x++) {
      pages.add(pageArray[x]);
    }
    try {
      showNextPage();
    } catch (Exception x) {
      x.printStackTrace();
    }
  }


	/**
	 * Creates the wizard document.
	 * @param pageArray A list of the wizard pages that should be initially added to the wizard.
	 */
	public WizardDocument(Vector pageArray) {
		try {
			initComponents();
			workspace = StudioApplication.getCurrentWorkspace();
		} catch (Exception x) {
			x.printStackTrace();
		}
		if (pageArray == null) {
			return;
		}
		for (int x = 0; x < pageArray.size(); x++) {
			pages.add(pageArray.elementAt(x));
		}
		try {
			showNextPage();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		int headerAreaSizeCollapsed = 120;
		if (GUIDefaults.isWindowsLargeFont()) {
			headerAreaSizeCollapsed = (int) (headerAreaSizeCollapsed * GUIDefaults.getFontScaleFactor());
		}
		headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
		headerLabel.setText(decodeString("")); 
		etchedBorder = BorderFactory.createEtchedBorder();
		hintArea.setFont(new Font(decodeString(""), Font.PLAIN, GUIDefaults.getSystemFontSize()));
		hintArea.setMargin(new Insets(5, 5, 5, 5));
		pageHolder.setLayout(contentLayout);
		bottomPanel.setLayout(new GridBagLayout());
		cancelButton.setText(decodeString("")); 
		cancelButton.addActionListener(new SecondActionListener(this));
		nextButton.setText(decodeString("")); 
		nextButton.addActionListener(new BrowseActionListener(this));
		backButton.setText(decodeString("")); 
		backButton.addActionListener(new DefaultActionListener(this));
		buttonPanel.setLayout(buttonLayout);
		messageLabel.setBorder(loweredBevelBorder);
		setLayout(new GridBagLayout());
		hintArea.setLineWrap(true);
		hintArea.setWrapStyleWord(true);
		hintPanel.setBorder(etchedBorder);
		hintPanel.setLayout(hintLayout);
		hintArea.setEditable(false);
		add(getPropertiesHeader(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
				0, 0, 0, 0), 0, 0));
		add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 
				0, 0), 0, 0));
		hintArea.setText(decodeString("")); 
		hintArea.setBackground(hintPanel.getBackground());
		hintPanel.add(hintArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
				5, 5, 5, 5), 0, 0));
		pageHolder.add(hintPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.01, 
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
				5, 10, 5, 10), 0, 0));
		
		GridBagConstraints gbc_headerPanel = new GridBagConstraints();
		gbc_headerPanel.insets = new Insets(0, 0, 5, 5);
		gbc_headerPanel.fill = GridBagConstraints.BOTH;
		gbc_headerPanel.gridx = 1;
		gbc_headerPanel.gridy = 0;
		bottomPanel.add(headerPanel, gbc_headerPanel);
		
				GridBagConstraints gbc_pageHolder = new GridBagConstraints();
				gbc_pageHolder.insets = new Insets(0, 0, 5, 5);
				gbc_pageHolder.fill = GridBagConstraints.BOTH;
				gbc_pageHolder.gridx = 1;
				gbc_pageHolder.gridy = 1;
				gbc_pageHolder.weighty = 1.0;
				gbc_pageHolder.weightx = 1.0;
				bottomPanel.add(pageHolder, gbc_pageHolder);
		
		GridBagLayout gbl_headerPanel = new GridBagLayout();
		gbl_headerPanel.columnWidths = new int[]{0, 0};
		gbl_headerPanel.rowHeights = new int[]{0, 0, 0};
		gbl_headerPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_headerPanel.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		headerPanel.setLayout(gbl_headerPanel);
		
		GridBagConstraints gbc_headerLabel = new GridBagConstraints();
		gbc_headerLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_headerLabel.weightx = 1.0;
		gbc_headerLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_headerLabel.insets = new Insets(5, 5, 5, 0);
		gbc_headerLabel.gridx = 0;
		gbc_headerLabel.gridy = 0;
		headerPanel.add(headerLabel, gbc_headerLabel);
		topPanel.setLayout(new BorderLayout(0, 0));
		pageHolder.add(buttonPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(backButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
		buttonPanel.add(messageLabel, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		buttonPanel.add(nextButton, new GridBagConstraints(1, 1, 1, 1, 0.01, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(topPanel);
		splitPane.setBottomComponent(bottomPanel);
		splitPane.setDividerLocation(headerAreaSizeCollapsed);
	}

	/**
	 * Sets that you can navigate during the wizard process
	 * @param flag Whether navigation is allowed.
	 */
	public void setNavigable(boolean flag) {
		navigable = flag;
	}

	/**
	 * Is the paging of the tabs enabled.
	 * @return Is paging enabled.
	 */
	public boolean getNavigable() {
		return navigable;
	}

	/** Sets the font for the hint area. */
	public void setHintFont(Font f) {
		hintFont = f;
		hintArea.setFont(hintFont);
	}

	/**
	 * Inserts a new wizard page at the specified index.
	 * @param page The page to be added.
	 * @param index The index that the page should be inserted at.
	 */
	public void insertPage(WizardPage page, int index) {
		if (index > pages.size()) {
			index = pages.size();
		}
		if (index < 0) {
			index = 0;
		}
		pages.insertElementAt(page, index);
	}

	/**
	 * Adds a new page to the end of the tab list.
	 * @param page The page to add.
	 */
	public void addPage(WizardPage page) {
		pages.add(page);
	}

	/**
	 * Removes a specific page from the tab list.
	 * @param page The page to remove.
	 */
	public void removePage(WizardPage page) {
		removePageByComponent(page.getComponent());
	}

	/**
	 * Removes a page from the tab list using the component that represents the page.
	 * @param c The component used to find the page to remove with.
	 */
	public void removePageByComponent(Component c) {
		for (int x = 0; x < pages.size(); x++) {
			WizardPage pagex = (WizardPage) pages.elementAt(x);
			if (c.equals(pagex.getComponent())) {
				pages.remove(x);
				break;
			}
		}
	}

	/**
	 * Gets the number of pages currently in the wizard document.
	 * @return The number of pages.
	 */
	public int getPageCount() {
		return pages.size();
	}

	void updateButtonLabels(WizardPage page) {
		String[] buttons = page.getButtonNames();
		if (buttons == null) {
			buttons = defaultButtonNames;
		}
		if (buttons == null) {
			return;
		}

		if (buttons.length < 3) {
			return;
		}

		for (int x = 0; x < 3; x++) {
			String buttonLabel = buttons[x];
			if (buttonLabel != null) {
				if ("".equals(buttons[x])) {
					buttonLabel = defaultButtonNames[x];
				}
			} else {
				buttonLabel = defaultButtonNames[x];
			}
			switch (x) {
			case 0:
				backButton.setText(buttonLabel);
				break;
			case 1:
				nextButton.setText(buttonLabel);
				break;
			case 2:
				cancelButton.setText(buttonLabel);
				break;
			}
		}
	}

	private void updateButtonVisibility(WizardPage currentPage) {
		backButton.setVisible(currentPage.shouldBeVisible(backButton));
		nextButton.setVisible(currentPage.shouldBeVisible(nextButton));
		cancelButton.setVisible(currentPage.shouldBeVisible(cancelButton));
	}

	/**
	 * Gets the currently displayed page.
	 * @return The current page or null if there is not current page.
	 */
	public WizardPage getCurrentPage() {
		if (currentPage < 0) {
			return null;
		}
		return (WizardPage) pages.elementAt(currentPage);
	}

	/**
	 * Displays the next page in the list of tab pages.
	 * @throws Exception If there was a problem displaying the page or the current page was not validated.
	 * */
	public void showNextPage() throws Exception {
		// Validate the data of the current page. Then carry out any action needed when leaving page
		if (currentPage > -1) {
			WizardPage currentPage = ((WizardPage) pages.elementAt(this.currentPage));
			currentPage.validateData();
			currentPage.performAction();
		}

		// Test if we can navigate forward
		if (!canNavigate(NEXT_PAGE)) {
			resultCode = RESULT_CANCELLED;
			onFinished();
			return;
		}

		// Add pointer to next page	
		currentPage++;
		if (pages.size() <= currentPage) {
			currentPage = pages.size();
			throw new Exception();
		}

		// if there was a current page showing remove it from the holder.
		if (this.currentPage > 0) {
			WizardPage currentPage = ((WizardPage) pages.elementAt(this.currentPage - 1));
			Component previous = currentPage.getComponent();
			if (previous != null) {
				pageHolder.remove(previous);
			}
		}

		// Get the next page
		WizardPage currentPage = (WizardPage) pages.elementAt(this.currentPage);
		currentPage.notifyBeforeDisplay();

		// Add the next page component
		Component c = currentPage.getComponent();
		if (c != null) {
			pageHolder.add(c, new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0, 
				GridBagConstraints.WEST, GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0), 0, 0));
		}

		// Update the "next" label as it might change
		if (!canNavigate(NEXT_PAGE)) {
			defaultButtonNames[1] = decodeString(""); 

		} else {
			defaultButtonNames[1] = decodeString(""); 
		}

		// Update the text area on the bottom left with the static "hint" stored in the page object.
		String hint = currentPage.getHintText();
		if (hint == null) {
			hintArea.setText(""); 
			hintPanel.setVisible(false);
		} else if (!"".equals(currentPage.getHintText())) {
			hintArea.setText(currentPage.getHintText());
			hintPanel.setVisible(true);
		} else {
			hintArea.setText(""); 
			hintPanel.setVisible(false);
		}

		// Update the button labels based on user specified override or default
		updateButtonLabels(currentPage);

		// Update the button visibility based on the current page
		updateButtonVisibility(currentPage);

		// Hide the "back" button if this is the first page
		if (this.currentPage == 0) {
			backButton.setVisible(false);
		} else {
			// Always show the back button
			backButton.setVisible(true);
		}

		// Validate and repaint the page holder to ensure it gets a repaint. 
		pageHolder.validate();
		pageHolder.repaint();

	}

	/**
	 * Test if it is possible to programmatically navigate to the target page.
	 * @param target NEXT_PAGE to test forward navigation; any other value tests backward navigation.
	 * @return Is it possible to navigate to this page?
	 * */
	public boolean canNavigate(int target) {
		if (target == NEXT_PAGE) {
			if ((currentPage + 1) == pages.size()) {
				return false;
			}
		} else {
			if (currentPage == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Called when the wizard finished.
	 */
	public void onFinished() {
	}

	/**
	 * Moves to the first,last or a specific page
	 * @param target The target can be a number or FIRST_PAGE, LAST_PAGE
	 */
	public void goToPage(int target) {
		if (target == FIRST_PAGE) {
			currentPage = 0;
		}
		if (target == LAST_PAGE) {
			currentPage = pages.size();
		}
		if (target > -1 && target < pages.size()) {
			currentPage = target;
		}
	}

	/**
	 * Gets a reference to the component that is holding the current page.
	 * @return The wizard page component.
	 */
	public Component getPageComponent() {
		return pageHolder;
	}

	/**
	 * Gets the index of the page that is currently showing.
	 * @return The current page showing.
	 */
	public int getCurrentPageIndex() {
		return currentPage;
	}

	/**
	 * Show the previous page.
	 */
	public void showPreviousPage() throws Exception {

		// Decrement the pointers. Check if the index was out of bounds
		currentPage--;
		if (currentPage < 0) {
			currentPage = -1;
			return;
		}

		// Restore the default label of the next button
		defaultButtonNames[1] = decodeString(""); 

		WizardPage document = null;
		Component c = null;
		if (currentPage < pages.size() - 1) {
			document = (WizardPage) pages.elementAt(currentPage + 1);
			try {
				document.allowToGoBack();
			} catch (Exception ex) {
				currentPage++;
				throw ex;
			}
			// Remove the previously showing page
			c = document.getComponent();
			if (c != null) {
				pageHolder.remove(document.getComponent());
			}
			// Get the previous page
			document = (WizardPage) pages.elementAt(currentPage);
			c = document.getComponent();
		} else {
			// Get the previous page
			document = (WizardPage) pages.elementAt(currentPage);
			c = document.getComponent();

		}

		document.notifyBeforeDisplay();

		// Insert any component on the page
		if (c != null) {
			pageHolder.add(c, new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0, 
				GridBagConstraints.WEST, GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0), 0, 0));
		}

		String hint = document.getHintText();
		if (hint == null) {
			hintArea.setText(""); 
			hintPanel.setVisible(false);
		} else if (!"".equals(document.getHintText())) {
			hintArea.setText(document.getHintText());
			hintPanel.setVisible(true);
		} else {
			hintArea.setText(""); 
			hintPanel.setVisible(false);
		}
		updateButtonLabels(document);
		updateButtonVisibility(document);

		if (currentPage == 0) {
			backButton.setVisible(false);
		}
		pageHolder.validate();
		pageHolder.repaint();
	}

	/** Gets the final result code. */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Gets all the registered pages
	 * @return An array of pages.
	 */
	public WizardPage[] getPages() {
		return (WizardPage[]) pages.toArray(new WizardPage[]{});
	}


	void handleBack(ActionEvent evt) {
		try {
			showPreviousPage();
		} catch (Exception x) {
			if (x.getMessage() != null) {
				if ("".equals(x.getMessage()))     
				{
					return;
				}
				NarrowOptionPane.showErrorDialog(workspace.getFrame(), x.getMessage());
			}
		}

	}

	Object getSelf() {
		return this;
	}

	void handleNext(ActionEvent evt) {
		try {
			showNextPage();
		} catch (Exception x) {
			if (x.getMessage() != null) {
				if ("".equals(x.getMessage()))     
				{
					return;
				}
				NarrowOptionPane.showErrorDialog(workspace.getFrame(), x.getMessage());
			}
		}
	}

	void handleCancel(ActionEvent evt) {
	}

	/**
	 * Documents can provide longer descriptions of themselves.
	 * @return The document description.
	 */
	public String getDescription() {
		return decodeString(""); 
	}

	public StudioAction[] getSupportedActions() {
		return null;
	}

	public boolean isActionSupported(int actionType) {
		return false;
	}

	public boolean isActionEnabled(int actionType) {
		return false;
	}

	public int performAction(int action) {
		return 0;
	}

	public void addChangeListener(ChangeListener listener) {
	}

	public void removeChangeListener(ChangeListener listener) {
	}

	public boolean hasTopLevelMenu() {
		return false;
	}

	public JMenu getTopLevelMenu() {
		return null;
	}

	public JMenu[] getTopLevelMenus() {
		return null;
	}

	public boolean hasPopupMenu() {
		return false;
	}

	public JPopupMenu getPopupMenu() {
		return null;
	}

	public JComponent getJComponent() {
		return this;
	}

	public void setWorkspace(StudioWorkspace workspace) {
		this.workspace = workspace;
	}

	public StudioWorkspace getWorkspace() {
		return workspace;
	}

	public String getTabTitle() {
		return title;
	}

	public String getMenuTitle() {
		return title;
	}

	public String getTooltip() {
		return title;
	}

	/** Are there un-saved changes after the last save. */
	public boolean isModified() {
		return false;
	}

	/** Gets the file name associated with the document. */
	public String getFileName() {
		return null;
	}

	/** Closes the document. */
	public boolean close() {
		return true;
	}

	/**
	 * Gets the icon associated with the document if any.
	 * @param iconType An integer representing the type of icon that should be returned.
	 * @return The associated icon or null if no icon is assigned to the object.
	 */
	public Icon getIcon(int iconType) {
		return null;
	}

	/**
	 * Notifies the document that it is about to be closed.
	 * @param cancellable Whether the close can be cancelled.
	 */
	public void documentClosing(boolean cancellable) throws DocumentCloseAbortedException {
	}

	/**
	 * Notifies the document that it has been closed.
	 */
	public void documentClosed() {
	}


	/**
	 * Loads a StudioNode into the document.
	 * @param node The node to load.
	 * @param openMode The mode to open the document in, readonly or editing.
	 * @throws Exception If there is a general problem loading the document.
	 */
	public void loadObject(StudioNode node, int openMode) throws Exception {
	}

	/**
	 * Gets the StudioNode associated with the document.
	 * @return Returns the StudioNode associated with this document.
	 */
	public StudioNode getNode() {
		return null;
	}

	/** Processes a document event. */
	public int processDocumentEvent(StudioDocumentEvent event) {
		return 0;
	}

	/** Stores an object against an object index. */
	public void setProperty(Object name, Object value) {
		properties.put(name, value);
	}

	/** Gets the object associated with the index. */
	public Object getProperty(Object index) {
		return properties.get(index);
	}

	/**
	 * Gets the object that represents the status of the document.
	 * @return The status object.
	 */
	public Object getStatus() {
		return null;
	}

	public JPanel getTopPanel() {
		return topPanel;
	}
	protected PropertiesHeader getPropertiesHeader() {
		return propertiesHeader;
	}
	protected JPanel getHeaderPanel() {
		return headerPanel;
	}
	protected JLabel getHeaderLabel() {
		return headerLabel;
	}
	private static String decodeString(String encoded) {
		char[] result = encoded.toCharArray();
		int decodeMe = encoded.toCharArray().length;
		for (int x = 0; x < decodeMe; x++) {
			char b;
			switch (x % 5) {
			case 0:
				b = 'I';
				break;
			case 1:
				b = 22;
				break;
			case 2:
				b = '!';
				break;
			case 3:
				b = 53;
				break;
			default:
				b = '[';
				break;
			}
			result[x] ^= b;
		}
		return new String(result);
	}
}
