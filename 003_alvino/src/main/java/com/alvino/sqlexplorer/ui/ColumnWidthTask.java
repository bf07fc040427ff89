/*
 * Runs the post-load work for a result tab's panel: it refreshes the panel's data and resorts its
 * table model. On the first load only, it applies number formats and fixed column widths, then
 * turns first-load off so later refreshes keep any widths the user has set. It then switches the
 * table to resize only its last column, fires a full-change event and hides the busy indicator.
 */
package com.alvino.sqlexplorer.ui;

import com.alvino.ifxstudio.GUIDefaults;

import javax.swing.event.TableModelEvent;

class ColumnWidthTask implements Runnable {
    private final ResultTab tab;

    ColumnWidthTask(ResultTab tab) {
        this.tab = tab;
    }

    public void run() {
        try {
            ResultPanel.refreshData(ResultTab.getPanel(this.tab));
            ResultPanel.getTableModel(ResultTab.getPanel(this.tab)).resort();
            if (ResultPanel.isFirstLoad(ResultTab.getPanel(this.tab))) {
                NumberFormats.configureTable(ResultPanel.getTable(ResultTab.getPanel(this.tab)));
                // Widths scale with the font factor, e.g. a factor of 1.5 gives column 0 a width
                // of 90 pixels, while column 5 keeps an unscaled 500. The table needs at least six
                // columns here.
                float usedScale = GUIDefaults.getFontScaleFactor();
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(0).setMaxWidth((int)(60.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(0).setPreferredWidth((int)(60.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(1).setMaxWidth((int)(90.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(1).setPreferredWidth((int)(90.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(2).setMaxWidth((int)(100.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(2).setPreferredWidth((int)(100.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(3).setMaxWidth((int)(100.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(3).setPreferredWidth((int)(100.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(4).setMaxWidth((int)(110.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(4).setPreferredWidth((int)(110.0F * usedScale));
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(5).setWidth(500);
                ResultPanel.getTable(ResultTab.getPanel(this.tab)).getColumnModel().getColumn(5).setPreferredWidth(500);
                ResultPanel.setFirstLoad(ResultTab.getPanel(this.tab), false);
            }

            // Mode 3 is JTable.AUTO_RESIZE_LAST_COLUMN.
            ResultPanel.getTable(ResultTab.getPanel(this.tab)).setAutoResizeMode(3);
            ResultPanel.getTable(ResultTab.getPanel(this.tab)).tableChanged(new TableModelEvent(ResultPanel.getTableModel(ResultTab.getPanel(this.tab))));
            ResultTab.getPanel(this.tab).busyIndicator.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
