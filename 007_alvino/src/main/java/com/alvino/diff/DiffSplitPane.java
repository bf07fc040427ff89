/*
 * Shows a read-only, side-by-side diff in two DiffPanes whose editors point to each other through
 * counterpart and share one SyntaxHighlighter. showDiff and showDiffFrom compute a DiffResult and
 * mark editor lines from its entries, while showDiffMarked takes the text and a ready-made marker
 * list. In both methods, when each side has text, the editors are hidden while text and marks
 * load, and every path ends by scrolling both editors to the top and showing them. setLabels,
 * setComponents and clearPanels fill and empty the panes' content panels.
 */
package com.alvino.diff;

import com.alvino.ifxstudio.util.SplitDividerBevelBorder;
import com.alvino.jedit.ConfigFlags;
import com.alvino.jedit.DefaultSyntaxHighlighter;
import com.alvino.jedit.LineMark;
import com.alvino.jedit.LineModel;
import com.alvino.jedit.SyntaxHighlighter;
import com.alvino.semantic.informix.Features;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class DiffSplitPane extends JSplitPane {
	ConfigFlags leftEditor;
	ConfigFlags rightEditor;
	private SyntaxHighlighter highlighter = null;
	private String title = null;

	public void setLabels(String leftLabel, String rightLabel) {
		setComponents(new JLabel(leftLabel), new JLabel(rightLabel));
	}

	public void setComponents(JComponent leftComponent, JComponent rightComponent) {
		// The preferred size is the component's own plus 10 pixels of height, replacing DiffPane's
		// zero size. The panel is not emptied first, so call clearPanels before setting new
		// components.
		getLeftPanel().setPreferredSize(new Dimension(leftComponent.getPreferredSize().width, leftComponent.getPreferredSize().height + 10));
		getLeftPanel().add(leftComponent);

		getRightPanel().setPreferredSize(new Dimension(rightComponent.getPreferredSize().width, rightComponent.getPreferredSize().height + 10));
		getRightPanel().add(rightComponent);
	}

	public void clearPanels() {
		getLeftPanel().removeAll();
		// Resets the preferred size to zero so the emptied panels collapse again.
		getLeftPanel().setPreferredSize(new Dimension(0, 0));
		getRightPanel().removeAll();
		getRightPanel().setPreferredSize(new Dimension(0, 0));
	}

	public DiffSplitPane() {
		super();
		// Both panes get this split pane. The counterpart links are set only after both editors
		// exist.
		DiffPane leftPane = new DiffPane(this);
		DiffPane rightPane = new DiffPane(this);

		leftEditor = leftPane.getEditor();
		rightEditor = rightPane.getEditor();

		leftEditor.setEditable(false);
		setLeftComponent(leftPane);
		((DiffEditor) leftEditor).counterpart = rightEditor;

		rightEditor.setEditable(false);
		setRightComponent(rightPane);
		((DiffEditor) rightEditor).counterpart = leftEditor;

		// Installs a default highlighter so both editors have one before any diff is shown.
		setHighlighter(new DefaultSyntaxHighlighter());

		setDividerSize(6);
		((BasicSplitPaneUI) getUI()).getDivider().setBorder(new SplitDividerBevelBorder());
		// Each construction flips DiffResult.flag when Features.flag is set, so two instances flip
		// it back.
		if (Features.flag)
			DiffResult.flag = !DiffResult.flag;
	}

	public ConfigFlags getLeftEditor() {
		return leftEditor;
	}

	public ConfigFlags getRightEditor() {
		return rightEditor;
	}

	public JPanel getLeftPanel() {
		// The cast holds because the constructor installs DiffPanes; any other left component
		// would throw ClassCastException.
		return ((DiffPane) getLeftComponent()).getContentPanel();
	}

	public JPanel getRightPanel() {
		return ((DiffPane) getRightComponent()).getContentPanel();
	}

	public SyntaxHighlighter getHighlighter() {
		return highlighter;
	}

	/**
	 * The same highlighter instance goes to both editors.
	 */
	public void setHighlighter(SyntaxHighlighter highlighter) {
		this.highlighter = highlighter;
		leftEditor.setHighlighter(this.highlighter);
		rightEditor.setHighlighter(this.highlighter);
	}

	public String getTitle() {
		return this.title;
	}

	public void showDiff(String leftText, String rightText) {
		showDiffFrom(leftText, rightText, 0);
	}

	public void showDiffFrom(String leftText, String rightText, int startLine) {
		// A null text is treated as empty.
		if (leftText == null)
			leftText = "";
		if (rightText == null)
			rightText = "";

		// A DiffResult is computed only when both sides have text; otherwise the raw text is shown
		// and no new marks are set.
		if (leftText.length() > 0 && rightText.length() > 0) {
			DiffResult diffResult = new DiffResult(leftText, rightText, startLine);

			leftEditor.setVisible(false);
			rightEditor.setVisible(false);

			// The editors get the DiffResult's leftLines and rightLines rather than the raw input,
			// and the loop below uses entry index i as the line index in both editors.
			leftEditor.setText(diffResult.leftLines());
			rightEditor.setText(diffResult.rightLines());

			LineModel leftTableModel = (LineModel) leftEditor.getLineModel();
			LineModel rightTableModel = (LineModel) rightEditor.getLineModel();

			for (int i = 0, c = diffResult.entries().size(); i < c; i++) {
				DiffEntry entry = diffResult.entry(i);

				if (entry != null) {
					if (entry.marker == '~') {
						// changed - both left and right
						leftTableModel.getLine(i).mark = LineMark.CHANGED;
						rightTableModel.getLine(i).mark = LineMark.CHANGED;
					} else if (entry.marker == '+') {
						// added - right only
						rightTableModel.getLine(i).mark = LineMark.ADDED;
					} else if (entry.marker == '-') {
						// removed - left only
						leftTableModel.getLine(i).mark = LineMark.REMOVED;
					}
				}
			}
		} else {
			leftEditor.setText(leftText);
			rightEditor.setText(rightText);
		}
		// Both editors scroll to the first line and put the caret at offset 0.
		leftEditor.setFirstLine(0);
		rightEditor.setFirstLine(0);
		leftEditor.setCaretPosition(0);
		rightEditor.setCaretPosition(0);

		leftEditor.setVisible(true);
		rightEditor.setVisible(true);
	}

	/**
	 * markers is a Vector of Integer character codes, and element i applies to line i of both
	 * editors; the text is used as given.
	 */
	public void showDiffMarked(String leftText, String rightText, Vector markers) {
		// make sure we've got valid strings
		if (leftText == null)
			leftText = "";
		if (rightText == null)
			rightText = "";

		if (leftText.length() > 0 && rightText.length() > 0) {
			leftEditor.setVisible(false);
			rightEditor.setVisible(false);

			leftEditor.setText(leftText);
			rightEditor.setText(rightText);

			LineModel leftTableModel = (LineModel) leftEditor.getLineModel();
			LineModel rightTableModel = (LineModel) rightEditor.getLineModel();

			for (int i = 0, c = markers.size(); i < c; i++) {
				// Each element must be an Integer, or the cast throws ClassCastException.
				int marker = ((Integer) markers.elementAt(i)).intValue();

				if (marker == '~') {
					// changed - both left and right
					leftTableModel.getLine(i).mark = LineMark.CHANGED;
					rightTableModel.getLine(i).mark = LineMark.CHANGED;
				} else if (marker == '+') {
					leftTableModel.getLine(i).mark = LineMark.REMOVED;
				} else if (marker == '-') {
					rightTableModel.getLine(i).mark = LineMark.ADDED;
				}
			}
		} else {
			leftEditor.setText(leftText);
			rightEditor.setText(rightText);

			// clear the line marks of the side that holds text
			ConfigFlags editor = (leftText.length() == 0 ? rightEditor : leftEditor);
			LineModel model = (LineModel) editor.getLineModel();
			for (int i = 0, c = editor.getLineCount(); i < c; i++) {
				model.getLine(i).mark = 0;
			}

			// The editors were not hidden in this branch, so the views are repainted to draw the
			// cleared marks.
			leftEditor.getView().repaint();
			rightEditor.getView().repaint();
		}
		leftEditor.setFirstLine(0);
		rightEditor.setFirstLine(0);
		leftEditor.setCaretPosition(0);
		rightEditor.setCaretPosition(0);

		leftEditor.setVisible(true);
		rightEditor.setVisible(true);
	}

}
