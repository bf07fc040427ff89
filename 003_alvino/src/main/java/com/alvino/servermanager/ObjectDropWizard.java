/*
 * Runs a multi-page wizard document that lets the user choose database objects, pass them through
 * a script page and view a text preview before the wizard closes its own tab. The static entry
 * points run checkAccess, build a wizard, preset targets and the connection through initSession,
 * and add the wizard to the workspace. Each time a page is left, onPageChanging reads the options,
 * inserts or removes the confirm and script pages, fills the shared targets array and rebuilds the
 * preview through refreshPreview and describeObject. documentClosing asks for confirmation before
 * preview edits or an unfinished run are lost.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.servermanager.utils.ObjectDescriptor;
import com.alvino.updatestats.wizard.BaseWizard;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

public class ObjectDropWizard extends BaseWizard {

    /**
     * The page list holds options, script and preview in that order. confirmPage is never added
     * here; onPageChanging only inserts it after the options page.
     */
    ActionHandler optionsPage = new ActionHandler(2);
    ConfirmPage confirmPage = new ConfirmPage();
    ScriptPage scriptPage = new ScriptPage();
    PreviewPage previewPage = new PreviewPage();
    Vector previewLines = new Vector();
    BaseWizard owner = null;
    ConnectionInfo session;
    /**
     * The objects the wizard works on. Null means none have been chosen yet, which makes the
     * confirm page load its own list from the accessor.
     */
    DatabaseObject[] targets = null;
    /**
     * Set after a non-target pass through the options page. A later switch to the target option
     * then reloads the confirm page instead of reusing the pseudo-objects built there.
     */
    boolean needsReload = false;
    int startIndex = 0;
    JButton helpButton = new JButton();
    /**
     * Loaded once when the class initialises, and returned by getIcon for every type.
     */
    static Icon defaultIcon = IconLoader2.load(xorChars(decodeString("")));
    private static String[] strings =
    {
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString("")),
        xorChars(decodeString(""))
    };

    public ObjectDropWizard(boolean asInvalid) 
    {
        this(asInvalid, 0);
    }

    /**
     * initLayout runs after the field initialisers, so all four pages already exist when it
     * attaches them to this wizard.
     */
    public ObjectDropWizard(boolean asInvalid, int startAt) 
    {
        startIndex = startAt;
        initLayout();
    }

    private void initLayout() {
        owner = this;
        super.pages.add(optionsPage);
        super.pages.add(scriptPage);
        super.pages.add(previewPage);
        owner.setMenuTitle(strings[3]);
        owner.getMenuTitle();
        helpButton.setText(strings[2]);
        scriptPage.setWizard(this);
        optionsPage.setWizard(this);
        previewPage.setWizard(this);
        confirmPage.setWizard(this);
        wizardHelpButton.addActionListener(StudioApplication.createHelpEventListener());
        owner.addButton(helpButton);
        helpButton.addActionListener(new HelpButtonListener(this));
        helpButton.setVisible(false);
        try {
            // Failures while refreshing button state are printed and do not stop construction.
            updateButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Icon getIcon(int type) {
        return defaultIcon;
    }

    void addToWorkspace() {
        StudioApplication.getCurrentWorkspace().addDocument(this);
    }

    public void onPageChanging(WizardPage page) throws Exception {
        // Each branch acts on the page being left, using showPage to place the next page right
        // after it.
        if (page.equals(optionsPage)) {
            session = optionsPage.getConnectionInfo();
            // Target option: the confirm page is removed and re-shown after the options page. It
            // reloads from the accessor when no targets exist or needsReload is set, and otherwise
            // shows the preset targets.
            if (optionsPage.targetOption.isSelected()) {
                owner.removePage(confirmPage);
                if (targets == null || needsReload) {
                    confirmPage.setAccessor(session.getAccessor());
                    needsReload = false;
                } else {
                    confirmPage.setTargets(targets);
                }
                owner.showPage(confirmPage, optionsPage);
                return;
            }
            // Without the target option, targets become pseudo-objects of type 101 and/or 102. The
            // script page is inserted unless only preview is selected; with neither preview nor
            // script selected, both types are built.
            targets = null;
            owner.removePage(confirmPage);
            owner.removePage(scriptPage);
            scriptPage.setConnectionInfo(session);
            if (optionsPage.previewOption.isSelected()) {
                targets = new DatabaseObject[]{
                    new ObjectDescriptor(
                    0, strings[7],
                    "",
                    session.getAccessor(),
                    102)};
            } else if (!optionsPage.scriptOption.isSelected()) {
                targets = new DatabaseObject[]{
                    new ObjectDescriptor(
                    0, strings[6],
                    "",
                    session.getAccessor(),
                    101),
                    new ObjectDescriptor(
                    0, strings[7],
                    "",
                    session.getAccessor(),
                    102)};
                owner.showPage(scriptPage, optionsPage);
            } else {
                targets = new DatabaseObject[]{
                    new ObjectDescriptor(
                    0, strings[6],
                    "",
                    session.getAccessor(),
                    101)};
                owner.showPage(scriptPage, optionsPage);
            }
            // Marks these pseudo-targets as stale for a later target-option pass, then rebuilds
            // the preview from them.
            needsReload = true;
            confirmPage.refresh();
            refreshPreview();

        } else if (page.equals(scriptPage)) {
            refreshPreview();
            // Leaving the script page resets proceed, so the preview page must be run again before
            // the wizard can close.
            previewPage.proceed = false;
        } else if (page.equals(confirmPage)) {
            // The script page goes after the confirm page only when a chosen object has type 1 or
            // 12. Otherwise the preview is built straight from the confirmed targets.
            owner.removePage(scriptPage);
            targets = confirmPage.getTargets();
            if (hasTableTargets(confirmPage.getTargets())) {
                owner.showPage(scriptPage, confirmPage);
                scriptPage.setObjects(confirmPage.getTargets());
            } else {
                refreshPreview();
            }
        } else if (page.equals(previewPage)) {
            if (previewPage.proceed) {
                if (previewPage.hasChanges) {
                    // Any answer other than No, including closing the dialog, discards the preview
                    // edits and removes the wizard tab.
                    int n = JOptionPane.showConfirmDialog(
                            StudioApplication.getCurrentFrame(),
                            strings[1], StudioApplication.getTitle(),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    if (n != JOptionPane.NO_OPTION) {
                        previewPage.discardChanges = true;
                        StudioApplication.getCurrentWorkspace().getDocumentTabs().remove(owner);
                    }
                } else {
                    StudioApplication.getCurrentWorkspace().getDocumentTabs().remove(owner);
                }
            } else {
                // The run has not proceeded yet, so Next is disabled and the preview page is
                // triggered with a null event.
                nextButton.setEnabled(false);
                previewPage.handleAction((ActionEvent) null);
            }
        }
    }

    /**
     * Needs session and targets set, or it throws NullPointerException. It writes a server and
     * database header, then one line per target; previewLines keeps only the per-target lines.
     * Caret and scroll are reset so the text shows from the top.
     */
    void refreshPreview() throws Exception {
        String line;
        previewLines.removeAllElements();
        StringBuffer sb = new StringBuffer();
        sb.append(strings[17]
                + session.getAccessor().getSession().getServerName()
                + strings[18]);
        sb.append(strings[16]
                + session.getAccessor().getDatabase() + "\n");
        for (int i = 0; i < targets.length; i++) {
            line = "" + describeObject(targets[i]) + "";
            previewLines.add(line);
            sb.append(line).append("\n");
        }
        previewPage.previewArea.setText(sb.toString());
        previewPage.previewArea.setCaretPosition(0);
        previewPage.previewArea.scrollTo(0, 0);
    }

    /**
     * The script type comes from a session property, with a default when it is absent. A prefix
     * match on strings[14] yields strings[11] plus the full name; otherwise scriptPage formats the
     * object. Types 1, 101, 108 and 12 follow that rule, types 2 and 102 use strings[13], type 11
     * uses a fixed string, and any other type returns null.
     */
    String describeObject(Object obj) throws Exception {
        DatabaseObject dbe;
        String scriptType;
        if (obj instanceof DatabaseObject) {
            dbe = (DatabaseObject) obj;
            scriptType = (String) dbe.getAccessor().getSession().getProperty(strings[15]);
            if (scriptType == null) {
                scriptType = strings[12];
            }
            if (dbe.getType() == 1) {
                if (scriptType.startsWith(strings[14])) {
                    return strings[11] + NodeUtils.getFullName(dbe);
                } else {
                    return scriptPage.describeDatabaseObject(dbe);
                }
            }
            if (dbe.getType() == 2) {
                return strings[13] + NodeUtils.getFullName(dbe);
            } else if (dbe.getType() == 11) {
                return strings[10];
            } else if (dbe.getType() == 102) {
                return strings[13];
            } else if (dbe.getType() == 101 || dbe.getType() == 108 || dbe.getType() == 12) {
                if (scriptType.startsWith(strings[14])) {
                    return strings[11] + NodeUtils.getFullName(dbe);
                } else {
                    return scriptPage.describeDatabaseObject(dbe);
                }
            }
            return null;
        } else if (obj instanceof TETableMetaData) {
            Object val = ((TETableMetaData) obj).getTable().getAccessor().getSession().getProperty(strings[15]);
            scriptType = (String) val;
            if (scriptType == null) {
                scriptType = strings[12];
            }
        } else {
            throw new IllegalArgumentException(strings[9] + obj);
        }
        if (scriptType.startsWith(strings[14])) {
            return strings[11] + NodeUtils.getFullName(((TETableMetaData) obj).getTable());
        } else {
            return scriptPage.describe((TETableMetaData) obj);
        }
    }

    /**
     * Null or empty arrays give false. Any element of type 1 or 12 gives true.
     */
    private boolean hasTableTargets(DatabaseObject[] objects) {
        if (objects == null) {
            return false;
        }
        for (int i = 0; i < objects.length; i++) {
            if (objects[i].getType() == 1 || objects[i].getType() == 12) {
                return true;
            }
        }
        return false;
    }

    private int defaultIndex() {
        return 0;
    }

    public static void openWizard() {
        openForObjects((DatabaseObject[]) null);
    }

    /**
     * Only the first target sets the connection: its database name, blanked for a databases
     * folder, plus its session's profile name. Buttons refresh only when a database is named and
     * the type is not 11, and errors there are ignored.
     */
    private void initSession(DatabaseObject[] targets) {
        if (targets == null || targets.length == 0) {
            return;
        }
        String t = targets[0].getDatabase();
        if (targets[0].getType() == DatabaseObject.FOLDER_DATABASES) {
            t = "";
        }
        session = new ConnectionInfo(targets[0].getAccessor().getSession().getProfile().getProfileName(), t);
        optionsPage.setConnectionInfo(session);
        try {
            if (!"".equals(t) && targets[0].getType() != 11) {
                owner.updateButtons();
            }
        }
        catch (Exception e) {
        }
    }

    public static void openForObjects(DatabaseObject[] targets) {
        if (!checkAccess((DatabaseAccessor) null)) {
            return;
        }

        ObjectDropWizard dw = new ObjectDropWizard(targets == null || targets.length == 0);
        if (targets == null) {
            dw.addToWorkspace();
            return;
        }
        // A single database only sets the connection and leaves targets unset, so the target
        // option stays unselected.
        if (targets.length == 1 && targets[0].getType() == DatabaseObject.DATABASE) {
            dw.initSession(targets);
            dw.addToWorkspace();
            return;
        }
        // Any other selection, except a lone databases folder, becomes the preset target list with
        // the target option selected. The first Next then shows these objects on the confirm page.
        if (targets.length != 1 || targets[0].getType() != DatabaseObject.FOLDER_DATABASES) {
            dw.targets = targets;
            dw.optionsPage.targetOption.setSelected(true);
        }
        dw.initSession(targets);
        dw.addToWorkspace();
    }

    /**
     * The table's own accessor is used for the access check. Its DatabaseObject becomes the sole
     * target, with the metadata stored on it under a property and handed to the script page;
     * errors from that last call are ignored.
     */
    public static void openForTable(TETableMetaData table) {
        DatabaseAccessor accessor = null;
        if (table != null) {
            accessor = table.getTable().getAccessor();
        }
        if (!checkAccess(accessor)) {
            return;
        }
        ObjectDropWizard dw = new ObjectDropWizard(false);
        dw.targets = new DatabaseObject[]{table.getTable()};
        table.getTable().putProperty(strings[8], table);
        if (table == null) {
            dw.addToWorkspace();
            return;
        } else {
            dw.optionsPage.targetOption.setSelected(true);
            try {
                dw.scriptPage.setTarget(table);
            } catch (Exception e) {
            }
        }
        dw.initSession(dw.targets);
        dw.addToWorkspace();
    }

    /**
     * Publishes the accessor in a shared map keyed by the module instance, then looks up a
     * StudioAction by a name built from that instance and calls getCode. Any exception yields
     * false, including the NullPointerException thrown when no action is registered.
     */
    public static boolean checkAccess(DatabaseAccessor accessor) {
        Map cache = (Map) StudioApplication.getProperty(strings[4]);
        cache.put(ServerManagerModule.instance, accessor);
        StudioAction exec = (StudioAction) StudioApplication.getProperty(strings[5] + ServerManagerModule.instance.toString());
        try {
            exec.getCode();
        } catch (Exception ex) {
            return false;
        }
        return true;

    }

    public static void openForObject(DatabaseObject object) {
        openForObjects(new DatabaseObject[]{object});

    }

    /**
     * Runs two checks in order. Unsaved preview edits ask strings[1] and, unless refused, are
     * marked for discarding; then, if the run has not proceeded and the preview page is showing,
     * strings[0] is asked. Answering No to either throws DocumentCloseAbortedException.
     */
    public void documentClosing(boolean b) throws DocumentCloseAbortedException {
        if (previewPage.hasChanges) {
            int n = JOptionPane.showConfirmDialog(
                    StudioApplication.getCurrentFrame(),
                    strings[1], StudioApplication.getTitle(),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (n == JOptionPane.NO_OPTION) {
                throw new DocumentCloseAbortedException();
            }
            previewPage.discardChanges = true;
        }
        if (!previewPage.proceed) {
            if (owner.getCurrentPage().equals(previewPage)) {
                int n = JOptionPane.showConfirmDialog(
                        StudioApplication.getCurrentFrame(),
                        strings[0], StudioApplication.getTitle(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (n == JOptionPane.NO_OPTION) {
                    throw new DocumentCloseAbortedException();
                }
            }

        }
    }

    // First step of decoding the string constants: a single character is masked with 4.
    private static char[] decodeString(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            // The loop body runs once. Inputs of length zero or of two or more come back
            // unchanged, so only a one-character input reaches the mask.
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 4;
        return chars;
    }

    // Second step of decoding the string constants: each character is masked with a rotating key.
    private static String xorChars(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // Keys repeat every five characters, so index 7 uses the same key as index 2, and
            // indexes 0, 5 and 10 share one key.
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal constants share one String instance.
        return new String(chars).intern();
    }
}
