/*
 * Declares what a workspace needs from a document it shows: titles and icon, actions, menus and
 * change listeners, the close sequence and the node the document was loaded with. PanelDocument
 * answers every call with a plain default.
 */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

/**
 * A document shown in the document area of a workspace.
 */
public interface StudioDocument {

    public String getDescription();

    /**
     * StudioToolBar turns the returned actions into buttons, skipping null and non-toolbar
     * entries, and calls isActionEnabled with each action's code to enable them.
     */
    public StudioAction[] getSupportedActions();

    public boolean isActionSupported(int actionType);

    public boolean isActionEnabled(int actionType);

    /**
     * Called by StudioToolBar.performAction, which re-enables its buttons right afterwards, so a
     * change in enablement shows at once.
     */
    public int performAction(int actionType);

    /**
     * PanelDocument notifies these listeners through fireDocumentChange.
     */
    public void addChangeListener(ChangeListener l);

    public void removeChangeListener(ChangeListener l);

    public boolean hasTopLevelMenu();

    public JMenu getTopLevelMenu();

    public JMenu[] getTopLevelMenus();

    public boolean hasPopupMenu();

    public JPopupMenu getPopupMenu();

    public JComponent getJComponent();

    public void setWorkspace(StudioWorkspace sw);

    public StudioWorkspace getWorkspace();

    public String getTabTitle();

    public String getMenuTitle();

    public String getTooltip();

    public boolean isModified();

    public String getFileName();

    public boolean close();

    public Icon getIcon(int iconSize);

    public void documentClosing(boolean showProgress) throws DocumentCloseAbortedException;

    public void documentClosed();

    public void loadObject(StudioNode node, int nodeIndex) throws Exception;

    public StudioNode getNode();

    public int processDocumentEvent(StudioDocumentEvent e);

    public void setProperty(Object propName, Object property);

    public Object getProperty(Object propertyName);

    public Object getStatus();

    public void setDocumentFont(Font f);
}
