/*
 * Runs a step-by-step wizard inside a studio document: an ordered list of WizardPage objects is
 * shown one page at a time in pageContainer, with back, next and finish buttons below it.
 * currentIndex starts at -1, so the first showNextPage call shows page 0. Each later call
 * validates and performs the current page before it advances, and on the last page it sets result
 * to RESULT_FINISH and calls onFinish instead. Each displayed page supplies its hint text, button
 * labels and button visibility. Many methods read ObjectSelectionPage.debugFlag, which switches
 * them onto different branches. The document-interface methods mostly return fixed values, the
 * title or the properties map.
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
import com.alvino.refanalyzer.RefAnalyzerSettings;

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

public class WizardDocument extends PanelDocument
{
  /**
   * FIRST_PAGE and LAST_PAGE are markers for setCurrentPage; ACTION_NEXT is the forward direction
   * for canNavigate, which treats any other value as backward.
   */
  public static int FIRST_PAGE = 28971;
  public static int LAST_PAGE = 12121;
  public static int ACTION_NEXT = 131;
  public static int ACTION_BACK = 128;
  public static int RESULT_CANCEL = -1988;
  public static int RESULT_FINISH = -1987;
  
  
  Icon icon; //icon of the tab
  /**
   * Starts as RESULT_CANCEL; only showNextPage changes it, to RESULT_FINISH, when there is no next
   * page.
   */
  int result = RESULT_CANCEL;
  
  /**
   * Index of the displayed page in pages; -1 means no page has been shown yet.
   */
  int currentIndex = -1;
  Font hintFont;
  boolean hintVisible = true;
  
  JPanel pageContainer = new JPanel();
  JPanel hintPanel = new JPanel();
  /**
   * Holds WizardPage objects in display order; every read casts its elements to WizardPage.
   */
  Vector pages = new Vector(10);
  GridBagLayout pageLayout = new GridBagLayout();
  HintTextArea hintArea = new HintTextArea();
  
  JPanel buttonPanel = new JPanel();
  JButton finishButton = new JButton();
  JButton nextButton = new JButton();
  JButton backButton = new JButton();
  GridBagLayout buttonLayout = new GridBagLayout();
  JLabel titleLabel = new JLabel();
  GridLayout mainLayout = new GridLayout();
  
  JTextArea textArea = new JTextArea();
  /**
   * Default labels for back, next and finish, used by updateButtonLabels when a page gives none;
   * showNextPage and showPreviousPage rewrite entry 1.
   */
  String[] buttonLabels = new String[]
      { decodeText(""), decodeText(""), decodeText("") };
  
  Dimension preferredSize = new Dimension(550, 400); //default size
  
  Border etchedBorder;
  GridBagLayout hintLayout = new GridBagLayout();
  String title; //document's title
  
  /**
   * Backing store for setProperty and getProperty.
   */
  HashMap properties = new HashMap();
  StudioWorkspace workspace;
  
  Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();
  
  DeployWizard parentPage;
  JComponent helpComponent = this;
  
  /**
   * If initComponents throws, the exception is printed and workspace is left unset, because its
   * assignment comes after the call.
   */
  public WizardDocument()
  {
    try
    {
      initComponents();
      workspace = StudioApplication.getCurrentWorkspace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  void setParentPage(DeployWizard page)
  {
    parentPage = page;
  }

  // Lets the pages of this package report a change of the document.
  public void fireDocumentChange()
  {
    super.fireDocumentChange();
  }
  
  public void setTitle(String title)
  {
   this.title = title;
  }
  
  
  /**
   * Copies the pages and shows the first one. A null array leaves an empty wizard with nothing
   * shown. An empty array finishes at once: at index -1 with size 0, canNavigate(ACTION_NEXT) sees
   * -1+1 == 0 and returns false, so result becomes RESULT_FINISH.
   */
  public WizardDocument(WizardPage[] pages)
  {
    boolean debug = ObjectSelectionPage.debugFlag;
    try
    {
      initComponents();
       workspace = StudioApplication.getCurrentWorkspace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (pages == null) return;
    for (int i = 0; i < pages.length; i++)
    {
      this.pages.add(pages[i]);
      // With the flag set, only the first page is copied and no page is shown.
      if (debug) return;
    }
    
    try
    {
      showNextPage();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Same as the array constructor, reading the pages from a Vector.
   */
  public WizardDocument(Vector pages)
  {
    boolean debug = ObjectSelectionPage.debugFlag;
    try
    {
      initComponents();
       workspace = StudioApplication.getCurrentWorkspace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (pages == null) return;
    for (int i = 0; i < pages.size(); i++)
    {
      this.pages.add(pages.elementAt(i));
      if (debug) return;
    }
    
    try
    {
      showNextPage();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Lays out the page grid: the hint panel sits in cell (1,0), page components go in (1,1)
   * spanning two columns, and the button panel fills row 2. Inside the button panel, the title
   * label spans row 0 and back, next and finish take columns 0 to 2 of row 1.
   */
  void initComponents() throws Exception
  {
    boolean debug = ObjectSelectionPage.debugFlag;
    etchedBorder = BorderFactory.createEtchedBorder();
    hintArea.setMargin(new Insets(5, 5, 5, 5));
   
    pageContainer.setLayout(pageLayout);
    finishButton.setText(decodeText(""));
    finishButton.addActionListener(new WizardCancelListener(this));
    nextButton.setText(decodeText(""));
    nextButton.addActionListener(new WizardNextListener(this));
    backButton.setText(decodeText(""));
    backButton.addActionListener(new WizardBackListener(this));
    buttonPanel.setLayout(buttonLayout);
    titleLabel.setBorder(loweredBorder);
    setLayout(mainLayout);
    hintArea.setLineWrap(true);
    hintArea.setWrapStyleWord(true);
    hintPanel.setBorder(etchedBorder);
    hintPanel.setLayout(hintLayout);
    
    hintArea.setEditable(false);
    // The single child of this panel's GridLayout, so the page grid fills the whole document.
    this.add(pageContainer, null);
   
 
    hintArea.setBackground(hintPanel.getBackground());
    hintPanel.add(hintArea, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5,
        5, 5), 0, 0));
    pageContainer.add(hintPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.01,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10,
        10, 10, 10), 0, 0));
    pageContainer.add(buttonPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(backButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 8, 8,
        8), 0, 0));
    buttonPanel.add(titleLabel, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(2, 2, 2, 2), 0, 0));
    buttonPanel.add(nextButton, new GridBagConstraints(1, 1, 1, 1, 0.01, 0.0,
        GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
        new Insets(8, 8, 8, 8), 0, 0));
    buttonPanel.add(finishButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(8, 8, 8,
        8), 0, 0));
    
    // With the flag set, each call toggles RefAnalyzerSettings.useRefs, so every construction
    // flips it once.
    if (debug) RefAnalyzerSettings.useRefs = !RefAnalyzerSettings.useRefs;
  }
  
  
  /**
   * With the flag clear and visible true, hintArea is added to pageContainer in cell (0,0); since
   * an AWT component has one parent, this takes it out of hintPanel. Otherwise hintArea is removed
   * from pageContainer, or from this panel when the flag is set.
   */
  public void setHintVisible(boolean visible)
  {
    boolean debug = ObjectSelectionPage.debugFlag;
    hintVisible = visible;
    // The braceless if governs the whole next block, so that block runs only when the flag is
    // clear.
    if (!debug)
    if (hintVisible)
    {
      pageContainer.remove(hintArea);
      pageContainer.add(hintArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
      
      if (!debug) return;
    }
    if (debug)
      remove(hintArea);
    else
      pageContainer.remove(hintArea);
  }
  
  public boolean getHintVisible()
  {
    return hintVisible;
  }
  
  public void setHintFont(Font font)
  {
    hintFont = font;
    hintArea.setFont(hintFont);
  }
  
  
  
  
  public void insertPageAfter(WizardPage page, WizardPage after)
  {
      // indexOf gives -1 when after is absent, so the page is then inserted at index 0.
      insertPage(page, pages.indexOf(after) + 1);
  }
  public void insertPage(WizardPage page, int idx)
  {
    // Clamps the index into range; with 3 pages, 7 becomes 3 (append) and -2 becomes 0.
    // currentIndex is not adjusted, so inserting at or before it changes which page it refers to.
    if (idx > pages.size()) idx = pages.size();
    if (idx < 0) idx = 0;
    pages.insertElementAt(page, idx);
  }
  
  
  public void addPage(WizardPage page)
  {
    pages.add(page);
  }
  public void removePage(WizardPage page)
  {
    removePageByComponent(page.getComponent());
  }
  
  /**
   * Removes only the first page whose component equals the argument; its component stays in
   * pageContainer and currentIndex is unchanged. With the flag set, the loop stops at index 0
   * without removing anything.
   */
  public void removePageByComponent(Component component)
  {
    boolean debug = ObjectSelectionPage.debugFlag;
    WizardPage page;
    for (int i = 0; i < pages.size(); i++)
    {
      page = (WizardPage)pages.elementAt(i);
      if (!debug)
      {
        if (component.equals(page.getComponent()))
        {
          pages.remove(i);
          break;
        }
        continue;
      }
      break;
    }


  }

  
  public int getPageCount()
  {
    return pages.size();
  }

  /**
   * With the flag clear, a null array falls back to buttonLabels and arrays shorter than 3 are
   * ignored. Entries 0 to 2 set back, next and finish, and each null or empty entry uses the
   * default. For example, {null, "Go", ""} gives back buttonLabels[0], next "Go" and finish
   * buttonLabels[2]. Entries past index 2 are ignored.
   */
  void updateButtonLabels(WizardPage page)
  {
    
    boolean debug = ObjectSelectionPage.debugFlag;
    String[] props = page.getButtonNames();
    int i = 0;
    if (!debug)
    {
      if (props == null)
        props = buttonLabels;
    }
    if (props == null)
      return;
    if (!debug)
    {
      if (props.length < 3)
        return;
    }
    else
      i = props.length;
    String key;
    for (; i < 3; i++)
    {
      key = props[i];
      if (!debug && (key == null || "".equals(key)))
      {
        key = buttonLabels[i];
      }
      // Each case breaks only when the flag is clear; with it set, the cases fall through to the
      // finish button.
      switch (i)
      {
        case 0: //back button
          backButton.setText(key);
          if (!debug)
            break;
        case 1: //next button
          nextButton.setText(key);
          if (!debug)
            break;
        case 2: //finish button
          finishButton.setText(key);
          break;

      }
      
      if (debug)
        break;
    }
  }
  
  /**
   * The page decides each button separately; showNextPage and showPreviousPage may then override
   * the back button.
   */
  private void updateButtonVisibility(WizardPage page)
  {
    backButton.setVisible(page.shouldBeVisible(backButton));
    nextButton.setVisible(page.shouldBeVisible(nextButton));
    finishButton.setVisible(page.shouldBeVisible(finishButton));
  }
    
  
  public void showNextPage() throws Exception
  {
    boolean debug = ObjectSelectionPage.debugFlag;
    
    if (!debug)
    {
      // The page being left is validated and performed before the index moves; if either call
      // throws, the exception propagates with currentIndex unchanged and nothing redrawn.
      if (currentIndex > -1)
      {
        WizardPage previous = (WizardPage) pages.elementAt(currentIndex);
        previous.validateData();
        previous.performAction();
      }
      // On the last page the wizard finishes instead of advancing; with 3 pages at index 2, 2+1 ==
      // 3 blocks navigation.
      if (!canNavigate(ACTION_NEXT)) //cannot navigate, should fire finish
      {

        result = RESULT_FINISH;
        onFinish();
        return;
      }
    }
    else if (currentIndex == 0)
    {
      result = RESULT_FINISH;
      onFinish();
      return;
    }
    currentIndex++;
    if (!debug)
    {
      // Guard for an index past the end: the index is pinned to the page count and an exception
      // with no message is thrown, which onNextClicked ignores silently.
      if (pages.size() <= currentIndex)
      {
        this.currentIndex = pages.size();
        throw new Exception();
      }
      
      // Only the component of the page just left is removed; at index 0 there is none.
      if (currentIndex > 0) //don't need to remove the first one
      {
        WizardPage prev = (WizardPage) pages.elementAt(currentIndex - 1);
        pageContainer.remove(prev.getComponent());
      }
    }
    else if (pages.size() > 0)
    {
      WizardPage prev = (WizardPage) pages.elementAt(currentIndex - 1);
      pageContainer.remove(prev.getComponent());
    }
    
    
    WizardPage page = (WizardPage) pages.elementAt(currentIndex);
    // Runs before the component is fetched and added.
    page.notifyBeforeDisplay();
    
    Component component = page.getComponent();
    if (component != null)
    {
      pageContainer.add(component, new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0,
          0, 0), 0, 0));
    }
    
    // Entry 1 is set before updateButtonLabels runs, so the default next label depends on whether
    // a further page exists.
    if (debug)
    {
      buttonLabels[1] = decodeText("");
    }
    else if (!canNavigate(ACTION_NEXT))
    {
      buttonLabels[1] = decodeText("");
    }
    else
      buttonLabels[1] = decodeText("");
    
    String hintString = page.getHintText();
    // A null or empty hint hides the whole hint panel; any other text shows it.
    if (debug || hintString == null)
    {
      
      hintArea.setText("");
      hintPanel.setVisible(false);
    }
    else if (!"".equals(page.getHintText()))
    {
      hintArea.setText(page.getHintText());
      hintPanel.setVisible(true);
      
      if (debug)
      { hintArea.setText("");
        hintPanel.setVisible(false);
      }
    }
    else
    {
      hintArea.setText("");
      hintPanel.setVisible(false);
    }
    
    updateButtonLabels(page);
    updateButtonVisibility(page);
    // Overrides the page's choice for the back button: hidden on the first page, shown on every
    // other.
    if (!debug && currentIndex == 0)
    {

      backButton.setVisible(false);
      if (debug) { this.backButton.setVisible(true);}
    }
    else
      backButton.setVisible(true);
    
    // validate recomputes the grid after the add and remove; without it the new page would not be
    // laid out.
    pageContainer.validate();
    pageContainer.repaint();
  }
  
  /**
   * With 3 pages, NEXT is refused at index 2 and any other direction is refused at index 0;
   * everything else is allowed, including NEXT at -1 whenever pages exist.
   */
  public boolean canNavigate(int direction)
  {
    if (direction == ACTION_NEXT)
    {
      if (currentIndex + 1 == pages.size()) return false;
    }
    else if (currentIndex == 0) //can't go below the first one
      return false;
    return true;
  }
  
  /**
   * Called by showNextPage after result is set to RESULT_FINISH; empty here.
   */
  public void onFinish()
  {
    
  }
  
 
  
  /**
   * Moves only the index and does not change the displayed component. With 5 pages, LAST_PAGE
   * gives 5, one past the last page, 2 gives 2, and -5 or 7 leave it unchanged. The range check
   * cannot override the markers while there are fewer pages than their values.
   */
  public void setCurrentPage(int page)
  {
    if (page == FIRST_PAGE)
      currentIndex = 0;
    if (page == LAST_PAGE)
      currentIndex = pages.size();
    if (page > -1)
      if (page < pages.size())
        currentIndex = page;
    
    
  }
  
  public  Component getPageContainer()
  {
    return pageContainer;
  }
  
  public int getCurrentIndex()
  {
    return currentIndex;
  }
  public void showPreviousPage() throws Exception
  {
    boolean debug = ObjectSelectionPage.debugFlag;
    // The index is decremented first; with the flag clear, leaving page 0 resets it to -1 and
    // shows nothing new.
    currentIndex--;
    if (!debug)
    {
      if (currentIndex < 0)
      {

        currentIndex = -1;
        return;
      }
      buttonLabels[1] = decodeText("");
    }
    
    WizardPage page;
    Component component;
    // When a later page exists, it is the page being left and must pass allowToGoBack. If that
    // throws, the index is restored and the exception rethrown for onBackClicked to report. With
    // the flag clear, its component is then swapped for the current page's.
    if (currentIndex < pages.size() - 1)
    {
      page = (WizardPage) pages.elementAt(currentIndex + 1);
      try
      {
        page.allowToGoBack();
      }
      catch (Exception e)
      {
        currentIndex++;
        throw e;
      }
      component = page.getComponent();
      if (!debug)
      {
        if (component != null)
          pageContainer.remove(page.getComponent());
        page =(WizardPage)pages.elementAt(currentIndex);
        component = page.getComponent();
      }
    }
    else
    {
      // Reached when the index is at or past the last page, for example 3 pages after
      // setCurrentPage(LAST_PAGE) then back gives 2; that page is shown and nothing is removed.
      page =(WizardPage)pages.elementAt(currentIndex);
      component = page.getComponent();
    }

    if (component != null)
    {
      pageContainer.add(component, new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0,
          0, 0), 0, 0));
    }
    
    String hintString = page.getHintText();
    if (debug || hintString == null)
    {
      hintArea.setText("");
      hintPanel.setVisible(false);
    }
    else if (!"".equals(page.getHintText()))
    {
      hintArea.setText(page.getHintText());
      hintPanel.setVisible(true);
      if (debug)
      {
        hintArea.setText("");
      hintPanel.setVisible(false);
      }
    }
    else
    {
      hintArea.setText("");
      hintPanel.setVisible(false);
    }
    
    updateButtonLabels(page);
    updateButtonVisibility(page);
    if (!debug)
    {
      // The back button is hidden on landing at index 0, overriding the page's choice.
      if (currentIndex == 0) backButton.setVisible(false);
      pageContainer.validate();
      pageContainer.repaint();
    }
    else
      repaint();
  }
    
  public int getResult()
  {
    return result;
  }
  
  public WizardPage[] getPages()
  {
    return (WizardPage[])pages.toArray(new WizardPage[0]);
  }

  void onBackClicked(ActionEvent e)
  {
    try
    {
      // Exceptions with a null or empty message are dropped silently; any other message is shown
      // in an error dialog over the workspace frame.
      this.showPreviousPage();
    }
    catch (Exception ex)
    {
      String message = ex.getMessage();
      if (message == null || "".equals(message))
        return;
      
      NarrowOptionPane.showErrorDialog(workspace.getFrame(), message);
    }
  }
  
  Object getSelf()
  {
    return this;
  }
  
  void onNextClicked(ActionEvent e)
  {
    try
    {
      // Same error handling as onBackClicked, for validation or navigation failures when moving
      // forward.
      this.showNextPage();
    }
    catch (Exception ex)
    {
      String message = ex.getMessage();
      if (message == null || "".equals(message))
        return;
      
      NarrowOptionPane.showErrorDialog(workspace.getFrame(), message);
    }
  }
  
  void onCancelClicked(ActionEvent e)
  {
  }
  
   private static String decodeText(String input)
 {
   // Same position-based XOR scheme as the node's decoder, with a different set of five keys.
   char[] arr = input.toCharArray();
   int len = arr.length;
   int i = 0;
   while (i < len) {
     switch (i % 5)
     {
         case 0:
           arr[i] = (char)(arr[i] ^ 33);
           break;
         case 1:
           arr[i] = (char)(arr[i] ^ 32);
           break;
         case 2:
           arr[i] = (char)(arr[i] ^ 2);
           break;
         case 3:
           arr[i] = (char)(arr[i] ^ 121);
           break;
         default:
           arr[i] = (char)(arr[i] ^ 116);
           break;
     }
     i++;
   }
 return new String(arr);
 }
  
   /**
    * getDescription
    *
    * @return String
    */
   public String getDescription()
   {
     return decodeText("");
   }

   /**
    * getSupportedActions
    *
    * @return StudioAction[]
    */
   public StudioAction[] getSupportedActions()
   {
     return null;
   }

   /**
    * isActionSupported
    *
    * @param action int
    * @return boolean
    */
   public boolean isActionSupported(int action)
   {
     return false;
   }

   /**
    * isActionEnabled
    *
    * @param action int
    * @return boolean
    */
   public boolean isActionEnabled(int action)
   {
     return false;
   }

   /**
    * performAction
    *
    * @param action int
    * @return int
    */
   public int performAction(int action)
   {
     return 0;
   }

   /**
    * hasTopLevelMenu
    *
    * @return boolean
    */
   public boolean hasTopLevelMenu()
   {
     return false;
   }

   /**
    * getTopLevelMenu
    *
    * @return JMenu
    */
   public JMenu getTopLevelMenu()
   {
     return null;
   }

   /**
    * getTopLevelMenus
    *
    * @return JMenu[]
    */
   public JMenu[] getTopLevelMenus()
   {
     return null;
   }

   /**
    * hasPopupMenu
    *
    * @return boolean
    */
   public boolean hasPopupMenu()
   {
     return false;
   }

   /**
    * getPopupMenu
    *
    * @return JPopupMenu
    */
   public JPopupMenu getPopupMenu()
   {
    return null;
   }

   /**
    * getJComponent
    *
    * @return JComponent
    */
   public JComponent getJComponent()
   {
     return this;
   }

   /**
    * setWorkspace
    *
    * @param w StudioWorkspace
    */
   public void setWorkspace(StudioWorkspace w)
   {
    workspace = w;
   }

   /**
    * getWorkspace
    *
    * @return StudioWorkspace
    */
   public StudioWorkspace getWorkspace()
   {
     return workspace;
   }

   /**
    * getTabTitle
    *
    * @return String
    */
   public String getTabTitle()
   {
     // The tab title, menu title and tooltip all return the value from setTitle; it is null until
     // that is called.
     return title;
   }

   /**
    * getMenuTitle
    *
    * @return String
    */
   public String getMenuTitle()
   {
     return title;
   }

   /**
    * getTooltip
    *
    * @return String
    */
   public String getTooltip()
   {
     return title;
   }

   /**
    * isModified
    *
    * @return boolean
    */
   public boolean isModified()
   {
     // Always reports unmodified, and close always returns true, so the document never blocks
     // closing.
     return false;
   }

   /**
    * getFileName
    *
    * @return String
    */
   public String getFileName()
   {
     return null;
   }

   /**
    * close
    *
    * @return boolean
    */
   public boolean close()
   {
     return true;
   }

   /**
    * getIcon
    *
    * @param type int
    * @return Icon
    */
   public Icon getIcon(int type)
   {
     // Returns the icon field whatever type is asked for; getIconFor likewise ignores its
     // argument.
     return icon;
   }

   /**
    * getIconFor
    *
    * @param icon Icon
    * @return Icon
    */
   public Icon getIconFor(Icon icon)
   {
    return this.icon;
   }

   /**
    * setDocumentFont
    *
    * @param font Font
    */
   public void setDocumentFont(Font font)
   {

   }

   /**
    * documentClosing
    *
    * @param closingTheWorkspace boolean
    * @throws DocumentCloseAbortedException
    */
   public void documentClosing(boolean closingTheWorkspace) throws
       DocumentCloseAbortedException
   {
   }

   /**
    * documentClosed
    *
    */
   public void documentClosed()
   {
   }

   /**
    * loadObject
    *
    * @param object StudioNode
    * @param action int
    * @throws Exception
    */
   public void loadObject(StudioNode object, int action) throws Exception
   {
   }

   /**
    * getNode
    *
    * @return StudioNode
    */
   public StudioNode getNode()
   {
     return null;
   }

   /**
    * processDocumentEvent
    *
    * @param evt StudioDocumentEvent
    * @return int
    */
   public int processDocumentEvent(StudioDocumentEvent evt)
   {
     return 0;
   }

   /**
    * setProperty
    *
    * @param key Object
    * @param value Object
    */
   public void setProperty(Object key, Object value)
   {
     // Stored in a HashMap, so a repeated key replaces the earlier value and a null key is
     // accepted.
     properties.put(key, value);
   }

   /**
    * getProperty
    *
    * @param key Object
    * @return Object
    */
   public Object getProperty(Object key)
   {
    return properties.get(key);
   }

   /**
    * getStatus
    *
    * @return Object
    */
   public Object getStatus()
   {
     return null;
   }
}
