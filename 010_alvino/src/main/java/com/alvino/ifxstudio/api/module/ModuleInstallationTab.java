package com.alvino.ifxstudio.api.module;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.util.SSJEDialog;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Implementors of this interface can add a module installation
 * tab to the installation dialog.
 */
public interface ModuleInstallationTab {   
	/**
	 * Hands the tab its parent SSJEDialog. The interface fixes no order between this call and
	 * setSelectedModule, setGrid or finalizeChanges, so a tab should not assume the parent is set
	 * before the others are called.
	 */
	public void setParent(SSJEDialog parent);
	
    /**
     * Returns the top level component of this tab.
     */
    public JComponent getComponent();

    /**
     * Returns the title of this tab in the property
     * editor tab sheet.
     */
    public String getTabTitle();

    /**
     * Sets the ExtensionLibrary that is currently displayed. 
     */
    public void setSelectedModule(ExtensionLibrary mod) throws ModuleException;

    /**
     * This call instructs the tab to commit changes made by the user
     * to the selected module. 
     */
    public void finalizeChanges() throws ModuleException;    
	
	/**
	 * Each module installation tab receives a JTable instance to
	 * fill in data to be rendered as a grid or report. The contract
	 * for this table is not specified at this point.
	 */
	public void setGrid(JTable grid);
		
	/** 
	 * Returns the position of the tab in the tab sheet.
	 * 0 means that the tab will be placed as the leftmost
	 * tab in the tab sheet.
	 */
	public int getPosition();
}
