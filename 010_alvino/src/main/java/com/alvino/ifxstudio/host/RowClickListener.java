/*
 * When a click lands on a table row, the row's column-0 text is mapped to a configuration key
 * through ConfigHelper.keyOf, and that key's display text is shown in the hint area.
 */
package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.ConfigHelper;
import com.alvino.ifxstudio.util.HintTextArea;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class RowClickListener extends MouseAdapter {
    private final JTable table;
    private final HintTextArea textArea;

    RowClickListener(JTable table, HintTextArea textArea) {
        this.table = table;
        this.textArea = textArea;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        Point point = event.getPoint();
        int row = table.rowAtPoint(point);
        // rowAtPoint gives -1 for clicks that miss every row.
        if(row > -1) {
            String which = (String)table.getValueAt(row, 0);
            String key = ConfigHelper.keyOf(which);

            textArea.setText(ConfigHelper.displayText(key));
            textArea.setCaretPosition(0);
        }
    }
}
