/*
 * Wires a deployment feature into the studio: when the module is loaded it registers node
 * extensions, a multi-object action processor, itself as an extension library and a configuration
 * parameter. It also listens for new workspaces so it can add a deployment submenu to each one.
 * The submenu's two actions and invokeMethod all do nothing until installMenu has recorded a
 * workspace. After that they open either the deploy wizard or the profile selection dialog.
 */
package com.alvino.deploymentmanager;

import com.alvino.deploymentmanager.wizard.DeployWizard;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.StringParameter;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Module implements StudioModule, ExtensionLibrary {

    private static final String EMPTY = "";
    public static int ACTION_OPEN_DEPMANAGER = 11199;
    /**
     * Set by the constructor, so it holds whichever Module was constructed last.
     */
    public static StudioModule instance;
    /**
     * Shared by all instances; loaded only by the first constructor call that finds it null, and
     * reused as the icon of the open menu item.
     */
    public static Icon documentIcon;
    /**
     * Assigned at the end of installMenu even when no top menu was found; only the most recently
     * created workspace is kept.
     */
    private StudioWorkspace workspace;
    private Action openAction;
    private Action newAction;
    /**
     * Registered with ConfigurationManager in loaded().
     */
    public static final StringParameter instanceListForReport = new StringParameter(0, decrypt(""), decrypt(""), null);

    public Module() {
        // Built once per module, so the same two Action objects are added to the menu of every
        // workspace created later.
        openAction = new AbstractAction() {

            public void actionPerformed(ActionEvent actionEvent) {
                openWizard(actionEvent);
            }
        };
        newAction = new AbstractAction() {

            public void actionPerformed(ActionEvent actionEvent) {
                newDeployment(actionEvent);
            }
        };
        if (documentIcon == null) {
            documentIcon = IconFactory.getIcon(decrypt(""));
        }
        instance = this;
    }

    public boolean loaded() {
        StudioApplication.addHelpSet(ServerStudioUtils.getStudioModulePath(this) + decrypt(""));

        final StudioApplication app = StudioApplication.getApplication();

        // One extension per numeric code; the codes are passed through unchanged.
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(110));
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(11));
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(102));
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(108));
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(101));
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(104));
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(103));
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(124));
        ExtensionManager.addNodeExtension(new DeploymentNodeExtension(0));

        // The library is looked up by getLibraryID; its calls arrive through invokeMethod.
        ExtensionManager.registerLibrary(this);
        ActionPool.addMultiObjectActionProcessor(new DeploymentActionProcessor());
        // Only workspaceCreated acts, so the menu is installed once per workspace as each one is
        // created.
        app.addApplicationListener(new ApplicationListener() {

            public void workspaceCreated(StudioWorkspace studioWorkspace) {
                installMenu(studioWorkspace);
            }

            public void workspaceClosing(StudioWorkspace studioWorkspace) {
            }

            public void applicationEventPerformed(StudioApplicationEvent event) throws StudioApplicationException {
            }
        });
        ConfigurationManager.addParameter(instanceListForReport);
        return true;
    }

    public String getLibraryID() {
        return decrypt("");
    }

    /**
     * Only id 0 has an effect, and only after a workspace has been recorded; every id returns
     * null.
     */
    public Object invokeMethod(int id, Object[] params, Object sender) throws Exception {
        switch (id) {
            default:
                break;

            case 0:
                if (workspace != null) {
                    ProfileSelectionDialog.chooseProfiles();
                }
                break;
        }
        return null;
    }

    /**
     * Ignores the flag and always reports success.
     */
    public boolean setEnabled(boolean flag) {
        return true;
    }

    private void installMenu(StudioWorkspace studioWorkspace) {
        JMenu topMenu = studioWorkspace.getTopMenuItem(decrypt(""));
        if (topMenu != null) {
            JMenu deploymentMenu = null;
            JMenuItem menuItem = null;
            // Reuses an existing submenu whose text starts with the prefix, so a second workspace
            // event on the same top menu does not add a duplicate submenu, although the two items
            // are added again.
            for (int i = 0; i < topMenu.getItemCount(); i++) {
                menuItem = topMenu.getItem(i);
                if (menuItem != null && menuItem instanceof JMenu && menuItem.getText().startsWith(decrypt(""))) {
                    deploymentMenu = (JMenu) menuItem;
                    break;
                }
            }
            if (deploymentMenu == null) {
                deploymentMenu = new JMenu(decrypt(""));
                deploymentMenu.setIcon(IconFactory.getIcon(decrypt("")));
                // A newly created submenu goes at position 4 of the top menu.
                topMenu.insert(deploymentMenu, 4);
            }
            // add returns the JMenuItem it created for the action; its text and icon are then
            // overridden.
            menuItem = deploymentMenu.add(openAction);
            menuItem.setText(decrypt(""));
            menuItem.setIcon(documentIcon);
            menuItem = deploymentMenu.add(newAction);
            menuItem.setText(decrypt(""));
            menuItem.setIcon(IconFactory.getIcon(decrypt("")));
        }
        workspace = studioWorkspace;
    }

    private void openWizard(ActionEvent actionEvent) {
        if (workspace != null) {
            DeployWizard.openEmpty();
        }
    }

    final void newDeployment(ActionEvent actionEvent) {
        if (workspace != null) {
            // The null is cast to DatabaseObject[] to select that overload; no objects are
            // preselected.
            DeployWizard.openForObjects((DatabaseObject[]) null);
        }
    }

    // XORs each character with a repeating five-value key
    private static String decrypt(String s) {
        // Each character is XORed with the key for its index modulo 5; for example, index 7 gives
        // 7 % 5 = 2, which selects key 40, and 'A' (65) at index 0 becomes 65 ^ 55 = 118. Applying
        // the method twice restores the input.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
