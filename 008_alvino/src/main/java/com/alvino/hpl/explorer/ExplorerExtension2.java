/*
 * Extension entry point that invokeMethod uses to dispatch method IDs to the connection wizard,
 * but only after isActionAvailable confirms that a studio action stored in application properties
 * can be read. IDs 1 and 2 pass a single database object, and IDs 3 and 4 pass an array of
 * explorer nodes. Odd IDs open the wizard with mode 2 and even IDs with mode 1. Other IDs do
 * nothing, and the return value is always null.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.hpl.wizard.ConnectionWizard;

import java.util.Map;

/**
 * Extension library that opens the wizard for database objects or explorer nodes.
 * 
 */
public final class ExplorerExtension2
		implements ExtensionLibrary
{

	public static final String EMPTY_TEXT = ""; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * @see com.alvino.ifxstudio.api.workspace.ExtensionLibrary#getLibraryID()
	 */
	@Override
	public String getLibraryID()
	{
		return decodeString(ExplorerExtension2.EMPTY_TEXT);
	}

	/**
	 * Registers the module and checks that its action can be read; returns false when it cannot.
	 */
	static boolean isActionAvailable()
	{
		// Registers Module.instance in a shared map property, then looks up the action stored
		// under a decoded prefix plus the module's string form. Any exception while reading its
		// code, including a missing action, makes the method return false.
		@SuppressWarnings("unchecked")
		Map<Object, Object> action = (Map<Object, Object>) StudioApplication
				.getProperty(decodeString(ExplorerExtension2.EMPTY_TEXT));
		action.put(Module.instance, null);
		StudioAction stAction = (StudioAction) StudioApplication.getProperty(
				decodeString(ExplorerExtension2.EMPTY_TEXT) + Module.instance.toString());
		try
		{
			stAction.getCode();
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.alvino.ifxstudio.api.workspace.ExtensionLibrary#invokeMethod(int, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public Object invokeMethod(int methodID, Object[] args, Object ref)
			throws Exception
	{
		// Runs on every call, so the module is registered again each time before dispatching.
		if (!ExplorerExtension2.isActionAvailable())
		{
			return null;
		}
		Object result = null;
		switch (methodID)
		{
		case 1:
		{
			DatabaseObject dobj = (DatabaseObject) args[0];
			ConnectionWizard.openForObject(2, dobj);
			break;
		}

		case 2:
		{
			DatabaseObject dobj = (DatabaseObject) args[0];
			ConnectionWizard.openForObject(1, dobj);
			break;
		}

		case 3:
		{
			StudioNode[] dobj = (StudioNode[]) args[0];
			ConnectionWizard.openForNodes(2, dobj);
			break;
		}

		case 4:
		{
			StudioNode[] dobj = (StudioNode[]) args[0];
			ConnectionWizard.openForNodes(1, dobj);
			break;
		}
		}
		return result;
	}

	/**
	 * Same cyclic XOR scheme as in DatabaseContext, with its own five-entry key.
	 */
	private static String decodeString(String value)
	{
		final int OFFSET = 5;
		final char[] CACHE = new char[]
		{ 0x1d, 0x14, 0x6a, 0x50, 0x3f };
		int len = value.length();
		char array[] = value.toCharArray();
		for (int ix = 0; ix < len; ix++)
		{
			int index = ix % OFFSET;
			char c = array[ix];
			array[ix] = (char) (c ^ CACHE[index]);
		}
		return new String(array);
	}
}
