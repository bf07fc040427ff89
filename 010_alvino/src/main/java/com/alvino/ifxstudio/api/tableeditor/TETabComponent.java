package com.alvino.ifxstudio.api.tableeditor;

import javax.swing.JComponent;

/**
 * A tab supplied by TableEditorExtension.createCustomTabs. It receives its data through
 * setTETableMetaData and is told by close() when it is removed.
 */
public interface TETabComponent {

	/**
	 * This nofication notifies the implementation that this TAB has been
	 * activated
	 */
	public void setTabActive();

	/**
	 * Notification that this tab is going away.
	 */
	public void close();

	/**
	 * Obtains the title of this tab.
	 * 
	 * @return the tab title
	 */
	public String getTabTitle();

	/**
	 * Obtains the JComponent of this tab.
	 * 
	 * @return the JComponent managed by this object
	 */
	public JComponent getJComponent();

	/**
	 * Sets the table meta data this component works on
	 * 
	 * @param dto
	 */
	public void setTETableMetaData(TETableMetaData dto);
}
