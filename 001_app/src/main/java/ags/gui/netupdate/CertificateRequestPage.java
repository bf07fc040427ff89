/*
 * Wizard page that, right before it is shown, asks the helper to run command 2, writes the
 * returned text to a file in the certificate-requests folder, and puts that file's absolute path
 * into a read-only field. If any step fails, the field and an error dialog show a message ending
 * with the exception text, and the wizard's Next button is enabled so the user can still move on.
 * The constructor places a label above the field, and the remaining page hooks do nothing or
 * return null.
 */
package ags.gui.netupdate;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class CertificateRequestPage extends AbstractUpdatePage {

	private JTextField pathField;
	private static final String EMPTY = "";

	public void allowToGoBack() throws Exception {
		super.allowToGoBack();
	}

	public String getDescription() {
		return decode("");
	}

	public String getHintText() {
		return decode("");
	}

	public Object getPageProperty(String propertyName) {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public void notifyBeforeDisplay() {
		super.notifyBeforeDisplay();
		try {
			// This runs before the file is created, so a failing command leaves no file behind.
			String certReq = getHelper().runCommand(2, "");
			File output =
				Folders.derive(
					Folders.CERTIFICATE_REQUESTS,
					System.getProperties().getProperty(decode("")) + decode(""));
			FileOutputStream fos = new FileOutputStream(output);
			// getBytes encodes the text with the platform default charset.
			fos.write(certReq.getBytes());
			fos.flush();
			fos.close();
			// This is reached only when the write succeeded; on failure the catch block puts the
			// error text in the field instead.
			pathField.setText(output.getAbsolutePath());
		} catch (Exception e) {
			// If the exception has no message, getMessage() returns null and the text ends with
			// "null".
			String out = decode("") + e.getMessage();
			pathField.setText(out);
			NarrowOptionPane.showErrorDialog(getNavigator(), out);
			((GenericWizard) getNavigator()).getJButtonNext().setEnabled(true);
		}
	}

	public void performAction() throws Exception {
	}

	public void setRelativePages(WizardPage[] relativePages) {
	}

	public void validateData() throws Exception {
	}

	/**
	 * Create a new instance of CertificateRequestPage
	 */
	public CertificateRequestPage() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] { 0, 7 };
		gridBagLayout.columnWidths = new int[] { 0, 7 };
		setLayout(gridBagLayout);

		final JLabel label = new JLabel();
		label.setText(decode(""));
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		add(label, gridBagConstraints);

		pathField = new JTextField();
		int textHeight = GUIDefaults.getFieldHeight();
		// The width scales with the font factor (a factor of 1.5 gives 1.5 × 400 = 600 pixels),
		// while the height follows the default field height.
		pathField.setPreferredSize(
			new Dimension(
				(int) (GUIDefaults.getFontScaleFactor() * 400),
				textHeight));
		pathField.setEditable(false);

		final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_2.anchor = GridBagConstraints.WEST;
		gridBagConstraints_2.gridy = 1;
		gridBagConstraints_2.gridx = 0;
		add(pathField, gridBagConstraints_2);

		buttonNames =
			new String[] {
				decode(""),
				decode(""),
				decode("") };

	}

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decode(String encoded) {
		// Each character is XORed with the key chosen by its index modulo 5, so index 7 uses the
		// key from case 2. Applying the method twice restores the input, and an empty string comes
		// back empty.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
