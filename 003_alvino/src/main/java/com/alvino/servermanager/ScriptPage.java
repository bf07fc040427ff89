/*
 * A wizard page with a combo box of three statistics levels, from which describeDatabaseObject
 * builds each object's UPDATE STATISTICS statement. Choosing another level fires handleAction,
 * which asks the wizard to rebuild its preview, so the statements follow the current choice. The
 * other setters only store their values, and the remaining WizardPage methods do nothing or return
 * defaults.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.servermanager.utils.NodeUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * How the statistics of the objects are gathered; each object gets its statement.
 */
class ScriptPage extends JPanel implements WizardPage {
    /**
     * The first entry, LOW, is the combo box's initial selection.
     */
    private static final String[] MODES = {"LOW", "MEDIUM", "HIGH"};

    private final JComboBox modeBox = new JComboBox(MODES);
    private ConnectionInfo connectionInfo;
    private DatabaseObject[] objects;
    private TETableMetaData target;
    private ObjectDropWizard wizard;

    ScriptPage() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(modeBox);
        // The listener is added after the box is already filled, so building the page triggers no
        // refresh.
        modeBox.addActionListener(new ScriptPageActionListener(this));
    }

    void setWizard(ObjectDropWizard wizard) {
        this.wizard = wizard;
    }

    void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    void setObjects(DatabaseObject[] objects) {
        this.objects = objects;
    }

    void setTarget(TETableMetaData target) {
        this.target = target;
    }

    String describe(TETableMetaData table) {
        // Describes the database object held by the table metadata.
        return describeDatabaseObject(table.getTable());
    }

    /** The statement that gathers the statistics of an object. */
    String describeDatabaseObject(DatabaseObject object) {
        // Object types 1 and 12 get a FOR TABLE clause with the full name; any other type gets
        // only the level. Example: MEDIUM for a table gives "UPDATE STATISTICS MEDIUM FOR TABLE",
        // then the full name, then ';'.
        StringBuffer statement = new StringBuffer("UPDATE STATISTICS ").append(modeBox.getSelectedItem());
        if (object.getType() == 1 || object.getType() == 12) {
            statement.append(" FOR TABLE ").append(NodeUtils.getFullName(object));
        }
        return statement.append(';').toString();
    }

    // another mode: the preview is made anew
    void handleAction(ActionEvent e) {
        handleRefresh(e);
    }

    void handleRefresh(ActionEvent e) {
        // Without a wizard, a change does nothing. Errors from rebuilding the preview are ignored.
        if (wizard == null) {
            return;
        }
        try {
            wizard.refreshPreview();
        } catch (Exception ex) {
        }
    }

    void onRun(ActionEvent e) {
        handleRefresh(e);
    }

    void onStop(ActionEvent e) {
    }

    void onScriptAction(ActionEvent e) {
        handleRefresh(e);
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
