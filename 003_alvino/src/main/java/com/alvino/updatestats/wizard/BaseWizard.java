/*
 * The wizard keeps an ordered list of pages and the index of the current one, and the back, next
 * and finish buttons reach goBack, goNext and finish through one listener class that shows any
 * thrown exception in the hint panel. Moving forward validates the current page, runs the
 * onPageChanging hook and the page's action, and only then moves the index, while moving back only
 * asks the page's allowToGoBack. showPageAt removes the old page's component and sets the index at
 * once, but queues two runnables on the Swing event queue for the new page. pageIndex starts at
 * -1, so no page is current until startLoading.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A document that leads through its pages one at a time, with a hint above
 * the page and the navigation buttons below it.
 */
public abstract class BaseWizard extends PanelDocument {

    public static int flowFlag = 0;
    public static final int finishOption = 1;

    protected Vector pages = new Vector();
    /**
     * -1 means no page is shown yet; getCurrentPage returns null for it and for any index at or
     * past the end of the list.
     */
    protected int pageIndex = -1;
    /**
     * A bit set tested by hasOption; it starts with finishOption set, so hasOption(finishOption)
     * is true until options is changed.
     */
    protected int options = finishOption;

    protected JPanel contentPanel = new JPanel(new GridBagLayout());
    protected JPanel hintPanel = new JPanel(new BorderLayout());
    protected JLabel hintLabel = new JLabel();
    protected JLabel titleLabel = new JLabel();
    protected JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    protected JButton wizardHelpButton = new JButton();
    protected JButton backButton = new JButton();
    /**
     * Another name for the same button object as backButton, not a second button.
     */
    protected JButton previousButton = backButton;
    protected JButton nextButton = new JButton();
    protected JButton finishButton = new JButton();
    /**
     * Only element 1 is read here, as the finish button's text when it is not null.
     */
    protected String[] buttonLabels = new String[2];

    private JLabel placeholder = new JLabel();
    private String menuTitle;

    protected BaseWizard() {
        setLayout(new BorderLayout());
        hintPanel.add(hintLabel, BorderLayout.CENTER);
        contentPanel.add(titleLabel, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        buttonPanel.add(wizardHelpButton);
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(finishButton);
        add(hintPanel, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        // The direction picks the action: negative goes back, positive goes forward, zero
        // finishes.
        backButton.addActionListener(new NavigationListener(-1));
        nextButton.addActionListener(new NavigationListener(1));
        finishButton.addActionListener(new NavigationListener(0));
    }

    // navigation by one of the buttons
    private class NavigationListener implements ActionListener {
        private final int direction;

        NavigationListener(int direction) {
            this.direction = direction;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                if (direction < 0) {
                    goBack();
                } else if (direction > 0) {
                    goNext();
                } else {
                    finish();
                }
            } catch (Exception ex) {
                // Because the index changes only after validation and the page action succeed, a
                // failure leaves the wizard on the same page with the message as the hint.
                hintLabel.setText(ex.getMessage());
                hintPanel.setVisible(true);
            }
        }
    }

    public void setWizardTitle(String title) {
        titleLabel.setText(title);
    }

    public void setMenuTitle(String title) {
        menuTitle = title;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getTabTitle() {
        return menuTitle;
    }

    public boolean hasOption(int option) {
        return (options & option) != 0;
    }

    public void addPage(WizardPage page) {
        pages.add(page);
    }

    public void removePage(WizardPage page) {
        int index = pages.indexOf(page);
        if (index < 0) {
            return;
        }
        pages.remove(index);
        // Keeps pageIndex on the same page when an earlier one is removed: with pages A, B, C and
        // index 2 (C), removing A gives index 1, still C. Removing the current page leaves the
        // index on whatever page slides into its place.
        if (index < pageIndex) {
            pageIndex--;
        }
    }

    // puts the page right behind another one
    public void showPage(WizardPage page, WizardPage after) {
        // A page already in the list stays where it is; if after is not in the list the page goes
        // to the end. With pages A, B, showPage(C, A) gives A, C, B.
        if (pages.contains(page)) {
            return;
        }
        int index = pages.indexOf(after);
        pages.insertElementAt(page, index < 0 ? pages.size() : index + 1);
    }

    public void addButton(JButton button) {
        // Index 0 puts the added button before the help button, at the left of the right-aligned
        // row.
        buttonPanel.add(button, 0);
    }

    public WizardPage getCurrentPage() {
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return null;
        }
        return (WizardPage) pages.elementAt(pageIndex);
    }

    /** Shows the first page. */
    public void startLoading() throws Exception {
        // Goes to index 0 even when there are no pages, in which case getCurrentPage then returns
        // null.
        showPageAt(0);
    }

    /** Hook called before the wizard leaves a page. */
    public void onPageChanging(WizardPage page) throws Exception {
    }

    /** Hook called when a page is shown. */
    protected void pageShown(WizardPage page) {
        page.notifyBeforeDisplay();
    }

    public void goNext() throws Exception {
        WizardPage page = getCurrentPage();
        if (page != null) {
            // validateData can throw and stop the move before the hook or the action runs. On the
            // last page the checks and the action still run but the index stays where it is.
            page.validateData();
            onPageChanging(page);
            page.performAction();
        }
        if (pageIndex + 1 < pages.size()) {
            showPageAt(pageIndex + 1);
        }
    }

    public void goBack() throws Exception {
        WizardPage page = getCurrentPage();
        if (page != null) {
            // Back moves are not validated; allowToGoBack can only stop the move by throwing.
            page.allowToGoBack();
        }
        if (pageIndex > 0) {
            showPageAt(pageIndex - 1);
        }
    }

    /**
     * Runs the same checks and action as goNext but never changes the page.
     */
    public void finish() throws Exception {
        WizardPage page = getCurrentPage();
        if (page != null) {
            page.validateData();
            onPageChanging(page);
            page.performAction();
        }
    }

    private void showPageAt(int index) {
        WizardPage old = getCurrentPage();
        if (old != null && old.getComponent() != null) {
            // The old component is removed now, while the new page's work is left to the two
            // queued runnables, which the event queue runs later in the order they were queued.
            contentPanel.remove(old.getComponent());
        }
        pageIndex = index;
        SwingUtilities.invokeLater(new PageAddedRunnable(this));
        SwingUtilities.invokeLater(new PageRefresher(this));
    }

    public void updateButtons() throws Exception {
        WizardPage page = getCurrentPage();
        if (page != null) {
            updateButtons(this, page);
        }
    }

    static Component getPlaceholder(BaseWizard wizard) {
        return wizard.placeholder;
    }

    static void updateButtons(BaseWizard wizard, WizardPage page) {
        // last is also true when the list is empty or the index is past its end. With 3 pages and
        // index 2, next is disabled and finish enabled; with index 0, back is disabled.
        boolean last = wizard.pageIndex >= wizard.pages.size() - 1;
        wizard.backButton.setEnabled(wizard.pageIndex > 0);
        wizard.nextButton.setEnabled(!last);
        wizard.finishButton.setEnabled(last);
        if (wizard.buttonLabels[1] != null) {
            wizard.finishButton.setText(wizard.buttonLabels[1]);
        }
        // Enabled state follows the index, but each button's visibility is decided by the page.
        wizard.backButton.setVisible(page.shouldBeVisible(wizard.backButton));
        wizard.nextButton.setVisible(page.shouldBeVisible(wizard.nextButton));
        wizard.finishButton.setVisible(page.shouldBeVisible(wizard.finishButton));
    }
}
