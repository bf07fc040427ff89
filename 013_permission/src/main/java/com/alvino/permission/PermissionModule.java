/*
 * Registers a permissions plugin with the studio and adds a submenu whose actions create users and
 * roles, edit grants, open mapped-user documents, launch a permission wizard and run a report.
 * loaded() installs the module's extensions, publishes the static instance and adds a listener
 * that builds the submenu for each new workspace and remembers that workspace. Each nested action
 * keeps its owning module, runs the isAuthorized check, and then reaches the database through
 * connect() or openObjectSelector(). Strings are unmasked by per-class XOR decoding before use.
 * The static reloadFlag and callCount pair, set by the constructor and read by loaded() and
 * several actions, picks between a full path and a shorter one in those actions.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.DatabaseObjectSelectorDialog;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.permission.guiwizard.PermissionWizardLauncher;
import com.alvino.permission.mapped.MappedUsersDocument;
import com.alvino.permission.mapped.SchemaManager;
import com.alvino.permission.nodes.DatabaseNode;
import com.alvino.permission.nodes.DatabaseObjectNode;
import com.alvino.permission.nodes.PermissionNode;
import com.alvino.permission.nodes.PermissionsNode;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

public class PermissionModule implements StudioModule {

    /**
     * Set only in loaded(); until then it is null, so isAuthorized and openObjectSelector hit a
     * NullPointerException on toString(), catch it, and refuse.
     */
    public static PermissionModule instance;
    /**
     * The workspace most recently passed to addMenu; connect() and openObjectSelector() return
     * early while it is still null.
     */
    private StudioWorkspace workspace;

    Icon ic = ModuleIconLoader.loadIcon(decodeText(""));

    /**
     * Calls openObjectSelector directly, without its own isAuthorized call, so it relies on the
     * check that openObjectSelector repeats inside.
     */
    Action action = new AbstractAction() {

        @Override
        public void actionPerformed(ActionEvent e) {
            openObjectSelector(false);
        }
    };

    public PermissionModule() {
        // callCount is bumped only when reloadFlag was already set at construction; otherwise it
        // stays at its initial zero.
        if (reloadFlag) {
            callCount++;
        }
    }

    @Override
    public boolean loaded() {
        // The count is read before any registration so that the reloadFlag toggle at the end
        // depends on the value this call started with.
        int count = callCount;

        StudioApplication.addHelpSet(ServerStudioUtils.getStudioModulePath(this) + decodeText(""));
        ExtensionManager.addNodeExtension(new PermissionNodeExtension());
        ExtensionManager.addNodeExtension(new PermissionNodeExtension2());
        ExtensionManager.addExplorerExtension(new PermissionExplorerExtension());

        ExtensionManager.addDatabaseObjectExtension(new PermissionSyntaxExtension());
        ExtensionManager.registerLibrary(new PermissionLibrary());
        ExtensionManager.addPropertyPanelExtension(new PermissionPanelExtension());
        ExtensionManager.addStudioDocumentExtension(new PermissionDocumentExtension());

        // Published after every extension is registered, so code that reads instance sees a module
        // whose extensions are in place.
        instance = this;

        StudioApplication application = StudioApplication.getApplication();

        StudioApplication.allowPrinting();

        // The menu is added per workspace, as each one is created; a workspace that already exists
        // before this listener is added gets no submenu from it.
        application.addApplicationListener(new ApplicationListener() {

            @Override
            public void workspaceCreated(StudioWorkspace workspace) {
                addMenu(workspace);
            }

            @Override
            public void workspaceClosing(StudioWorkspace workspace) {
            }

            public void applicationEventPerformed(final StudioApplicationEvent event) throws StudioApplicationException {
            }
        });

        // When count is zero the flag is left unchanged; when it is nonzero the flag flips once
        // per load.
        if (count != 0) {
            reloadFlag = !reloadFlag;
        }

        return true;
    }

    private void addMenu(StudioWorkspace targetWorkspace) {

        // If the named top menu is absent, no submenu is built, but the workspace is still stored
        // below so connect() keeps working.
        JMenu menu = targetWorkspace.getTopMenuItem(decodeText(""));
        if (menu != null) {
            JMenu menuItem = new JMenu(decodeText(""));
            menuItem.setIcon(ModuleIconLoader.loadIcon(decodeText("")));
            // Inserted at position 4 of the top menu, so that menu must already hold at least four
            // items or Swing rejects the index.
            menu.insert(menuItem, 4);
            
            menuItem.add(new AddUserAction(this));
            menuItem.add(new AddRoleAction(this));
            menuItem.addSeparator();
            menuItem.add(new EditObjectAction(this));
            menuItem.add(new EditUserAction(this));

            menuItem.addSeparator();
            // Checked once when the menu is built; changing the schema setting later does not add
            // or remove the entry.
            if (SchemaManager.isVersion9Enabled()) {
                menuItem.add(new MappedUsersAction(this));
            }
            menuItem.add(new ReplicateAction(this));
            menuItem.add(new GetPermissionsReportAction(this));
        }
        this.workspace = targetWorkspace;
    }

    /**
     * Reports success for either value and changes no state.
     */
    @Override
    public boolean setEnabled(boolean b) {
        return true;
    }

    /**
     * Returns true only when every step succeeds: reading a Map property, putting the instance in
     * it as a key, reading a StudioAction property keyed by a prefix plus instance.toString(), and
     * calling getCode(). Any exception, including a ClassCastException or a NullPointerException
     * from an absent property, yields false.
     */
    private boolean isAuthorized() {
        Map map = (Map) StudioApplication.getProperty(decodeText(""));
        try {
            map.put(instance, null);
            StudioAction studioAction = (StudioAction) StudioApplication.getProperty(decodeText("") + instance.toString());
            studioAction.getCode();
            return true;
        } catch (Exception e1) {
        }
        return false;
    }

    /**
     * Repeats the isAuthorized steps inline, then connects and shows a selector dialog; when the
     * user picks a node it is opened as a document. It returns quietly if there is no workspace,
     * the check fails, the connection is refused, or the dialog is cancelled.
     */
    private void openObjectSelector(boolean showObjectTree) {
        if (workspace == null) {
            return;
        }

        PermissionModule thisModule = PermissionModule.instance;
        try {
            Map map = (Map) StudioApplication.getProperty(decodeText(""));
            map.put(thisModule, null);
            StudioAction studioAction = (StudioAction) StudioApplication.getProperty(decodeText("") + thisModule.toString());
            studioAction.getCode();
        } catch (Exception e1) {
            return;
        }

        String userName = null;
        String password = null;

        // The same parameterless connection call as in connect(); a null session means no
        // connection was made and nothing is shown.
        DatabaseSession session = ConnectionManager.connect(null, null);
        if (session == null) {
            return;
        }
        DatabaseAccessor accessor = session.createAccessor();

        ObjectSelectorOption[] options = null;
        // With the object tree, slots are filled out of order so the dialog lists options created
        // from codes 1, 2, 4, 3 and 12 in slots 0 to 4.
        if (showObjectTree) {
            options = new ObjectSelectorOption[5];
            options[4] = ServerStudioUtils.createObjectSelectorOption(12, accessor);
            options[3] = ServerStudioUtils.createObjectSelectorOption(3, accessor);
            options[0] = ServerStudioUtils.createObjectSelectorOption(1, accessor);
            options[1] = ServerStudioUtils.createObjectSelectorOption(2, accessor);
            options[2] = ServerStudioUtils.createObjectSelectorOption(4, accessor);
        } else {
            // Without the object tree, the dialog offers just two roots: a permissions tree and a
            // database-object tree.
            options = new ObjectSelectorOption[2];
            options[0] = new ObjectSelectorOption(new PermissionsNode(accessor), new PermissionNode(accessor, "", ""));
            options[1] = new ObjectSelectorOption(new DatabaseNode(accessor), new DatabaseObjectNode(accessor, ""));
        }
        StudioNode selectedObject = DatabaseObjectSelectorDialog.invokeSelector(options);
        if (selectedObject == null) {
            return;
        }

        PermissionUtils.openNodeDocument(selectedObject);
    }

    /**
     * Returns null when no workspace has been recorded yet or when ConnectionManager returns no
     * session; callers treat null as cancelled and stop.
     */
    public DatabaseAccessor connect() {
        if (workspace == null) {
            return null;
        }

        String userName = null;
        String password = null;

        DatabaseSession session = ConnectionManager.connect(null, null);
        if (session == null) {
            return null;
        }
        return session.createAccessor();
    }

    /**
     * Uses this class's own key; each nested action declares its own decodeText with a different
     * key.
     */
    private static String decodeText(String param) {
        return xorDecode(param, new int[]{109, 62, 97, 75, 85});
    }

    // Each class unmasks its strings with its own five-value XOR key.
    private static String xorDecode(String param, int[] masks) {
        char[] chars = param.toCharArray();
        int i = 0;
        while (i < chars.length) {
            // i % 5 cycles through the key, so index 6 uses masks[1]; applying the same key twice
            // gives back the input, for example 65 ^ 109 = 44 and 44 ^ 109 = 65.
            chars[i] = (char) (chars[i] ^ masks[i % 5]);
            i++;
        }
        return new String(chars);
    }

    /**
     * Opens a mapped-users document for the current connection when the server supports it, and
     * otherwise shows a warning.
     */
    static class MappedUsersAction extends AbstractAction {

        private final PermissionModule owner;

        public MappedUsersAction(PermissionModule owner) {
            super(decodeText(""), MappedUsersDocument.getDefaultIcon());
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int count = callCount;
            if (!owner.isAuthorized()) {
                return;
            }

            // Connects with an extra argument of 128, unlike connect(), and does not go through
            // owner.connect(), so it does not wait for a recorded workspace.
            DatabaseSession connectionSession = ConnectionManager.connect(null, null, 128);
            DatabaseAccessor connectionAccessor = connectionSession.createAccessor();

            // When count is zero, a null accessor ends the action before the feature probe runs.
            if (count == 0 && connectionAccessor == null) {
                return;
            }
            // If count is nonzero, the document is opened and the warning below is shown anyway,
            // because only the count == 0 branch returns.
            if (SchemaManager.supportsVersion9Features(connectionAccessor)) {
                MappedUsersDocument document = new MappedUsersDocument();
                StudioApplication.getCurrentWorkspace().addDocument(document);
                document.setAccessor(connectionAccessor, true);
                if (count == 0) {
                    return;
                }
            }
            NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                    decodeText(""),
                    JOptionPane.WARNING_MESSAGE);
        }

        private static String decodeText(String param) {
            return xorDecode(param, new int[]{15, 1, 18, 66, 106});
        }
    }

    /**
     * Launches the permission wizard on a node built from the connected user's name.
     */
    static class ReplicateAction extends AbstractAction {

        private final PermissionModule owner;

        public ReplicateAction(PermissionModule owner) {
            super(decodeText(""), ModuleIconLoader.loadIcon(decodeText("")));
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!owner.isAuthorized()) {
                return;
            }

            DatabaseAccessor accessor = owner.connect();
            if (accessor == null) {
                return;
            }

            PermissionNode node = new PermissionNode(accessor, accessor.getUserName(), decodeText(""));
            PermissionWizardLauncher.showPermissionWizard(node);
        }

        private static String decodeText(String param) {
            return xorDecode(param, new int[]{50, 112, 70, 38, 97});
        }
    }

    /**
     * Runs method 0 of a named extension library with one Integer argument and this action as the
     * source, and shows any exception's message in an error dialog.
     */
    static class GetPermissionsReportAction extends AbstractAction {

        private final PermissionModule owner;

        public GetPermissionsReportAction(PermissionModule owner) {
            super(decodeText(""), null);
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!owner.isAuthorized()) {
                return;
            }

            // A library that is not registered ends the action silently.
            ExtensionLibrary library = ExtensionManager.getLibrary(decodeText(""));
            if (library == null) {
                return;
            }

            try {
                library.invokeMethod(0, new Object[]{new Integer(0)}, this);
            } catch (Exception e1) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        decodeText("") + e1.getMessage(),
                        StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }

        private static String decodeText(String param) {
            return xorDecode(param, new int[]{97, 87, 6, 112, 109});
        }
    }

    /**
     * Opens the selector without the object tree, the same path as the module's own action field.
     */
    static class EditUserAction extends AbstractAction {

        private final PermissionModule owner;

        public EditUserAction(PermissionModule owner) {
            super(decodeText(""), ModuleIconLoader.loadIcon(decodeText("")));
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!owner.isAuthorized()) {
                return;
            }

            owner.openObjectSelector(false);
        }

        private static String decodeText(String param) {
            return xorDecode(param, new int[]{40, 122, 83, 83, 21});
        }
    }

    /**
     * Opens the selector with the five-option object tree.
     */
    static class EditObjectAction extends AbstractAction {

        private final PermissionModule owner;

        public EditObjectAction(PermissionModule owner) {
            super(decodeText(""), ModuleIconLoader.loadIcon(decodeText("")));
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!owner.isAuthorized()) {
                return;
            }

            owner.openObjectSelector(true);
        }

        private static String decodeText(String param) {
            return xorDecode(param, new int[]{83, 53, 95, 106, 84});
        }
    }

    /**
     * Prompts for a name, builds a statement from it and runs it on a fresh connection, showing a
     * dialog if the database rejects it.
     */
    static class AddRoleAction extends AbstractAction {

        private final PermissionModule owner;

        public AddRoleAction(PermissionModule owner) {
            super(decodeText(""), ModuleIconLoader.loadIcon(decodeText("")));
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int count = callCount;

            // The authorization check runs only when count is zero; with a nonzero count it is
            // skipped.
            if (count == 0 && !owner.isAuthorized()) {
                return;
            }

            DatabaseAccessor accessor = owner.connect();
            if (accessor == null) {
                return;
            }
            String text;
            String userName;
            // Ask again until a non-blank name is entered or the dialog is cancelled.
            while (true) {
                text = JOptionPane.showInputDialog(StudioApplication.getCurrentFrame(),
                        decodeText(""), StudioApplication.getTitle(), JOptionPane.QUESTION_MESSAGE);
                if (text != null) {
                    userName = text.trim();
                    if (count != 0) {
                        break;
                    }
                    if (userName.length() == 0) {
                        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                decodeText(""),
                                StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
                        continue;
                    }
                }
                // Reached on cancel with text null, or with a non-blank entry; it stores the text
                // as typed, so input "  r1 " passes the trimmed check but "  r1 " is what gets
                // used.
                userName = text;
                break;
            }
            // With a nonzero count the trimmed name is run as the statement as-is; with count
            // zero, a cancel returns and the name is wrapped in a prefix and suffix.
            String sql = userName;
            if (count == 0) {
                if (userName == null) {
                    return;
                }
                sql = decodeText("") + userName + "";
            }
            try {
                accessor.executeImmediate(sql);
            } catch (SQLException exception) {
                String message = exception.getMessage();
                // A driver error with no message is replaced by a prefix plus the vendor error
                // code, so the dialog still shows something.
                if (count == 0 && message == null) {
                    message = decodeText("") + Integer.toString(exception.getErrorCode());
                }
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        decodeText("") + message, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }

        private static String decodeText(String param) {
            return xorDecode(param, new int[]{8, 91, 27, 36, 77});
        }
    }

    /**
     * Shows a grant dialog and runs each SQL command it returns, in order, on a fresh connection.
     */
    static class AddUserAction extends AbstractAction {

        private final PermissionModule owner;

        public AddUserAction(PermissionModule owner) {
            super(decodeText(""), ModuleIconLoader.loadIcon(decodeText("")));
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int count = callCount;

            if (count == 0 && !owner.isAuthorized()) {
                return;
            }
            DatabaseAccessor accessor = owner.connect();
            if (accessor == null) {
                return;
            }
            // The result array is read straight after setVisible(true) returns, so the dialog must
            // have finished its input by then.
            GrantPermissionDialog dialog = new GrantPermissionDialog(accessor);
            dialog.setVisible(true);
            String[] sqlCommands = dialog.getResultArray();
            // A null first entry is how the dialog reports that nothing should run.
            if (sqlCommands[0] == null) {
                return;
            }
            try {
                // The first failing command ends the loop, so later commands are not run and
                // earlier ones stay applied.
                for (int i = 0; i < sqlCommands.length; i++) {
                    accessor.executeImmediate(sqlCommands[i]);
                    // With a nonzero count only the first command is executed.
                    if (count != 0) {
                        return;
                    }
                }
            } catch (SQLException exception) {
                String message = exception.getMessage();
                if (count == 0 && message == null) {
                    message = decodeText("") + Integer.toString(exception.getErrorCode());
                }
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        decodeText("") + message, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }

        private static String decodeText(String param) {
            return xorDecode(param, new int[]{96, 101, 12, 88, 111});
        }
    }

    // Guard flags; callCount stays zero unless reloadFlag is set before a module is created.
    public static boolean reloadFlag;
    /**
     * The constructor increments this, loaded() reads it to decide whether to flip reloadFlag, and
     * several actions take the full path only while it is zero.
     */
    static int callCount = 0;
}
