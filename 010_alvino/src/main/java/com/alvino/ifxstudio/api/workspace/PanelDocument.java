/*
 * Gives documents built on a Swing panel a default for every StudioDocument method, so a subclass
 * overrides only what it needs. Titles, description and tooltip chain down to the component name.
 * Change listeners are kept in an EventListenerList and told of changes through
 * fireDocumentChange, which syncStatus calls after storing a new status. Properties live in a
 * Hashtable keyed by any object, and loadObject just remembers the node that getNode returns.
 */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Font;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A document that is a panel. It answers every StudioDocument call with
 * the plain behaviour; documents override what they do otherwise.
 */
public abstract class PanelDocument extends JPanel implements StudioDocument {

    private EventListenerList changeListeners = new EventListenerList();
    /**
     * Hashtable rejects null values, which is why setProperty turns a null value into a removal.
     */
    private Hashtable properties = new Hashtable();
    /**
     * Set through setWorkspace and left open to subclasses.
     */
    protected StudioWorkspace workspace;
    private StudioNode node;
    /**
     * Written by syncStatus and returned by getStatus; it stays null until syncStatus runs.
     */
    protected Object status;

    public String getDescription() {
        // Without overrides, description, tab title, menu title and tooltip all resolve to the
        // component's getName(), so overriding getTabTitle changes all four.
        return getTabTitle();
    }

    public StudioAction[] getSupportedActions() {
        return null;
    }

    public boolean isActionSupported(int actionType) {
        return false;
    }

    public boolean isActionEnabled(int actionType) {
        return false;
    }

    public int performAction(int actionType) {
        return 0;
    }

    public void addChangeListener(ChangeListener l) {
        changeListeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        changeListeners.remove(ChangeListener.class, l);
    }

    /**
     * Tells the change listeners (the workspace) that the document changed.
     */
    public void fireDocumentChange() {
        ChangeEvent e = new ChangeEvent(this);
        Object[] listeners = changeListeners.getListenerList();
        // EventListenerList keeps class and listener in alternating slots; walking down from the
        // last pair notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                ((ChangeListener) listeners[i + 1]).stateChanged(e);
            }
        }
    }

    /**
     * Sets the status text of the document and tells the listeners.
     */
    public void syncStatus(String text) {
        status = text;
        fireDocumentChange();
    }

    public boolean hasTopLevelMenu() {
        return false;
    }

    public JMenu getTopLevelMenu() {
        return null;
    }

    public JMenu[] getTopLevelMenus() {
        // Wraps the single menu in an array, or returns null when hasTopLevelMenu is false.
        return hasTopLevelMenu() ? new JMenu[] { getTopLevelMenu() } : null;
    }

    public boolean hasPopupMenu() {
        return false;
    }

    public JPopupMenu getPopupMenu() {
        return null;
    }

    public JComponent getJComponent() {
        return this;
    }

    public void setWorkspace(StudioWorkspace sw) {
        workspace = sw;
    }

    public StudioWorkspace getWorkspace() {
        return workspace;
    }

    public String getTabTitle() {
        return getName();
    }

    public String getMenuTitle() {
        return getTabTitle();
    }

    public String getTooltip() {
        return getDescription();
    }

    public boolean isModified() {
        return false;
    }

    public String getFileName() {
        return null;
    }

    public boolean close() {
        return true;
    }

    public Icon getIcon(int iconSize) {
        return null;
    }

    public void documentClosing(boolean showProgress) throws DocumentCloseAbortedException {
    }

    public void documentClosed() {
    }

    public void loadObject(StudioNode node, int nodeIndex) throws Exception {
        // nodeIndex is not used here; a subclass that needs it must override this method.
        this.node = node;
    }

    public StudioNode getNode() {
        return node;
    }

    public int processDocumentEvent(StudioDocumentEvent e) {
        return 0;
    }

    public void setProperty(Object propName, Object property) {
        // Example: setProperty(k, null) removes k, so a later getProperty(k) returns null, just as
        // for a key never set.
        if (property == null) {
            properties.remove(propName);
        } else {
            properties.put(propName, property);
        }
    }

    public Object getProperty(Object propertyName) {
        return properties.get(propertyName);
    }

    public Object getStatus() {
        return status;
    }

    public void setDocumentFont(Font f) {
        setFont(f);
    }
}
