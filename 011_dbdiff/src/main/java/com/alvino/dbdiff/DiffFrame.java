package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

/**
 * The window that shows two texts side by side, scrolled together, with the
 * lines of each that the other doesn't hold at the same place marked.
 */
public class DiffFrame extends SSJEDialog {

    private static final DefaultHighlighter.DefaultHighlightPainter marker =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 182, 182));

    final ViewManager viewManager;
    JButton refreshButton = new JButton("");
    JButton copyButton = new JButton("");
    JButton closeButton = new JButton("");

    public DiffFrame(String title, String leftText, String rightText) {
        super(StudioApplication.getCurrentFrame(), title, false);
        View left = new View(leftText);
        View right = new View(rightText);
        left.other = right;
        right.other = left;
        viewManager = new ViewManager(new View[] {left, right});
        left.scroll.getVerticalScrollBar().addAdjustmentListener(new ForwardingAdjustmentListener(this));
        right.scroll.getVerticalScrollBar().addAdjustmentListener(new ForwardingAdjustmentListener(this));
        refreshButton.addActionListener(new RefreshActionListener(this));
        copyButton.addActionListener(new CopyActionListener(this));
        closeButton.addActionListener(new ActionDelegate(this));
        JPanel views = new JPanel(new GridLayout(1, 2, 4, 0));
        views.add(left.scroll);
        views.add(right.scroll);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(refreshButton);
        buttons.add(copyButton);
        buttons.add(closeButton);
        getContentPane().add(views, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        SwingUtilities.invokeLater(new MonitorTaskRunner(this));
    }

    /** Closes the window. */
    void handleAction(ActionEvent e) {
        dispose();
    }

    /** Copies the selected text of the active view, or all of it, to the clipboard. */
    void handleCopy(ActionEvent e) {
        JTextArea area = viewManager.getActive().area;
        String text = area.getSelectedText() == null ? area.getText() : area.getSelectedText();
        getToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /** Scrolls the other view to the place of the one scrolled. */
    void scrollAdjusted(AdjustmentEvent e) {
        View[] views = viewManager.views;
        for (int i = 0; i < views.length; i++) {
            if (views[i].scroll.getVerticalScrollBar() != e.getAdjustable()) {
                views[i].scroll.getVerticalScrollBar().setValue(e.getValue());
            }
        }
    }

    /** Shows both texts again with their differing lines marked. */
    static void refresh(DiffFrame frame) {
        View[] views = frame.viewManager.views;
        for (int i = 0; i < views.length; i++) {
            views[i].refresh();
        }
    }

    /** The views of the window; the active one is the one last focused. */
    static class ViewManager {
        final View[] views;

        ViewManager(View[] views) {
            this.views = views;
        }

        View getActive() {
            return views[1].area.isFocusOwner() ? views[1] : views[0];
        }
    }

    /** One text of the two, shown with the lines marked that the other text doesn't hold. */
    static class View {
        final String text;
        final JTextArea area = new JTextArea();
        final JScrollPane scroll = new JScrollPane(area);
        View other;

        View(String text) {
            this.text = text == null ? "" : text;
            area.setEditable(false);
            area.setText(this.text);
        }

        void refresh() {
            area.setText(text);
            area.getHighlighter().removeAllHighlights();
            String[] lines = text.split("\n", -1);
            String[] otherLines = other.text.split("\n", -1);
            try {
                for (int i = 0; i < lines.length && i < area.getLineCount(); i++) {
                    if (i >= otherLines.length || !lines[i].equals(otherLines[i])) {
                        area.getHighlighter().addHighlight(area.getLineStartOffset(i), area.getLineEndOffset(i), marker);
                    }
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }
}
