package com.alvino.ifxstudio.informix;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The window in which a cell that can't be edited in the grid (text, byte, smart blob,
 * row or collection) is shown as text; text and blobs can be changed there. OK stores the
 * text in the cell's value and tells the listeners that editing stopped.
 */
public class CellEditorWindow extends JDialog {

    protected JTextArea textArea = new JTextArea(12, 48);
    protected InformixCell cell;
    protected Vector listeners = new Vector();

    public CellEditorWindow() {
        JButton ok = new JButton("");
        JButton cancel = new JButton("");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                fireEditing(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** Shows the cell's value for editing beside the table. */
    public void invoke(JTable table, InformixCell cell) {
        this.cell = cell;
        InformixValue value = cell.getValue();
        textArea.setText(value == null ? "" : value.getEditableText());
        textArea.setCaretPosition(0);
        textArea.setEditable(value != null && !value.getType().isComplex());
        setLocationRelativeTo(table);
        setVisible(true);
    }

    protected void onOK() {
        InformixValue value = cell == null ? null : cell.getValue();
        if (value != null && textArea.isEditable() && !textArea.getText().equals(value.getEditableText())) {
            try {
                value.setValue(textArea.getText());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        setVisible(false);
        fireEditing(true);
    }

    protected void fireEditing(boolean stopped) {
        ChangeEvent e = new ChangeEvent(this);
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            if (stopped)
                ((CellEditorListener) v.get(i)).editingStopped(e);
            else
                ((CellEditorListener) v.get(i)).editingCanceled(e);
        }
    }

    /** The edited cell. */
    public Object getCellEditorValue() {
        return cell;
    }

    public void addCellEditorListener(CellEditorListener l) {
        listeners.add(l);
    }

    /** Lets go of the edited cell. */
    public void dereference() {
        cell = null;
    }
}
