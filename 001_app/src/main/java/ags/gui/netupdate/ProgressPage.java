/*
 * Wizard page that shows a scrolling read-only description pane above a titled panel holding a
 * status label and a progress bar. It holds no progress logic of its own: subclasses reach the
 * bar, pane, label and a one-second Swing timer through protected getters and update them, and the
 * timer's listener is given this page. Before display, only the bar is reset to zero. formatSize
 * turns an integer length into short text with a unit suffix, and the inherited invertFlag
 * switches how it does this.
 */
package ags.gui.netupdate;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

public class ProgressPage extends AbstractUpdatePage {

	protected static final int MAX_PERCENT = 100;

	private JEditorPane descriptionPane;
	final javax.swing.JProgressBar progressBar =
		new javax.swing.JProgressBar();
	final javax.swing.JLabel statusLabel = new javax.swing.JLabel();
	protected boolean finished;
	/**
	 * The timer fires every 1000 ms once started; it is created with the page, but nothing in this
	 * class starts or stops it.
	 */
	final Timer refreshTimer =
		new Timer(1000, new ProgressStartListener(this));

	protected javax.swing.JProgressBar getProgressBar() {
		return progressBar;
	}

	protected JEditorPane getDescriptionPane() {
		return descriptionPane;
	}

	public void allowToGoBack() throws Exception {
		super.allowToGoBack();
	}

	public String getDescription() {
		return null;
	}

	public String getHintText() {
		return null;
	}

	public Object getPageProperty(String propertyName) {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public void notifyBeforeDisplay() {
		getProgressBar().setValue(0);
	}

	public void performAction() throws Exception {
	}

	public void setRelativePages(WizardPage[] relativePages) {
	}

	public void validateData() throws Exception {
	}

	/**
	 * Create a new instance of ProgressPage
	 */
	public ProgressPage() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);

		descriptionPane = new JEditorPane();
		descriptionPane.setEditable(false);
		// The pane takes the status label's background colour instead of the usual editor
		// background.
		descriptionPane.setBackground(statusLabel.getBackground());

		final JScrollPane scrollPane = new JScrollPane();
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Weights of 1 give the scroll pane all extra space, while the status panel below it only
		// stretches sideways.
		gridBagConstraints.weighty = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		add(scrollPane, gridBagConstraints);
		scrollPane.setBorder(
			new TitledBorder(
				null,
				decode(""),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				null,
				null));

		scrollPane.setViewportView(descriptionPane);
		descriptionPane.setContentType(decode(""));

		final javax.swing.JPanel panel = new javax.swing.JPanel();
		final GridBagLayout gridBagLayout_2 = new GridBagLayout();
		gridBagLayout_2.rowHeights = new int[] { 7, 0 };
		panel.setLayout(gridBagLayout_2);
		panel.setBorder(
			new TitledBorder(
				null,
				decode(""),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				null,
				null));

		final GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		// ipady adds 30 pixels to the status panel's natural height.
		gridBagConstraints_3.ipady = 30;
		gridBagConstraints_3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_3.gridy = 1;
		gridBagConstraints_3.gridx = 0;
		add(panel, gridBagConstraints_3);

		final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		// These constraints put the progress bar in row 1 of the panel, under the status label,
		// and stretch it across the panel's width.
		gridBagConstraints_2.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints_2.weightx = 1;
		gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_2.gridy = 1;
		gridBagConstraints_2.gridx = 0;

		statusLabel.setText(decode(""));

		final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints_1.anchor = GridBagConstraints.WEST;
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		panel.add(statusLabel, gridBagConstraints_1);

		panel.add(progressBar, gridBagConstraints_2);
	}

	protected Timer getRefreshTimer() {
		return refreshTimer;
	}

	protected JLabel getStatusLabel() {
		return statusLabel;
	}

	// Formats a size with one decimal and a unit suffix above the thresholds
	protected String formatSize(int len) {
		boolean invert = invertFlag;
		String ret;
		String units = decode("");
		// Without invert, values above 999999 are divided by 100000 and printed with one decimal,
		// so 1234567 becomes 12 and is shown as 1.2. Integer division truncates, so 1299999 also
		// gives 1.2.
		if (!invert && len > 999999) {
			units = decode("");
			len /= 100000;
			ret = "" + (len / 10.0);
		} else if (invert ? len > 999999 : len > 999) {
			units = decode("");
			len /= 100;
			ret = "" + (len / 10.0);
			if (invert)
				ret = "" + len;
		} else {
			// Small and negative values are printed unchanged, followed by the first unit string.
			ret = "" + len;
		}
		return ret + units;
	}

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// This uses the same scheme as CertificateRequestPage's decoder but with its own five
		// keys; index i takes the key from case i % 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
