package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioDocumentEvent;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

/**
 * Blank document whose node is taken from the owning tree
 */
class GraphDocument implements StudioDocument {

    private final DatabaseTree owner;
    
    /**
     * Constructs the document
     * @param tree owning tree
     */
    private GraphDocument(DatabaseTree tree) {
        owner = tree;
    }
    
    /**
     * Returns the description of the document
     */
    public String getDescription() {
        return "";
        }

    /**
     * Gets StudioAction array for supported actions
     */
    public com.alvino.ifxstudio.api.action.StudioAction[] getSupportedActions() {
        return null;
        }

    /**
     * Returns <code>true</code> if the action indicated
     * by <code>actionID</code> is supported by the document.
     */
    public boolean isActionSupported(int actionID) {
        return false;
        }

    /**
     * Returns <code>true</code> if the action indicated
     * by <code>actionID</code> is enabled.
     */
    public boolean isActionEnabled(int actionID) {
        return false;
        }

    /**
     * performs the action indicated by <code>actionID</code>
     */
    public int performAction(int actionID) {
        return 0;
        }

    /**
     * add a event listener for document change
     */
    public void addChangeListener(javax.swing.event.ChangeListener aListener) {
        }

    /**
     * remove a event listener from document change listeners.
     */
    public void removeChangeListener(javax.swing.event.ChangeListener aListener) {
        }

    /**
     * Returns true if it has JMenu to put on the main document.
     */
    public boolean hasTopLevelMenu() {
        return false;
        }

    /**
     * Returns JMenu of the document.
     */
    public javax.swing.JMenu getTopLevelMenu() {
        return null;
        }

    /**
     * Returns the menus of the document.
     */
    public javax.swing.JMenu[] getTopLevelMenus() {
        return null;
        }

    /**
     * returns true if it has JPopup menu.
     */
    public boolean hasPopupMenu() {
        return false;
        }

    /**
     * returns JPopup menu of the document.
     */
    public javax.swing.JPopupMenu getPopupMenu() {
        return null;
        }

    /**
     * returns JComponent to show for the document.
     */
    public javax.swing.JComponent getJComponent() {
        return null;
        }

    /**
     * set StudioWorkspace instance for the current
     * document object
     */
    public void setWorkspace(StudioWorkspace workspace) {
        }

    /**
     * returns the current StudioWorkspace instance which
     * contains this document object.
     */
    public StudioWorkspace getWorkspace() {
        return null;
        }

    /**
     * returns string for title on tab header
     */
    public String getTabTitle() {
        return "";
        }

    /*
     * returns string for menu label on tab header
     */
    public String getMenuTitle() {
        return "";
        }

    /**
     * returns string for tooltip text on tab header
     */
    public String getTooltip() {
        return "";
        }

    /**
     * returns boolean value whether the contents on this document have been modified.
     */
    public boolean isModified() {
        return false;
        }

    /**
     * returns the file name of the document
     */
    public String getFileName() {
        return "";
        }

    /**
     * called when the document is to be closed
     */
    public boolean close() {
        return false;
        }

    /**
     * @return an Icon object for the document.
     * @param state icon state
     */
    public javax.swing.Icon getIcon(int state) {
        return null;
        }

    
    /**
    * This method is called before the document closes.
    */
    public void documentClosing(boolean canceled) throws DocumentCloseAbortedException {
        
    }

    
    /** This method is called when the document is closed. */
    public void documentClosed() {
        
    }

    
    /**
     * loads the node into the document
     */
    public void loadObject(StudioNode node, int options) throws Exception {
    }

    /**
     * returns the studio node of the owning tree
     */
    public StudioNode getNode() {
        return DatabaseTree.getNodeOf(owner);
    }

    /** processes a document event
     *
     */
    public int processDocumentEvent(StudioDocumentEvent e) {
        return 0;
    }

    /** sets a property
     *
     */
    public void setProperty(Object key, Object value) {

    }

    public Object getProperty(Object key) {
        return null;
    }

    /**
     * function to return status data
     */
    public Object getStatus() {
        return null;
    }

    /**
     * initializes a new font for the document view component
     * @param font font object to be set to the document
     */
    public void setDocumentFont(Font font) {
    
    }
}
