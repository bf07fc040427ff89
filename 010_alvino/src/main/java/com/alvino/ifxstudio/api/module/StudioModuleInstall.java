package com.alvino.ifxstudio.api.module;

/**
 * Receives install and uninstall notifications; either may throw ModuleException.
 */
public interface StudioModuleInstall {
	/**
	 * This method notifies the extension that is has been
	 * sucessfully installed.
	 */
	public void installed() throws ModuleException;

	/**
	 * This method notifies the extension that it has
	 * been uninstalled.
	 */
	public void uninstalled() throws ModuleException;
}
