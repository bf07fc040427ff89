package com.alvino.permission;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Provides a permission document view.
 */
public class PermissionNodeExtension implements NodeExtension {

    /**
     * Action code for viewing object permissions.
     */
    public static final int VIEW_ACTION_CODE = 1450;
    /**
     * Action code for executing the statements returned by the permission dialog.
     */
    public static final int RUN_SCRIPT_ACTION_CODE = 1453;
    /**
     * Action code for executing a statement entered by the user.
     */
    public static final int EXECUTE_SQL_ACTION_CODE = 1454;

    static final String EMPTY_PREFIX = "";

    static final String EMPTY_SUFFIX = "";

    /**
     * Action for viewing object permissions.
     */
    static final StudioAction VIEW_ACTION = new StudioAction(
            VIEW_ACTION_CODE,
            decodeString(""), decodeString(""), decodeString(""),
            ModuleIconLoader.loadIcon(decodeString("")),
            KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK)
    );

    /**
     * Action for executing the statements returned by the permission dialog.
     */
    static final StudioAction RUN_SCRIPT_ACTION = new StudioAction(
            RUN_SCRIPT_ACTION_CODE,
            decodeString(""), decodeString(""), decodeString(""),
            ModuleIconLoader.loadIcon(decodeString("")),
            KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK)
    );

    /**
     * Action for executing a statement entered by the user.
     */
    static final StudioAction EXECUTE_SQL_ACTION = new StudioAction(
            EXECUTE_SQL_ACTION_CODE,
            decodeString(""), decodeString(""), decodeString(""),
            ModuleIconLoader.loadIcon(decodeString("")),
            KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK)
    );

    /**
     * The list of custom actions
     */
    static final StudioAction[] NODE_ACTIONS = {
        ActionPool.separator,
        VIEW_ACTION
    };

    static final StudioAction[] TABLE_ACTIONS = {
        ActionPool.separator,
        RUN_SCRIPT_ACTION,
        EXECUTE_SQL_ACTION
    };
    
    static Class cachedDocumentClass;

    /**
     * Constructor.
     */
    public PermissionNodeExtension() {
        RUN_SCRIPT_ACTION.setForToolbar(false);
        EXECUTE_SQL_ACTION.setForToolbar(false);
    }

    /**
     * Returns wether this node extension supports the node.
     *
     * @param node
     * @return <i>true</i> if node extension supports the node <i>false</i>otherwise.
     */
    @Override
    public boolean matchNode(StudioNode node) {
        boolean matches = false;
        if (node instanceof DatabaseObject)
            switch (((DatabaseObject) node).getType()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 12:
                case 24:
                    matches = true;
                    break;
                case 11:
                case 106:
                case 107:
                    matches = true;
                    break;
            }
        return matches;
    }

    /**
     * Returns the supported actions for rthe given node.
     *
     * @param node The node is in context.
     * @return The supported actions for the node
     */
    @Override
    public StudioAction[] getCustomActions(StudioNode node) {
        if (node instanceof DatabaseObject) {
            switch (((DatabaseObject) node).getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 12:
                case 24:
                    return NODE_ACTIONS;
                case 11:
                    return TABLE_ACTIONS;
                case 106:
                    return new StudioAction[]{
                            ActionPool.separator,
                            RUN_SCRIPT_ACTION
                    };
                case 107:
                    return new StudioAction[]{ActionPool.separator, EXECUTE_SQL_ACTION};
            }
        }
        return null;
    }

    /**
     * Returns true if the given action is supported..
     *
     * @param node       The node is in context.
     * @param actionCode The action code
     * @return true if the given action is supported.
     */
    @Override
    public boolean isActionSupported(StudioNode node, int actionCode) {
        switch (actionCode) {
            case VIEW_ACTION_CODE:
            case RUN_SCRIPT_ACTION_CODE:
            case EXECUTE_SQL_ACTION_CODE:
                return true;
        }
        return false;
    }

    /**
     * Returns true if the given action is enabled.
     *
     * @param node       The node is in context.
     * @param actionCode The action code
     * @return true if the given action is enabled.
     */
    @Override
    public boolean isActionEnabled(StudioNode node, int actionCode) {
        switch (actionCode) {
            case VIEW_ACTION_CODE:
            case RUN_SCRIPT_ACTION_CODE:
            case EXECUTE_SQL_ACTION_CODE:
                return true;
        }
        return false;
    }

    /**
     * Perform custom action for the given node.
     *
     * @param node  The node is in context
     * @param e     The CustomActionEvent.
     * @return int  1 if the action was handled, 0 otherwise.
     */
    @Override
    public int performCustomAction(StudioNode node, CustomActionEvent e) {
        int actionCode = e.getActionCode();
        boolean supported = isActionSupported(node, actionCode);
        if (Settings.alternateMode)
            return supported ? 1 : 0;
        if (!supported)
            return 0;

        PermissionModule module = PermissionModule.instance;
        Map map = (Map) StudioApplication.getProperty(decodeString(""));
        try {
            DatabaseAccessor accessor = null;

            do {
                if (!(node instanceof DatabaseObject))
                    break;
                accessor = ((DatabaseObject) node).getAccessor();
            } while (false);
            map.put(module, accessor);

            StudioAction action = (StudioAction) StudioApplication.getProperty(decodeString("") + module.toString());
            // Fails when no action is registered for the module
            action.getCode();
        } catch (Exception e1) {
            return 1;
        }

        if (actionCode == VIEW_ACTION_CODE) {
            PermissionUtils.openNodeDocument(node);
            return 1;
        } else if (actionCode == RUN_SCRIPT_ACTION_CODE) {
            do {
                DatabaseObject n = ((DatabaseObject) node);
                DatabaseAccessor accessor = n.getAccessor();

                GrantPermissionDialog dlg = new GrantPermissionDialog(accessor);
                dlg.show();
                String[] results = dlg.getResultArray();
                if (results[0] == null)
                    break;

                if (node instanceof DatabaseObject) {
                    try {
                        for (int i = 0; i < results.length; i++) {
                            n.getAccessor().executeImmediate(results[i]);
                        }
                        e.getExplorer().rebuildTree(e.getTreeNode(), node);

                        Map properties = (Map) StudioApplication.getProperty(decodeString(""));
                        properties.put(PermissionModule.instance, decodeString(""));
                    } catch (SQLException e_) {
                        String s = e_.getMessage();
                        if (null == s)
                            s = decodeString("") + Integer.toString(e_.getErrorCode());

                        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                decodeString("") +
                                        s,
                                StudioApplication.getTitle(),
                                JOptionPane.ERROR_MESSAGE);
                    }

                    break;
                }
            } while (false);

            return 1;

        } else if (actionCode == EXECUTE_SQL_ACTION_CODE) {
            do {
                if (node instanceof DatabaseObject) {
                    String sql;
                    for( ; ; ) {
                        sql = JOptionPane.showInputDialog(StudioApplication.getCurrentFrame(), decodeString(""), StudioApplication.getTitle(), JOptionPane.QUESTION_MESSAGE);
                        if (null == sql) {
                            break;
                        }
                        int n = sql.trim().length();
                        if (0 == n) {
                            JOptionPane.showMessageDialog( StudioApplication.getCurrentFrame(), decodeString(""), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE );
                            continue;
                        }
                        sql = decodeString("") + sql + "";
                        break;
                    }
                   
                    if (sql == null)
                        break;
                    DatabaseObject n = (DatabaseObject) node;
                    try {
                        n.getAccessor().executeImmediate(sql);
                        e.getExplorer().rebuildTree(e.getTreeNode(), node);

                        Map properties = (Map) StudioApplication.getProperty(decodeString(""));
                        properties.put(PermissionModule.instance, decodeString(""));
                    } catch (SQLException e_) {
                        String s = e_.getMessage();
                        if (null == s)
                            s = decodeString("") + Integer.toString(e_.getErrorCode());

                        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                decodeString("") +
                                        s,
                                StudioApplication.getTitle(),
                                JOptionPane.ERROR_MESSAGE);
                    }

                    break;
                }

            } while (false);
            return 1;

        }

        return 0;

    }

    /**
     * Returns the document class for the given action code.
     *
     * @param actionCode The action code
     * @return The document class for the given action code.
     */
    @Override
    public Class getDocumentClass(int actionCode) {

        if (actionCode == VIEW_ACTION.getCode()) {
            return cachedDocumentClass == null ? (cachedDocumentClass = loadClass(decodeString(""))) : cachedDocumentClass;
        }
        return null;
    }

    /**
     * Returns a custom icon.
     *
     * @param node The node the extension is applied on
     * @param currentIcon The standard icon provided for the node.
     * @param state The state of the node.
     * @return The icon for the node and state.
     */
    @Override
    public Icon getIcon(StudioNode node, Icon currentIcon, int state) {
        return currentIcon;
    }

    /**
     * Loads class
     *
     * @param className the class name
     * @throws NoClassDefFoundError if such class not exists
     *
     * @return the class
     */
    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // XOR-decodes a string constant
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        while (i < chars.length) {
            chars[i] ^= ((i % 5) == 0) ? (char) 8 :
                    ((i % 5) == 1) ? 'U' :
                            ((i % 5) == 2) ? (char) 0x7f :
                                    ((i % 5) == 3) ? '/' : ']';
            i++;
        }
        return new String(chars);
    }

}
