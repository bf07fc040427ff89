/*
 * Adds edit, insert and, in development mode, developer actions to explorer nodes for tables,
 * views, synonyms and table folders, and hands the work to extension libraries that it looks up by
 * ID. Single-node requests arrive through performCustomAction. A table folder is deferred through
 * CursorRestoringTask, which calls back into the static run helpers for the folder's children.
 * Multi-node requests arrive through performMultiObjectAction and are queued as NodesEditTask or
 * NodesInsertTask, or forwarded at once for the developer code. The three library fields are
 * loaded lazily and shared by every delegate method, and selectLibrary chooses among them from the
 * result of DialogWindow.showDialog.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.hpl.DialogWindow;
import com.alvino.hpl.explorer.Module;
import com.alvino.hpl.explorer.ModuleIconLoader;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionID;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class NodeActionExtension implements NodeExtension,
        MultiObjectActionProcessor, ExtensionID, ExtensionLibrary {
    
    /**
     * Action codes are taken from ActionPool once, during class initialisation, in textual order.
     * They must be assigned before the StudioAction fields below, which read them. Every dispatch
     * in this class compares against these values.
     */
    public static final int primaryActionCode = ActionPool.newCode(decodeString(""));
    
    public static final String emptyString =  "";
    public static final int secondaryActionCode = ActionPool.newCode(decodeString(""));
    public static int developerActionCode = ActionPool.newCode(decodeString(""));
    
    static final Icon developerIcon =
            IconLoader.getIcon(decodeString(""));
    
    static final Icon insertIcon = ModuleIconLoader.getIcon(decodeString(""));
    static final Icon editIcon = ModuleIconLoader.getIcon(decodeString(""));
    /**
     * Edit action: uses secondaryActionCode and Alt+E. The multi-object methods compare against
     * editAction.getCode() rather than against the constant.
     */
    static final StudioAction editAction = new StudioAction(secondaryActionCode,
            decodeString(""),
            decodeString(""),
            decodeString(""),
            editIcon,
            KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.ALT_MASK));
    
    /**
     * Insert action: uses primaryActionCode and Alt+I.
     */
    static final StudioAction insertAction = new StudioAction(primaryActionCode,
            decodeString(""),
            decodeString(""),
            decodeString(""),
            insertIcon,
            KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.ALT_MASK));
    
    static final StudioAction plainAction = new StudioAction(4, emptyString,
            emptyString, emptyString, null, (KeyStroke) null);
    
    /**
     * Has no key stroke. The constructor switches off its toolbar display.
     */
    static final StudioAction developerAction = new StudioAction(
            developerActionCode,
            decodeString(""),
            decodeString(""),
            decodeString(""),
            developerIcon,
            (KeyStroke) null);
    
    /**
     * Filled by ensureLibrariesLoaded and any of the three may remain null. Each delegate method
     * and each queued task skips the library call when its library is null.
     */
    ExtensionLibrary primaryLibrary;
    ExtensionLibrary secondaryLibrary;
    ExtensionLibrary tertiaryLibrary;
    
    /**
     * Static and shared by all instances. Once any instance is built with development enabled, the
     * array holds the developer action for every node, because the constructor never narrows it
     * again.
     */
    static StudioAction[] contextActions = {editAction, insertAction};
    
    /**
     * Lists only insert and edit, yet isMultiObjectActionSupported and performMultiObjectAction
     * also accept the developer code.
     */
    private static StudioAction[]
            multiObjectActions = {insertAction, editAction};
    
    /**
     * Replaces the shared contextActions array when development is enabled, and turns off toolbar
     * display of the shared developerAction on every construction.
     */
    NodeActionExtension() {
        if (ServerStudioUtils.isDevelopmentEnabled()) {
            contextActions = new StudioAction[]{
                editAction, insertAction, developerAction
            };
        }
        developerAction.setForToolbar(false);
    }
    
    /**
     * A lookup that returns null leaves its field null, so the lookup runs again on the next call.
     * A library that was found once is kept and not looked up again.
     */
    private void ensureLibrariesLoaded() {
        if (primaryLibrary == null) {
            primaryLibrary = ExtensionManager.getLibrary(decodeString(""));
        }
        if (secondaryLibrary == null) {
            secondaryLibrary = ExtensionManager.getLibrary(decodeString(""));
        }
        if (tertiaryLibrary == null) {
            tertiaryLibrary = ExtensionManager.getLibrary(decodeString(""));
        }
    }
    
    public String getXID() {
        return decodeString("");
    }
    
    /**
     * Table folders match as well, so they get the context actions. performCustomAction then runs
     * the action on the folder's children instead of on the folder itself.
     */
    public boolean matchNode(StudioNode node) {
        if (node instanceof DatabaseObject) {
            switch (((DatabaseObject) node).getType()) {
                case DatabaseObject.TABLE:
                case DatabaseObject.VIEW:
                case DatabaseObject.SYNONYM:
                case DatabaseObject.FOLDER_TABLE:
                    return true;
            }
        }
        return false;
    }
    
    public StudioAction[] getCustomActions(StudioNode node) {
        return contextActions;
    }
    
    /**
     * The node is ignored and only the code decides. isActionEnabled applies the same test, so
     * every supported code is also enabled.
     */
    public boolean isActionSupported(StudioNode node, int actionCode) {
        if (actionCode == primaryActionCode || actionCode == secondaryActionCode
                || actionCode == developerActionCode) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isActionEnabled(StudioNode node, int actionCode) {
        if (actionCode == primaryActionCode || actionCode == secondaryActionCode
                || actionCode == developerActionCode) {
            return true;
        } else {
            return false;
        }
    }
    
    public Icon getIcon(StudioNode node, Icon defaultIcon, int size) {
        return defaultIcon;
    }
    
    /**
     * Casts the node to DatabaseObject without a check, so any other node type throws
     * ClassCastException. A table folder with one of the three codes gets a wait cursor and a
     * queued CursorRestoringTask, and the method returns 1 before that work runs. Other nodes are
     * handled synchronously: primaryActionCode goes to delegateSecondaryAction,
     * secondaryActionCode goes to delegatePrimaryAction, the developer code goes to
     * delegateDeveloperAction, and each of these returns 1. Any other code returns 0.
     */
    public int performCustomAction(StudioNode node, CustomActionEvent actionEvent) {
        
        int actionCode = actionEvent.getActionCode();
        DatabaseObject obj = (DatabaseObject) node;
        if (obj.getType() == DatabaseObject.FOLDER_TABLE) {
            if (actionCode == primaryActionCode || actionCode == secondaryActionCode ||
                    actionCode == developerActionCode) {
                
                final int code = actionCode;
                final StudioNode targetNode = node;
                final StudioExplorer explorer = actionEvent.getExplorer();
                // Saved before the wait cursor is set, so the queued task can put it back after
                // running on the event thread.
                Cursor oldCursor = explorer.getComponent().getCursor();
                explorer.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                // run the action on the node's children later, restoring the cursor afterwards
                SwingUtilities.invokeLater(new CursorRestoringTask(this, code, targetNode, explorer,
                        oldCursor));
                
                return 1;
            }
        }
        if (actionCode == primaryActionCode) {
            delegateSecondaryAction(actionEvent.getWorkspace(), obj);
            return 1;
        } else if (actionCode == secondaryActionCode) {
            delegatePrimaryAction(actionEvent.getWorkspace(), obj);
            return 1;
        } else if (actionCode == developerActionCode) {
            delegateDeveloperAction(actionEvent.getWorkspace(), obj);
            return 1;
        } else {
            return 0;
        }
    }
    
    /**
     * Always uses primaryLibrary with method code 5 and never calls selectLibrary. Any Throwable
     * is printed and swallowed, so the explorer action still returns 1.
     */
    private void delegateDeveloperAction(StudioWorkspace workspace, DatabaseObject object) {
        ensureLibrariesLoaded();
        if (primaryLibrary != null) {
            
            try {
                primaryLibrary.invokeMethod(5,
                        new Object[]{object}, this);
                
                
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Takes the same route as delegateDeveloperAction but uses method code 6, passing the whole
     * node array as a single argument.
     */
    private void delegateDeveloperNodes(StudioNode[] node) {
        ensureLibrariesLoaded();
        if (primaryLibrary != null) {
            try {
                primaryLibrary.invokeMethod(6,
                        new Object[]{node}, this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Chooses without a dialog when one of the first two libraries is missing. If primaryLibrary
     * is null it returns secondaryLibrary, which may also be null; if secondaryLibrary is null it
     * returns primaryLibrary. When both are present, the dialog result for index 1 or 2 decides: 4
     * gives primary, 10 gives secondary and 11 gives tertiary. Any other result returns null, so
     * callers skip the call. For example, primary=true with a dialog result of 10 returns
     * secondaryLibrary.
     */
    private ExtensionLibrary selectLibrary(boolean primary) {
        
        ensureLibrariesLoaded();
        if (primaryLibrary == null) {
            return secondaryLibrary;
        }
        if (secondaryLibrary == null) {
            return primaryLibrary;
        }
        if (primary) {
            switch (mapLibraryIndex(1)) {
                case 4:
                    return primaryLibrary;
                case 10:
                    return secondaryLibrary;
                case 11:
                    return tertiaryLibrary;
            }
        } else {
            switch (mapLibraryIndex(2)) {
                case 4:
                    return primaryLibrary;
                case 10:
                    return secondaryLibrary;
                case 11:
                    return tertiaryLibrary;
            }
        }
        return null;
    }
    
    /**
     * Returns the result of DialogWindow.showDialog for the given index unchanged. Only
     * selectLibrary calls it, and only with 1 or 2.
     */
    private static int mapLibraryIndex(int index) {
        return DialogWindow.showDialog(index);
    }
    
    /**
     * Calls method code 1 on the library that selectLibrary(true) returns. A null choice skips the
     * call, and failures are printed and swallowed.
     */
    private void delegatePrimaryAction(StudioWorkspace workspace, DatabaseObject object) {
        
        ExtensionLibrary library = selectLibrary(true);
        if (library != null) {
            try {
                
                library.invokeMethod(1,
                        new Object[]{object}, this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Matches delegatePrimaryAction but uses selectLibrary(false) and method code 2.
     */
    private void delegateSecondaryAction(StudioWorkspace workspace, DatabaseObject object) {
        
        ExtensionLibrary library = selectLibrary(false);
        if (library != null) {
            try {
               
                library.invokeMethod(2,
                        new Object[]{object}, this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    private void delegateEditNodes(StudioNode[] nodes) {
        ensureLibrariesLoaded();
        if (primaryLibrary != null) {
            try {
                primaryLibrary.invokeMethod(4,
                        new Object[]{nodes}, this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Picks the library right away on the calling thread, which may show the dialog, but defers
     * the library call to the event queue. A null library is still queued, and NodesEditTask then
     * does nothing.
     */
    private void schedulePrimaryNodes(final StudioNode[] nodes) {
        ExtensionLibrary library = selectLibrary(true);
        SwingUtilities.invokeLater(new NodesEditTask(this, library, nodes));
    }
    private void scheduleRefreshNodes(final StudioNode[] nodes) {
        ExtensionLibrary library = selectLibrary(true);
        SwingUtilities.invokeLater(new NodesRefreshTask(this, library, nodes));
    }
    
    private void delegateInsertNodes(StudioNode[] nodes) {
        ensureLibrariesLoaded();
        if (primaryLibrary != null) {
            try {
                primaryLibrary.invokeMethod(3,
                        new Object[]{nodes}, this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Uses selectLibrary(false), while the edit and refresh paths use true, and queues a
     * NodesInsertTask.
     */
    private void scheduleInsertNodes(final StudioNode[] nodes) {
        ExtensionLibrary library = selectLibrary(false);
        SwingUtilities.invokeLater(new NodesInsertTask(this, library, nodes));
    }
    
    public Class getDocumentClass(int actionCode) {
        return null;
    }
    
    public StudioAction[] getMultiObjectActions() {
        return multiObjectActions;
    }
    
    /**
     * Every node must be a table, view or synonym. A folder, any other type, a node that is not a
     * DatabaseObject or a null element makes the whole selection unsupported, because those
     * exceptions are caught inside the loop. An empty array returns true. A null array throws at
     * nodes.length, which sits outside the try.
     */
    public boolean isMultiObjectActionSupported(int actionCode, StudioNode[] nodes) {
        
        if (actionCode == editAction.getCode()
                || actionCode == insertAction.getCode() ||
                actionCode == developerAction.getCode()) {
            int count = nodes.length;
            for (int i = 0; i < count; i++) {
                
                try {
                    switch (((DatabaseObject) nodes[i]).getType()) {
                        case DatabaseObject.TABLE:
                        case DatabaseObject.VIEW:
                        case DatabaseObject.SYNONYM:
                            break;
                        default:
                            return false;
                    }
                } catch (Throwable t) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Checks only the code and ignores the nodes, so it can report a selection as enabled even
     * when isMultiObjectActionSupported rejects it.
     */
    public boolean isMultiObjectActionEnabled(int actionCode, StudioNode[] nodes) {
        if (actionCode == editAction.getCode() || actionCode == insertAction.getCode()
                ||
                actionCode == developerAction.getCode()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns 1 for every code, including codes it does not handle. Edit and insert are queued for
     * later, while the developer code runs right away on the calling thread.
     */
    public int performMultiObjectAction(int actionCode, StudioNode[] nodes) {
        
        if (actionCode == editAction.getCode()) {
            schedulePrimaryNodes(nodes);
        } else if (actionCode == insertAction.getCode()) {
            scheduleInsertNodes(nodes);
        } else if (actionCode == developerAction.getCode()) {
            
            delegateDeveloperNodes(nodes);
        }
        return 1;
    }
    
    private DatabaseObject[] toDatabaseObjects(StudioNode[] nodes) {
        if (nodes == null) {
            return null;
        }
        DatabaseObject[] objects = new DatabaseObject[nodes.length];
        for (int count = 0; count < nodes.length; count++) {
            objects[count] = (DatabaseObject) nodes[count];
        }
        return objects;
    }
    
    public String getLibraryID() {
        return decodeString("");
    }
    
    /**
     * Stores Module.instance as a key with a null value in the map held under one application
     * property. It then reads the value of a second property whose name is a fixed prefix plus
     * Module.instance.toString(). If that value is missing, getCode throws NullPointerException
     * and the method returns false. A value of another type fails at the cast, which sits outside
     * the try, and so does a missing map.
     */
    static boolean isActionRegistered() {
        ((Map) StudioApplication.getProperty(decodeString(""))).put(
                Module.instance,
                null);
        StudioAction child = (StudioAction)
                StudioApplication.getProperty(decodeString("")
                        + Module.instance.toString());
        try {
            child.getCode();
            return true;
        } catch (Exception e) {
            return false;
        }
        
        
    }
    
    /**
     * Executes a method corresponding to the given method code with the given
     * args.
     * @param methodCode The operation, which should be performed
     * @param args The arguments used to perform the operation
     * @return an object which contains information about the result of the
     * operation
     * @throws java.lang.Exception if an abnormal condition takes place
     */
    public Object invokeMethod(int methodCode, Object[] args,
            Object extender) throws Exception {
        
        // The first matching branch wins. primaryActionCode queues insert and secondaryActionCode
        // queues edit, each with an empty node array. The literal codes 2 and 1 delegate one
        // DatabaseObject taken from args[0]. If an allocated action code were 1 or 2, its literal
        // branch would never be reached. The result is always null.
        if (methodCode == primaryActionCode) {
            scheduleInsertNodes(new StudioNode[0]);
        } else if (methodCode == secondaryActionCode) {
            schedulePrimaryNodes(new StudioNode[0]);
        } else if (methodCode == 2) {
            delegateSecondaryAction(StudioApplication.getCurrentWorkspace(),
                    (DatabaseObject) args[0]);
        } else if (methodCode == 1) {
            delegatePrimaryAction(StudioApplication.getCurrentWorkspace(), (DatabaseObject) args[0]);
        }
        return null;
    }

    /**
     * These static entry points let CursorRestoringTask reach the private scheduling and
     * delegating methods of a given instance.
     */
    static void runPrimaryNodes(NodeActionExtension owner, StudioNode[] nodes) {
        owner.schedulePrimaryNodes(nodes);
    }

    static void runInsertNodes(NodeActionExtension owner, StudioNode[] nodes) {
        owner.scheduleInsertNodes(nodes);
    }

    static void runDeveloperNodes(NodeActionExtension owner, StudioNode[] nodes) {
        owner.delegateDeveloperNodes(nodes);
    }

    // Decodes an encoded string literal with a repeating five-value XOR key.
    private static String decodeString(String s) {
        // Works on a copy of the characters. Position i is XORed with key entry i % 5, so every
        // sixth character reuses the first entry. The loop ends when i reaches the length, so the
        // output has the same length as the input.
        char[] input = s.toCharArray();
        int _divisor = 5;
        
        for (int i = 0;; i++) {
            if (i < input.length) {
                
                switch(i % _divisor) {
                    case 0: {
                        input[i] = (char)(((int)input[i]) ^ 0x1b);
                        break;
                    }
                    case 1: {
                        input[i] = (char)(((int)input[i]) ^ 0x5a);
                        break;
                    }
                    case 2: {
                        input[i] = (char)(((int)input[i]) ^ 0x46);
                        break;
                    }
                    case 3: {
                        input[i] = (char)(((int)input[i]) ^ 0x28);
                        break;
                    }
                    default: {
                        input[i] = (char)(((int)input[i]) ^ 0x23);
                    }
                }
                
            }else {
                break;
            }
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(input);
        return sb.toString();
    }
    
    
}
