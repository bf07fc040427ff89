/*
 * Wraps one DiffEditor in a BorderLayout panel alongside a content panel that callers fill.
 * DiffSplitPane creates two of these panes and reaches the editor and the content panel through
 * the getters.
 */
package com.alvino.diff;

import com.alvino.jedit.ConfigFlags;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class DiffPane extends JPanel {
	JPanel contentPanel;
	DiffEditor editor;
	private final DiffSplitPane splitPane;

	/**
	 * Returns the DiffEditor as ConfigFlags, the type that DiffSplitPane stores.
	 */
	public ConfigFlags getEditor() {
		return editor;
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public DiffPane(DiffSplitPane splitPane) {
		super();

		this.splitPane = splitPane;

		setLayout(new BorderLayout());
		this.contentPanel = new JPanel();
		// A zero minimum and preferred size make the empty content panel take no space until
		// DiffSplitPane.setComponents gives it a preferred size.
		this.contentPanel.setMinimumSize(new Dimension(0, 0));
		this.contentPanel.setPreferredSize(new Dimension(0, 0));
		this.contentPanel.setLayout(new BorderLayout());
		// The strings entries serve as the BorderLayout constraints for the content panel and for
		// the editor.
		add(contentPanel, strings[1]);

		this.editor = new DiffEditor(splitPane);

		add(editor, strings[0]);
		// The left inset copies the preferred width of the editor's view at construction; later
		// changes to that width are not followed.
		contentPanel.setBorder(new EmptyBorder(5, editor.getView().getPreferredSize().width, 5, 5));
	}

	private static String[] strings;
	static {
		// Both entries are built with the same loop as ChartOptionsPanel.decode, but with a
		// different cycle of five masks.
		String[] decryptedStrings = new String[2];
		{
			char[] chars = "".toCharArray();
			for (int s = 0; s < chars.length; s++) {
				char xorMask;
				switch (s % 5) {
				case 0:
					xorMask = 'u';
					break;
				case 1:
					xorMask = '\t';
					break;
				case 2:
					xorMask = '\024';
					break;
				case 3:
					xorMask = 'l';
					break;
				default:
					xorMask = '\r';
					break;
				}
				chars[s] = (char) (chars[s] ^ xorMask);
			}
			decryptedStrings[0] = new String(chars).intern();
		}

		{
			char[] chars = "".toCharArray();
			for (int s = 0; s < chars.length; s++) {
				char xorMask;
				switch (s % 5) {
				case 0:
					xorMask = 'u';
					break;
				case 1:
					xorMask = '\t';
					break;
				case 2:
					xorMask = '\024';
					break;
				case 3:
					xorMask = 'l';
					break;
				default:
					xorMask = '\r';
					break;
				}
				chars[s] = (char) (chars[s] ^ xorMask);
			}
			decryptedStrings[1] = new String(chars).intern();
		}
		strings = decryptedStrings;
	}

}
