package com.alvino.ifxstudio.editor;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.text.TextEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The find and replace window of a text editor: the text to find and its
 * replacement, the options (match case, whole word, regular expression,
 * backward, wrap around, in the selection only) and the buttons Find,
 * Replace, Replace All and Close. The status line tells when the text is
 * not found. The editor's Find, Find Again and Replace actions open it.
 */
public class QueryWindow extends JDialog {

	/** Switch of the original build that FocusOrder reads; zero keeps the plain focus order. */
	static int guardCount = 0;

	private static final JLabel status = new JLabel(" ");

	/** The text to find and its replacement; both keep the texts used before. */
	final JComboBox defaultField = new JComboBox();
	final JComboBox secondField = new JComboBox();
	/** Match case, whole word, regular expression, backward, wrap around, in the selection only. */
	final JCheckBox thirdField = new JCheckBox("");
	final JCheckBox fourthField = new JCheckBox("");
	final JCheckBox fifthField = new JCheckBox("");
	final JCheckBox sixthField = new JCheckBox("");
	final JCheckBox seventhField = new JCheckBox("", true);
	final JCheckBox eighthField = new JCheckBox("");

	private final JButton findButton = new JButton("");
	private final JButton replaceButton = new JButton("");
	private final JButton replaceAllButton = new JButton("");
	private final JButton closeButton = new JButton("");

	private TextEditor editor;

	private static QueryWindow window;

	public QueryWindow() {
		setModal(false);
		defaultField.setEditable(true);
		secondField.setEditable(true);
		findButton.addActionListener(new ButtonActionHandler(this));
		replaceButton.addActionListener(new SecondButtonActionHandler(this));
		replaceAllButton.addActionListener(new ThirdButtonActionHandler(this));
		closeButton.addActionListener(new FourthButtonActionHandler(this));
		defaultField.getEditor().getEditorComponent().addKeyListener(new KeyReleaseHandler(this));
		addWindowListener(new WindowActivationHandler(this));
		getRootPane().registerKeyboardAction(new CloseAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().setDefaultButton(findButton);

		JPanel texts = new JPanel(new GridLayout(2, 1, 4, 4));
		texts.add(defaultField);
		texts.add(secondField);
		JPanel options = new JPanel(new GridLayout(3, 2));
		options.add(thirdField);
		options.add(sixthField);
		options.add(fourthField);
		options.add(seventhField);
		options.add(fifthField);
		options.add(eighthField);
		JPanel buttons = new JPanel(new GridLayout(4, 1, 4, 4));
		buttons.add(findButton);
		buttons.add(replaceButton);
		buttons.add(replaceAllButton);
		buttons.add(closeButton);
		JPanel center = new JPanel(new BorderLayout(4, 4));
		center.add(texts, BorderLayout.NORTH);
		center.add(options, BorderLayout.CENTER);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(center, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.EAST);
		content.add(status, BorderLayout.SOUTH);
		setContentPane(content);
		setFocusTraversalPolicy(new FocusOrder(this));
		pack();
	}

	/**
	 * The window of the editors; it searches the editor it was last opened on.
	 */
	public static QueryWindow getWindow() {
		if (window == null) {
			window = new QueryWindow();
		}
		return window;
	}

	/**
	 * Shows the window on the editor; a selection of one line becomes the text to find.
	 */
	public void showFor(TextEditor textEditor) {
		editor = textEditor;
		String selected = textEditor.getSelectedText();
		if (selected != null && selected.length() > 0 && selected.indexOf('\n') < 0) {
			setFindText(selected);
		}
		setStatus(status, " ");
		enableButtons();
		setLocationRelativeTo(textEditor.getComponent());
		setVisible(true);
	}

	static TextEditor getEditor(QueryWindow w) {
		return w.editor;
	}

	static JLabel statusLabel() {
		return status;
	}

	static void setStatus(JLabel label, String message) {
		label.setText(message);
	}

	static void refreshStatus(JLabel label) {
		label.repaint();
	}

	void setFindText(String text) {
		((JTextField) defaultField.getEditor().getEditorComponent()).setText(text);
	}

	String getFindText() {
		return ((JTextField) defaultField.getEditor().getEditorComponent()).getText();
	}

	String getReplaceText() {
		return ((JTextField) secondField.getEditor().getEditorComponent()).getText();
	}

	private void enableButtons() {
		boolean text = getFindText().length() > 0;
		findButton.setEnabled(text);
		replaceButton.setEnabled(text && editor != null && editor.isEditable());
		replaceAllButton.setEnabled(replaceButton.isEnabled());
	}

	void onKeyReleased(KeyEvent e) {
		enableButtons();
	}

	void onWindowActivated(WindowEvent e) {
		SwingUtilities.invokeLater(new FirstFieldFocusRunnable(this));
	}

	void onButton(ActionEvent e) {
		find();
	}

	void onSecondButton(ActionEvent e) {
		replace();
	}

	void onThirdButton(ActionEvent e) {
		replaceAll();
	}

	void onFourthButton(ActionEvent e) {
		setVisible(false);
		if (editor != null) {
			SwingUtilities.invokeLater(new FocusRequester(this));
		}
	}

	/**
	 * The pattern of the text to find with the options; null when there is no text or
	 * the regular expression is wrong, which the status line tells.
	 */
	private Pattern pattern() {
		String text = getFindText();
		if (text.length() == 0) {
			return null;
		}
		remember(defaultField, text);
		String regex = fifthField.isSelected() ? text : Pattern.quote(text);
		if (fourthField.isSelected()) {
			regex = "\\b" + regex + "\\b";
		}
		try {
			return Pattern.compile(regex, thirdField.isSelected() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		} catch (PatternSyntaxException e) {
			SwingUtilities.invokeLater(new ErrorMessageRunnable(e.getDescription()));
			return null;
		}
	}

	/** The text goes first among the box's texts and stays in its field. */
	private static void remember(JComboBox box, String text) {
		box.removeItem(text);
		box.insertItemAt(text, 0);
		box.setSelectedItem(text);
	}

	/**
	 * Selects the next match after the selection (before it, backward); past the end it
	 * starts again from the other end when wrap around is on. False when nothing matches.
	 */
	public boolean find() {
		Pattern pattern = pattern();
		if (pattern == null || editor == null) {
			return false;
		}
		String text = editor.getText();
		int start = editor.getSelectionStart();
		int end = start + editor.getSelectedTextLength();
		Matcher m = pattern.matcher(text);
		int[] found = null;
		if (!sixthField.isSelected()) {
			if (m.find(end) && m.end() > m.start()) {
				found = new int[] { m.start(), m.end() };
			} else if (seventhField.isSelected() && m.find(0)) {
				found = new int[] { m.start(), m.end() };
			}
		} else {
			int[] last = null;
			int[] before = null;
			while (m.find()) {
				last = new int[] { m.start(), m.end() };
				if (m.start() < start) {
					before = last;
				}
			}
			found = before != null ? before : seventhField.isSelected() ? last : null;
		}
		if (found == null) {
			SwingUtilities.invokeLater(new ErrorMessageRunnable(""));
			return false;
		}
		editor.select(found[0], found[1]);
		SwingUtilities.invokeLater(new StatusMessageRunnable(" "));
		return true;
	}

	/**
	 * Replaces the selection when it is a match of the text to find, then finds the next one.
	 */
	public boolean replace() {
		Pattern pattern = pattern();
		if (pattern == null || editor == null) {
			return false;
		}
		String selected = editor.getSelectedText();
		if (selected != null && selected.length() > 0) {
			Matcher m = pattern.matcher(selected);
			if (m.matches()) {
				int start = editor.getSelectionStart();
				String replacement = m.replaceFirst(replacement());
				editor.replace(start, selected.length(), replacement);
				editor.select(start, start + replacement.length());
			}
		}
		return find();
	}

	/**
	 * Replaces every match in the text, or in the selection when that option is on;
	 * returns the number replaced.
	 */
	public int replaceAll() {
		Pattern pattern = pattern();
		if (pattern == null || editor == null) {
			return 0;
		}
		int start = 0;
		String text = editor.getText();
		if (eighthField.isSelected() && editor.getSelectedTextLength() > 0) {
			start = editor.getSelectionStart();
			text = editor.getSelectedText();
		}
		Matcher m = pattern.matcher(text);
		int count = 0;
		String replacement = replacement();
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(result, replacement);
			count++;
		}
		if (count == 0) {
			SwingUtilities.invokeLater(new ErrorMessageRunnable(""));
			return 0;
		}
		m.appendTail(result);
		editor.replace(start, text.length(), result.toString());
		SwingUtilities.invokeLater(new StatusMessageRunnable(String.valueOf(count)));
		return count;
	}

	/** The replacement text; a plain one is taken as it stands. */
	private String replacement() {
		String replace = getReplaceText();
		remember(secondField, replace);
		return fifthField.isSelected() ? replace : Matcher.quoteReplacement(replace);
	}

	/**
	 * The Find, Find Again and Replace actions of a text editor: Find and Replace open the
	 * window on the editor, Find Again looks for the next match of the last text.
	 */
	public static class SearchProcessor implements StudioActionProcessor {

		private final TextEditor textEditor;

		public SearchProcessor(TextEditor textEditor) {
			this.textEditor = textEditor;
		}

		public StudioAction[] getSupportedActions() {
			return new StudioAction[] { ActionPool.separator, ActionPool.searchFind, ActionPool.searchFindAgain,
					ActionPool.searchReplace };
		}

		public int performAction(StudioActionEvent evt) {
			switch (evt.getActionCode()) {
			case ActionPool.SEARCH_FIND:
			case ActionPool.SEARCH_REPLACE:
				getWindow().showFor(textEditor);
				return 1;
			case ActionPool.SEARCH_FIND_AGAIN:
				QueryWindow w = getWindow();
				if (w.getFindText().length() == 0) {
					w.showFor(textEditor);
				} else {
					w.editor = textEditor;
					w.find();
				}
				return 1;
			default:
				return 0;
			}
		}

		public boolean isActionSupported(int actionCode) {
			return actionCode == ActionPool.SEARCH_FIND || actionCode == ActionPool.SEARCH_FIND_AGAIN
					|| actionCode == ActionPool.SEARCH_REPLACE;
		}

		public boolean isActionEnabled(int actionCode) {
			return isActionSupported(actionCode)
					&& (actionCode != ActionPool.SEARCH_REPLACE || textEditor.isEditable());
		}
	}
}
