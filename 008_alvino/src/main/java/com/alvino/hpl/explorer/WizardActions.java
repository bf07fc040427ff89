/*
 * Holds shared static icons and four wizard StudioActions with codes 494502 to 494505, plus a
 * handler for those codes. handleAction opens a connection wizard for the next and previous codes
 * and returns 1 only for those two. The refresh and help codes return 0 here, as do any others.
 * Static fields initialise in the order they are written, so the icons exist before the actions
 * that use them.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.util.ResourceStrings;
import com.alvino.hpl.wizard.ConnectionWizard;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class WizardActions extends ResourceStrings {
	public static Icon iconBack = ModuleIconLoader.getIcon(decodeString(""));
	public static Icon iconForward =  ModuleIconLoader.getIcon(decodeString(""));
	public static Icon iconRefresh = ModuleIconLoader.getIcon(decodeString(""));

	/**
	 * Loaded from IconLoader, unlike the three icons above, which come from ModuleIconLoader.
	 */
	public static Icon iconHelp = IconLoader.getIcon(decodeString(""));

	/**
	 * The action codes must match the case labels in handleAction. If these lines moved above the
	 * icon fields, the actions would be built with null icons.
	 */
	public static final StudioAction nextAction = new StudioAction(494502, decodeString(""), decodeString(""),  //$NON-NLS-1$ //$NON-NLS-2$
	                                                               null, iconForward, (KeyStroke)null);
	public static final StudioAction previousAction = new StudioAction(494503, decodeString(""), decodeString(""),  //$NON-NLS-1$ //$NON-NLS-2$
	                                                                   null, iconBack, (KeyStroke)null);
	public static final StudioAction refreshAction = new StudioAction(494504, decodeString(""), decodeString(""),  //$NON-NLS-1$ //$NON-NLS-2$
	                                                                  null, iconRefresh, (KeyStroke)null);
	public static final StudioAction helpAction = new StudioAction(494505, decodeString(""), decodeString(""),  //$NON-NLS-1$ //$NON-NLS-2$
	                                                               null, iconHelp, (KeyStroke)null);

	/* ---- Handle custom action event ---- */
	public static int handleAction(int actionCode) {
		// Handle action.
		switch (actionCode) {
			case 494502: // next action
				// The next and previous actions differ only in the number passed to openNew, 2
				// here and 1 below.
				ConnectionWizard.openNew(2);
				return 1;

			case 494503: // previous action
				ConnectionWizard.openNew(1);
				return 1;

			default: // no action taken
				break;
		}

		// A return of 0 tells the caller that the code was not handled, which is the result for
		// the refresh and help actions.
		return 0;
	}

	// XOR-decodes an embedded string.
	private static String decodeString(String clue) {
		char[] data = clue.toCharArray();
		int n = data.length;
		int i = 0;

		while (i < n) {
			int key;
			switch (i % 5) {
				// Keys repeat every five characters. For example, index 3 uses key 69.
				case 0: key = 7; break;
				case 1: key = 127; break;
				case 2: key = 68; break;
				case 3: key = 69; break;
				default: key = 22; break;
			}
			data[i] = (char)(data[i] ^ key);
			i++;
		}

		return new String(data);
	}

}
