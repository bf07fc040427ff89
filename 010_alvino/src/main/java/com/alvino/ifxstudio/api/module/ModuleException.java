package com.alvino.ifxstudio.api.module;

/**
 * thrown by the StudioModule and the StudioModuleInstall
 * interfaces.
 */
public class ModuleException extends Exception {
	public ModuleException(String message) {
		super(message);
	}
	
	/**
	 * This form leaves the message null.
	 */
	public ModuleException() {
		super();
	}
}
