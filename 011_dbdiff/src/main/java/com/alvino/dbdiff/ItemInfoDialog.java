/*
 * Collects a plain-text report of finished comparison items into one read-only 20 by 60 text area
 * and shows it in a modal information message box.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the outcome of a synchronisation: for each item its objects, its
 * state, the time it took and the statements that failed.
 */
class ItemInfoDialog {

    static void showItems(Component parent, DiffRecord[] items) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            append(text, items[i]);
        }
        JTextArea area = new JTextArea(text.toString(), 20, 60);
        area.setEditable(false);
        JOptionPane.showMessageDialog(parent, new JScrollPane(area), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    static void showItem(Component parent, DiffRecord item) {
        showItems(parent, new DiffRecord[] {item});
    }

    private static void append(StringBuffer text, DiffRecord item) {
        // Per item: source and target on their own lines, then the item as the panel formats it
        // and the time it took, then one line per failed statement.
        text.append(DatabaseDiffPanel.formatValue(null, null, item.sourceObject)).append('\n');
        text.append(DatabaseDiffPanel.formatValue(null, null, item.targetObject)).append('\n');
        text.append(DatabaseDiffPanel.formatValue(null, null, item)).append(' ');
        // The time is endTime minus startTime; an item whose times were never set gives 0.
        text.append(DatabaseDiffPanel.formatDuration(item.endTime - item.startTime)).append('\n');
        for (int i = 0; i < item.items.size(); i++) {
            Object[] failed = (Object[]) item.items.elementAt(i);
            // Prints only the row number and the message of each failure; the statement text in
            // element 1 is left out.
            text.append(failed[0]).append(' ').append(failed[2]).append('\n');
        }
        text.append('\n');
    }
}
