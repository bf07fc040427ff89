/*
 * A Swing action that, when fired, looks up an extension library by a name computed by decodeLabel
 * and invokes its primary action code with null arguments. An exception from the invocation is
 * printed and not rethrown.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.dbtools.NodeActionExtension;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenImportWizardAction extends AbstractAction {
	private final Module outer;

	OpenImportWizardAction(Module outer) {
		this.outer = outer;
	}

	public void actionPerformed(ActionEvent e) {
		ExtensionLibrary lib = ExtensionManager.getLibrary(decodeLabel(""));

		try {
			lib.invokeMethod(
					NodeActionExtension.primaryActionCode,
					null, null);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// Reverses the XOR-based string obfuscation with a five-value rotating key.
	private static String decodeLabel(String encoded) {
		// Each char is XORed with the key for its index mod 5, so the cycle restarts every five
		// chars. Empty input gives an empty string.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0: key = 32; break;
				case 1: key = 63; break;
				case 2: key = 4; break;
				case 3: key = 52; break;
				default: key = 45; break;
			}
			chars[index] ^= key;
			index++;
		}
		return new String(chars);
	}

}
