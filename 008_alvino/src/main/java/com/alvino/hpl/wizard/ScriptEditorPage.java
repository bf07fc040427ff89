/*
 * A wizard page that holds one scrollable text editor for a script and is driven by the host
 * through the WizardPage methods. validateData rejects an empty editor, and performAction hands
 * the page back to the host's handlePage, so setHost must be called before that step.
 * loadScriptFile opens a chooser in the studio scripts folder, reads the chosen file into the
 * editor and shows read failures in an error dialog over the host's frame. Most other interface
 * methods return null or true, or do nothing.
 */
package com.alvino.hpl.wizard;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.ifxstudio.dbtools.SelectedItem;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class ScriptEditorPage extends JPanel implements WizardPage {

    GridBagLayout layout = new GridBagLayout();
    /**
     * Set by setHost; performAction and the error path of loadScriptFile use it without a null
     * check.
     */
    ConnectionWizard host;
	/**
	 * Field initializers run before the constructor body, so the editor already exists when
	 * buildLayout wraps it.
	 */
	TextEditor editor = ConfigurationManager.createTextEditor(decode(""));


    public ScriptEditorPage() {
        // Layout exceptions are printed and swallowed, so construction always finishes, though the
        // page may then be empty.
        try {
            buildLayout();

        }
        catch(Exception exc) {
            exc.printStackTrace();
        }
    }

    public void setHost(ConnectionWizard host) {
        this.host = host;
    }

    public Component getComponent() {
        return this;
    }

    public String getHintText() {
		return decode("");
    }

    public void validateData() throws Exception {
		// Only zero-length text fails; text made only of whitespace passes.
		if (editor.getText().length() == 0)
			throw new Exception(decode(""));
    }

    public void performAction() throws Exception {
        host.handlePage((WizardPage) this);
    }

    public void notifyBeforeDisplay() {
    }

    public Object getPageProperty(String name) {
        return null;
    }

    public void setRelativePages(WizardPage[] set) {
        // Nop.
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String[] getButtonNames() {
        return null;
    }

    public boolean shouldBeVisible(JButton button) {
        // Every button is always visible.
        return true;
    }

    public void allowToGoBack() throws Exception {
    }

    private void buildLayout() throws Exception {

        setLayout(layout);

        // Cell (0,2) spans two columns with weights 1.0 and BOTH fill, so the editor takes all
        // free space, inset 10 pixels at each side and 5 at the bottom.
        add(ConfigurationManager.makeScrollableEditor(editor), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
    }


	public void handleEvent(ConfigRow source) {
		String text = "";
		// Mode 1 selects one text and every other mode the other.
		if (source.getMode() == 1)
			text = decode("");
		else
		text = decode("");

		if (source.getFirstRef().getKind() == SelectedItem.KIND_DATABASE) {
		}

	}

	void loadScriptFile(ActionEvent e) {

		// The chooser opens in the studio data scripts folder.
		JFileChooser chooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_SCRIPTS));
			chooser.setDialogTitle(decode(""));
			ExtensionFileFilter filter = new ExtensionFileFilter(decode(""), decode(""));
			chooser.addChoosableFileFilter(filter);
			ExtensionFileFilter extraFilter = new ExtensionFileFilter(decode(""), decode(""));
			chooser.addChoosableFileFilter(extraFilter);

			// Both filters are offered, and the first is made active.
			chooser.setFileFilter(filter);

			// Cancelling the dialog leaves the editor unchanged.
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {

				File selectedFile = chooser.getSelectedFile();
				try {
					String script = ServerStudioUtils.readString(selectedFile);
					// The file contents replace the whole editor text.
					editor.setText(script);
					}
				catch (Exception ex) {
					// The exception message is appended to a decoded prefix.
					NarrowOptionPane.showErrorDialog(host.getFrame(), decode("") + ex.getMessage());	}
				}
			}


	// XORs each character with a key that repeats every five positions.
	private static String decode(String text) {
		// Needed because the do-while would otherwise index chars[0] of an empty array.
		if (text.length() == 0) return text;
		char[] chars = text.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			// Index 4 reaches the default case, so key 118.
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 118;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}
}
