package com.alvino.jedit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import com.alvino.ifxstudio.editor.TextEditorArea;

/**
 * The text area of the SQL editors: a text area that also speaks in lines
 * (caret line, line text, first visible line) and marks lines, as a diff does. Its
 * gutter shows the marks beside the lines; the highlighter gives their colours.
 * It is the studio's text editor, so an SQL window can hold it.
 */
public class ConfigFlags extends TextEditorArea {
	public static int mode;
	private final LineModel lineModel = new LineModel();
	private final Gutter gutter = new Gutter();
	private SyntaxHighlighter syntaxHighlighter;

	public ConfigFlags() {
		lineModel.reset(getLineCount());
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				lineModel.reset(getLineCount());
			}

			public void removeUpdate(DocumentEvent e) {
				lineModel.reset(getLineCount());
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public Object getLineModel() {
		return lineModel;
	}

	public void setHighlighter(SyntaxHighlighter highlighter) {
		this.syntaxHighlighter = highlighter;
		repaint();
		gutter.repaint();
	}

	/** The component beside the text that shows the line marks. */
	public JComponent getView() {
		return gutter;
	}

	public JComponent getGutter() {
		return gutter;
	}

	public int getCaretLine() {
		return lineOf(getCaretPosition());
	}

	public int getLineStartOffset(int line) {
		try {
			return super.getLineStartOffset(line);
		} catch (BadLocationException e) {
			return -1;
		}
	}

	public String getLineText(int line) {
		try {
			int start = super.getLineStartOffset(line);
			int end = super.getLineEndOffset(line);
			String text = getText(start, end - start);
			return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
		} catch (BadLocationException e) {
			return "";
		}
	}

	/** The offset moved by delta, kept inside the text. */
	public int adjustOffset(int offset, int delta) {
		return Math.max(0, Math.min(getDocument().getLength(), offset + delta));
	}

	/** Selects from start to end; end may lie before start, as when a selection grows backwards. */
	public void select(int start, int end) {
		setCaretPosition(adjustOffset(start, 0));
		moveCaretPosition(adjustOffset(end, 0));
	}

	public int getMarkPosition() {
		return getCaret().getMark();
	}

	public void setCaretVisible(boolean visible) {
		getCaret().setVisible(visible);
	}

	public void setCaretBlinkEnabled(boolean enabled) {
		getCaret().setBlinkRate(enabled ? UIManager.getInt("TextArea.caretBlinkRate") : 0);
	}

	public int getHorizontalOffset() {
		return -getVisibleRect().x;
	}

	public int getFirstVisibleLine() {
		Rectangle visible = getVisibleRect();
		return lineOf(viewToModel(new Point(visible.x, visible.y)));
	}

	public void setFirstVisibleLine(int line) {
		try {
			Rectangle top = modelToView(super.getLineStartOffset(line));
			if (top != null) {
				Rectangle visible = getVisibleRect();
				scrollRectToVisible(new Rectangle(visible.x, top.y, 1, visible.height));
			}
		} catch (BadLocationException e) {
			// no such line: the view stays where it is
		}
	}

	public void setFirstLine(int line) {
		setFirstVisibleLine(line);
	}

	private int lineOf(int offset) {
		try {
			return getLineOfOffset(offset);
		} catch (BadLocationException e) {
			return 0;
		}
	}

	private Color colorOf(int line) {
		return syntaxHighlighter == null ? null : syntaxHighlighter.getColor(lineModel.getLine(line).mark);
	}

	/** Paints the marked lines across the text in their colours, under the text. */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int lineHeight = getFontMetrics(getFont()).getHeight();
		for (int line = 0; line < getLineCount(); line++) {
			Color color = colorOf(line);
			if (color != null) {
				g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 96));
				g.fillRect(0, getInsets().top + line * lineHeight, getWidth(), lineHeight);
			}
		}
	}

	/** The strip beside the text that shows each marked line in its colour. */
	class Gutter extends JComponent {
		public Dimension getPreferredSize() {
			return new Dimension(12, ConfigFlags.this.getPreferredSize().height);
		}

		protected void paintComponent(Graphics g) {
			int lineHeight = getFontMetrics(ConfigFlags.this.getFont()).getHeight();
			for (int line = 0; line < getLineCount(); line++) {
				Color color = colorOf(line);
				if (color != null) {
					g.setColor(color);
					g.fillRect(0, ConfigFlags.this.getInsets().top + line * lineHeight, getWidth(), lineHeight);
				}
			}
		}
	}
}
