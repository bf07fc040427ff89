/*
 * Shows rows in a sortable JTable inside a scroll pane, under a titled border. setRows wraps the
 * given list in a new ConstraintTableModel tied to this panel, installs it, then decorates the
 * table for sorting and sets pixel widths for its columns.
 */
package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public class TablePanel extends JPanel {

    private JTable table;

    /**
     * Create the panel.
     */
    public TablePanel() {
        setBorder(new TitledBorder(null, decode(""), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // A BorderLayout with no gaps; the scroll pane is added at the centre, so it fills the
        // whole panel inside the border.
        setLayout(new BorderLayout(0, 0));
        
        table = new JTable();
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(table);
        add(scrollPane);
    }

	public void setRows(List rows) {
		// The model is set first because, by default, installing a model makes JTable rebuild its
		// columns from it, which would discard any widths set earlier. Sorting and column widths
		// are applied again on every call.
		this.table.setModel(new ConstraintTableModel(this, rows));
        TableSorter.decorateTable(table);
        // Sets the first three columns to 75, 50 and 200 pixels, in that order.
        ServerStudioUtils.setColumnPixelWidths(table,new int[]{75,50, 200});

	}

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, so the key
        // pattern repeats every five characters. Applying the method twice gives back the original
        // text.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
