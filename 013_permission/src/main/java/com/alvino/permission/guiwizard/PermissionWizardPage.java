/*
 * Provides a wizard page that shows a hint label over a scrollable, selectable table and forwards
 * its lifecycle calls to a PermissionWizard. validateData refuses to go on without a selected row
 * and then calls onPageLeave, while performAction and allowToGoBack call onPageEnter and
 * onPageFinish. The hint text and the error message each pick one of two localized strings by
 * searching the label text, and getPageProperty returns the current table selection whatever name
 * is asked for.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PermissionWizardPage extends JPanel implements WizardPage {

    GridBagLayout layout = new GridBagLayout();
    JLabel hintLabel = new JLabel();
    JScrollPane scrollPane = new JScrollPane();
    /**
     * The table is handed this page while fields are initialized, before the constructor body
     * runs.
     */
    SortableSelectableTable pageTable = new SortableSelectableTable(this);
    /**
     * Set by setWizard; it must be set before validateData, performAction or allowToGoBack, which
     * call it without a null check.
     */
    PermissionWizard wizard;
    /**
     * Loaded once per page instance during field initialization and returned unchanged by getIcon.
     */
    ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon(decodeString(""));

    /** Creates a new instance of PermissionWizardPage */
    public PermissionWizardPage() {
        // A layout failure is printed and swallowed, so the page is still created, possibly
        // without its components.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Component getComponent() {
        return this;
    }

    public String getHintText() {
        // The label text is lowercased before the search, so its case does not matter; the decoded
        // search text is used as it is.
        if(hintLabel.getText().toLowerCase().indexOf(decodeString("")) > -1){
            return PermissionWizard.messages.getString(decodeString(""));
        }
        
        
        return PermissionWizard.messages.getString(decodeString(""));
    }

    public void validateData() throws Exception {
        String message = hintLabel.getText().toLowerCase().indexOf(decodeString("")) > -1 ? PermissionWizard.messages.getString(decodeString("")) : PermissionWizard.messages.getString(decodeString(""));
        Object[] o = pageTable.getSelectedItems();
        // A null or empty selection stops the page with the chosen message; only a non-empty
        // selection reaches onPageLeave.
        if (o == null || o.length == 0) {
            throw new Exception(message);
        }
        wizard.onPageLeave(this);
    }

    public void performAction() throws Exception {
        wizard.onPageEnter(this);
    }

    public void notifyBeforeDisplay() {
    }

    public Object getPageProperty(String name) {
        return pageTable.getSelectedItems();
    }

    public void setRelativePages(WizardPage[] pages) {
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String[] getButtonNames() {
        return null;
    }

    public boolean shouldBeVisible(JButton button) {
        return true;
    }

    public void setWizard(PermissionWizard wizard) {
        this.wizard = wizard;
    }

    public void allowToGoBack() throws Exception {
        wizard.onPageFinish(this);
    }

    private void buildLayout() throws Exception {
        hintLabel.setText(decodeString(""));
        this.setLayout(layout);
        scrollPane.setMinimumSize(new Dimension(259, 131));
        pageTable.setMinimumSize(new Dimension(259, 131));
        // Row 0 holds the label at its natural size and row 1 takes all spare space in both
        // directions, each with 10 pixel side margins.
        this.add(hintLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        this.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
        scrollPane.getViewport().add(pageTable, null);
        // Only columns 0 and 1 are sized, so the table model must provide at least two columns.
        pageTable.getColumnModel().getColumn(0).setPreferredWidth(60);
        pageTable.getColumnModel().getColumn(1).setPreferredWidth(420);
    }

    static Class wizardClass;
    static Class pageClass;

    static Class classForName(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

private static String decodeString(String s) {
        int i = 0;
        int off = 0;
        char[] ca = s.toCharArray();
        int length = ca.length;
        // a single char is decoded before the end is checked
        boolean checkEnd = length != 1;

        // XORs each char with one of five values chosen by position modulo 5, e.g. index 5 wraps
        // to 0 and uses 34; running the result through again restores the input.
        do {
            if (checkEnd && off >= length) {
                return new String(ca);
            }
            type:
            {
                switch (off % 5) {
                    case 0:
                        i = 34;
                        break type;
                    case 1:
                        i = 13;
                        break type;
                    case 2:
                        i = 76;
                        break type;

                    case 3:
                        i = 24;
                        break type;
                    default:
                        i = 81;
                        break type;
                }
            }
            ca[off++] ^= i;

            checkEnd = true;

        } while (true);
    }
}
