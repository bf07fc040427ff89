package com.alvino.permission;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Document that supports only the object refresh action.
 */
public class ObjectRefreshExtension extends NodeDocument {

    /**
     * The supported action by this object.
     */
    private static StudioAction[] SUPPORTED_ACTIONS = {ActionPool.objectRefresh};


    /**
     * A default constructor.
     */
    public ObjectRefreshExtension() {
        super(true);
        setProperty(decodeString(""), decodeString(""));
    }

    /**
     * Returns the actions supported by this document.
     */
    @Override
    public StudioAction[] getSupportedActions() {
        return SUPPORTED_ACTIONS;
    }

    /**
     * Returns true if the given action is supported by this document.
     *
     * @param actionCode The action code
     * @return true if the given action is supported by this document.
     */
    @Override
    public boolean isActionSupported(int actionCode) {
        if (actionCode == ActionPool.objectRefresh.getCode())
            return true;
        return false;
    }

    /**
     * Returns true if the given action is enabled.
     *
     * @param actionCode The action code
     * @return true if the given action is enabled.
     */
    @Override
    public boolean isActionEnabled(int actionCode) {
        return getNode() != null && isActionSupported(actionCode);
    }

    /**
     * Performs the given action code if it is supported.
     *
     * @param actionCode The action code
     * @return 1 if action is completed. 0 if not.
     */
    @Override
    public int performAction(int actionCode) {

        if (actionCode == ActionPool.OBJECT_REFRESH) {
            loadObject(getNode(), actionCode);
            return 1;
        }
        return 0;
    }

    /**
     * Returns the icon.
     *
     * @param viewType The view type of the icon.
     * @return The icon for the given view-type
     */
    @Override
    public Icon getIcon(int viewType) {
        return null;
    }

    /**
     * Returns true if there is a dynamic pop-menu in a document.
     *
     * @return true if there is a dynamic pop-menu in a document.
     */
    @Override
    public boolean hasPopupMenu() {
        return false;
    }

    /**
     * Returns the top level menu that will be inserted into
     * the top of the menu bar. If <code>hasPopupMenu()</code> returns
     * true, this is ignored.
     *
     * @return The top level menu that will be inserted into the top of the menu bar.
     */
    @Override
    public JMenu getTopLevelMenu() {
        return null;
    }

    // XOR-decodes a string constant
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        while (i < chars.length) {
            chars[i] ^= ((i % 5) == 0) ? 'c' :
                    ((i % 5) == 1) ? (char) 0x1f :
                            ((i % 5) == 2) ? 'S' :
                                    ((i % 5) == 3) ? 'd' : (char) 6;
            i++;
        }
        return new String(chars);
    }

}
