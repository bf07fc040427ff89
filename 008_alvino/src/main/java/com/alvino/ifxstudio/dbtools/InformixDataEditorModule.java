/*
 * Entry point of the data editor module. Each construction records itself in instance. loaded()
 * registers explorer and node-action extensions, the settings group and two unload parameters,
 * then attaches an application listener that stores each new workspace on this module. The static
 * flags toggled and stateFlag are read and flipped across the constructor and loaded().
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.hpl.explorer.ExplorerExtension2;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.StringParameter;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

public class InformixDataEditorModule
{
	/**
	 * Set by each construction, so the most recent instance wins.
	 */
	static InformixDataEditorModule instance;

	public static ExtensionLibrary unloadLibrary;

	public static final StringParameter unloadSeparator = 
		new StringParameter(0, decode(""), decode(""), null);

	public static final StringParameter unloadPath = 
		new StringParameter(0, decode(""), decode(""), null);

	/**
	 * The constructor inverts toggled only when stateFlag is true, and loaded() flips stateFlag
	 * only when toggled was true on entry. Starting with both false, neither call changes
	 * anything, so both stay false.
	 */
	static boolean toggled = false;

	private StudioWorkspace workspace = null;

	public static boolean stateFlag = false;

	private void setWorkspace(StudioWorkspace workspace)
	{
		this.workspace = workspace;
	}

	public boolean loaded()
	{
		boolean flag = toggled;

		// Registered on every call, with no check for an earlier registration.
		ExtensionManager.registerLibrary(new ExplorerExtension2());
		// is already registered ?
		String ID = decode("");
		// The lookup by ID means the node action is registered only once across repeated calls;
		// the same object serves as library, node extension and multi-object action processor.
		if (ExtensionManager.getLibrary(ID) == null)
		{
			
			NodeActionExtension nodeAction;
			ExtensionManager.registerLibrary(nodeAction = new NodeActionExtension());
			ExtensionManager.addNodeExtension(nodeAction);
			ActionPool.addMultiObjectActionProcessor(nodeAction);
		}

		DataEditorSettings settings = new DataEditorSettings();
		// The group is added before rereadGroup is called on it. The two unload parameters are
		// added one by one because they are not among the group's items.
		ConfigurationManager.addParameterGroup(settings);
		ConfigurationManager.rereadGroup(settings);
		ConfigurationManager.addParameter(unloadSeparator);
		ConfigurationManager.addParameter(unloadPath);

		StudioApplication app = StudioApplication.getApplication();

		StudioApplication.allowPrinting();

		app.addApplicationListener(new ApplicationListener(){
			boolean toggled = false;
			public void workspaceCreated(StudioWorkspace workspace)
			{
				// This callback is the only place the workspace field is set; the other two
				// callbacks do nothing.
				setWorkspace(workspace);
			}

			public void workspaceClosing(StudioWorkspace workspace)
			{
			}

			public void applicationEventPerformed(StudioApplicationEvent event)
				throws StudioApplicationException
			{
			}
			
		});
		if (flag)
		{
			stateFlag = !stateFlag;
		}
		// Always reports success.
		return true;
	}

	public InformixDataEditorModule()
	{
		boolean flag = toggled;
		instance = this;
		if (stateFlag)
		{
			toggled = !flag;
		}
	}	

	/**
	 * XORs each character with one of five keys chosen by position modulo 5, returning from inside
	 * the loop once every position is done.
	 */
	private static String decode(String encoded) {
		if (encoded.length() == 0) return encoded;
		int MAX = 5;
		char[] chars = encoded.toCharArray();
		int keyIndex = 0;
		boolean precalculate = chars.length > 1;

		while (true) {
			if (precalculate) {
				if (keyIndex >= chars.length) {
					return new String(chars);
				}

				precalculate = false;
			} else {
				char next = chars[keyIndex];
				int key = 0;

				switch (keyIndex % MAX) {
				case 0:
					key = 0x6d;
					break;

				case 1:
					key = 0x47;
					break;

				case 2:
					key = 0x1c;
					break;

				case 3:
					key = 0x6b;
					break;

				default:
					key = 0x1d;
					break;
				}

				chars[keyIndex] = (char) (next ^ key);
				keyIndex++;

				if (chars.length != 0) {
					precalculate = true;
				} else {
					precalculate = !precalculate;
				}
			}
		}
	}
}
