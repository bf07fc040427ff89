package com.alvino.monitor;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the label of a flag in the table of a {@link FlagTableModel}.
 */
class FlagCellRenderer extends DefaultTableCellRenderer {
}
