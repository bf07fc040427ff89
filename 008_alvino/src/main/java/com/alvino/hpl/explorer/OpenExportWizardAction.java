/*
 * A Swing action that, when fired, looks up an extension library by a name computed by
 * decodeLibraryName and invokes its secondary action code with null arguments. An exception thrown
 * by the invocation is printed and the action ends without rethrowing it.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.dbtools.NodeActionExtension;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenExportWizardAction extends AbstractAction {
	private final Module outer;

	static int flag;

	OpenExportWizardAction(Module outer) {
		this.outer = outer;
	}

	public void actionPerformed(ActionEvent e) {
		ExtensionLibrary lib = ExtensionManager.getLibrary(decodeLibraryName(""));

		try {
			lib.invokeMethod(
					NodeActionExtension.secondaryActionCode,
					null, null);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// Reverses the XOR-based string obfuscation with a five-value rotating key.
	private static String decodeLibraryName(String encoded) {
		// Each char is XORed with the key for its index mod 5, so index 5 reuses index 0's key.
		// Empty input gives an empty string.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0: key = 1; break;
				case 1: key = 32; break;
				case 2: key = 24; break;
				case 3: key = 60; break;
				default: key = 116; break;
			}
			chars[index] ^= key;
			index++;
		}
		return new String(chars);
	}

}
