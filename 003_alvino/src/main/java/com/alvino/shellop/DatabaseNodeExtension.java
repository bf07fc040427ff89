/*
 * Adds custom actions to explorer nodes that are database objects of type 10, and carries out the
 * chosen action. performCustomAction matches the runtime action code to a handler. Three handlers
 * store the node's accessor in a shared application property, check that a matching StudioAction
 * is registered, and start a dialog task on the workspace frame. The fourth opens a new document
 * in the workspace. Labels, tooltips and icon names all come from a static string table built when
 * the class loads.
 */
package com.alvino.shellop;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.host.HostException;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;
import com.alvino.servermanager.ServerManagerModule;
import com.alvino.servermanager.IconLoader2;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class DatabaseNodeExtension implements NodeExtension {
    /**
     * Holds 21 entries, read by index 0 to 20 in the action definitions and dialogs below. It must
     * be declared first, because static fields initialize in textual order and the StudioAction
     * constructors read it.
     */
    private static String[] strings = new String[]{decode(xor("")), decode(xor("")),
            decode(xor("")), decode(xor("")), decode(xor("")),
            decode(xor("")),
            decode(xor("")),
            decode(xor("")), decode(xor("")),
            decode(xor("")), decode(xor("")), decode(xor("")),
            decode(xor("")), decode(xor("")), decode(xor("")),
            decode(xor("")), decode(xor("")), decode(xor("")),
            decode(xor("")), decode(xor("")),
            decode(xor(""))};
    /**
     * Each code is allocated once at class load and compared in performCustomAction, so a handler
     * is reachable only through the code stored here.
     */
    static int viewActionCode = ActionPool.newCode(decode(xor("")));
    static int confirmActionCode = ActionPool.newCode(decode(xor("")));
    static int runActionCode = ActionPool.newCode(decode(xor("")));
    static int addDocumentActionCode = ActionPool.newCode(decode(xor("")));
    /**
     * Key code 79 with modifier mask 8 is Alt+O; findAction below uses 70, which is Alt+F.
     */
    static StudioAction openAction = new StudioAction(viewActionCode, strings[13], strings[14], strings[17], IconLoader2.getIcon(strings[12]), KeyStroke.getKeyStroke(79, 8));
    static StudioAction findAction = new StudioAction(confirmActionCode, strings[16], strings[11], strings[17], IconLoader2.getIcon(strings[9]), KeyStroke.getKeyStroke(70, 8));
    static StudioAction refreshAction = new StudioAction(runActionCode, strings[15], strings[18], strings[17], (Icon) null, (KeyStroke) null);
    /**
     * This action uses the fixed code 4 instead of a code from ActionPool, and performCustomAction
     * has no branch for it, so that method returns 0 for it.
     */
    static final StudioAction browseAction = new StudioAction(4, strings[10], (String) null, strings[17], IconLoader.getIcon(strings[8]), (KeyStroke) null);
    static StudioAction closeAction = new StudioAction(addDocumentActionCode, strings[20], strings[19], null, ShellOperations.documentIcon, (KeyStroke) null);
    /**
     * Sets the order in which the explorer receives the actions; the separator stands just before
     * closeAction.
     */
    static StudioAction[] customActions = new StudioAction[]{browseAction, openAction, findAction, refreshAction, ActionPool.separator, closeAction};

    static {
        // Three actions are kept off the toolbar; browseAction and closeAction keep their default
        // setting.
        openAction.setForToolbar(false);
        refreshAction.setForToolbar(false);
        findAction.setForToolbar(false);
    }

    /**
     * True only for DatabaseObject nodes whose getType() is 10; VCDatabaseObject nodes are
     * rejected first even when their type is 10.
     */
    @Override
    public boolean matchNode(StudioNode node) {
        return !(node instanceof VCDatabaseObject) && ((node instanceof DatabaseObject) && ((DatabaseObject) node).getType() == 10);
    }

    /**
     * Every matching node receives the same array instance, so a change made to it affects the
     * actions of all nodes.
     */
    @Override
    public StudioAction[] getCustomActions(StudioNode node) {
        return customActions;
    }

    /**
     * Reports every code as supported, and the next method reports it enabled, for any node with
     * no per-node checks.
     */
    @Override
    public boolean isActionSupported(StudioNode node, int code) {
        return true;
    }

    @Override
    public boolean isActionEnabled(StudioNode node, int code) {
        return true;
    }

    /**
     * Keeps whatever icon the caller chose.
     */
    @Override
    public Icon getIcon(StudioNode node, Icon defaultIcon, int code) {
        return defaultIcon;
    }

    /**
     * Returns 1 for this extension's own codes, even when the handler failed or stopped early, and
     * 0 for any other code, so the caller can handle it.
     */
    @Override
    public int performCustomAction(StudioNode node, CustomActionEvent event) {
        int code = event.getActionCode();
        StudioWorkspace wk = event.getWorkspace();
        // Resolved before the try so the error dialog has a parent; a null parent makes
        // JOptionPane centre the dialog on the screen.
        JFrame f = wk == null ? null : wk.getFrame();
        try {
            if (code == viewActionCode) {
                this.openFirstDialog(node, wk);
                return 1;
            }
            if (code == confirmActionCode) {
                this.confirmAndOpenSecondDialog(node, wk);
                return 1;
            }
            if (code == runActionCode) {
                this.openThirdDialog(node, wk);
                return 1;
            }
            if (code == addDocumentActionCode) {
                // A null result means no document was created: nothing is added, but the action
                // still counts as handled.
                StudioDocument doc = ShellOperations.createDocument(node, 0);
                if (doc == null) {
                    return 1;
                }
                wk.addDocument(doc);
                return 1;
            }
            return 0;
        }
        catch (HostException hex) {
            // Message type 0 is JOptionPane.ERROR_MESSAGE; the host's message is appended to a
            // fixed prefix from the table.
            JOptionPane.showMessageDialog(f, strings[5] + hex.getMessage(), strings[4], 0);
            return 1;
        }
        catch (Exception ex) {
            return 1;
        }
    }

    /**
     * Puts the node's accessor, or null for a node that is not a DatabaseObject, into the Map
     * property under ServerManagerModule.instance. It then fetches the StudioAction stored under a
     * key ending in that instance's string. Calling getCode works as a presence check: if the
     * property is missing, the resulting exception ends the method before any task starts.
     */
    private void openFirstDialog(StudioNode node, StudioWorkspace wk) throws Exception {
        ((Map)StudioApplication.getProperty(strings[0])).put(ServerManagerModule.instance, (node instanceof DatabaseObject) ? ((DatabaseObject)node).getAccessor() : null);
        StudioAction act = (StudioAction)StudioApplication.getProperty(strings[2] + ServerManagerModule.instance.toString());
        try {
            act.getCode();
        }
        catch (Exception ex) {
            return;
        }
        // Without a workspace, the application's current frame owns the dialog.
        JFrame f = wk == null ? StudioApplication.getCurrentFrame() : wk.getFrame();
        new FirstDialogTask(this, f, StudioApplication.getTitle(), strings[3], node, f).start();
    }

    /**
     * Does the same setup and presence check as openFirstDialog, then asks the user to confirm
     * before starting SecondDialogTask.
     */
    private void confirmAndOpenSecondDialog(StudioNode node, StudioWorkspace wk) throws Exception {
        ((Map)StudioApplication.getProperty(strings[0])).put(ServerManagerModule.instance, (node instanceof DatabaseObject) ? ((DatabaseObject)node).getAccessor() : null);
        StudioAction act = (StudioAction)StudioApplication.getProperty(strings[2] + ServerManagerModule.instance.toString());
        try {
            act.getCode();
        }
        catch (Exception ex) {
            return;
        }
        JFrame f = wk == null ? StudioApplication.getCurrentFrame() : wk.getFrame();
        int ret = NarrowOptionPane.showConfirmDialog(f, strings[6], 0);
        // Only a result of 0 continues; any other value returns without starting the task.
        if (ret != 0) {
            return;
        }
        new SecondDialogTask(this, f, StudioApplication.getTitle(), strings[7], node, f).start();
    }

    /**
     * Does the same setup and presence check as openFirstDialog, but starts ThirdDialogTask with
     * its own message from the table.
     */
    private void openThirdDialog(StudioNode node, StudioWorkspace wk) throws Exception {
        ((Map)StudioApplication.getProperty(strings[0])).put(ServerManagerModule.instance, (node instanceof DatabaseObject) ? ((DatabaseObject)node).getAccessor() : null);
        StudioAction act = (StudioAction)StudioApplication.getProperty(strings[2] + ServerManagerModule.instance.toString());
        try {
            act.getCode();
        }
        catch (Exception ex) {
            return;
        }
        JFrame f = wk == null ? StudioApplication.getCurrentFrame() : wk.getFrame();
        new ThirdDialogTask(this, f, StudioApplication.getTitle(), strings[1], node, f).start();
    }

    /**
     * No document class is provided for any code.
     */
    @Override
    public Class getDocumentClass(int code) {
        return null;
    }

    // First step of string decoding: a single-character string has its character masked.
    private static char[] xor(String str) {
        char[] chars = str.toCharArray();
        // Only strings shorter than two characters change here: an empty one is returned as is,
        // and a single character is XORed with 53. Longer strings pass through untouched.
        if (chars.length < 2) {
            char c = 53;
            if (chars.length == 0) {
                return chars;
            }
            chars[0] = (char)(chars[0] ^ c);
        }
        return chars;
    }

    // Second step of string decoding: each character is masked with a five-value rotating key.
    private static String decode(char[] chars) {
        // Changes the array in place. The key depends on the position modulo 5, so index 7 uses
        // the key for 7 % 5 = 2. XOR undoes itself, so a second pass over the same array restores
        // the input.
        int i = 0;
        while (i < chars.length) {
            char c;
            switch (i % 5) {
                case 0: {
                    c = '8';
                    break;
                }
                case 1: {
                    c = '\u0011';
                    break;
                }
                case 2: {
                    c = 'Q';
                    break;
                }
                case 3: {
                    c = '\'';
                    break;
                }
                default: {
                    c = '5';
                }
            }
            chars[i] = (char)(chars[i] ^ c);
            i++;
        }
        // Interning makes equal decoded texts share one pooled String instance.
        return new String(chars).intern();
    }
}
