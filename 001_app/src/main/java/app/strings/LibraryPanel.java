/*
 * Implements an ExtensionLibrary as a titled panel that shows one configured value in a read-only
 * field, with two buttons and a hint label below it. The host calls invokeMethod with event ID 1
 * and a Map as the first argument. loadParameters keeps that map and shows either a String entry
 * or the name of a ProjectFile entry. The buttons get LibraryActionListener and
 * LibraryCancelListener, each built with this panel. onOpenClicked shows the certificate dialog,
 * and onResetClicked shows DetailDialog for the ProjectFile stored last.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LibraryPanel extends JPanel implements ExtensionLibrary
{
	private Map parameters;

	/**
	 * Returns the ExtensionLibrary ID.
	 *
	 * @return String
	 */
	public String getLibraryID()
	{
		return null;
	}

	/**
	 * Invoked with a method ID and its arguments.
	 *
	 * @param eventID The method ID.
	 * @param args The arguments.
	 * @param source The source of the call.
	 */
	public Object invokeMethod(int eventID, Object[] args, Object source)
			throws Exception
	{
		// Only event ID 1 is handled, and its args[0] must be a Map or the cast throws
		// ClassCastException. Other IDs do nothing, and the result is always null.
		switch (eventID)
		{
		case 1:
    		loadParameters((Map)args[0]);
			break;
		}

		return null;
	}

	GridBagLayout layout = new GridBagLayout();

	TitledBorder border;
	JLabel nameLabel = new JLabel();
	JTextField pathField = new JTextField();
	JLabel hintLabel = new JLabel();
	JButton openButton = new JButton();
	JButton resetButton = new JButton();

	/**
	 * Set only when loadParameters receives a ProjectFile, so it can still be null when
	 * onResetClicked passes it to DetailDialog.
	 */
	ProjectFile file;

	// Stores the parameters and shows the configured value.
	private void loadParameters(Map p)
	{
		boolean z = ApplicationContext.debugMode;

		// parameters is assigned before the null check, so passing a null map also replaces any
		// map stored earlier.
		parameters = p;
		Object v = p;

		if (!z)
		{
			if (v == null)
				return;

			v = p.get(decode(""));
		}

		Object obj = v;
		boolean matches = obj instanceof String;

		if (!z)
		{
			if (matches)
			{
				// A String value is shown as it is and ends the method, so the ProjectFile test
				// below runs only for values that are not Strings.
				pathField.setText(obj.toString());

				if (!z)
					return;
			}

			matches = obj instanceof ProjectFile;
		}

		if (matches)
		{
			// The ProjectFile is kept for onResetClicked and shown by the name of its fileName. A
			// value of any other type leaves the field text unchanged.
			file = (ProjectFile)obj;

			pathField.setText(file.fileName.getName());
		}
	}

	public LibraryPanel()
	{
		try
		{
			buildUI();
		}
		catch (Exception e)
		{
			// A failure inside buildUI is only printed, so the panel may be left partly built.
			e.printStackTrace();
		}
	}

	private void buildUI() throws Exception
	{
		border = new TitledBorder("");

		nameLabel.setText(decode(""));
		border.setTitle(decode(""));
		this.setBorder(border);

		this.setLayout(layout);

		pathField.setEditable(false);
		hintLabel.setText(decode(""));

		openButton.setMargin(new Insets(0, 10, 0, 10));
		openButton.setText(decode(""));
		openButton.addActionListener(new LibraryActionListener(this));

		resetButton.setMargin(new Insets(0, 4, 0, 4));
		resetButton.setText(decode(""));
		resetButton.addActionListener(new LibraryCancelListener(this));

		// Row 0 holds the label and the field, which spans columns 1 and 2. Row 1 has reset in
		// column 1, pushed right by its weight and NORTHEAST anchor, and open in column 2. Row 2
		// has the hint label across all three columns, and it takes the spare height.
		this.add(nameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 8, 0, 0), 0, 0));

		this.add(pathField,
				new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 10), 0, 0));

		this.add(hintLabel,
				new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		this.add(openButton,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(5, 0, 0, 10), 0, 0));

		this.add(resetButton,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE,
				new Insets(5, 0, 0, 5), 0, 0));
	}

	void onOpenClicked(ActionEvent e)
	{
		CertificateEntryDialog.showCertificateDialog();
	}

	void onResetClicked(ActionEvent e)
	{
		DetailDialog.showDialog(file);
	}

	// Decodes an encoded string constant.
	private static String decode(String s)
	{
		// Each character is XORed with one of five keys chosen by its index % 5. For example,
		// index 7 gives 7 % 5 = 2, so it uses 73. Applying the same XOR a second time gives back
		// the input.
		char[] chars = s.toCharArray();
		int i = 0;

		while (i < chars.length) {
			int key;

			switch (i % 5)
			{
			case 0:
				key = 28;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 99;
				break;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
