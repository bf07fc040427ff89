/*
 * Shows a save dialog that opens in the studio's diagram folder with a single extension filter. It
 * asks for confirmation when the chosen file already exists, then passes the path to the owning
 * DiagramView's saveDiagram. The dialog title, filter text and overwrite message come from the
 * decoded strings table, which is built once when the class loads.
 */
package com.alvino.regraph;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class SaveDiagramListener
implements ActionListener
{
	private final DiagramView owner;
	
	SaveDiagramListener(DiagramView owner)
	{
		this.owner = owner;
	}
	
	// overridden methods of ActionListener
	public void actionPerformed(ActionEvent event)
	{
		JFileChooser fc = new JFileChooser(Folders.get(Folders.STUDIO_DATA_DIAGRAMS));
		
		fc.setDialogTitle(strings[0]);
		
		ExtensionFileFilter fileFilter = new ExtensionFileFilter(strings[3], strings[1]);
		
		fc.addChoosableFileFilter(fileFilter);
		fc.setFileFilter(fileFilter);
				
		fc.setSelectedFile(new File(""));
		
		// The dialog is parented on the studio's current frame; cancelling or closing it returns a
		// value other than APPROVE_OPTION, so nothing is saved.
		int returnVal = fc.showSaveDialog(StudioApplication.getCurrentFrame()); 
		
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{
			File path = fc.getSelectedFile();
			
			if (path.getName().indexOf("") < 0) 
			{
				String desc = fc.getFileFilter().getDescription();
				String currentDir = fc.getCurrentDirectory().getPath();
				String file = path.getName();
				String filter = desc.substring(desc.indexOf("") + 1, desc.indexOf(""));
				String ext = filter.substring(filter.indexOf("") + 1).trim();
				
				path = new File(currentDir + File.separator + file + "" + ext);
			}
			
			if (path.exists()) 
			{
				Object[] params = { path.getName() };
				// MessageFormat places the file name into the message template as argument 0.
				String msg = MessageFormat.format(strings[2], params);
				String title = StudioApplication.getTitle();
				int option = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				// Only an explicit No aborts; closing the confirmation dialog returns
				// CLOSED_OPTION, and the existing file is still saved over.
				if (option == JOptionPane.NO_OPTION) return;
			}
			
			String filename = path.getPath();
			
			owner.saveDiagram(filename);
		}
	}
	
	// reverses the XOR masking of the string constants
	private static String decode(String input)
	{
		char[] chars = input.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 36;
						break;
				case 1: key = 41;
						break;
				case 2: key = 26;
						break;
				case 3: key = 109;
						break;
				default: key = 27;
						break;
			}
			// Each character is XORed with one of five keys chosen by its index modulo 5, so index
			// 7 uses the key for case 2, which is 26.
			chars[i] ^= key;
			i++;
		}
		
		return new String(chars).intern();
	}
	
	private static String[] strings =
		new String[] {
									decode(""),

									decode(""),

									decode(""),

									decode(""),

						};
}
