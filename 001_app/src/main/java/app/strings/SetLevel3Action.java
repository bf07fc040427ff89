/*
 * Swing action that calls NetUpdateLibrary.writeConfigFile with level 3 when fired.
 */
package app.strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetLevel3Action extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		NetUpdateLibrary.writeConfigFile(3);
	}

}
