/*
 * Window listener for the owner's wizard. When the user tries to close that window, it asks a
 * yes/no question titled with the studio application title and disposes the wizard only on a yes
 * answer. Any other response, including dismissing the prompt, leaves the window open.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class ConfirmCloseListener extends WindowAdapter {
	private final NetUpdateLibrary owner;
	
	ConfirmCloseListener(NetUpdateLibrary i) {
		owner = i;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		String message = 
			decodeText("");

		// The wizard is the prompt's parent component, so the dialog is positioned relative to it.
		// Closing the prompt without choosing returns CLOSED_OPTION, which is treated like No.
		int response = JOptionPane.showConfirmDialog(owner.wizard, message, StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION);
		if(response == JOptionPane.YES_OPTION) {
			((Dialog)owner.wizard).dispose();
		}
	}
	// XOR-decodes an obfuscated string literal with a repeating five-character key.
	private static java.lang.String decodeText(java.lang.String text) {
		char[] chars = text.toCharArray(); for(int i = 0; i < chars.length; ++i) {
			chars[i] ^= i%5 == 0?'a':i%5 == 1?0x18:i%5 == 2?'y':i%5 == 3?'=':'A'; } return new java.lang.String(chars);
	}
}
