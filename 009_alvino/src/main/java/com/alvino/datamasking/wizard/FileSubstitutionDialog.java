/*
 * Modal dialog that shows the sample values of a file-based MaskingValue in a table, 300 by 300
 * pixels and centered on the screen. The static show method is the entry point: it builds the
 * dialog and reports any failure during construction in an error message box instead of opening
 * it. A table that comes back with no columns counts as such a failure. The close button gets a
 * ForwardingActionListener bound to this dialog, and close disposes of it.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamasking.FileSubstitionValue;
import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FileSubstitutionDialog extends SSJEDialog{

	ValueSampleTableModel model;

	GridBagLayout layout = new GridBagLayout();
	JPanel panel = new JPanel();
	GridBagLayout panelLayout = new GridBagLayout();
	JScrollPane scrollPane = new JScrollPane();
	JTable table = new JTable();
	JButton closeButton = new JButton();

	public FileSubstitutionDialog(MaskingValue sub) throws Exception {
		super(StudioApplication.getCurrentFrame(),decodeString(""),true);
		setSize(300,300);
		setLocationRelativeTo(null);
		// Layout errors are only printed, so construction goes on and the model is still loaded.
		try {
			buildLayout();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// The file name is used only to build the error message when nothing loads.
		String fileName = (String)sub.getProperty(FileSubstitionValue.FILE);

		model = new ValueSampleTableModel(sub,null);
		model.load();
		table.setModel(model);
		// Zero columns after loading counts as a failed load of the file.
		if (table.getColumnCount() == 0) {
			throw new Exception(decodeString("")+fileName+decodeString(""));
		}
		MaskingDataUtils.resizeTableColumns(table);
	}

	public static void show(MaskingValue sub) {
		FileSubstitutionDialog dialog;
		try {
			dialog = new FileSubstitutionDialog(sub);
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
					decodeString("") + e.getMessage(),StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
			return;
		}
		// This is the inherited no-argument show, not a recursive call to the static overload.
		dialog.show();
	}

	/**
	 * Builds the widgets only; no model, title or owner is set, so the table stays empty.
	 */
	public FileSubstitutionDialog() {
		try {
			buildLayout();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void buildLayout() throws Exception {
		this.getContentPane().setLayout(layout);
		panel.setLayout(panelLayout);

		closeButton.setText(decodeString(""));
		closeButton.addActionListener(new ForwardingActionListener(this));

		// The panel with the scrolling table spans both columns of the first row and takes all
		// spare space, while the button sits, unstretched, in the second column of the row below.
		this.getContentPane().add(panel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(scrollPane,new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(closeButton,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		scrollPane.getViewport().add(table, null);
	}
	void close(ActionEvent e) {
		dispose();
	}


    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int charsLength = chars.length;
        int i=0;
        while (i < charsLength) {
            char c = chars[i];
            char c2;
            switch (i%5) {
            case 0:  
                c2 = 127;
                break;

            case 1:  
                c2 = 107;
                break;

            case 2:  
                c2 = 120;
                break;

            case 3:  
                c2 = 75;
                break;

            default:  
                c2 = 77;
                break;

            }
            chars[i] = (char)(c ^ c2);
            i++;
        }
        return new String(chars);
    }

}
