/*
 * Renders each cell of a row-difference table. It maps the view row to a model row through the
 * panel's detail sorter, asks the row model for the row's change kind, and picks a background, a
 * text color and a row-header icon from that kind. Column 0 is drawn by the icon/text header
 * renderer, which shows a row number or the value. The other columns are drawn by a check-box
 * renderer that gets the value's string form and its null state. The static panel mode decides
 * which model answers row and cell kinds, and UIManager keys come from a static string table
 * filled when the class loads.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.informix.InformixValue;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renders the cells of a difference table.
 */
class DiffCellRenderer implements TableCellRenderer
{
    /**
     * The database diff table.
     */
    private final DatabaseDiffPanel diffTable;
    
    /**
     * The table model.
     */
    RowDiffTableModel tableModel;
    
    /**
     * The detail model.
     */
    DetailRowsTableModel sortedModel;
    
    /**
     * The text renderer.
     */
    CheckBoxCellRenderer textRenderer = new CheckBoxCellRenderer();
    
    /**
     * The check box renderer.
     */
    CheckBoxCellRenderer checkRenderer = new CheckBoxCellRenderer();
    
    /**
     * The header renderer.
     */
    IconTextCellRenderer headerRenderer = new IconTextCellRenderer();
    
    /**
     * <code>true</code> if the row numbers are printed.
     */
    boolean                  showRowNumbers = true;
    
    /**
     * The selection color.
     */
    Color selectedForeground, selectedBackground = UIManager.getColor(strings[1]);

    /**
     * Return the change kind of a row.
     * @param modelRow   The model data row.
     * @return      The row kind.
     */
    private int columnKind(int modelRow)
    {
        // Mode 0 with a row diff model reads the kind from that model; every other case asks the
        // detail model.
        if (DatabaseDiffPanel.mode == 0)
        {
            if (tableModel != null)
                return tableModel.getRowKey(modelRow);
        }
        return sortedModel.getRowKind(modelRow);
    }
    
    /**
     * Create a cell renderer object.
     * @param diffTable         The database difference panel.
     * @param tableModel        The table model.
     * @param showRowNumbers    If <code>true</code> row numbers are printed.
     */
    public DiffCellRenderer(DatabaseDiffPanel diffTable, TableModel tableModel, boolean showRowNumbers)
    {
        this.diffTable = diffTable;
        // In mode 0 the type of the passed model decides which of the two model fields is set, and
        // only this mode reads the selected foreground. Other modes cast straight to the row diff
        // model, which throws ClassCastException for any other model type.
        if (DatabaseDiffPanel.mode == 0)
        {
            this.selectedForeground = UIManager.getColor(strings[0]);
            if (tableModel instanceof DetailRowsTableModel)
                this.sortedModel = (DetailRowsTableModel)tableModel;
            else
                this.tableModel = (RowDiffTableModel)tableModel;
        }
        else
            this.tableModel = (RowDiffTableModel)tableModel;
        this.showRowNumbers = showRowNumbers;
    }


    /**
     * Return the component used to render a table cell.
     */
    public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        Color background = null;
        Color foreground = null;
        // Converts the view row to a model row. Mode 0 uses the detail sorter when there is one
        // and the view row otherwise, while other modes always go through the sorter. If the
        // sorter maps view row 0 to model row 9, the kind and null state are read for row 9.
        int modelRow = DatabaseDiffPanel.mode == 0 ? (diffTable.detailSorter == null 
                        ? row : diffTable.detailSorter.modelIndex(row)) : diffTable.detailSorter.modelIndex(row);
        
        // Selection is tested on the view row, because JTable selection works in view coordinates.
        boolean  rowSelected = t.isRowSelected(row);
        int type = this.columnKind(modelRow);

        // Row kinds 1, 2 and 3 pick red, green and light green backgrounds; any other kind,
        // including -1, leaves the background unchanged.
        switch (type)
        {
            case 1 :
                background = DatabaseDiffPanel.getRedColor();
                break;
            case 2 :
                background = DatabaseDiffPanel.getGreenColor();
                break;
            case 3 :
                background = DatabaseDiffPanel.getLightGreenColor();
                break;
            default :
        }
        // data cells of a known row may get a cell specific text color
        if (type != -1 && col > 0)
        {
            // A cell kind of 5 turns the text blue; otherwise, cells of updated rows (kind 3) use
            // the panel's grid color.
            if (cellKind(modelRow, col) == 5)
                foreground = DatabaseDiffPanel.getBlueColor();
            else if (type == 3)
                foreground = DatabaseDiffPanel.getGridColor(this.diffTable);
        }
        
        Component c;
        if (value != null)
        {
            // A value equal to the header title is drawn in the grid color in any column,
            // overriding the text color chosen above.
            String columnTitle = DatabaseDiffPanel.getHeaderTitle();
            if (columnTitle.equals(value))
                foreground = DatabaseDiffPanel.getGridColor(this.diffTable);
        }
        if (col == 0)
        {
            c = this.headerRenderer.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, col);
            Color headerBackground;
            // With auto refresh on, the header uses the panel's header color; otherwise it matches
            // the table header.
            if (this.diffTable.autoRefresh)
                headerBackground = DatabaseDiffPanel.getHeaderColor(this.diffTable);
            else
                headerBackground = t.getTableHeader().getBackground();
            Color headerForeground = t.getTableHeader().getForeground();

            // A selected row, or the row being edited, gets its header tinted by blending in the
            // selection foreground with weight 32.
            if (rowSelected || row == t.getEditingRow())
                headerBackground = ServerStudioUtils.blendColor(headerBackground, selectedForeground, 32);

            c.setBackground(headerBackground);
            c.setForeground(headerForeground);
            // Row numbers are one-based and follow view order: view row 0 shows "1", whatever
            // model row it maps to.
            if (this.showRowNumbers)
                this.headerRenderer.setText(Integer.toString(row+1));
            else if (value != null)
                this.headerRenderer.setText(value.toString());
            Icon icon;
            // The header icon mirrors the row kind: delete for 1, insert for 2, update for 3, and
            // no icon otherwise.
            switch (type)
            {
            case 1 :
                icon = DatabaseDiffPanel.getDeleteIcon();
                break;
            case 2 :
                icon = DatabaseDiffPanel.getInsertIcon();
                break;
            case 3 :
                icon = DatabaseDiffPanel.getUpdateIcon();
                break;
            default :
                icon = null;
            }
            this.headerRenderer.setIcon(icon);
        }
        else
        {
            // Informix values are shown by their string form; if the conversion throws, a message
            // and the stack trace are printed and the original object is rendered instead.
            if (value instanceof InformixValue)
            {
                InformixValue iv = (InformixValue)value;
                try
                {
                    value = iv.getStringValue();
                }
                catch (Exception e)
                {
                    System.out.println(strings[3]);
                    e.printStackTrace();
                }
            }

            c = this.textRenderer.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, col);
            // the single row being edited is drawn like an unselected row
            if (rowSelected && !(t.getSelectedRowCount() <= 1 && t.isEditing() && row == t.getEditingRow()))
            {
                c.setBackground(selectedBackground);
                c.setForeground(selectedForeground);
                ((JComponent)c).setOpaque(true);
            }
            else
            {
                // Unselected data cells take their background from a UIManager key chosen by auto
                // refresh, and are made opaque so that the color is actually painted.
                if (this.diffTable.autoRefresh)
                    c.setBackground(UIManager.getColor(strings[4]));
                else
                    c.setBackground(UIManager.getColor(strings[5]));
                c.setForeground(UIManager.getColor(strings[2]));
                ((JComponent)c).setOpaque(true);
            }
        }
        
        // On unselected rows, and on a data cell of the single row being edited, the kind color
        // replaces the background. On other selected rows it is blended into the current
        // background with weight 128, so the selection stays visible.
        if (background != null)
        {
            if (!rowSelected || (col != 0 && t.isEditing() && row == t.getEditingRow() && t.getSelectedRowCount() <= 1))
                c.setBackground(background);
            else
                c.setBackground(ServerStudioUtils.blendColor(c.getBackground(), background, 128));
        }
        // Kind-based text colors are skipped for selected cells, so the selection foreground is
        // kept.
        if (foreground != null && isSelected == false)
            c.setForeground(foreground);
        if (c instanceof CheckBoxCellRenderer)
        {
            CheckBoxCellRenderer cb = (CheckBoxCellRenderer)c;

            // Only data cells of updated rows get the updated flag. The null state is looked up by
            // column name in the row diff model when one exists; for the header column, or without
            // that model, it is false.
            cb.setRowUpdated((col > 0) && (type == 3));
            if (col > 0 && tableModel != null)
            {
                RowDiffTableModel dtm = tableModel;
                cb.setNullValue(dtm.isNullValue(dtm.getValue(dtm.getColumnName(col), modelRow)));
            }
            else
                cb.setNullValue(false);
        }
        ((JComponent)c).setBorder(col > 0 ? null : diffTable.selectionHandler);
        return c;
    }

    /**
     * Returns the model's column alignment for the cell, which the renderer treats as a cell kind.
     * In mode 0 without a row diff model it returns -1, which never matches kind 5.
     */
    private int cellKind(int modelRow, int modelCol)
    {
        RowDiffTableModel tableModel = this.tableModel;
        if (DatabaseDiffPanel.mode == 0)
        {
            if (tableModel == null)
                    return -1;
            tableModel = this.tableModel;
        }
        return tableModel.getColumnAlignment(modelRow, modelCol);
    }
    
    /**
     * Text constants, decoded when the class is loaded.
     */
    private static String[] strings;

    static
    {
        // Builds six entries, each by XORing its characters with a key that repeats every five
        // positions. The renderer uses them as UIManager keys and as a console message. Because
        // this runs during class initialization, the array is ready before the selectedBackground
        // field initializer reads entry 1.
        String[] decoded = new String[6];
        char[] data;
        int len;
        int i;

        data = "".toCharArray(); len = data.length; i = 0;
        while (i < len) {
            switch (i % 5) {
            case 0: data[i] ^= 46; break;
            case 1: data[i] ^= 116; break;
            case 2: data[i] ^= 42; break;
            case 3: data[i] ^= 55; break;
            default: data[i] ^= 73;
            }
            i++;
        }
        decoded[0] = new String(data).intern();

        data = "".toCharArray(); len = data.length; i = 0;
        while (i < len) {
            switch (i % 5) {
            case 0: data[i] ^= 46; break;
            case 1: data[i] ^= 116; break;
            case 2: data[i] ^= 42; break;
            case 3: data[i] ^= 55; break;
            default: data[i] ^= 73;
            }
            i++;
        }
        decoded[1] = new String(data).intern();

        data = "".toCharArray(); len = data.length; i = 0;
        while (i < len) {
            switch (i % 5) {
            case 0: data[i] ^= 46; break;
            case 1: data[i] ^= 116; break;
            case 2: data[i] ^= 42; break;
            case 3: data[i] ^= 55; break;
            default: data[i] ^= 73;
            }
            i++;
        }
        decoded[2] = new String(data).intern();

        data = "".toCharArray(); len = data.length; i = 0;
        while (i < len) {
            switch (i % 5) {
            case 0: data[i] ^= 46; break;
            case 1: data[i] ^= 116; break;
            case 2: data[i] ^= 42; break;
            case 3: data[i] ^= 55; break;
            default: data[i] ^= 73;
            }
            i++;
        }
        decoded[3] = new String(data).intern();

        data = "".toCharArray(); len = data.length; i = 0;
        while (i < len) {
            switch (i % 5) {
            case 0: data[i] ^= 46; break;
            case 1: data[i] ^= 116; break;
            case 2: data[i] ^= 42; break;
            case 3: data[i] ^= 55; break;
            default: data[i] ^= 73;
            }
            i++;
        }
        decoded[4] = new String(data).intern();

        data = "".toCharArray(); len = data.length; i = 0;
        while (i < len) {
            switch (i % 5) {
            case 0: data[i] ^= 46; break;
            case 1: data[i] ^= 116; break;
            case 2: data[i] ^= 42; break;
            case 3: data[i] ^= 55; break;
            default: data[i] ^= 73;
            }
            i++;
        }
        decoded[5] = new String(data).intern();

        // The field is assigned only after all six entries are built.
        strings = decoded;
    }
}
