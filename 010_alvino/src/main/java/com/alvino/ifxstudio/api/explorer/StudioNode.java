package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;

import javax.swing.Icon;
import javax.swing.event.ChangeListener;

/**
 * A node of the studio explorer: a login profile, a server, a database or
 * any object below them. The explorer asks the node for its caption, icon and
 * children, forwards its events to it and lets it perform its actions.
 */
public interface StudioNode
{
	public void addChangeListener(ChangeListener listener);

	public void removeChangeListener(ChangeListener listener);

	public String getSpecification();

	public String getCaption();

	public String getTooltip();

	/**
	 * Returns the icon of the node; size 2 asks for the large icon.
	 */
	public Icon getIcon(int size);

	public boolean allowsChildren();

	/**
	 * Returns the children of the node, reloading them when asked to.
	 */
	public StudioNode[] getChildren(boolean reload);

	public void setChildren(StudioNode[] children);

	public StudioNode[] refresh(StudioNode[] selection, int mode);

	/**
	 * Handles an explorer event ({@link NodeEvent#eventType}).
	 */
	public int processEvent(NodeEvent e) throws Exception;

	public boolean isActionSupported(int actionCode);

	public boolean isActionEnabled(int actionCode);

	public StudioAction[] getCustomActions();

	public int performCustomAction(CustomActionEvent e);

	public Class getDocumentClass(int type);

	public void putProperty(Object key, Object value);

	public Object getProperty(Object key);

	public StudioNodeFilter getFilter();

	public boolean isFilterSet();
}
