/*
 * Action listener that opens studio help under the dialog's help parent, with a topic string
 * produced by the private decode helper.
 */
package ags.config;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to display help for the dialog.
 */
class HelpActionListener implements ActionListener {

	private final BuildFlags dialog;
	
	
	HelpActionListener(BuildFlags dialog) {
		this.dialog = dialog;
	}

	
	public void actionPerformed(ActionEvent e) {
		StudioApplication.showHelp(dialog.helpParent, decode(""));
	}
	

	/**
	 * Decodes the string.
	 * 
	 * @return The decoded string.
	 */
	private static String decode(String input)
	{
		char[] charArray = input.toCharArray();
		int length = charArray.length;
		int i = 0;
		// Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
		// every five characters and decoding the result again gives back the input.
		while (i < length) {
			int mask;
			switch (i % 5)
			{
				case 0: mask = 15; break;
				case 1: mask = 122; break;
				case 2: mask = 111; break;
				case 3: mask = 100; break;
				default: mask = 103; break;
			}
			charArray[i] = (char)(charArray[i] ^ mask);
			i++;
		}
		return new String(charArray);
	}
}
