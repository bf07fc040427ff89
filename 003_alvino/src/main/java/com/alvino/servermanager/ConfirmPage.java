/*
 * Wizard page that lists the database objects the run covers. The list is either handed in through
 * setTargets or, when none was given, read by refresh from systables of the accessor's database.
 * getTargets returns the selected objects, or all of them. The refresh button goes through
 * ConfirmPageActionRelay to handleAction, which drops the current targets and reads them again.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The objects the wizard runs on; all tables of the database unless objects
 * were handed in.
 */
class ConfirmPage extends JPanel implements WizardPage {
    private final JList objectList = new JList();
    private final JButton refreshButton = new JButton();
    private DatabaseAccessor accessor;
    private DatabaseObject[] targets;
    private ObjectDropWizard wizard;

    ConfirmPage() {
        super(new BorderLayout());
        add(new JScrollPane(objectList), BorderLayout.CENTER);
        add(refreshButton, BorderLayout.SOUTH);
        refreshButton.addActionListener(new ConfirmPageActionRelay(this));
    }

    void setWizard(ObjectDropWizard wizard) {
        this.wizard = wizard;
    }

    void setAccessor(DatabaseAccessor accessor) {
        this.accessor = accessor;
        // Clearing the targets lets the next refresh read the new database.
        this.targets = null;
    }

    void setTargets(DatabaseObject[] targets) {
        this.targets = targets;
        objectList.setListData(targets);
    }

    /** The objects selected in the list, or all of them. */
    DatabaseObject[] getTargets() {
        Object[] selected = objectList.getSelectedValues();
        // With nothing selected, every listed object is returned; this is null until targets are
        // set.
        if (selected.length == 0) {
            return targets;
        }
        DatabaseObject[] result = new DatabaseObject[selected.length];
        // Copied element by element, since the selected values come as an Object array.
        System.arraycopy(selected, 0, result, 0, selected.length);
        return result;
    }

    /** Reads the tables of the accessor's database when no objects were handed in. */
    void refresh() throws Exception {
        // Objects handed in are kept as they are; without an accessor nothing can be read.
        if (targets != null || accessor == null) {
            return;
        }
        Vector tables = new Vector();
        // Tables with tabid 100 and up and tabtype 'T', ordered by owner, then name.
        ResultSet rs = accessor.executeResults("SELECT owner, tabname FROM systables WHERE tabid >= 100 AND tabtype = 'T' ORDER BY owner, tabname");
        try {
            while (rs.next()) {
                // Both names are trimmed of surrounding blanks before the object is built.
                tables.add(accessor.synthesizeObject(1, rs.getString(1).trim(), rs.getString(2).trim(), accessor.getDatabase()));
            }
        } finally {
            // The result set is closed even when building an object fails.
            rs.close();
        }
        setTargets((DatabaseObject[]) tables.toArray(new DatabaseObject[tables.size()]));
    }

    void handleAction(ActionEvent e) {
        try {
            // Forgets the current targets so that refresh reads them again, even if they were
            // handed in.
            targets = null;
            refresh();
        } catch (Exception ex) {
            // On failure the error is printed and the list is left as it was.
            ex.printStackTrace();
        }
    }

    public Component getComponent() {
        return this;
    }

    public String getHintText() {
        return null;
    }

    public void validateData() throws Exception {
    }

    public void performAction() throws Exception {
    }

    public void notifyBeforeDisplay() {
    }

    public Object getPageProperty(String name) {
        return null;
    }

    public void setRelativePages(WizardPage[] pages) {
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String[] getButtonNames() {
        return null;
    }

    public boolean shouldBeVisible(JButton button) {
        return true;
    }

    public void allowToGoBack() throws Exception {
    }
}
