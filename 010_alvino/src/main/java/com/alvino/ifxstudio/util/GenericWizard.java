package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class GenericWizard
    extends SSJEDialog {
  final public static int LOCATE_FIRST_PAGE = 28971;
  final public static int LOCATE_LAST_PAGE  = 12121;
  public static final int NEXT_DIRECTION = 131;
  public static final int PREVIOUS_DIRECTION = 128;
  final public static int CANCELED_EXIT = -1988;
  final public static int SUCCESSFUL_EXIT = -1987;

  /**
   * The exit status of the wizard.
   */
  int exitStatus = CANCELED_EXIT;

  /**
   * Identifies the current page number.
   */
  int currentPage = -1;

  Font hintTextFont;

  boolean displayHint = true; // Shows the Hint text frame

  protected JPanel displayedPage = new JPanel();

  protected JPanel hintAreaBorder = new JPanel();
  Vector pages = new Vector(10);
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  protected HintTextArea hintArea = new HintTextArea();
  protected JLabel jLabelPicture = new JLabel();
  protected JPanel jPanelButton = new JPanel();
  protected JButton jButtonCancel = new JButton();
  protected JButton jButtonNext = new JButton();
  protected JButton jButtonBack = new JButton();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel jLabelSep = new JLabel();
  GridLayout gridLayout1 = new GridLayout();
  JTextArea jTextAreaDefaultComonent = new JTextArea();
  String[] butNames = new String[] {
      stringTable[2], stringTable[0],
      stringTable[1]};
  protected Dimension thisSize = new Dimension(550, 400);
  Border border1;
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  Object dialogMonitorOwner;

  WindowAdapter mainFrameListen = new WindowAdapter() {
    public void windowActivated(WindowEvent e) {
      bringToFront();
    }
  };

  protected GenericWizardContext wizardContext = null;

  public GenericWizard() {

    dialogMonitorOwner = StudioApplication.getCurrentFrame();

    try {
      jbInit();
      this.pack();
      wizardContext = createWizardContext();
      setSize(thisSize);
      setLocationRelativeTo(null);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  protected GenericWizardContext createWizardContext() {
    return new GenericWizardContext();
  }

  public GenericWizard(Object obj) {
    super(StudioApplication.getCurrentFrame());

    dialogMonitorOwner = obj;

    try {
      jbInit();
      this.pack();
      setSize(thisSize);
      setLocationRelativeTo(null);

    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public GenericWizard(WizardPage[] pages, JFrame owner) {
    super(owner);
    if (StudioApplication.getCurrentFrame() != null) {
      dialogMonitorOwner = StudioApplication.getCurrentFrame();
    }
    try {
      jbInit();
      this.pack();
      setSize(thisSize);
      setLocationRelativeTo(null);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
    if (pages == null) {
      return;
    }

    for (int i = 0; i < pages.length; i++) {
      this.pages.add(pages[i]);
    }
    try {
      nextPage();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }

  }

  public GenericWizard(Vector pages, JFrame owner) {
    super(owner);
    try {
      jbInit();
      this.pack();
      setSize(thisSize);
      setLocationRelativeTo(null);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }

    if (pages == null) {
      return;
    }

    for (int i = 0; i < pages.size(); i++) {
      this.pages.add(pages.elementAt(i));
    }
    try {
      nextPage();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  protected void jbInit() throws
      Exception {

    setModal(true);
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    hintArea.setMargin(new Insets(5, 5, 5, 5));
    displayedPage.setLayout(gridBagLayout1);
    jLabelPicture.setBorder(BorderFactory.createLoweredBevelBorder());
    jLabelPicture.setText("");
    jButtonCancel.setText(stringTable[1]);
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancel_actionPerformed(e);
      }

    });
    jButtonNext.setText(stringTable[0]);
    jButtonNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonNext_actionPerformed(e);
      }
    });
    jButtonBack.setText(stringTable[2]);
    jButtonBack.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonBack_actionPerformed(e);
      }
    });
    jPanelButton.setLayout(gridBagLayout2);
    jLabelSep.setBorder(BorderFactory.createLoweredBevelBorder());
    this.getContentPane().setLayout(gridLayout1);
    hintArea.setLineWrap(true);
    hintArea.setWrapStyleWord(true);
    hintAreaBorder.setBorder(border1);
    hintAreaBorder.setLayout(gridBagLayout3);
    hintArea.setEditable(false);
    getContentPane().add(displayedPage, null);
    hintArea.setBackground(displayedPage.getBackground());
    hintAreaBorder.add(hintArea, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.01, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    displayedPage.add(hintAreaBorder, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.01, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    displayedPage.add(jPanelButton, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanelButton.add(jButtonBack, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
    jPanelButton.add(jLabelSep, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    jPanelButton.add(jButtonNext, new GridBagConstraints(1, 1, 1, 1, 0.01, 0.0, GridBagConstraints.SOUTHEAST,
        GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
    jPanelButton.add(jButtonCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
        GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
    displayedPage.add(jLabelPicture, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));

  }

  /**
   * The Hint Text Frame will be shown and occupye part of the window if it is
   * On, otherwise it will be hidden on OFF.
   * By default the hint frame is shown.
   * @param hintter boolean True if it is On, Off otherwise
   */
  public void setHintTextOn(boolean hintter) {
    this.displayHint = hintter;
    if (displayHint) {
      displayedPage.remove(hintArea);
      displayedPage.add(hintArea,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
    }
    else {
      displayedPage.remove(hintArea);
    }
  }

  /**
   * Returns true if the hint text frame is shown, and hidden otherwise.
   * @return boolean
   */
  public boolean isHintTextOn() {
    return displayHint;
  }

  /**
   * This method delegate calls to JDialog.toFront()
   */
  final void bringToFront() {
    this.toFront();
  }

  /**
   * This procedure sets the Hint Text font.
   * @param hintTextFont Font
   */
  public void setHintTextFont(Font hintTextFont) {
    this.hintTextFont = hintTextFont;
    hintArea.setFont(this.hintTextFont);
  }

  /**
   * Inserts a wizard page at the specified insertion index.
   * If the insertion index <0 or >pages.size(), the page will be added as
   * first page and last page respectively
   * @param page WizardPage The implementation of specific class that extends WizardPage
   * @param index int The insertion index
   */
  public void insertPage(WizardPage page, int index) {

    if (index > pages.size()) {
      index = pages.size();
    }
    if (index < 0) {
      index = 0;
    }

    pages.insertElementAt(page, index);
  } // end of insertPage(WizardPage page, int index)

  /**
   * Adds a wizard page.
   * @param page WizardPage The implementation of specific class that extends WizardPage
   */
  public void addPage(WizardPage page) {
    pages.add(page);
  } // end of addPage(WizardPage page)

  /**
   * Removes a wizard page.
   * @param page WizardPage The implementation of specific class that extends WizardPage
   */
  public void removePage(WizardPage page) {
    removePage(page.getComponent());
  }

  /**
   * Removes any wizard page that display the given component.
   * When comparing two components, equals() method is used.
   * @param component Component
   * component.equals(another_page.getComponent()).
   */
  public void removePage(java.awt.Component component) {
    for (int i = 0; i < pages.size(); i++) {
      if (component.equals( ( (WizardPage) pages.elementAt(i)).getComponent())) {
        pages.remove(i);
        return;
      }
    }
  }

  /**
   * Returns the total number of wizard pages that have been added to this wizard.
   * @return int total number of pages
   */
  public int getNumberOfPages() {
    return pages.size();
  }

  /**
   * Sets the names of the buttons to the names given by the page. If a name is
   * missing or empty, the default name will be used.
   */
  protected void setButtonNames(WizardPage page) {
    String[] buttonNames = page.getButtonNames();

    if (buttonNames == null) {
      buttonNames = butNames;
    }
    if (buttonNames == null || buttonNames.length < 3) {
      return;
    }
    for (int i = 0; i < 3; i++) {
      String bname = buttonNames[i];
      if (bname == null || "".equals(bname)) {
        bname = butNames[i];
      }

      switch (i) {
        case 0:
          jButtonBack.setText(bname);
          break;
        case 1:
          jButtonNext.setText(bname);
          break;
        case 2:
          jButtonCancel.setText(bname);
          break;
      }
    }
  }

  protected void setButtonsVisible(WizardPage page) {
    jButtonBack.setVisible(page.shouldBeVisible(jButtonBack));
    jButtonNext.setVisible(page.shouldBeVisible(jButtonNext));
    jButtonCancel.setVisible(page.shouldBeVisible(jButtonCancel));
  }

  /**
   * Method to switch to next page.
   * @throws Exception When the current is the last page, or if validating or
   * performing the action of the current page throws exception.
   */
  public void nextPage() throws
      Exception {
    if (currentPage > -1) {
      WizardPage page = (WizardPage) pages.elementAt(currentPage);
      page.validateData();

      page.performAction();
    }
    if (!this.hasMorePages(NEXT_DIRECTION)) {
      exitStatus = SUCCESSFUL_EXIT;
      closeDialog();
      return;
    }
    currentPage++;

    if (pages.size() <= currentPage) {
      currentPage = pages.size();
      throw new Exception();
    }

    if (currentPage > 0) {
      WizardPage curPage = (WizardPage) pages.elementAt(currentPage - 1);
      displayedPage.remove(curPage.getComponent());
    }

    WizardPage page = (WizardPage) pages.elementAt(currentPage);
    page.notifyBeforeDisplay();
    java.awt.Component comp = page.getComponent();
    if (comp != null) {
      displayedPage.add(comp,
                        new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
    }

    if (!this.hasMorePages(NEXT_DIRECTION)) {
      butNames[1] = stringTable[3];
    }
    else {
      butNames[1] = stringTable[0];
    }

    if (page.getHintText() != null && !"".equals(page.getHintText())) {
      hintArea.setText(page.getHintText());
      hintAreaBorder.setVisible(true);
    }
    else {
      hintArea.setText("");
      hintAreaBorder.setVisible(false);
    }
    if (page.getIcon() != null) {
      jLabelPicture.setIcon(page.getIcon());
    }

    setButtonNames(page);
    setButtonsVisible(page);
    if (currentPage == 0) {
      jButtonBack.setVisible(false);
    }
    else {
      jButtonBack.setVisible(true);
    }

    displayedPage.validate();
    displayedPage.repaint();
  }

  /**
   * Return true if has more pages in the provided direction.
   * @param direction  int GenericWizard.NEXT_DIRECTION or GenericWiazrd.PREVIOUS_DIRECTION
   * @return boolean
   */
  public boolean hasMorePages(int direction) {
    if (direction == NEXT_DIRECTION) {
      if (currentPage + 1 == pages.size()) {
        return false;
      }
    }
    else {
      if (currentPage == 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Set current page to the specified constant
   * @param where int GenericWizard.LOCATE_FIRST_PAGE or GenericWizard.LOCATE_LAST_PAGE
   */
  public void locatePage(int where) {

    if (where == LOCATE_FIRST_PAGE) {
      currentPage = 0;
    }
    if (where == LOCATE_LAST_PAGE) {
      currentPage = pages.size();
    }
    if (where > -1 && where < pages.size()) {
      currentPage = where;
    }
  }

  /**
   * Returns current wizard page.
   * @return java.awt.Component
   */
  public java.awt.Component getCurrentPage() {
    return displayedPage;
  }

  /**
   * Returns 0-based current page number.
   * @return int
   */
  public int getCurrentPageNumber() {
    return currentPage;
  }

  /**
   * Method to switch to previous page.
   * @throws Exception Throws specified exception by the previous page.
   */
  public void previousPage() throws Exception {
    currentPage--;

    if (currentPage < 0) {
      currentPage = -1;
      return;
    }

    butNames[1] = stringTable[0];

    java.awt.Component comp;
    if (currentPage < pages.size() - 1) {
      WizardPage page = (WizardPage) pages.elementAt(currentPage + 1);
      try {
        page.allowToGoBack();
      }
      catch (Exception ex) {
        currentPage++;
        throw ex;
      }
      comp = page.getComponent();
      if (comp != null) {
        displayedPage.remove(comp);
      }
    }

    WizardPage page = (WizardPage) pages.elementAt(currentPage);
    comp = page.getComponent();
    if (comp != null) {
      displayedPage.add(comp,
                        new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
    }

    if (page.getHintText() != null && !"".equals(page.getHintText())) {
      hintArea.setText(page.getHintText());
      hintAreaBorder.setVisible(true);
    }
    else {
      hintArea.setText("");
      hintAreaBorder.setVisible(false);
    }
    if (page.getIcon() != null) {
      jLabelPicture.setIcon(page.getIcon());
    }

    setButtonNames(page);
    setButtonsVisible(page);
    if (currentPage == 0) {
      jButtonBack.setVisible(false);
    }

    displayedPage.validate();
    displayedPage.repaint();

  }

  /**
   * Returns the status of the wizard. It can be either SUCCESSFUL_EXIT or CANCELED_EXIT
   * @return int
   */
  public int getExitStatus() {
    return exitStatus;
  }

  /**
   * Returns all wizard pages that have been added to this wizard.
   * @return WizardPage[] An array of wizard pages.
   */
  public WizardPage[] getAllPages() {
    return (WizardPage[]) pages.toArray(new WizardPage[0]);
  }

  void jButtonBack_actionPerformed(ActionEvent e) {

    try {
      previousPage();
    }
    catch (Exception ex) {
      if (ex.getMessage() == null || "".equals(ex.getMessage())) {
        return;
      }
      NarrowOptionPane.showErrorDialog(getDialog(), ex.getMessage());
    }
  }

  public void show() {
    this.setLocationRelativeTo(null);
    super.show();
  }

  void jButtonNext_actionPerformed(ActionEvent e) {
    try {
      nextPage();
    }
    catch (Exception ex) {
      if (ex.getMessage() == null || "".equals(ex.getMessage())) {
        return;
      }
      NarrowOptionPane.showErrorDialog(getDialog(), ex.getMessage());
    }

  }

  private SSJEDialog getDialog() {
    return this;
  }

  void closeDialog() {
    super.dispose();
  }

  void jButtonCancel_actionPerformed(ActionEvent e) {

    if (super.getDefaultCloseOperation() == javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE) {
      this.processWindowEvent(new WindowEvent(this,
                                              WindowEvent.WINDOW_CLOSING));
      if (!super.isShowing()) {
        closeDialog();
      }
    }
    else {
      closeDialog();
    }

  }

  public JButton getJButtonBack() {
    return jButtonBack;
  }

  public JButton getJButtonCancel() {
    return jButtonCancel;
  }

  public JButton getJButtonNext() {
    return jButtonNext;
  }

  static private String[] stringTable;

  public GenericWizardContext getWizardContext() {
    return wizardContext;
  }

  protected void setWizardContext(GenericWizardContext wizardContext) {
    this.wizardContext = wizardContext;
  }

  static {
    stringTable = new String[] {
        decode(""), decode(""), decode(""), decode(""),
    };
  }

  /**
   * Decodes an obfuscated string literal.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 112;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 72;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 35;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  protected JLabel getjLabelPicture() {
    return jLabelPicture;
  }

}
