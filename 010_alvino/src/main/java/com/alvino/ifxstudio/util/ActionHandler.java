/*
 * A modal column chooser for a persistent table that shows one check box per column. The model's
 * displayed columns come first, ticked and in display order, and then the hidden columns come
 * unticked. OK clears the cancelled flag and hides the dialog, while Cancel only hides it. The
 * caller then checks isCancelled and asks getColumnDisplayIndex for each column's new place.
 */
package com.alvino.ifxstudio.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The column chooser of a persistent table: a check box for each column of
 * the base model, the shown ones ticked; OK shows the ticked ones in this order.
 */
class ActionHandler extends JDialog {

    private final Vector boxes = new Vector();
    /**
     * Starts true, so closing the window without OK counts as cancelled.
     */
    private boolean cancelled = true;

    ActionHandler(PersistentTable table) {
        super(SwingUtilities.getWindowAncestor(table), "", DEFAULT_MODALITY_TYPE);
        PersistentTableModel model = table.m_persistentModel;
        JPanel list = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < model.getColumnCount(); i++) {
            addBox(list, model.getColumnName(i), true);
        }
        // Hidden columns are the entries whose display index is negative; they come after all
        // shown ones.
        for (int i = 0; i < model.m_columnInfo.length; i++) {
            if (model.m_columnInfo[i].m_currentDisplayIndex < 0) {
                addBox(list, model.m_columnInfo[i].m_columnName, false);
            }
        }
        JButton ok = new JButton("");
        ok.addActionListener(new PrimaryActionListener(this));
        JButton cancel = new JButton("");
        cancel.addActionListener(new SecondaryActionListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(table);
    }

    private void addBox(JPanel list, String columnName, boolean selected) {
        JCheckBox box = new JCheckBox(columnName, selected);
        boxes.add(box);
        list.add(box);
    }

    void onPrimaryAction(ActionEvent e) {
        cancelled = false;
        // The dialog is hidden, not disposed, so its check boxes can still be read after it
        // closes.
        setVisible(false);
    }

    void onSecondaryAction(ActionEvent e) {
        setVisible(false);
    }

    boolean isCancelled() {
        return cancelled;
    }

    /**
     * The place of the column among the ticked ones, or -1 when it is not ticked.
     */
    int getColumnDisplayIndex(String columnName) {
        // Counts only ticked boxes, in list order: with A ticked, B unticked and C ticked, C gets
        // 1 and B gets -1.
        int index = 0;
        for (int i = 0; i < boxes.size(); i++) {
            JCheckBox box = (JCheckBox) boxes.elementAt(i);
            if (box.isSelected()) {
                if (box.getText().equals(columnName)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}
