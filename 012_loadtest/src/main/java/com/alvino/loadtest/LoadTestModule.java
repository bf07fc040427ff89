/*
 * Plugs the load-test tool into the studio application. The constructor builds the node extension
 * and records itself in the static `instance`. `loaded` then registers the listener, the help set,
 * the node extension and the library. When a workspace is created, menu items are added that are
 * bound to three inner `Action` classes, and these route back to `newScenario`, `openScenario` and
 * `invokeTool`. New or loaded `ScenarioDocument`s join the current workspace only if
 * `betaShouldAddDoc` allows it. The static `browse*` helpers show file choosers and return the
 * chosen `File`, or null on cancel.
 */
package com.alvino.loadtest;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.module.ModuleException;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class LoadTestModule implements StudioModule, ApplicationListener {

    /**
     * Holds its initial value until `loaded()` assigns the module path, so any reads before
     * loading see that initial value.
     */
    public static String moduleDirectory = "";

    /**
     * When true, `betaShouldAddDoc` limits the workspace to one open `ScenarioDocument`.
     */
    static boolean isBeta = false;

    private static String systemProperty = System.getProperties().getProperty(decodeString(""));

    public Icon moduleIcon = IconLoader.loadIcon(decodeString(""));

    public Icon scenarioIcon = IconLoader.loadIcon(decodeString(""));

    public Icon scenarioNewIcon = IconLoader.loadIcon(decodeString(""));

    /**
     * Assigned in the constructor, so it refers to the most recently constructed module.
     */
    static LoadTestModule instance;

    /**
     * The actions are inner classes, so each one calls the instance methods of the module that
     * created it.
     */
    Action newScenarioAction = new NewNewScenarioAction();

    Action openScenarioAction = new OpenNewScenarioAction();

    Action toolAction = new ToolAction();

    private LoadTestNodeExtension nodeExtension;

    public LoadTestModule() {
        nodeExtension = new LoadTestNodeExtension();
        instance = this;
    }

    /**
     * Adds this module as an application listener; `ApplicationListener` declares
     * `workspaceCreated` and `workspaceClosing`. The module path is fetched twice: once to build
     * the help set path and once to store in `moduleDirectory`.
     */
    public boolean loaded() throws ModuleException {
        StudioApplication.getApplication().addApplicationListener(this);
        StudioApplication.addHelpSet(ServerStudioUtils.getStudioModulePath(this) + decodeString(""));
        moduleDirectory = ServerStudioUtils.getStudioModulePath(this);
        ExtensionManager.addNodeExtension(nodeExtension);
        LoadTestLibrary.register();
        return true;
    }

    /**
     * Ignores the requested state and always reports success.
     */
    public boolean setEnabled(boolean enable) throws ModuleException {
        return true;
    }

    /**
     * Inserts the tool action at index 4 of the first top menu, if that menu exists. It then scans
     * the items of a second top menu and matches their text case-insensitively to attach the new
     * and open scenario actions.
     */
    public void workspaceCreated(StudioWorkspace workspace) {
        JMenu menu = workspace.getTopMenuItem(decodeString(""));
        if (menu != null) {
            JMenuItem menuItem = menu.insert(toolAction, 4);
            menuItem.setText(decodeString(""));
            menuItem.setIcon(moduleIcon);
        }
        menu = workspace.getTopMenuItem(decodeString(""));
        if (menu == null) return;
        // A missing menu ends the method. A menu with only one item is left untouched.
        if (menu.getItemCount() > 1) {
            JMenuItem newMenu = null;
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item;
                item = menu.getItem(i);
                if (item == null) continue;
                String value = item.getText();
                if (value == null) continue;
                if (value.equalsIgnoreCase(decodeString(""))) {
                    // The matching item is cast to `JMenu`, so it must be a submenu; any other
                    // item type would throw `ClassCastException`.
                    newMenu = ((JMenu) item).add(newScenarioAction);
                    newMenu.setText(decodeString(""));
                    newMenu.setIcon(scenarioNewIcon);
                    // `continue` skips the second text test, so one item receives at most one of
                    // the two actions.
                    continue;
                }
                if (value.equalsIgnoreCase(decodeString(""))) {
                    newMenu = ((JMenu) item).add(openScenarioAction);
                    newMenu.setText(decodeString(""));
                    newMenu.setIcon(scenarioIcon);
                    // Registration happens inside the loop, once for each matching item in every
                    // workspace this method handles.
                    ExtensionManager.addFileOpenerExtension(new LoadTestFileOpener());
                }
            }
        }
    }

    public void workspaceClosing(StudioWorkspace workspace) {
    }

    public void applicationEventPerformed(StudioApplicationEvent appEvent) throws StudioApplicationException {
    }

    /**
   * Create a new Scenario Document
   */
    public void newScenario(ActionEvent evt) {
        // Returns silently when the library is not available, so no document is created.
        if (!LoadTestLibrary.isAvailable()) return;
        ScenarioDocument scenDoc;
        scenDoc = new ScenarioDocument();
        try {
            // If `betaShouldAddDoc` refuses, the new document is simply dropped and no error is
            // shown.
            if (betaShouldAddDoc()) StudioApplication.getCurrentWorkspace().addDocument(scenDoc);
        } catch (Exception e) {
            String msg = decodeString("");
            // The error text depends on the current look-and-feel: when `currentLF` equals the
            // decoded value, the exception message is left out; otherwise it is appended.
            if (GUIDefaults.currentLF != null && GUIDefaults.currentLF.equals(decodeString(""))) {
                msg += decodeString("");
            } else {
                msg += decodeString("") + e.getMessage();
            }
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), msg, decodeString(""), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens in the tasks data folder with the extension filter preselected. It returns null when
     * the dialog is cancelled or closed, so callers must check for null.
     */
    public static File browseScenarioOpen() {
        JFileChooser scenarioChooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_TASKS));
        scenarioChooser.setDialogTitle(decodeString(""));
        ExtensionFileFilter filter = new ExtensionFileFilter(decodeString(""), decodeString(""));
        scenarioChooser.addChoosableFileFilter(filter);
        scenarioChooser.setFileFilter(filter);
        int returnCode = scenarioChooser.showOpenDialog(StudioApplication.getCurrentFrame());
        if (returnCode == JFileChooser.APPROVE_OPTION) {
            File scenarioFile = scenarioChooser.getSelectedFile();
            javax.swing.filechooser.FileFilter fileFilter = scenarioChooser.getFileFilter();
            if (scenarioFile.getName().indexOf("") < 0) {
                if (fileFilter instanceof ExtensionFileFilter) {
                    ExtensionFileFilter ff = (ExtensionFileFilter) fileFilter;
                    // The filter's extension is appended to the absolute path only when the name
                    // check fails and the active filter is an `ExtensionFileFilter`.
                    scenarioFile = new File(scenarioFile.getAbsolutePath() + "" + ff.getExtension());
                }
            }
            return scenarioFile;
        }
        return null;
    }

    /**
     * Same flow as `browseScenarioOpen`, but it starts in the scripts data folder.
     */
    public static File browseScriptOpen() {
        JFileChooser scriptChooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_SCRIPTS));
        scriptChooser.setDialogTitle(decodeString(""));
        ExtensionFileFilter filter = new ExtensionFileFilter(decodeString(""), decodeString(""));
        scriptChooser.addChoosableFileFilter(filter);
        scriptChooser.setFileFilter(filter);
        int returnCode = scriptChooser.showOpenDialog(StudioApplication.getCurrentFrame());
        if (returnCode == JFileChooser.APPROVE_OPTION) {
            File sqlFile = scriptChooser.getSelectedFile();
            javax.swing.filechooser.FileFilter fileFilter = scriptChooser.getFileFilter();
            if (sqlFile.getName().indexOf("") < 0) {
                if (fileFilter instanceof ExtensionFileFilter) {
                    ExtensionFileFilter ff = (ExtensionFileFilter) fileFilter;
                    sqlFile = new File(sqlFile.getAbsolutePath() + "" + ff.getExtension());
                }
            }
            return sqlFile;
        }
        return null;
    }

    /**
     * Uses a save dialog in the scripts folder. The returned file is not checked for existence, so
     * it may name a file that has not been created yet.
     */
    public static File browseScriptSave() {
        JFileChooser scriptChooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_SCRIPTS));
        scriptChooser.setDialogTitle(decodeString(""));
        ExtensionFileFilter filter = new ExtensionFileFilter(decodeString(""), decodeString(""));
        scriptChooser.addChoosableFileFilter(filter);
        scriptChooser.setFileFilter(filter);
        int returnCode = scriptChooser.showSaveDialog(StudioApplication.getCurrentFrame());
        if (returnCode == JFileChooser.APPROVE_OPTION) {
            File sqlFile = scriptChooser.getSelectedFile();
            javax.swing.filechooser.FileFilter fileFilter = scriptChooser.getFileFilter();
            if (sqlFile.getName().indexOf("") < 0) {
                if (fileFilter instanceof ExtensionFileFilter) {
                    ExtensionFileFilter ff = (ExtensionFileFilter) fileFilter;
                    sqlFile = new File(sqlFile.getAbsolutePath() + "" + ff.getExtension());
                }
            }
            return sqlFile;
        }
        return null;
    }

    /**
   * Lets the user pick a scenario file and opens it
   */
    public void openScenario(ActionEvent evt) {
        if (!LoadTestLibrary.isAvailable()) return;
        File sqlFile = browseScenarioOpen();
        if (sqlFile != null) {
            openLoadTesterFile(sqlFile);
        }
    }

    /**
     * Static, so the file opener can call it without a module instance. The document is loaded
     * before it is added, so a failed load never reaches the workspace. Any exception from loading
     * or adding is reported in an error dialog with its message instead of being rethrown.
     */
    public static void openLoadTesterFile(File sqlFile) {
        ScenarioDocument scenDoc;
        scenDoc = new ScenarioDocument();
        try {
            scenDoc.load(sqlFile.getAbsolutePath());
            if (betaShouldAddDoc()) StudioApplication.getCurrentWorkspace().addDocument(scenDoc);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeString("") + e.getMessage(), decodeString(""), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void invokeTool(ActionEvent evt) {
        ScenarioOpenDialog dialog = new ScenarioOpenDialog();
        dialog.setVisible(true);
    }

    /**
     * Sets the source and target objects before showing the dialog, so it appears with them
     * already filled in. The instance overload shows the dialog without them.
     */
    public static void invokeTool(DatabaseObject sObject, DatabaseObject tObject) {
        ScenarioOpenDialog dialog = new ScenarioOpenDialog();
        dialog.setSourceObject(sObject);
        dialog.setTargetObject(tObject);
        dialog.setVisible(true);
    }

    /**
   * Ensures a beta user of the application only opens one Scenario document at a time
   * @return true if user is not beta or if no scenario document is opened
   */
    public static boolean betaShouldAddDoc() {
        // Non-beta users always get true. For beta users, the first `ScenarioDocument` found is
        // made active after an error dialog, and the method returns false. A null document array
        // or no scenario document returns true.
        if (isBeta) {
            StudioDocument[] docs = StudioApplication.getCurrentWorkspace().getDocuments();
            if (docs != null) {
                for (int x = 0; x < docs.length; x++) {
                    if (docs[x] instanceof ScenarioDocument) {
                        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
                        StudioApplication.getCurrentWorkspace().setActiveDocument(docs[x]);
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    // XOR-decodes the string with a five-value repeating key
    private static String decodeString(String source) {
        char[] temp = source.toCharArray();
        int keyCode = 0;
        while (keyCode < temp.length) {
            // The same cycle with different key values: index 8 falls in slot 3 and is XORed with
            // 35.
            switch(keyCode % 5) {
                case 0:
                    temp[keyCode] = (char) (temp[keyCode] ^ 54);
                    break;
                case 1:
                    temp[keyCode] = (char) (temp[keyCode] ^ 71);
                    break;
                case 2:
                    temp[keyCode] = (char) (temp[keyCode] ^ 66);
                    break;
                case 3:
                    temp[keyCode] = (char) (temp[keyCode] ^ 35);
                    break;
                default:
                    temp[keyCode] = (char) (temp[keyCode] ^ 73);
                    break;
            }
            keyCode++;
        }
        return new String(temp);
    }

    /**
   * New Scenario Document Action
   */
    private class NewNewScenarioAction extends AbstractAction {

        public NewNewScenarioAction() {
            super();
        }

        public void actionPerformed(ActionEvent event) {
            // The action has no name or icon of its own; `workspaceCreated` sets the text and icon
            // on the menu item it adds.
            newScenario(event);
        }
    }

    /**
   * Open Scenario Document Action
   */
    private class OpenNewScenarioAction extends AbstractAction {

        public OpenNewScenarioAction() {
            super();
        }

        public void actionPerformed(ActionEvent event) {
            openScenario(event);
        }
    }

    /**
     * The menu action added by `workspaceCreated`. It opens `ScenarioOpenDialog` through the
     * instance `invokeTool`, with no source or target objects set.
     */
    private class ToolAction extends AbstractAction {

        public ToolAction() {
            super();
        }

        public void actionPerformed(ActionEvent event) {
            invokeTool(event);
        }
    }
}
