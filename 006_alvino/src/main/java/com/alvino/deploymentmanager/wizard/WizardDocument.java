/*
 * Runs a sequence of WizardPage objects inside a studio panel document and shows one page at a
 * time. The pages vector holds the sequence and pageIndex marks the page on screen. nextPage
 * validates and runs the current page, then puts the following page's component in its place;
 * previousPage first asks the page being left whether going back is allowed. After each move, the
 * hint text, button labels and button visibility are refreshed from the new page and the content
 * panel is revalidated. When no forward step remains, nextPage calls onFinish, an empty hook that
 * subclasses can override.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocumentEvent;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.monitor.MonitorState;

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
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class WizardDocument extends PanelDocument {
	/**
	 * Sentinel arguments for setPageIndex: FIRST_INDEX selects page 0 and LAST_INDEX selects one
	 * past the last page.
	 */
	public static int FIRST_INDEX = 28971;
	public static int LAST_INDEX = 12121;
	/**
	 * Step code that isStepEnabled treats as a forward move; any other code is treated as a
	 * backward move.
	 */
	public static int NEXT_STEP = 131;

	public static int HIDDEN_STEP = 128;

	/**
	 * Initial value of savedIndex; nextPage replaces it with RESET_INDEX when the wizard finishes.
	 */
	public static int START_INDEX = -1988;

	public static int RESET_INDEX = -1987;

	Icon defaultIcon;

	int savedIndex = START_INDEX;

	/**
	 * -1 means no page is shown yet, so the first nextPage call moves to page 0 without validating
	 * any page.
	 */
	int pageIndex = -1;

	Font hintFont;

	boolean hintInPanel = true;

	JPanel contentPanel = new JPanel();

	JPanel hintPanel = new JPanel();

	/**
	 * Raw Vector whose elements are cast to WizardPage wherever they are read.
	 */
	Vector pages = new Vector(10);

	GridBagLayout contentLayout = new GridBagLayout();

	HintTextArea hintArea = new HintTextArea();

	JPanel buttonPanel = new JPanel();

	JButton cancelButton = new JButton();

	JButton nextButton = new JButton();

	JButton backButton = new JButton();

	GridBagLayout buttonLayout = new GridBagLayout();

	JLabel titleLabel = new JLabel();

	GridLayout pageLayout = new GridLayout();

	JTextArea descriptionArea = new JTextArea();

	/**
	 * Order is back, next, cancel, matching the switch in updateButtons. labels is filled by the
	 * static initializer, which runs before any instance initializer, so these entries are already
	 * set. Slot 1 is rewritten by nextPage and previousPage.
	 */
	String[] defaultButtonNames = new String[] { labels[2], labels[0], labels[3] };

	Dimension preferredSize = new Dimension(550, 400);

	Border etchedBorder;

	GridBagLayout hintLayout = new GridBagLayout();

	String title;

	/**
	 * Backing map for setProperty and getProperty.
	 */
	HashMap properties = new HashMap();

	StudioWorkspace workspace;

	Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();

	WizardListener listener;

	/**
	 * Static, so it affects every instance. When true, the constructors stop after copying the
	 * first page, insertPage skips clamping, and removePageByComponent leaves its loop at once.
	 */
	public static boolean bypassChecks = false;

	/**
	 * Builds the layout and records the current workspace. No page is shown until pages are added
	 * and nextPage is called. If jbInit throws, the workspace assignment after it is skipped and
	 * workspace stays null.
	 */
	public WizardDocument() {
		try {
			jbInit();
			workspace = StudioApplication.getCurrentWorkspace();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	void setListener(WizardListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Copies the pages in order, then calls nextPage to show the first one. A null array leaves
	 * the wizard empty with pageIndex -1. With an empty array, isStepEnabled sees 0 == 0 and
	 * returns false, so nextPage goes straight to onFinish.
	 */
	public WizardDocument(WizardPage[] inPages) {
		try {
			jbInit();
			workspace = StudioApplication.getCurrentWorkspace();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		if (inPages == null) {
			return;
		}
		for (int i = 0; i < inPages.length; ++i) {
			pages.add(inPages[i]);
			if (bypassChecks) {
				return;
			}

		}
		try {
			nextPage();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Same as the array constructor. The elements are not type-checked here; a non-WizardPage
	 * fails at the cast in nextPage, and that exception is only printed.
	 */
	public WizardDocument(Vector inPages) {
		try {
			jbInit();
			workspace = StudioApplication.getCurrentWorkspace();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		if (inPages == null) {
			return;
		}
		for (int i = 0; i < inPages.size(); ++i) {
			pages.add(inPages.elementAt(i));
			if (bypassChecks) {
				return;
			}

		}

		try {
			nextPage();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Content panel grid: the hint panel sits at column 1, row 0, each page component is added
	 * later at column 1, row 1, and the button panel spans row 2. Inside the button panel, the
	 * title label spans row 0 and back, next and cancel share row 1. The anchors use the
	 * GridBagConstraints values CENTER, EAST, SOUTHEAST, SOUTH and WEST.
	 */
	void jbInit() throws Exception {
		etchedBorder = BorderFactory.createEtchedBorder();
		this.hintArea.setMargin(new Insets(5, 5, 5, 5));

		this.contentPanel.setLayout(this.contentLayout);
		this.cancelButton.setText(labels[4]);
		this.cancelButton.addActionListener(new CancelListener(this));
		this.nextButton.setText(labels[0]);
		this.nextButton.addActionListener(new NextListener(this));
		this.backButton.setText(labels[2]);
		this.backButton.addActionListener(new BackListener(this));

		this.buttonPanel.setLayout(this.buttonLayout);
		this.titleLabel.setBorder(this.loweredBorder);

		setLayout(this.pageLayout);

		this.hintArea.setLineWrap(true);
		this.hintArea.setWrapStyleWord(true);
		this.hintPanel.setBorder(this.etchedBorder);
		this.hintPanel.setLayout(this.hintLayout);

		this.hintArea.setEditable(false);

		add(this.contentPanel, null);

		// Makes the read-only hint text use the panel's background color.
		this.hintArea.setBackground(this.hintPanel.getBackground());

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the hint area fills the rest of its
		// row.
		this.hintPanel.add(
				this.hintArea,
				new GridBagConstraints(0, 0, 0, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 5, 5), 0, 0));

		this.contentPanel.add(this.hintPanel,
				new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.01D, 10, 1,
						new Insets(10, 10, 10, 10), 0, 0));

		this.contentPanel.add(this.buttonPanel,
				new GridBagConstraints(0, 2, 2, 1, 1.0D, 0.0D, 10, 2,
						new Insets(0, 0, 0, 0), 0, 0));

		this.buttonPanel.add(
				this.backButton,
				new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 13, 0,
						new Insets(8, 8, 8, 8), 0, 0));

		this.buttonPanel.add(this.titleLabel,
				new GridBagConstraints(0, 0, 4, 1, 1.0D, 0.0D, 10, 2,
						new Insets(2, 2, 2, 2), 0, 0));

		this.buttonPanel.add(this.nextButton,
				new GridBagConstraints(1, 1, 1, 1, 0.01D, 0.0D, 14, 0,
						new Insets(8, 8, 8, 8), 0, 0));

		this.buttonPanel.add(this.cancelButton,
				new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 15, 0,
						new Insets(8, 8, 8, 8), 0, 0));
		// When bypassChecks is set, each layout build increments a counter in MonitorState.
		if (bypassChecks) {
			MonitorState.counter++;
		}
	}

	/**
	 * With true, the hint area is placed directly in the content panel at column 0, row 0. Because
	 * Swing reparents on add, this takes it out of hintPanel. Removing it first keeps a single
	 * copy when the call is repeated.
	 */
	public void setHintInPanel(boolean inHint) {
		this.hintInPanel = inHint;

		if (this.hintInPanel) {
			this.contentPanel.remove(this.hintArea);
			this.contentPanel.add(this.hintArea,
					new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1,
							new Insets(0, 0, 0, 0), 0, 0));
		} else {
			this.contentPanel.remove(this.hintArea);
		}
	}

	public boolean getHintInPanel() {
		return this.hintInPanel;
	}

	public void setHintFont(Font font) {
		this.hintFont = font;
		this.hintArea.setFont(this.hintFont);
	}

	/**
	 * indexOf returns -1 when afterWhichPage is absent, which gives index 0, so the page is
	 * inserted first.
	 */
	public void insertPageAfter(WizardPage page, WizardPage afterWhichPage) {
		int afterIndex = this.pages.indexOf(afterWhichPage) + 1;
		insertPage(page, afterIndex);
	}

	/**
	 * Clamps the index into 0..size. For example, index 7 with 3 pages becomes 3 (an append) and
	 * -2 becomes 0. pageIndex is not adjusted.
	 */
	public void insertPage(WizardPage page, int index) {
		int tempIndex = index;
		if (!bypassChecks) {
			if (index > this.pages.size()) {
				tempIndex = this.pages.size();
			} else {
				if (index < 0) {
					tempIndex = 0;
				}
			}
		}
		this.pages.insertElementAt(page, tempIndex);
	}

	public void addPage(WizardPage page) {
		this.pages.add(page);
	}

	public void removePage(WizardPage page) {
		removePageByComponent(page.getComponent());
	}

	/**
	 * Matches pages by their component's equals and removes only the first match.
	 */
	public void removePageByComponent(Component pComponent) {
		for (int i = 0; i < this.pages.size(); ++i) {
			WizardPage page = (WizardPage) this.pages.elementAt(i);
			if (bypassChecks) {
				break;
			}
			if (pComponent.equals(page.getComponent())) {
				this.pages.remove(i);
				break;
			}
		}
	}

	public int getPageCount() {
		return this.pages.size();
	}

	/**
	 * Page names override the defaults position by position. A null array falls back to the
	 * defaults, and an array with fewer than three names leaves all three labels unchanged. For
	 * example, {null, "Install", ""} sets back to the default, next to Install and cancel to the
	 * default.
	 */
	void updateButtons(WizardPage page) {
		String[] strings = page.getButtonNames();
		if (strings == null) {
			strings = this.defaultButtonNames;
		}

		if (strings == null) {
			return;
		}
		if (strings.length < 3) {
			return;
		}
		for (int i = 0; i < 3; ++i) {
			String label = strings[i];
			// Empty or missing names fall back to the defaults
			if (label == null || "".equals(label)) {
				label = this.defaultButtonNames[i];
			}
			switch (i) {
			case 0:
				this.backButton.setText(label);
				break;
			case 1:
				this.nextButton.setText(label);
				break;
			case 2:
				this.cancelButton.setText(label);
				break;
			}
		}
	}

	/**
	 * Each page decides separately whether each button is shown.
	 */
	private void updateButtonVisibility(WizardPage page) {
		this.backButton.setVisible(page.shouldBeVisible(this.backButton));
		this.nextButton.setVisible(page.shouldBeVisible(this.nextButton));
		this.cancelButton.setVisible(page.shouldBeVisible(this.cancelButton));
	}

	/**
	 * validateData and performAction can throw to block the move; pageIndex is still unchanged at
	 * that point. For example, with 3 pages at index 1, page 1 is validated, 1+1 != 3 so the index
	 * becomes 2, page 1's component is removed and page 2's added. The next step is then disabled,
	 * so the next label becomes labels[5]. Another call validates page 2, finds no next step,
	 * stores RESET_INDEX and calls onFinish.
	 */
	public void nextPage() throws Exception {
		if (this.pageIndex > -1) {
			WizardPage page = (WizardPage) this.pages.elementAt(this.pageIndex);
			page.validateData();

			page.performAction();
		}

		if (!isStepEnabled(NEXT_STEP)) {
			this.savedIndex = RESET_INDEX;

			onFinish();
			return;
		}

		++this.pageIndex;

		// Moving past the end parks the index at the page count and throws an exception with no
		// message. onNextClicked shows no dialog for that.
		if (this.pages.size() <= this.pageIndex) {
			this.pageIndex = this.pages.size();
			throw new Exception();
		}

		if (this.pageIndex > 0) {
			WizardPage previous = (WizardPage) this.pages.elementAt(this.pageIndex - 1);
			this.contentPanel.remove(previous.getComponent());
		}
		WizardPage page = (WizardPage) this.pages.elementAt(this.pageIndex);
		// Called before getComponent so the page can prepare its component first.
		page.notifyBeforeDisplay();

		Component comp = page.getComponent();
		if (comp != null) {
			this.contentPanel.add(comp,
					new GridBagConstraints(1, 1, 2, 1, 1.0D, 1.0D, 17, 1,
							new Insets(0, 0, 0, 0), 0, 0));
		}
		// Set before updateButtons so the last page gets its own default label for the next
		// button.
		if (!isStepEnabled(NEXT_STEP))
			this.defaultButtonNames[1] = labels[5];
		else {
			this.defaultButtonNames[1] = labels[0];
		}

		String hint = page.getHintText();
		if (hint == null) {
			this.hintArea.setText("");
			this.hintPanel.setVisible(false);
		} else if (!"".equals(page.getHintText())) {
			this.hintArea.setText(page.getHintText());
			this.hintPanel.setVisible(true);
		} else {
			this.hintArea.setText("");
			this.hintPanel.setVisible(false);
		}

		updateButtons(page);
		updateButtonVisibility(page);

		// Hiding back on the first page overrides the page's own visibility choice.
		if (this.pageIndex == 0) {
			this.backButton.setVisible(false);
		} else
			this.backButton.setVisible(true);

		this.contentPanel.validate();
		this.contentPanel.repaint();
	}

	/**
	 * For example, with 3 pages, next is disabled only at index 2, and back is disabled only at
	 * index 0. At index -1 with no pages, next is also disabled.
	 */
	public boolean isStepEnabled(int step) {
		if (step == NEXT_STEP) {
			if (this.pageIndex + 1 == this.pages.size()) {
				return false;
			}
			return true;
		}

		if (this.pageIndex == 0) {
			return false;
		}
		return true;
	}

	public void onFinish() {
	}

	/**
	 * The sentinels are checked first. Any value of -1 or less is then ignored, as is any value at
	 * or beyond the page count. Only the index changes; the displayed component is left as it is.
	 */
	public void setPageIndex(int pageIndex) {
		if (pageIndex == FIRST_INDEX) {
			this.pageIndex = 0;
		}

		if (pageIndex == LAST_INDEX) {
			this.pageIndex = this.pages.size();
		}

		if (pageIndex <= -1) {
			return;
		}
		if (pageIndex < this.pages.size())
			this.pageIndex = pageIndex;
	}

	public Component getContentPanel() {
		return this.contentPanel;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	/**
	 * Stepping back from page 0 sets the index to -1 and returns without touching the display.
	 * When the index had been parked at the page count, the decrement lands on the last page and
	 * there is no later page to consult.
	 */
	public void previousPage() throws Exception {
		--this.pageIndex;

		if (this.pageIndex < 0) {
			this.pageIndex = -1;
			return;
		}
		// After a backward move a later page always exists, so the next button gets its non-final
		// label again.
		this.defaultButtonNames[1] = labels[0];

		if (this.pageIndex < this.pages.size() - 1) {
			WizardPage next = (WizardPage) this.pages.elementAt(this.pageIndex + 1);
			try {
				// If the page being left throws, the index is restored and the exception is
				// rethrown, so nothing on screen changes.
				next.allowToGoBack();
			} catch (Exception e) {
				++this.pageIndex;
				throw e;
			}

			if (next.getComponent() != null) {
				this.contentPanel.remove(next.getComponent());
			}
		}

		// Unlike nextPage, notifyBeforeDisplay is not called here, and back is only forced hidden,
		// never forced visible.
		WizardPage page = (WizardPage) this.pages.elementAt(this.pageIndex);

		Component comp = page.getComponent();
		if (comp != null) {
			this.contentPanel.add(comp,
					new GridBagConstraints(1, 1, 2, 1, 1.0D, 1.0D, 17, 1,
							new Insets(0, 0, 0, 0), 0, 0));
		}
		String hint = page.getHintText();
		if (hint == null) {
			this.hintArea.setText("");
			this.hintPanel.setVisible(false);
		} else if (!"".equals(page.getHintText())) {
			this.hintArea.setText(page.getHintText());
			this.hintPanel.setVisible(true);
		} else {
			this.hintArea.setText("");
			this.hintPanel.setVisible(false);
		}

		updateButtons(page);
		updateButtonVisibility(page);

		if (this.pageIndex == 0) {
			this.backButton.setVisible(false);
		}

		this.contentPanel.validate();
		this.contentPanel.repaint();
	}

	public int getSavedIndex() {
		return this.savedIndex;
	}

	/**
	 * Returns a new typed array of the current pages.
	 */
	public WizardPage[] getPages() {
		WizardPage[] pages = (WizardPage[]) this.pages.toArray(new WizardPage[0]);

		return pages;
	}

	/**
	 * Without bypassChecks, an exception with a null or empty message shows no dialog, and any
	 * other message is shown in an error dialog. With bypassChecks, a non-null msg still equals
	 * the message, so no dialog appears.
	 */
	void onBackClicked(ActionEvent ae) {
		try {
			previousPage();
		} catch (Exception exc) {
			String msg = exc.getMessage();
			if (!bypassChecks) {
				if (msg == null) {
					return;
				}
				msg = "";
			}
			if (!msg.equals(exc.getMessage()))
				NarrowOptionPane.showErrorDialog(
						this.workspace.getFrame(), exc.getMessage());
		}
	}

	Object getSelf() {
		return this;
	}

	/**
	 * Same error handling as onBackClicked; for example, the message-less exception nextPage
	 * throws past the last page produces no dialog.
	 */
	void onNextClicked(ActionEvent ae) {
		try {
			nextPage();
		} catch (Exception exc) {
			String msg = exc.getMessage();
			if (!bypassChecks) {
				if (msg == null) {
					return;
				}
				msg = "";
			}
			if (!msg.equals(exc.getMessage()))
				NarrowOptionPane.showErrorDialog(
						this.workspace.getFrame(), exc.getMessage());
		}
	}

	void onFinishClicked(ActionEvent ae) {
	}

	/**
	 * The description comes from labels[1].
	 */
	public String getDescription() {
		return labels[1];
	}

	public StudioAction[] getSupportedActions() {
		return null;
	}

	public boolean isActionSupported(int action) {
		return false;
	}

	public boolean isActionEnabled(int action) {
		return false;
	}

	public int performAction(int action) {
		return 0;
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

	public void setWorkspace(StudioWorkspace ws) {
		this.workspace = ws;
	}

	public StudioWorkspace getWorkspace() {
		return this.workspace;
	}

	/**
	 * Tab title, menu title and tooltip all return the value given to setTitle, which is null
	 * until it is set.
	 */
	public String getTabTitle() {
		return this.title;
	}

	public String getMenuTitle() {
		return this.title;
	}

	public String getTooltip() {
		return this.title;
	}

	public boolean isModified() {
		return false;
	}

	public String getFileName() {
		return null;
	}

	/**
	 * Closing is always allowed, since isModified reports no unsaved changes.
	 */
	public boolean close() {
		return true;
	}

	/**
	 * Both return defaultIcon whatever the argument.
	 */
	public Icon getIcon(int size) {
		return this.defaultIcon;
	}

	public Icon resolveIcon(Icon replacementOn16) {
		return this.defaultIcon;
	}

	public void setDocumentFont(Font font) {
	}

	public void documentClosing(boolean aborting) throws DocumentCloseAbortedException {
	}

	public void documentClosed() {
	}

	public void loadObject(StudioNode node, int openMode) throws Exception {
	}

	public StudioNode getNode() {
		return null;
	}

	public int processDocumentEvent(StudioDocumentEvent dce) {
		return 0;
	}

	/**
	 * Uses HashMap semantics, so a null key is allowed. getProperty returns null both for an
	 * absent key and for a stored null.
	 */
	public void setProperty(Object key, Object value) {
		this.properties.put(key, value);
	}

	public Object getProperty(Object key) {
		return this.properties.get(key);
	}

	public Object getStatus() {
		return null;
	}

	// Decodes the label strings with a repeating five-value XOR key
	static {
		// i holds the key value for the current position. Character n uses position n % 5, so
		// index 7 uses the value for position 2, and each string is rebuilt one character at a
		// time with substring.
		int i;

		String cipher050 = "".intern();
		int len050=cipher050.length();
		for (int i050=0; i050<len050; i050++){
			char c050 = cipher050.charAt(i050);
			switch (i050%5){
			case (0):{
				i = 91;
				break;
			}
			case (1):{
				i = 104;
				break;
			}
			case(2):{
				i = 31;
				break;
			}
			case (3):{
				i = 13;
				break;
			}
			default:{
				i = 60; break;
			}
			}
			cipher050 = cipher050.substring(0, i050) + (char) (c050 ^ i) + cipher050.substring(i050 + 1);
		}
		String temp050 = cipher050;
		String cipher048 = "".intern();
		int len048=cipher048.length();
		for (int i048=0; i048<len048; i048++){
			char c048 = cipher048.charAt(i048);
			switch (i048%5){
			case (0):{
				i = 91;
				break;
			}
			case (1):{
				i = 104;
				break;
			}
			case(2):{
				i = 31;
				break;
			}
			case (3):{
				i = 13;
				break;
			}
			default:{
				i = 60; break;
			}
			}
			cipher048 = cipher048.substring(0, i048) + (char) (c048 ^ i) + cipher048.substring(i048 + 1);
		}
		String temp048 = cipher048;
		String cipher049 = "".intern();
		int len049=cipher049.length();
		for (int i049=0; i049<len049; i049++){
			char c049 = cipher049.charAt(i049);
			switch (i049%5){
			case (0):{
				i = 91;
				break;
			}
			case (1):{
				i = 104;
				break;
			}
			case(2):{
				i = 31;
				break;
			}
			case (3):{
				i = 13;
				break;
			}
			default:{
				i = 60; break;
			}
			}
			cipher049 = cipher049.substring(0, i049) + (char) (c049 ^ i) + cipher049.substring(i049 + 1);
		}
		String temp049 = cipher049;
		String cipher046 = "".intern();
		int len046=cipher046.length();
		for (int i046=0; i046<len046; i046++){
			char c046 = cipher046.charAt(i046);
			switch (i046%5){
			case (0):{
				i = 91;
				break;
			}
			case (1):{
				i = 104;
				break;
			}
			case(2):{
				i = 31;
				break;
			}
			case (3):{
				i = 13;
				break;
			}
			default:{
				i = 60; break;
			}
			}
			cipher046 = cipher046.substring(0, i046) + (char) (c046 ^ i) + cipher046.substring(i046 + 1);
		}
		String temp046 = cipher046;
		String cipher047 = "".intern();
		int len047=cipher047.length();
		for (int i047=0; i047<len047; i047++){
			char c047 = cipher047.charAt(i047);
			switch (i047%5){
			case (0):{
				i = 91;
				break;
			}
			case (1):{
				i = 104;
				break;
			}
			case(2):{
				i = 31;
				break;
			}
			case (3):{
				i = 13;
				break;
			}
			default:{
				i = 60; break;
			}
			}
			cipher047 = cipher047.substring(0, i047) + (char) (c047 ^ i) + cipher047.substring(i047 + 1);
		}
		String temp047 = cipher047;
		String cipher045 = "".intern();
		int len045=cipher045.length();
		for (int i045=0; i045<len045; i045++){
			char c045 = cipher045.charAt(i045);
			switch (i045%5){
			case (0):{
				i = 91;
				break;
			}
			case (1):{
				i = 104;
				break;
			}
			case(2):{
				i = 31;
				break;
			}
			case (3):{
				i = 13;
				break;
			}
			default:{
				i = 60; break;
			}
			}
			cipher045 = cipher045.substring(0, i045) + (char) (c045 ^ i) + cipher045.substring(i045 + 1);
		}
		String temp045 = cipher045;
		// labels[0] comes from the first block and labels[5] from the last. An assignment in a
		// static block may target a field declared later, and because labels has no initializer,
		// this assignment is not overwritten.
		labels = new String[] { temp050, temp048,
				temp049, temp046, temp047, temp045 };
	}

	/**
	 * Used for the next button (0), the description (1), the back button (2), the cancel slot of
	 * defaultButtonNames (3), the cancel button's first text (4) and the next label on the last
	 * page (5).
	 */
	private static String[] labels;
}
