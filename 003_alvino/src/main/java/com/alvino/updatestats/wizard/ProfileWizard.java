/*
 * Builds and drives a three-page wizard that writes UPDATE STATISTICS statements for chosen
 * database objects. The static openers connect an accessor, turn the selection into a WizardModel
 * with buildModel, create the wizard, start loading on a background thread, and add it to the
 * workspace. Package-level static helpers let the wizard's runnables and pages reach its model,
 * navigation buttons and loading steps. getCommand builds the script that execute hands to the
 * last page, and goNext skips the configuration page unless the model's mode is 3.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.servermanager.ServerManagerModule;
import com.alvino.servermanager.ConnectionInfo;
import com.alvino.servermanager.IconLoader2;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class ProfileWizard extends BaseWizard {

    /**
     * Loaded once in the static block and shared by every wizard and every page.
     */
    private static Icon icon;
    private WizardModel model;
    private SourcePage firstPage;
    private ConfigPage secondPage;
    private ScriptDialog thirdPage;
    private OptionsPage optionsPage;
    private StudioNode node;

    /**
     * The texts are used by index: 0 is the tab title, 1 the wizard title, 2 the property key of
     * the accessor map, and 3 the prefix of the action property key.
     */
    private static String[] texts = new String[]{
        (""),
        (""),
        (""),
        ("")
    };

    static 
    {
        icon = IconLoader2.loadIcon(
                (""));
    }

    public static boolean isVersion7Enabled() {
        return ServerStudioUtils.isVersion7FeaturesEnabled();
    }

    /**
     * attachModel runs first and takes the node from the model, and createPages then adds the
     * pages.
     */
    public ProfileWizard(WizardModel model) {
        this.model = model;
        attachModel(this.model);
        createPages();
    }

    protected void attachModel(WizardModel model) {
        try {
            // Only a model with objects gets a node, which is its first object, and only then is
            // an ExecuteRunnable queued on the event thread; otherwise node stays null.
            if (model.getObjects() != null) {
                node = model.getObjects()[0];
                SwingUtilities.invokeLater(new ExecuteRunnable(this));
            }
        }
        catch (Exception ex) { }
    }

    protected void repaintTabs() {
        StudioApplication.getCurrentWorkspace().getDocumentTabs().repaint();
    }

    /**
     * Pages get their index from the order of adding: SourcePage is 0, ConfigPage is 1 and
     * ScriptDialog is 2, and goNext relies on index 1.
     */
    private void createPages() {
        super.setWizardTitle(texts[1]);
        firstPage = new SourcePage(this);
        addPage(firstPage);
        secondPage = new ConfigPage(this);
        addPage(secondPage);
        thirdPage = new ScriptDialog(this);
        addPage(thirdPage);
    }

    /**
     * Every index returns the same shared icon.
     */
    public Icon getIcon(int index) {
        return icon;
    }

    public void addPage(WizardPage page) {
        super.pages.add(page);
    }

    /**
     * Stores the accessor in the map kept under texts[2], keyed by the server manager module, then
     * fetches the action registered for that module. It returns true when getCode completes and
     * false on any exception, including the one thrown when no action is found and the call hits
     * null, so callers then open nothing.
     */
    public static boolean connectAccessor(DatabaseAccessor accessor) {
        Map map = (Map)StudioApplication.getProperty(texts[2]);
        map.put(ServerManagerModule.instance, accessor);
        StudioAction action = (StudioAction)StudioApplication.getProperty(texts[3] + ServerManagerModule.instance.toString());
        try {
            action.getCode();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    public int performAction(int action) {
        return super.performAction(action);
    }

    public static void openEmpty() {
        ProfileWizard.openForObjects(new DatabaseObject[0]);
    }

    /**
     * Nothing opens when connectAccessor fails. Loading errors are ignored, and the wizard is
     * added to the workspace anyway.
     */
    public static void openForObjects(DatabaseObject objects[]) {
        if (!ProfileWizard.connectAccessor(null))
            return;
        WizardModel model = buildModel(objects);
        ProfileWizard wiz = new ProfileWizard(model);
        try {
            wiz.startLoading();
        }
        catch (Exception e) { }
        StudioApplication.getCurrentWorkspace().addDocument(wiz);
    }

    /**
     * A null or empty array gives a blank model with no connection or objects. Otherwise the
     * connection comes from the first object's profile name and database, so all objects are
     * treated as sharing them.
     */
    protected static WizardModel buildModel(DatabaseObject objects[]) {
        WizardModel model = new WizardModel();
        if (objects == null)
            return model;
        if (objects.length == 0)
            return model;
        String profileName = objects[0].getAccessor().getSession().getProfile().getProfileName();
        String dbName = objects[0].getDatabase();
        model.setConnection(new ConnectionInfo(profileName, dbName));
        LinkedList list = new LinkedList();
        // objects of type 101 and 102 contribute their children instead of themselves
        switch (objects[0].getType()) {
        case 101:
        case 102:
            // Only the first object's type is checked, and when it matches, the remaining objects
            // in the array are dropped.
            list.addAll(Arrays.asList(objects[0].getChildren(false)));
            break;

        default:
            list.addAll(Arrays.asList(objects));
            break;
        }
        model.setObjects((DatabaseObject[])list.toArray(new DatabaseObject[0]));
        // Every non-empty model gets operation 3 and the from-selection flag set to true.
        model.setOperation(3);
        model.setFromSelection(true);
        return model;
    }

    public StudioNode getNode() {
        return node;
    }

    public static void openForTable(TETableMetaData table) {
        ProfileWizard.openEmpty();
    }

    public static void openForTables(TETableMetaData tables[]) {
        if (!ProfileWizard.connectAccessor(null))
            return;
        // Each table is turned into its DatabaseObject, so buildModel gets the same input as
        // openForObjects. An empty array gives a blank model.
        DatabaseObject objects[] = new DatabaseObject[tables.length];
        for (int i = 0; i < tables.length; i++)
            objects[i] = tables[i].getTable();
        WizardModel model = buildModel(objects);
        ProfileWizard wiz = new ProfileWizard(model);
        try {
            wiz.startLoading();
        }
        catch (Exception e) { }
        StudioApplication.getCurrentWorkspace().addDocument(wiz);
    }

    public String getTabTitle() {
        return texts[0];
    }

    public WizardModel getModel() {
        return model;
    }

    public void startLoading() throws Exception {
        // The buttons are disabled before the ProcessRunnable starts on a new thread. They stay
        // off until enableNavigation or setCompleted turns them back on.
        setNavigationEnabled(false);
        ProcessRunnable job = new ProcessRunnable(this);
        (new Thread(job)).start();
    }

    private void setNavigationEnabled(boolean enabled) {
        finishButton.setEnabled(enabled);
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    public void goNext()
        throws Exception
    {
        // Example: from index 0 the first step lands on index 1. With mode 2 a second step moves
        // on to index 2, skipping ConfigPage, while mode 3 stays on index 1. Steps from any other
        // index move only once.
        super.goNext();
        if (pageIndex != 1)
            return;
        if (getModel().getMode() == 3)
            return;
        // advance once more past the following page
        super.goNext();
    }

    // access for the helper classes of this wizard
    static void runBaseStartLoading(ProfileWizard wizard) throws Exception {
        // This calls the base class startLoading, not the override in this class, so no thread is
        // started and the buttons are left as they are.
        wizard.baseStartLoading();
    }

    static void invokeBaseStartLoading(ProfileWizard wizard) throws Exception {
        wizard.baseStartLoading();
    }

    static WizardModel modelOf(ProfileWizard wizard) {
        return wizard.model;
    }

    static void enableNavigation(ProfileWizard wizard, boolean enabled) {
        wizard.setNavigationEnabled(enabled);
    }

    static void setCompleted(ProfileWizard wizard, boolean completed) {
        // All three buttons first take the flag, then updateButtons may adjust them; any exception
        // it throws is ignored.
        wizard.setNavigationEnabled(completed);
        try {
            wizard.updateButtons();
        }
        catch (Exception e) { }
    }

    // the first run shows the first page
    static void prepare(ProfileWizard wizard) throws Exception {
        // A negative index means no page is shown yet. Once a page is showing, calling this again
        // does nothing.
        if (wizard.pageIndex < 0)
            wizard.baseStartLoading();
    }

    static void fetchData(ProfileWizard wizard) {
        wizard.secondPage.notifyBeforeDisplay();
    }

    // one statement for each object, or one for the whole database
    static String getCommand(ProfileWizard wizard) {
        DatabaseObject objects[] = wizard.model.getObjects();
        StringBuffer script = new StringBuffer();
        if (objects == null || objects.length == 0)
            return script.append("UPDATE STATISTICS;\n").toString();
        for (int i = 0; i < objects.length; i++) {
            script.append("UPDATE STATISTICS FOR TABLE ");
            // Example: owner o and name t give "UPDATE STATISTICS FOR TABLE o.t;" followed by a
            // newline, while a null owner leaves just t. Objects appear in array order.
            if (objects[i].getOwner() != null)
                script.append(objects[i].getOwner()).append('.');
            script.append(objects[i].getName()).append(";\n");
        }
        return script.toString();
    }

    void execute(String command) {
        // The command is only placed in the ScriptDialog's script here; nothing is run.
        thirdPage.setScript(command);
    }

    static DatabaseAccessor accessorOf(ProfileWizard wizard) {
        WizardModel model = wizard.model;
        // The model's connection takes precedence over its objects, and with neither, null is
        // returned.
        if (model.getConnection() != null)
            return model.getConnection().getAccessor();
        if (model.getObjects() != null && model.getObjects().length > 0)
            return model.getObjects()[0].getAccessor();
        return null;
    }

    private void baseStartLoading() throws Exception {
        // This lets the static helpers reach the base loading without going through the overriding
        // startLoading.
        super.startLoading();
    }

}
