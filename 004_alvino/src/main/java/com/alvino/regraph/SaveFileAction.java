/*
 * Lets the user pick a target file in the studio's diagram folder and appends an extension, taken
 * from the chosen filter, when the name has none. It asks before overwriting an existing file and
 * then passes the path to DiagramView.saveDiagram. The dialog title, the filter texts and the
 * overwrite prompt all come from the strings array filled in the static block.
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

class SaveFileAction implements ActionListener
{
	private final DiagramView graph;
	private static String[] strings;

	SaveFileAction(DiagramView graph)
	{
		super();
		this.graph = graph;
	}

	/**
	 * Asks for a file name and saves the diagram to it.
	 */
	public void actionPerformed(ActionEvent e)
	{
		boolean flag = DatabaseTree.controlFlag;
		
		// Creates and configures the file chooser, adds the filter
		// and shows the save dialog.
		JFileChooser fc = new JFileChooser(Folders.get(Folders.STUDIO_DATA_DIAGRAMS));				
		fc.setDialogTitle(strings[0]);
		
		ExtensionFileFilter filter = new ExtensionFileFilter(strings[1], strings[2]);

		fc.addChoosableFileFilter(filter);
		fc.setFileFilter(filter);
		fc.setSelectedFile(new File(""));
							
		// showSaveDialog blocks until the dialog closes; cancelling or an error skips the whole
		// save.
		int returnValue = fc.showSaveDialog(StudioApplication.getCurrentFrame());	
		
		if (returnValue == JFileChooser.APPROVE_OPTION)
		{
			// Gets the chosen file and looks for its extension.
			File chosen = fc.getSelectedFile();							
			int extensionIndex = chosen.getName().indexOf("");
						
			if (!flag) {
				if (extensionIndex < 0)
				{
					String desc = fc.getFileFilter().getDescription();
					String path = fc.getCurrentDirectory().getPath();
					String name = chosen.getName();
					
					// The extension is cut out of the filter description between two markers and
					// trimmed, so it depends on the description having the shape this filter gives
					// it.
					String ext = desc.substring(desc.indexOf("") + 1, desc.indexOf(""));
					
					ext = ext.substring(ext.indexOf("") + 1).trim();
									
					// Appends the extension taken from the filter description.
					chosen = new File(path + File.separator + name + "" + ext);
				}
			}
			
			// With controlFlag set, the overwrite prompt depends on extensionIndex alone and not
			// on whether the file exists.
			boolean return_value_equals = extensionIndex != 0;
			if (!flag) {
				return_value_equals = chosen.exists();
			}
			
			if (return_value_equals)
			{				
				// strings[3] is a MessageFormat pattern whose argument 0 receives the file name.
				MessageFormat mf = new MessageFormat(strings[3]);
				
				Object[] values = new Object[] { chosen.getName() };
				
				String val = mf.format(values);
					
				int option = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),						
						val,
						StudioApplication.getTitle(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
		
				
				// Any answer other than Yes, including closing the dialog, cancels the save.
				if (option != JOptionPane.YES_OPTION)
					return;
			}
						
			// This path already includes any extension appended above.
			final String s = chosen.getPath();
			
			graph.saveDiagram(s);
		}
	}
	static {
    // Decodes the XOR-masked string constants.
    final int[] key = { 2, 51, 13, 82, 44 };
    final String[] encoded = { "", "", "", "" };
    strings = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++)
    {
        char[] chars = encoded[k].toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= key[i % 5];
        strings[k] = new String(chars).intern();
    }
  };
}
