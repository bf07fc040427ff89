/*
 * Paints every cell of the config diff table with one reused JLabel, set up again on each call.
 * The row status read from the ConfigTableModel picks the background, and in value columns the
 * cell's changed flag picks the text color. Column 0 shows only a status icon. Icons and colors
 * come from ConfigDiffPanel's statics, and the owner panel supplies the text color for rows with
 * status 45. Selected rows blend the status color into the selection background.
 */
package com.alvino.dbdiff.onconfig;

import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class StatusCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Resolved once per renderer; the painting code still looks up the same keys from UIManager on
     * each call.
     */
    Color selectionBackground = UIManager.getColor(strings[0]);
    Color defaultForeground = UIManager.getColor(strings[1]);
    ConfigTableModel model;
    private final ConfigDiffPanel owner;
    private static String[] strings = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    public StatusCellRenderer(ConfigDiffPanel owner, ConfigTableModel model) {
        super();
        this.owner = owner;
        this.model = model;
        setOpaque(true);
    }

    private int getStatus(int row) {
        // The model answers column -11 with the row status, and the cast assumes it is an Integer.
        return ((Integer) model.getValueAt(row, -11));
    }

    // column 0 carries the row status; other cells report 126 ('~') when changed, else 32 (' ')
    private int getCellStatus(int row, int col) {
        if (col != 0) {
            Object value = model.getValueAt(row, col);
            if (value instanceof ConfigValue)
                return ((ConfigValue) value).changed?126:32;
            else
                return 32;
        } else
            return getStatus(row);
    }


    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value paints as empty text.
        String _tmp = (value == null?"":value.toString());
        setText(_tmp);
        int status = getStatus(row);
        boolean rowSelected = table.isRowSelected(row);
        Color background = null;
        // Status 126 gives the matched color, 43 the added color and 45 the removed color. Any
        // other status gives the look-and-feel color under strings[2].
        if (status == 126)
            background = ConfigDiffPanel.getMatchedColor();
        else if (status == 43)
            background = ConfigDiffPanel.getAddedColor();
        else if (status == 45)
            background = ConfigDiffPanel.getRemovedColor();
        else
            background = UIManager.getColor(strings[2]);

        Color foreground = null;
        if (column > 0) {
            // A changed cell gets linkColor. Otherwise a row with status 45 uses the owner's text
            // color, and anything else uses the default foreground.
            int cellStatus = getCellStatus(row,  column);

            if (cellStatus == 126)
                foreground = ConfigDiffPanel.getLinkColor();
            else if (status == 45)
                foreground = ConfigDiffPanel.getTextColor(owner);
            else
                foreground = UIManager.getColor(strings[3]);

            setIcon(null);
        }
        else {
            // Text is cleared so column 0 shows only the centered icon chosen by row status.
            setText("");
            setHorizontalAlignment(SwingConstants.CENTER);

            if (status == 126)
                setIcon(ConfigDiffPanel.changedIcon);
            else if (status == 43)
                setIcon(ConfigDiffPanel.addedIcon);
            else if (status == 45)
                setIcon(ConfigDiffPanel.removedIcon);
            else
                setIcon(null);

            foreground = UIManager.getColor(strings[3]);
        }
        // The plain or selection background is set first, so getBackground below can blend against
        // it.
        if (rowSelected) {
            setBackground(UIManager.getColor(strings[0]));
        } else {
            setBackground(UIManager.getColor(strings[2]));
        }

        if (background != null) {
            if (rowSelected)
                setBackground(ServerStudioUtils.blendColor(getBackground(), background, 128));
            else
                setBackground(background);
        }

        // Foreground follows isSelected, while background follows table.isRowSelected. A selected
        // cell therefore always falls back to the default foreground and loses the changed-cell
        // color.
        if (foreground != null && !isSelected)
            setForeground(foreground);
        else
            setForeground(UIManager.getColor(strings[1]));
        return this;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i = i + 1) {
            // XORs each char with a mask by position mod 5 (72, 3, 38, 87, 90 for 0 to 4), then
            // interns the result.
            chars[i] ^= i % 5 == 1 ? 3 : (i % 5 == 3 ? 87 : (i % 5 == 2 ? 38 : (i % 5 == 0 ? 72 : 90)));
        }

        return new String(chars).intern();
    }

}
