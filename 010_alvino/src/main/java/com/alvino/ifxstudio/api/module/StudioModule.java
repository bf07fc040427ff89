package com.alvino.ifxstudio.api.module;

/**
 * The StudioModule interface gets notified when the module
 * gets loaded and when it gets enabled or disabled. It can perform
 * initialization or clean up.
 */
public interface StudioModule {
	/**
     * Method called by Studio when the module has been
     * successfully loaded.
     */
    public boolean loaded() throws ModuleException;
	
	/**
     * Called by Studio if the module gets enabled or disabled.
     */
    public boolean setEnabled(boolean update) throws ModuleException;
}
