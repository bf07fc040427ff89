package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.action.StudioAction;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * An extension that extends or customizes an <code>StudioDocument</code>.
 */
public abstract class StudioDocumentExtension {

    public abstract boolean matchDocument(StudioDocument document);
    public abstract void initialize(StudioDocument document);

    /**
    *  Gets the StudioActions supported by the document.
    *
    * @param document the document
    * @param defActions the default actions
    * @return an array of <code>StudioAction</code>s
    */
    public  StudioAction[] getSupportedActions(StudioDocument document,StudioAction[] defActions) {
        if (document == null)
            return null;
        return document.getSupportedActions();
    }

    /**
     * Determines whether the action is supported by the document.
     *
     * @param actionID the ID of the action
     * @param document the document
     * @return a boolean indicating whether the action is supported
     */
    public boolean isActionSupported(int actionID,StudioDocument document){
        if (document == null)
            return false;
        return document.isActionSupported(actionID);
    }


    /**
     * Gets whether an action is enabled.
     *
     * @param actionID the action ID
     * @param document the document
     * @return a boolean indicating whether the action is enabled.
     */
    public boolean isActionEnabled(int actionID,StudioDocument document) {
       if (document == null)
            return false;
       return document.isActionEnabled(actionID);
    }

    /**
     * Attempts to perform the given action.
     *
     * @param actionID the action ID
     * @param document the document
     * @return the result code; 0 by default
     */
    public int performAction(int actionID,StudioDocument document) {
       return 0;
    }

    /**
     * Gets the icon associated with an action.
     *
     * @param actionID      the action ID
     * @param document the document
     * @param defaultIcon   the default icon
     * @return  an instance of the <code>javax.swing.Icon</code> interface
     */
    public Icon getIcon(int actionID,StudioDocument document,Icon defaultIcon) {
        if (document == null)
            return null;
        return document.getIcon(actionID);
    }

    /**
     * Gets the Java component associated with the document.
     * @param document the document
     * @param defaultComponent the default component
     * @return the Java component of the document
     */
     public JComponent getJComponent(StudioDocument document,JComponent defaultComponent) {
         if (document == null)
             return null;
        return document.getJComponent();
    }

    /**
     * Gets the title to be presented in the corresponding menu item.
     *
     * @param document the document
     * @return  the title of the menu item
     */
    public String getMenuTitle(StudioDocument document) {
        if (document == null)
            return null ;
        return document.getMenuTitle();
    }

    /**
     * Gets the top level menu (<code>JMenu</code>) for the document.
     *
     * @param document the document
     * @param defMenu the default menu
     * @return an instance of the <code>JMenu</code> class
     */
    public JMenu getTopLevelMenu(StudioDocument document,JMenu defMenu) {
        if (document == null)
            return null;
        return document.getTopLevelMenu();
    }

    /**
     * Gets the title that is shown in the tab for this document.
     *
     * @param document the document
     * @return  the title of the tab
     */
    public String getTabTitle(StudioDocument document){
        if (document == null)
            return null ;
        return document.getTabTitle();
    }
}
