/*
 * Wraps another StudioDocument and sends nearly every call through delegate() to it, so the
 * wrapped document does the real work. Two parts differ. The node is recorded in the wrapper when
 * loadObject is called, and getNode returns that recorded node rather than asking the delegate.
 * The tab and menu titles are built here from the delegate's node specification and two strings
 * prepared in the static block. Until loadObject or setNode has run, getNode returns null.
 */
package com.alvino.ifxstudio;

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

public class DocumentWrapper implements StudioDocument {

	/**
	 * The wrapped document, set by the constructor and read through delegate().
	 */
	StudioDocument document;
	
	public DocumentWrapper(StudioDocument doc) {
		super();
		document = doc;
	}
	
	/**
	 * Every forwarded call goes through this one method, so a subclass that overrides it redirects
	 * all of them at once.
	 */
	protected StudioDocument delegate() {
		return document;
	}
	
	public String getDescription() {
		return delegate().getDescription();
	}

	public StudioAction[] getSupportedActions() {
		return delegate().getSupportedActions();
	}

	public boolean isActionSupported(int actionType) {
		return delegate().isActionSupported(actionType);
	}

	public boolean isActionEnabled(int actionType) {
		return delegate().isActionEnabled(actionType);
	}

	public int performAction(int actionType) {
		return delegate().performAction(actionType);
	}

	public void addChangeListener(ChangeListener l) {
		delegate().addChangeListener(l);
	}

	public void removeChangeListener(ChangeListener l) {
		delegate().removeChangeListener(l);
	}

	public boolean hasTopLevelMenu() {
		return delegate().hasTopLevelMenu();
	}

	public JMenu getTopLevelMenu() {
		return delegate().getTopLevelMenu();
	}
	
	public JMenu [] getTopLevelMenus() {
		return delegate().getTopLevelMenus();
	}


	public boolean hasPopupMenu() {
		return delegate().hasPopupMenu();
	}

	public JPopupMenu getPopupMenu() {
		return delegate().getPopupMenu();
	}

	public JComponent getJComponent() {
		return delegate().getJComponent();
	}

	public void setWorkspace(StudioWorkspace sw) {
		delegate().setWorkspace(sw);
	}

	public StudioWorkspace getWorkspace() {
		return delegate().getWorkspace();
	}

	/**
	 * Reads the specification of the delegate's node, not of the node stored in this wrapper. When
	 * controlFlag is zero, a missing node or a null or empty specification falls back to
	 * strings[0]. For any other controlFlag the specification is returned as it is.
	 */
	public String getTabTitle() {
		String nodeSpec;
		if(StudioFrame.controlFlag != 0)
		{
			nodeSpec = delegate().getNode().getSpecification();
		}
		else
		{
			nodeSpec = delegate().getNode() == null ? null : delegate().getNode().getSpecification();
			if(nodeSpec == null || nodeSpec.length() == 0)
				nodeSpec = strings[0];
		}
		return nodeSpec;
	}

	public String getMenuTitle() {
		// The menu title is strings[1] followed by the tab title, so the menu entry and the tab
		// name the same node.
		return new StringBuffer().append(strings[1]).append(getTabTitle()).toString();
	}

	public String getTooltip() {
		return delegate().getTooltip();
	}

	public boolean isModified() {
		return delegate().isModified();
	}

	public String getFileName() {
		return delegate().getFileName();
	}

	public boolean close() {
		return delegate().close();
	}

	public Icon getIcon(int iconSize) {
		return delegate().getIcon(iconSize);
	}

	public void documentClosing(boolean showProgress)
			throws DocumentCloseAbortedException {
		delegate().documentClosing(showProgress);
	}

	public void documentClosed() {
		delegate().documentClosed();
	}

	/**
	 * The node is recorded before delegating, so getNode already reports it even if the delegate's
	 * load throws.
	 */
	public void loadObject(StudioNode node, int nodeIndex) throws Exception {
		setNode(node);
		delegate().loadObject(node, nodeIndex);
	}

	public StudioNode getNode() {
		// Answers from the wrapper's own field, which only loadObject and setNode change.
		return currentNode();
	}

	public int processDocumentEvent(StudioDocumentEvent e) {
		return delegate().processDocumentEvent(e);
	}

	public void setProperty(Object propName, Object property) {
		delegate().setProperty(propName, property);
	}

	protected StudioNode currentNode() {
		return node;
	}
	
	protected void setNode(StudioNode n) {
		node = n;
	}
	
	private StudioNode node;

	public Object getProperty(Object propertyName) {
		return delegate().getProperty(propertyName);
	}

	public Object getStatus() {
		return delegate().getStatus();
	}

	public void setDocumentFont(Font f) {
		delegate().setDocumentFont(f);
	}

    /**
     * Filled once by the static block; index 0 is the tab-title fallback and index 1 the
     * menu-title prefix.
     */
    private static String strings[];
 
    /**
     * Builds both entries by XOR-ing each character with one of five keys chosen by its position
     * modulo 5, so position 7 uses the key for 7 % 5 = 2. Each result is interned.
     */
    static
    {
        String decoded[] = new String[2];
        char c[] = "".toCharArray();
        for(int i = 0; i < c.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0: key = 55; break;
            case 1: key = 60; break;
            case 2: key = 17; break;
            case 3: key = 114; break;
            default: key = 3;
            }
            c[i] = (char)(c[i] ^ key);
        }
        decoded[0] = new String(c).intern();
        c = "".toCharArray();
        for(int i = 0; i < c.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0: key = 55; break;
            case 1: key = 60; break;
            case 2: key = 17; break;
            case 3: key = 114; break;
            default: key = 3;
            }
            c[i] = (char)(c[i] ^ key);
        }
        decoded[1] = new String(c).intern();
        strings = decoded;
    }

	
}
