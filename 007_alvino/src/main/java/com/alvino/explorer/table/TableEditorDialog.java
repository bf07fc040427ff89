/*
 * Shows, in a modal dialog with no owner, the ALTER statements for a table's edited metadata as
 * read-only text. The tool bar's create button reaches handleToolbarAction, which replaces the
 * text with the full CREATE statements. OK and Cancel both reach handleSecondaryAction through
 * DialogButtonListener. That method records in cancelled whether OK was the source, stores the
 * statements in result on OK, and disposes the dialog. Both fields stay readable after the dialog
 * closes.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * Shows the statements that bring a table in line with its edited metadata.
 * OK gives them as the result; the tool bar shows the whole CREATE statement instead.
 */
public class TableEditorDialog extends JDialog {
    /**
     * Starts true, so closing the window by its frame leaves the dialog counted as cancelled.
     */
    boolean cancelled = true;
    Object result;
    private final TETableMetaData metaData;
    private final JTextArea text = new JTextArea(20, 60);
    private final JButton createButton = new JButton();
    private final JButton okButton = new JButton();
    private final JButton cancelButton = new JButton();

    public TableEditorDialog(TETableMetaData metaData) {
        super((Frame) null, true);
        this.metaData = metaData;
        text.setEditable(false);
        // join writes one statement per line: for example {"A", "B"} becomes "A\nB\n".
        text.setText(join(buildResult(metaData)));
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(createButton);
        createButton.addActionListener(new ToolbarActionListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(new DialogButtonListener(this));
        cancelButton.addActionListener(new DialogButtonListener(this));
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /** The ALTER statements of the metadata's changes. */
    static Object buildResult(TETableMetaData metaData) {
        return metaData.getAlterSQL(0);
    }

    void handleToolbarAction(ActionEvent event) {
        text.setText(join(metaData.getCreateSQL(0)));
    }

    void handleSecondaryAction(ActionEvent event) {
        // Any source other than the OK button, including Cancel, counts as a cancel.
        cancelled = event.getSource() != okButton;
        if (!cancelled) {
            // The result is built again from the metadata rather than taken from the text, so it
            // holds the ALTER statements even after the tool bar switched the view to CREATE.
            result = buildResult(metaData);
        }
        dispose();
    }

    private static String join(Object statements) {
        StringBuffer buffer = new StringBuffer();
        // The statements must come as a String array; null gives empty text.
        String[] lines = (String[]) statements;
        for (int i = 0; lines != null && i < lines.length; i++) {
            buffer.append(lines[i]).append('\n');
        }
        return buffer.toString();
    }
}
