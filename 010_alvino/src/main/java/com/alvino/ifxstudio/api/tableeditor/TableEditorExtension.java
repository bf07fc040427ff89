package com.alvino.ifxstudio.api.tableeditor;

/**
 * Plug-in point that adds custom tabs to the table editor.
 */
public interface TableEditorExtension {
	
	/**
	 * Creates the TAB instances
	 * 
	 * @return an array of TAB instances to add on this table
	 */
	public TETabComponent[] createCustomTabs();
	
}
