package com.alvino.hpl.wizard;

import com.alvino.hpl.explorer.ModuleIconLoader;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocumentEvent;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WizardDocument extends PanelDocument
{
	/**
	 * specifies the code to pass to the setPageTo() method to go to first page
	 */
	public static int FIRST_PAGE = 28971;
	/**
	 * specifies the code to pass to the setPageTo() method to go to the last page
	 */
	public static int LAST_PAGE = 12121;
	/**
	 * specifies the code to pass to the canNavigate() method to check if we can go forward
	 */
	public static int NEXT = 131;
	/**
	 * specifies the code to pass to the canNavigate() method to check if we can go backward
	 */
	public static int PREVIOUS = 128;
	/**
	 * the initial result code
	 */
	public static int FINISH_RESULT = -1988;
	/**
	 * the result code set when nextPage() is called on the last page
	 */
	public static int CANCEL_RESULT = -1987;

	private int resultCode = FINISH_RESULT;
	protected int pageIndex = -1;
	private Font font;
	boolean enabled = true;

	private JPanel pageContainer = new JPanel();

	private JPanel hintPanel = new JPanel();

	Vector pages = new Vector(10);
	private GridBagLayout pageLayout = new GridBagLayout();

	private HintTextArea hintArea = new HintTextArea();
	private JPanel buttonPanel = new JPanel();

	JButton backButton = new JButton();
	JButton nextButton = new JButton();
	JButton helpButton = new JButton();
	JSplitPane splitPane = new JSplitPane();
	GridBagLayout mainLayout = new GridBagLayout();
	private GridBagLayout buttonLayout = new GridBagLayout();

	private JLabel messageLabel = new JLabel();
	private JTextArea descriptionArea = new JTextArea();
	String[] defaultButtonNames = {decode(""), decode(""), "", decode("")};
	private Dimension preferredSize = new Dimension(550, 400);
	private Border etchedBorder;
	private GridBagLayout hintLayout = new GridBagLayout();
	private String title;
	private HashMap properties = new HashMap();
	private StudioWorkspace workspace;
	private Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();
	private ConnectionWizard controller;
	JCheckBox finishLayoutBox = new JCheckBox();
	private PropertiesHeader header = new PropertiesHeader();
	private JButton finishButton = new JButton();
	private List changeListeners = new LinkedList();

	public WizardDocument()
	{
		try
		{
			initComponents();
			workspace = StudioApplication.getCurrentWorkspace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void setController(final ConnectionWizard controller)
	{
		this.controller = controller;
		if(controller == null)
			currentIcon = null;
		else if(controller.mode == 1)
			currentIcon = ALT_ICON;
		else
			currentIcon = DEFAULT_ICON;
		header.setIcon(
				controller.mode == 2 ? HEADER_ALT_ICON : HEADER_ICON);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDocumentFont(Font f)
	{
	}

	/**
	 * Constructs a new wizard document showing the given pages.
	 *
	 * @param pages the pages of the wizard to be displayed to the user
	 */
	public WizardDocument(WizardPage[] pages)
	{
		try
		{
			initComponents();
			workspace = StudioApplication.getCurrentWorkspace();
			finishLayoutBox.setVisible(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		if (pages == null)
		{
			return;
		}
		for (int i = 0; i < pages.length; i++)
		{
			this.pages.add(pages[i]);
		}

		try
		{
			nextPage();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public WizardDocument(Vector pages)
	{
		try
		{
			initComponents();
			workspace = StudioApplication.getCurrentWorkspace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		if (pages == null)
		{
			return;
		}
		for (int i = 0; i < pages.size(); i++)
		{
			this.pages.add(pages.elementAt(i));
		}
		try
		{
			nextPage();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void initComponents() throws Exception
	{
		etchedBorder = BorderFactory.createEtchedBorder();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		pageContainer.setLayout(pageLayout);
		helpButton.setText(decode(""));
		helpButton.addActionListener(new HelpPressedListener(this));
		nextButton.setText(decode(""));
		nextButton.addActionListener(new NextPressedListener(this));
		finishButton.addActionListener(new FinishActionListener(this));
		backButton.setText(decode(""));
		backButton.addActionListener(new BackActionListener(this));

		buttonPanel.setLayout(buttonLayout);
		messageLabel.setBorder(loweredBorder);
		setLayout(mainLayout);
		hintPanel.setBorder(null);
		hintPanel.setLayout(hintLayout);
		hintArea.setEditable(false);

		header.setMinimumSize(new Dimension(48, (int) (66.0F * GUIDefaults.getFontScaleFactor())));
		header.setPreferredSize(new Dimension(48, (int) (66.0F * GUIDefaults.getFontScaleFactor())));
		header.setBigText("");
		header.setSmallText(decode(""));
		finishButton.setText(decode(""));
		hintArea.setBackground(hintPanel.getBackground());
		finishLayoutBox.setText(decode(""));
		validateLabel.setText("");
		buttonPanel.add(messageLabel,
				new GridBagConstraints(0, 0, 7, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2),
						0, 0));
		buttonPanel.add(backButton,
				new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
						GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(nextButton,
				new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		buttonPanel.add(finishButton,
				new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		buttonPanel.add(helpButton,
				new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.SOUTH,
						GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		buttonPanel.add(validateLabel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(finishLayoutBox,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));
		buttonPanel.doLayout();
		this.add(buttonPanel,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
						0, 0));

		this.add(hintPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 10, 0), 0, 0));
		hintPanel.add(header,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));

		this.add(pageContainer,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(10, 0, 0, 0), 0, 0));
	}

	/**
	 * inserts the page into the document at the specified index
	 *
	 * @param page  the wizard page to insert
	 * @param index the index to insert the page at
	 */
	public void insertPage(WizardPage page, int index)
	{
		if (index > pages.size())
		{
			index = pages.size();
		}
		if (index < 0)
		{
			index = 0;
		}
		pages.insertElementAt(page, index);
	}

	/**
	 * adds the input page to the document
	 *
	 * @param page the page to add to the document
	 */
	public void addPage(WizardPage page)
	{
		pages.add(page);
	}

	/**
	 * removes the input page from the document
	 *
	 * @param page the page to be removed from the document
	 */
	public void removePage(WizardPage page)
	{
		removePageComponent(page.getComponent());
	}

	/**
	 * removes the first page that references the input component
	 *
	 * @param c the component that the page to remove references
	 */
	public void removePageComponent(Component c)
	{
		for (int i = 0; i < pages.size(); i++)
		{
			if (c.equals(((WizardPage) pages.elementAt(i)).getComponent()))
			{
				pages.remove(i);
				return;
			}
		}
	}

	/**
	 * returns the number of pages currently in the wizard
	 *
	 * @return the number of pages currently in the wizard
	 */
	public int getPageCount()
	{
		return pages.size();
	}

	public void updateButtons(WizardPage page)
	{
		//update the buttons
		String[] buttonNames = page.getButtonNames();
		if (buttonNames == null)
		{
			buttonNames = defaultButtonNames;
		}
		if (buttonNames == null || buttonNames.length < 4)
		{
			return;
		}
		for (int k = 0; k < 3; k++)
		{
			String buttonName = buttonNames[k];
			if (buttonName == null || "".equals(buttonName))
			{
				buttonName = defaultButtonNames[k];
			}
			switch (k)
			{
				case 0:
					backButton.setText(buttonName);
					break;
				case 1:
					nextButton.setText(buttonName);
					break;
				case 2:
					finishButton.setText(buttonName);
					break;
				case 3:
					helpButton.setText(buttonName);
					break;
			}
		}
	}

	/**
	 * sets the contents of the top section of the wizard document
	 *
	 * @param topComponent the contents of the top section of the wizard document
	 */
	public void setTopComponent(JComponent topComponent)
	{
		remove(pageContainer);
		this.add(splitPane,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		splitPane.setTopComponent(topComponent);
		splitPane.setBottomComponent(pageContainer);
		splitPane.setDividerLocation((int) topComponent.getPreferredSize().getHeight());
	}

	/**
	 * lets the page decide which of the navigation buttons are visible
	 *
	 * @param page the page being displayed
	 */
	private void updateButtonVisibility(WizardPage page)
	{
		backButton.setVisible(page.shouldBeVisible(backButton));
		nextButton.setVisible(page.shouldBeVisible(nextButton));
		finishButton.setVisible(page.shouldBeVisible(finishButton));
		helpButton.setVisible(page.shouldBeVisible(helpButton));
	}

	/**
	 * moves to the next page of the wizard
	 *
	 * @throws Exception if there is an error validating the page or performing the page's action
	 */
	public void nextPage() throws Exception
	{
		if (pageIndex > -1)
		{
			WizardPage currentPage = ((WizardPage) pages.elementAt(pageIndex));
			currentPage.validateData();
			currentPage.performAction();
		}
		if (canNavigate(NEXT) == false)
		{
			resultCode = CANCEL_RESULT;
			onFinish();
			return;
		}
		pageIndex++;

		//remove the previous page
		if (pages.size() <= pageIndex)
		{
			pageIndex = pages.size();
			throw new Exception();
		}
		else if (pageIndex > 0)
		{
			WizardPage page = ((WizardPage) pages.elementAt(pageIndex - 1));
			pageContainer.remove(page.getComponent());
		}
		WizardPage page = ((WizardPage) pages.elementAt(pageIndex));
		page.notifyBeforeDisplay();

		//add the next page
		Component c = page.getComponent();
		if (c != null)
		{
			pageContainer.add(c, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), 0, 0));

		}
		if (c instanceof JComponent)
		{
			((JComponent) c).setBorder(null);
		}
		if (canNavigate(NEXT) == false)
		{
			defaultButtonNames[1] = decode("");
		}
		else
		{
			defaultButtonNames[1] = decode("");
		}
		//update the hint text
		if (page.getHintText() != null && !"".equals(page.getHintText()))
		{
			header.setBigText(page.getHintText());
			hintPanel.setVisible(true);
		}
		else
		{
			header.setBigText("");
			hintPanel.setVisible(false);
		}
		updateButtons(page);
		updateButtonVisibility(page);
		if (pageIndex == 0)
		{
			backButton.setVisible(false);
		}
		else
		{
			backButton.setVisible(true);
		}
		pageContainer.validate();
		pageContainer.repaint();
	}

	/**
	 * returns if navigation can be executed in the requested direction
	 *
	 * @param direction the direction (NEXT or PREVIOUS) to be checked
	 * @return true if navigation can occur in the given direction, false otherwise
	 */
	public boolean canNavigate(int direction)
	{
		if (direction == NEXT)
		{
			if (pageIndex + 1 == pages.size())
			{
				return false;
			}
		}
		else
		{
			if (pageIndex == 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * called when nextPage() is invoked on the last page. implementations may override this method
	 * to add finish functionality
	 */
	public void onFinish()
	{
	}

	/**
	 * sets the wizard to the specified page. see FIRST_PAGE and LAST_PAGE for more information
	 *
	 * @param pageID the area in which to go to
	 */
	public void setPageTo(int pageID)
	{
		if (pageID == FIRST_PAGE)
		{
			pageIndex = 0;
		}
		if (pageID == LAST_PAGE)
		{
			pageIndex = pages.size();
		}
		if (pageID > -1 && pageID < pages.size())
		{
			pageIndex = pageID;
		}
	}

	/**
	 * returns the panel that holds the page components
	 *
	 * @return the panel that holds the page components
	 */
	public Component getContentPanel()
	{
		return pageContainer;
	}

	/**
	 * returns the currently shown page. returns null if no page has yet been displayed
	 *
	 * @return the currently shown page. returns null if no page has yet been displayed
	 */
	public WizardPage getCurrentPage()
	{
		if (pageIndex < 0)
		{
			return null;
		}
		return ((WizardPage) pages.elementAt(pageIndex));
	}

	/**
	 * sets the wizard to go back a page.
	 */
	public void previousPage() throws Exception
	{
		pageIndex--;

		if (pageIndex < 0)
		{
			pageIndex = -1;
			return;
		}

		defaultButtonNames[1] = decode("");
		WizardPage page;

		if (pageIndex < pages.size() - 1)
		{
			page = ((WizardPage) pages.elementAt(pageIndex + 1));
			try
			{
				page.validateData();
				page.allowToGoBack();
			}
			catch (Exception ex)
			{
				pageIndex++;
				throw ex;
			}
			if (page.getComponent() != null)
			{
				pageContainer.remove(page.getComponent());
			}
		}
		page = ((WizardPage) pages.elementAt(pageIndex));
		Component c = page.getComponent();
		if (c != null)
		{
			pageContainer.add(c, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH,
					new Insets(4, 4, 4, 4), 0, 0));
		}
		if (page.getHintText() != null && !"".equals(page.getHintText()))
		{
			header.setBigText(page.getHintText());
			hintPanel.setVisible(true);
		}
		else
		{
			hintArea.setText("");
			hintPanel.setVisible(false);
		}
		updateButtons(page);
		updateButtonVisibility(page);
		if (pageIndex == 0)
		{
			backButton.setVisible(false);
		}
		//update the page
		pageContainer.validate();
		pageContainer.repaint();
	}

	/**
	 * returns the exit code indicating if we are done with the wizard or not
	 *
	 * @return the exit code indicating if we are done with the wizard or not
	 */
	public int getResultCode()
	{
		return resultCode;
	}

	/**
	 * returns the pages in the document
	 *
	 * @return the pages in the document
	 */
	public WizardPage[] getPages()
	{
		return (WizardPage[]) pages.toArray(new WizardPage[0]);
	}

	JLabel validateLabel = new JLabel();

	void onBackPressed(ActionEvent e)
	{
		try
		{
			previousPage();
		}
		catch (Exception exc)
		{
			if (exc.getMessage() != null && !"".equals(exc.getMessage()))
			{
				NarrowOptionPane.showErrorDialog(workspace.getFrame(), exc.getMessage());
			}
		}
	}

	Object getSelf()
	{
		return this;
	}

	void onNextPressed(ActionEvent e)
	{
		try
		{
			nextPage();
		}
		catch (Exception exc)
		{
			if (exc.getMessage() != null && !"".equals(exc.getMessage()))
			{
				NarrowOptionPane.showErrorDialog(workspace.getFrame(), exc.getMessage());
			}
		}
	}

	void onHelpPressed(ActionEvent e)
	{
		String helpID;
		if (controller.mode == 2)
			helpID = decode("");
		else
			helpID = decode("");
		StudioApplication.showHelp(helpButton, helpID);
	}

	public String getDescription()
	{
		return decode("");
	}

	public StudioAction[] getSupportedActions()
	{
		return null;
	}

	public boolean isActionSupported(int action)
	{
		if (action == ActionPool.DOCUMENT_SAVE || action == ActionPool.FILE_SAVE)
		{
			return true;
		}
		return false;
	}

	public boolean isActionEnabled(int action)
	{
		if (action == ActionPool.DOCUMENT_SAVE || action == ActionPool.FILE_SAVE)
		{
			return true;
		}
		return false;
	}

	public int performAction(int type)
	{
		switch (type)
		{
			case ActionPool.DOCUMENT_ACTIVATED:
				return 1;
			case ActionPool.FILE_SAVE_AS:
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
						decode(""));
				return 1;
			case ActionPool.FILE_SAVE:
			case ActionPool.DOCUMENT_SAVE:
				try
				{
					commitController();
					return 1;
				}
				catch (Exception e)
				{
					if (NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
							e.getMessage() + decode("") +
									decode(""), 0) == 0)
					{
						return 1;
					}
					return 0;
				}
			default:
				return super.performAction(type);
		}

	}

	private void commitController() throws Exception
	{
		controller.saveAll();
	}

	/**
	 * returns true if the user has checked the option checkbox
	 *
	 * @return true if the user has checked the option checkbox
	 */
	public boolean isOptionSelected()
	{
		return finishLayoutBox.isSelected();
	}

	/**
	 * set if this document should have the option box visible
	 *
	 * @param visible
	 */
	public void setOptionVisible(boolean visible)
	{
		finishLayoutBox.setVisible(visible);
	}

	/**
	 * set if the option box should be enabled
	 *
	 * @param optionEnabled
	 */
	public void setOptionEnabled(boolean optionEnabled)
	{
		finishLayoutBox.setEnabled(optionEnabled);
	}

	public void setNavigationEnabled(boolean enabled)
	{
		backButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		finishButton.setEnabled(enabled);
	}

	public void setListVisible(boolean visible)
	{
		if (splitPane.getTopComponent() != null)
			splitPane.getTopComponent().setVisible(visible);
	}

	/*=============================================================
					ChangeEvent firing
	==============================================================*/

	public void addChangeListener(ChangeListener l)
	{
		changeListeners.add(l);
	}

	public void removeChangeListener(ChangeListener l)
	{
		changeListeners.remove(l);
	}

	void fireStateChanged(Object toRemove)
	{
		getWorkspace().resetCurrentDocument();
		for (int address = 0, size = changeListeners.size(); address < size; address++)
		{
			try
			{
				((ChangeListener) changeListeners.get(address)).stateChanged(new ChangeEvent(this));
			}
			catch (Exception ee)
			{
				ee.printStackTrace();
			}
		}
	}

	/****************************************************************
	 Menus
	 ****************************************************************/

	public boolean hasTopLevelMenu()
	{
		return false;
	}

	public JMenu getTopLevelMenu()
	{
		return null;
	}

	public JMenu[] getTopLevelMenus()
	{
		return null;
	}

	public boolean hasPopupMenu()
	{
		return false;
	}

	public JPopupMenu getPopupMenu()
	{
		return null;
	}

	public JComponent getJComponent()
	{
		return this;
	}

	/**
	 * sets current {@link StudioWorkspace} of document
	 */
	public void setWorkspace(StudioWorkspace workspace)
	{
		this.workspace = workspace;
	}

	public StudioWorkspace getWorkspace()
	{
		return workspace;
	}

	public String getTabTitle()
	{
		return title;
	}

	public String getMenuTitle()
	{
		return title;
	}

	public String getTooltip()
	{
		return title;
	}

	public boolean isModified()
	{
		return controller.hasUnsavedRows();
	}

	public String getFileName()
	{
		return null;
	}

	public boolean close()
	{
		return true;
	}

	private static Icon DEFAULT_ICON = ModuleIconLoader.getIcon(decode(""));
	private static Icon ALT_ICON = ModuleIconLoader.getIcon(decode(""));
	private static Icon HEADER_ICON = ModuleIconLoader.getIcon(decode(""));
	private static Icon HEADER_ALT_ICON = ModuleIconLoader.getIcon(decode(""));
	private Icon currentIcon;

	public Icon getIcon(int iconSize)
	{
		return currentIcon;
	}

	public Icon getIconFor(Icon parentIcon)
	{
		return currentIcon;
	}

	public void documentClosing(boolean lastDocument) throws DocumentCloseAbortedException
	{

	}

	public void documentClosed()
	{

	}

	public void loadObject(StudioNode node, int runtimeMode) throws Exception
	{

	}

	public StudioNode getNode()
	{
		return null;
	}

	public int processDocumentEvent(StudioDocumentEvent documentEvent)
	{
		return 0;
	}

	public void setProperty(Object key, Object value)
	{
		properties.put(key, value);
	}

	public Object getProperty(Object key)
	{
		return properties.get(key);
	}

	public Object getStatus()
	{
		return super.getStatus();
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	// Decodes the XOR-obfuscated string constants in place.
	private static String decode(String s)
	{
		if (s.length() == 0) return s;
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		int pending;
		if (length <= 1)
		{
			pending = 0;
		}
		else
		{
			pending = 1;
		}
		while (true)
		{
			if (pending != 0)
			{
				if (index >= length)
				{
					return new String(chars);
				}
				pending = 0;
				continue;
			}
			char[] target = chars;
			int position = index;
			while (true)
			{
				char ch = target[position];
				int key;
				switch (index % 5)
				{
					case 0:
						key = 118;
						break;
					case 1:
						key = 95;
						break;
					case 2:
						key = 100;
						break;
					case 3:
						key = 45;
						break;
					default:
						key = 27;
						break;
				}
				target[position] = (char) (ch ^ key);
				index++;
				if (length != 0)
				{
					pending = 1;
					break;
				}
				target = chars;
				position = length;
			}
		}
	}
}
