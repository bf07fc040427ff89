/*
 * Dialog that shows a block of text, read-only, in a scrolling area above a single button. Moves
 * and resizes are written to a static bounds field that every instance shares, so each new dialog
 * opens at the last saved size. When the dialog is shown, run is queued on the Swing event thread
 * to reset the text and redo the layout.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TextInfoDialog extends SSJEDialog implements Runnable {

	JPanel panel = new JPanel();

	GridBagLayout layout = new GridBagLayout();

	JButton okButton = new JButton();

	String text;

	/**
	 * Static, so the last bounds from any instance are reused by the next one; it stays null until
	 * the first move or resize.
	 */
	static Rectangle savedBounds;

	JScrollPane scrollPane = new JScrollPane();

	JTextArea textArea = new JTextArea();

	public TextInfoDialog(final Frame owner, final String title, final String text) {
		super(owner, title, true);
		try {
			initComponents();
			this.text = text;
			// Matching the panel background keeps the read-only area from looking like an input
			// field.
			this.textArea.setBackground(this.panel.getBackground());
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.textArea.setText(this.text);
			// Moving the caret to 0 scrolls the view back to the first line after the text is set.
			this.textArea.setCaretPosition(0);
			pack();
			// The saved bounds replace the packed size, but setLocationRelativeTo then moves the
			// dialog again, so only the saved width and height take effect.
			if (savedBounds != null) {
				setBounds(savedBounds);
			}
			setLocationRelativeTo(owner);
		} catch(final Exception exception) {
			exception.printStackTrace();
		}
	}

	public void run() {
		this.textArea.setText(this.text);
		doLayout();
	}

	static void showDialog(final Frame owner, final String title, final String text) {
		final TextInfoDialog dialog = new TextInfoDialog(owner, title, text);
		dialog.setVisible(true);
	}

	void initComponents() throws Exception {
		this.panel.setLayout(this.layout);
		this.okButton.setText(decode(""));
		this.okButton.addActionListener(new FormActionListener(this));
		this.panel.addComponentListener(new ComponentResizeListener(this));
		addComponentListener(new ComponentMoveShowListener(this));
		this.textArea.setText(decode(""));
		this.textArea.setEditable(false);
		this.textArea.setMargin(new Insets(4, 4, 4, 4));
		this.scrollPane.setPreferredSize(new Dimension(400, 200));
		this.panel.setPreferredSize(new Dimension(600, 400));
		getContentPane().add(this.panel);
		this.scrollPane.getViewport().add(this.textArea, null);
		// This button is added again at the same cell below. Swing removes a component before
		// adding it again, so the later call with 4-pixel insets is the one in effect.
		this.panel.add(this.okButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
		// Spanning two columns with weights 1.0 and BOTH fill gives the scroll pane all extra
		// space when the window grows; the button keeps its size at the east edge.
		this.panel.add(this.scrollPane, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 4, 8), 0, 0));
		this.panel.add(this.okButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
	}

	void onClose(final ActionEvent e) {
		// Only hides the dialog; DISPOSE_ON_CLOSE applies only when the window is closed from its
		// frame.
		setVisible(false);
	}

	void onMoved(final ComponentEvent e) {
		savedBounds = getBounds();
	}

	void onResized(final ComponentEvent e) {
		savedBounds = getBounds();
	}

	void onShown(final ComponentEvent e) {
		// Deferring to invokeLater runs run after the current show event finishes, so the text and
		// layout are refreshed once the window is on screen.
		SwingUtilities.invokeLater(this);
	}

	// Decodes an XOR-obfuscated string constant.
	private static String decode(final String string) {
		// The do-while body runs before its test, so without this return an empty array would be
		// indexed at 0 and throw.
		if (string.length() == 0) return string;
		final char[] arr = string.toCharArray();
		final int len = arr.length;
		int i = 0;
		do {
			final char c = arr[i];
			int key;
			// Five keys cycle by position: 18, 67, 6, 24, then the default 1 at index 4.
			switch(i % 5) {
			default : key = 1; break;
			case 3 : key = 24; break;
			case 0 : key = 18; break;
			case 1 : key = 67; break;
			case 2 : key = 6; break;
			}
			arr[i] = (char) (c ^ key);
		} while (++i < len);
		return new String(arr);
	}

}
