package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * A simple wizard implementation.
 */
public class GenericWizardFrame extends JFrame {

    public static int LOCATE_FIRST_PAGE = 28971;
    public static int LOCATE_LAST_PAGE = 12121;
    public static int NEXT_DIRECTION = 131;
    public static int PREVIOUS_DIRECTION = 128;

    public static int CANCELED_EXIT = -1988; //User canceled
    public static int SUCCESSFUL_EXIT = -1987;  //User has reached the end of dialog

    int exitStatus = CANCELED_EXIT;

    /**
     * The current page number on display. First page is 0.
     */
    int currentPage = -1;

    boolean displayHint = true;

    /**
     * The panel for the actual display of this wizard
     */
    JPanel displayedPage = new JPanel();
    JPanel hintAreaBorder = new JPanel();

    Vector pages = new Vector(10);

    Object dialogMonitorOwner;

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextArea hintArea = new JTextArea();
    JLabel jLabelPicture = new JLabel();
    JPanel jPanelButton = new JPanel();
    JButton jButtonCancel = new JButton();
    JButton jButtonNext = new JButton();
    JButton jButtonBack = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel jLabelSep = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    JTextArea jTextAreaDefaultComonent = new JTextArea();
    String[] butNames = new String[]{stringTable[2],
                                     stringTable[0],
                                     stringTable[1]};
    Dimension thisSize = new Dimension(550, 400);

    Border border1;
    GridBagLayout gridBagLayout3 = new GridBagLayout();

    public GenericWizardFrame() {
        dialogMonitorOwner = StudioApplication.getCurrentFrame();
        try {
            jbInit();
            super.pack();
            this.setSize(thisSize);
            clearOwner(null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a wizard frame that uses the given object as the monitor
     * on which {@link #show()} waits.
     *
     * @param dialogMonitorOwner the monitor object to wait on while shown
     */
    public GenericWizardFrame(Object dialogMonitorOwner) {
        this.dialogMonitorOwner = dialogMonitorOwner;
        try {
            jbInit();
            super.pack();
            this.setSize(thisSize);
            clearOwner(null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a simple wizard frame with the specified pages
     *
     * @param pages              The array of wizard pages (may be null).
     */
    public GenericWizardFrame(WizardPage[] pages, Object dialogMonitorOwner) {
        this.dialogMonitorOwner = dialogMonitorOwner;
        if (StudioApplication.getCurrentFrame() != null) {
            this.dialogMonitorOwner = StudioApplication.getCurrentFrame();
        }
        try {
            jbInit();
            super.pack();
            this.setSize(thisSize);
            clearOwner(null);
        }
        catch (Exception e) {
            e.printStackTrace();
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
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GenericWizardFrame(Vector pages, Object dialogMonitorOwner) {
        this.dialogMonitorOwner = dialogMonitorOwner;
        try {
            jbInit();
            super.pack();
            this.setSize(thisSize);
            clearOwner(null);
        }
        catch (Exception e) {
            e.printStackTrace();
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
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the font used in displaying the help text
     */
    public void setHintTextFont(Font font) {
        hintArea.setFont(font); // Sets the font for the hint text
    }

    /**
     * This will show the dialog box and wait for the value to be set before returning.
     *
     * i.e. Calling this method will cause the current thread to
     *      wait until one of the buttons on this dialog has been clicked (next or cancel)
     */
    public void show() {
        synchronized (dialogMonitorOwner) {
            try {
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                super.setLocation((int)(screenSize.getWidth() - this.getWidth()) / 2,
                                  (int)(screenSize.getHeight() - this.getHeight()) / 2);

                super.show();

                super.toFront();
                if (StudioApplication.getCurrentFrame() != null) {
                    StudioApplication.getCurrentFrame().setEnabled(false);
                    StudioApplication.getCurrentFrame().addWindowListener(mainFrameListen);
                }

                dialogMonitorOwner.wait();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    WindowAdapter mainFrameListen = new WindowAdapter(){
        public void windowActivated(WindowEvent e){
            bringToFront();
        }
    };


    void jbInit() throws Exception {
        super.setIconImage(IconLoader.getIcon(stringTable[4]).getImage());

        border1 = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
        hintArea.setFont(
            new Font(hintArea.getFont().getName(),
                     hintArea.getFont().getStyle(),
                     hintArea.getFont().getSize() - 1)); // Makes the font smaller
        hintArea.setMargin(new Insets(5,5,5,5));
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
        this.getContentPane().add(displayedPage, null);

        hintArea.setBackground(displayedPage.getBackground());
        hintAreaBorder.add(hintArea,
                           new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH,
                                                  new Insets(5,5,5,5),
                                                  0, 0));
        displayedPage.add(hintAreaBorder, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.01
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        displayedPage.add(jPanelButton, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelButton.add(jButtonBack, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        jPanelButton.add(jLabelSep, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        jPanelButton.add(jButtonNext, new GridBagConstraints(1, 1, 1, 1, 0.01, 0.0
                , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        jPanelButton.add(jButtonCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        displayedPage.add(jLabelPicture, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
    }

    /**
     * Sets whether the hint text area should be shown.
     * Defaults to true.
     */
    public void setHintTextOn(boolean state) {
        displayHint = state;
        if (displayHint == true) {
            displayedPage.remove(hintArea);
            displayedPage.add(hintArea,
                              new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                  new Insets(0, 0, 0, 0), 0, 0));
        }
        else if (displayHint == false) {
            displayedPage.remove(hintArea);
        }
    }

    /**
     * Return if the hint text area is set to be shown.
     */
    public boolean isHintTextOn() {
        return this.displayHint;
    }


    final void bringToFront(){
        toFront();
    }

    /**
     * Inserts the specified page to the specified index (zero based) in this wizard
     * frame. This will not change the current selection.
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
     * Adds a page to this wizard frame.
     */
    public void addPage(WizardPage page) {
        this.pages.add(page);
    }

    /**
     * Sets the title for this wizard frame
     */
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Removes the specified page from this wizard.
     *
     * @param page               The page to remove.
     */
    public void removePage(WizardPage page) {
        removePage(page.getComponent());
    }

    /**
     * Removes the specified page from this wizard.
     *
     * @param component          The component in the wizard to remove.
     */
    public void removePage(Component component) {
        for (int i = 0; i < pages.size(); i++) {
            if (component.equals(((WizardPage)pages.elementAt(i)).getComponent())) {
                pages.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the number of pages in this wizard frame.
     */
    public int getNumberOfPages() {
        return pages.size();
    }

    /**
     * Skips to the next page to display.
     *
     * @throws Exception
     */
    public void nextPage() throws Exception {
        /* first save the old page */
        if (currentPage > -1) {
            WizardPage page = (WizardPage)pages.elementAt(currentPage);
            page.validateData();
            page.performAction();
        }

        if (hasMorePages(NEXT_DIRECTION) == false) {
            /* FINISH */
            exitStatus = SUCCESSFUL_EXIT;
            closeDialog();
            return;
        }

        currentPage++;

        if (pages.size() <= currentPage) /*end of pages...*/{
            currentPage = pages.size();
            throw new Exception();
        }

        /* remove the old page */
        if (currentPage > 0) /* there is old pages to remove */{
            WizardPage page = (WizardPage)pages.elementAt(currentPage - 1);
            displayedPage.remove(page.getComponent());
        }

        /* add the new page */
        WizardPage page = (WizardPage)pages.elementAt(currentPage);
        page.notifyBeforeDisplay();

        Component jc = page.getComponent();
        if (jc != null) {
            displayedPage.add(jc, new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0
                    , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }

        if (hasMorePages(NEXT_DIRECTION) == false) {
            butNames[1] = stringTable[3];
        }
        else {
            butNames[1] = stringTable[0];
        }

        /* Display the hint text */
        if (page.getHintText() != null && "".equals(page.getHintText()) == false) {
            hintArea.setText(page.getHintText());
            hintAreaBorder.setVisible(true);
        }
        else {
            hintArea.setText("");
            hintAreaBorder.setVisible(false);
        }

        /* Sets the icon for this page */
        if (page.getIcon() != null) {
            jLabelPicture.setIcon(page.getIcon());
        }

        /* set the button names */
        applyButtonNames(page);

        /* And button visibility */
        updateButtonVisibility(page);

        if (currentPage == 0) {
            jButtonBack.setVisible(false);
        }
        else {
            jButtonBack.setVisible(true);
        }

        page.getComponent().validate();
        page.getComponent().repaint();
        displayedPage.validate();
        displayedPage.repaint();
    }

    private void applyButtonNames(WizardPage page) {
        String[] names = page.getButtonNames();
        if (names == null) {
            names = butNames;
        }
        if (names == null || names.length < 3) {
            return;
        }

        for (int i = 0; i < 3; i++) {
            String txt = names[i];
            if (txt == null || "".equals(txt)) {
                txt = butNames[i];
            }
            switch (i) {
            case 0: {
                jButtonBack.setText(txt);
                break;
            }
            case 1: {
                jButtonNext.setText(txt);
                break;
            }
            case 2: {
                jButtonCancel.setText(txt);
                break;
            }
            }
        }
    }

    private void updateButtonVisibility(WizardPage page) {
        jButtonBack.setVisible(page.shouldBeVisible(jButtonBack));
        jButtonNext.setVisible(page.shouldBeVisible(jButtonNext));
        jButtonCancel.setVisible(page.shouldBeVisible(jButtonCancel));
    }

    /**
     * Return true if there exists a page in the specified direction of this wizard.
     *  
     * @param direction          One of NEXT_DIRECTION or PREVIOUS_DIRECTION
     */
    public boolean hasMorePages(int direction) {
        if (direction == NEXT_DIRECTION) {
            if (currentPage + 1 == pages.size()) {
                return false;
            }
        }
        else if (currentPage == 0) {
            return false;
        }

        return true;
    }

    /**
     * Go to the specified page.
     *
     * @param pageNext           The number (zero based) of the page to display next, or flag
     * LOCATE_FIRST_PAGE (which is pageNext=0) or LOCATE_LAST_PAGE (pageNext =
     * <i>last index in pages</i>+1)
     */
    public void locatePage(int pageNext) {
        if (pageNext == LOCATE_FIRST_PAGE) {
            currentPage = 0;
        }

        if (pageNext == LOCATE_LAST_PAGE) {
            currentPage = pages.size();
        }

        if (pageNext > -1 && pageNext < pages.size()) {
            currentPage = pageNext;
        }
    }

    /**
     * Return the panel that displays the current page.
     */
    public Component getCurrentPage() {
        return displayedPage;
    }

    /**
     * Return the page number (zero based)that is currently on display.
     */
    public int getCurrentPageNumber() {
        return currentPage;
    }

    /**
     * Display the previous page.
     * @throws Exception if the page being left does not allow going back
     */
    public void previousPage() throws Exception {

        currentPage--;
        if (currentPage < 0) {
            currentPage = -1;
            return;
        }

        butNames[1] = stringTable[0];

        /* remove the old page */
        if (currentPage < pages.size() - 1) { // there was a page to remove
            WizardPage page = (WizardPage)pages.elementAt(currentPage + 1);
            try {
                page.allowToGoBack();
            }
            catch (Exception e) {
                currentPage++;
                throw e;
            }
            if (page.getComponent() != null) {
                displayedPage.remove(page.getComponent());
            }
        }

        /* add the new page */
        WizardPage page = (WizardPage)pages.elementAt(currentPage);

        Component jc = page.getComponent();
        if (jc != null) {
            displayedPage.add(jc, new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0
                    , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }

        /* Display the hint text */
        if (page.getHintText() != null && "".equals(page.getHintText()) == false) {
            hintArea.setText(page.getHintText());
            hintAreaBorder.setVisible(true);
        }
        else {
            hintArea.setText("");
            hintAreaBorder.setVisible(false);
        }
        /* Sets the icon for this page */
        if (page.getIcon() != null) {
            jLabelPicture.setIcon(page.getIcon());
        }

        /* set the button names */
        applyButtonNames(page);

        /* And button visibility */
        updateButtonVisibility(page);

        if (currentPage == 0) {
            jButtonBack.setVisible(false);
        }

        displayedPage.validate();
        displayedPage.repaint();
    }

    /**
     * When the dialog is closed via next or cancel, this method will return
     * either <code>SUCCESSFUL_EXIT</code> or <code>CANCELED_EXIT</code>
     */
    public int getExitStatus() {
        return exitStatus;
    }

    /**
     * Returns all the pages of this wizard.
     */
    public WizardPage[] getAllPages() {
        return (WizardPage[])pages.toArray(new WizardPage[0]);
    }

    void jButtonBack_actionPerformed(ActionEvent e) {
        try {
            previousPage();
        }
        catch (Exception exc) {
            if (exc.getMessage() == null || "".equals(exc.getMessage())) {
            }
            else {
                NarrowOptionPane.showErrorDialog(this, exc.getMessage());
            }
        }
    }

    void jButtonNext_actionPerformed(ActionEvent e) {
        try {
            nextPage();
        }
        catch (Exception exc) {
            if (exc.getMessage() == null || "".equals(exc.getMessage())) {
            }
            else {
                    NarrowOptionPane.showErrorDialog(this, exc.getMessage());}
        }
    }

    /**
     * Closes this wizard and wakes the thread waiting in show().
     */
    public void dispose() {
        closeDialog();
    }

    void closeDialog() {
        if (dialogMonitorOwner != null) {
            synchronized (dialogMonitorOwner) {
                dialogMonitorOwner.notify();
            }
        }
        super.dispose();

        if (StudioApplication.getCurrentFrame() != null) {
            StudioApplication.getCurrentFrame().setEnabled(true);
            StudioApplication.getCurrentFrame().removeWindowListener(mainFrameListen);
        }
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        if (super.getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
            processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            if (super.isShowing() == false) {
                closeDialog();
            }
        }
        else {
            closeDialog();
        }
    }

    private void clearOwner(Object obj) {
    }

    public void setVisible(boolean value) {
        if (value == false) {
            closeDialog();
        }
        super.setVisible(value);
    }
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; chars.length < 2 && i < chars.length; i++) {
            chars[i] ^= 25;
        }
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask = 0;
            switch (i % 5) {
            case 0: {
                mask = 22;
                break;
            }
            case 1: {
                mask = 44;
                break;
            }
            case 2: {
                mask = 15;
                break;
            }
            case 3: {
                mask = 31;
                break;
            }
            default: {
                mask = 25;
                break;
            }
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    private static String[] stringTable = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };
    static ResourceBundle genericWizardFrameBundle = ResourceBundle.getBundle(fromXorChars(toXorChars("")));

}
