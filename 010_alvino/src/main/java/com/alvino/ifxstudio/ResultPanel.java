/*
 * Shows the rows of one statement in a grid and offers actions on them: copying cells as
 * tab-separated text, saving the whole grid to a file, generating INSERT statements, charting the
 * numeric cells and marking the rows that differ from another result of the same query manager. A
 * TableSorter wraps the table, so displayed rows and model rows can differ. The selection-based
 * actions read through the table in displayed order, while the diff compares the models and maps
 * back with viewIndex. Popup menus open from mouse presses and releases on the grid and its
 * header, and the toolbar on top is tied back to the panel as the last step of construction.
 */
package com.alvino.ifxstudio;

import com.alvino.data.DataRelations;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;
import com.alvino.ifxstudio.host.DocumentExtensionDispatcher;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * The grid that shows the rows of one executed statement in the query manager,
 * with its table and header popup menus.
 */
public class ResultPanel extends JPanel implements QueryManagerResultSet {
    /**
     * The query manager that owns this result; performAction, the diff menu and export go through
     * it.
     */
    QueryManager document;
    JTable table;
    /**
     * The sorter wrapped around table; viewIndex maps a model row to its displayed row, and resort
     * applies the order again after the rows change.
     */
    TableSorter header;
    private final DatabaseAccessor accessor;
    private final ParsedStatement statement;
    private TableModel tableModel;
    /**
     * The time the panel was constructed, which is what getDateAndTimeOfExecution reports.
     */
    private final Date executed = new Date();
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final JPopupMenu headerMenu = new JPopupMenu();
    /**
     * Null until provideRelationData; discardRelationData and dereference set it back to null.
     */
    private DataRelations dataRelations;
    private final ResultToolbar toolbar = new ResultToolbar();

    public ResultPanel(QueryManager document, DatabaseAccessor accessor, ParsedStatement statement, TableModel tableModel) {
        super(new BorderLayout());
        this.document = document;
        this.accessor = accessor;
        this.statement = statement;
        this.tableModel = tableModel;
        this.table = new JTable(tableModel);
        // Columns keep their widths, and the scroll pane scrolls sideways instead of squeezing
        // them.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With row selection still on, this allows single cells to be selected, which the popup
        // and selectionText work from.
        this.table.setColumnSelectionAllowed(true);
        this.header = TableSorter.wrapTable(this.table);
        this.header.setHeaderMenu(this.headerMenu);
        // The static hooks further down expose the private popup methods to other classes of this
        // package.
        this.table.addMouseListener(new ResultPanel$1(this));
        this.table.getTableHeader().addMouseListener(new ResultPanel$3(this));
        this.popupMenu.add(new ResultPanel$6(this));
        this.popupMenu.addSeparator();
        this.popupMenu.add(new ResultPanel$13(this));
        this.popupMenu.add(new ResultPanel$14(this));
        this.popupMenu.add(new ResultPanel$15(this));
        this.popupMenu.add(new ResultPanel$7(this));
        this.popupMenu.add(new ResultPanel$8(this));
        this.popupMenu.add(new ResultPanel$9(this));
        this.popupMenu.add(new ResultPanel$10(this));
        this.popupMenu.add(new ResultPanel$11(this));
        this.popupMenu.add(new ResultPanel$12(this));
        this.popupMenu.add(new ResultPanel$16(this));
        this.popupMenu.addSeparator();
        this.popupMenu.add(new ResultPanel$17(this));
        this.popupMenu.add(new ResultPanel$18(this));
        this.popupMenu.add(new ResultPanel$20(this));
        this.popupMenu.add(new ResultPanel$21(this));
        this.popupMenu.addSeparator();
        this.popupMenu.add(new ResultPanel$22(this));
        this.popupMenu.add(new ResultPanel$23(this));
        this.popupMenu.add(new ResultPanel$29(this));
        this.popupMenu.add(new ResultPanel$31(this));
        this.headerMenu.add(new ResultPanel$26(this));
        this.headerMenu.add(new ResultPanel$27(this));
        this.headerMenu.add(new ResultPanel$28(this));
        this.headerMenu.add(new ResultPanel$30(this));
        this.add(new JScrollPane(this.table), BorderLayout.CENTER);
        this.add(this.toolbar, BorderLayout.NORTH);
        // The toolbar is linked back only once the panel is fully built and the toolbar has been
        // added.
        this.toolbar.setResultPanel(this);
    }

    /** The toolbar above the grid: its timings, its pin and its actions. */
    public ResultToolbar getButtonPanel() {
        return this.toolbar;
    }

    /** A pinned result keeps the title it was given when first pinned. */
    public boolean hasPersistentTitle() {
        // Any name set on the component counts as a persistent title, an empty one included.
        return this.getName() != null;
    }

    public String getPersistentTitle() {
        return this.getName();
    }

    public QueryManager getQueryManager() {
        return this.document;
    }

    public JComponent getJComponent() {
        return this;
    }

    public TableModel getTableModel() {
        return this.tableModel;
    }

    public JTable getDataGrid() {
        return this.table;
    }

    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    public String getSQL() {
        // A panel made without a statement reports empty SQL, which also gives the chart an empty
        // title.
        return this.statement == null ? "" : this.statement.getText();
    }

    public String getSQLStatement() {
        return this.getSQL();
    }

    public DatabaseAccessor getDatabaseAccessor() {
        return this.accessor;
    }

    public Date getDateAndTimeOfExecution() {
        return this.executed;
    }

    public DataRelations getDataRelations() {
        return this.dataRelations;
    }

    public void provideRelationData() {
        // Created once and reused by later calls until it is discarded.
        if (this.dataRelations == null) {
            this.dataRelations = new DataRelations();
        }
    }

    public void discardRelationData() {
        this.dataRelations = null;
    }

    public void setGridMonospacedFont(boolean monospaced) {
        Font font = this.table.getFont();
        // Only the family changes; the style and size of the current grid font are kept.
        this.table.setFont(new Font(monospaced ? Font.MONOSPACED : Font.DIALOG, font.getStyle(), font.getSize()));
    }

    public void dereference() {
        // Only a DataEditorTableModel holds anything to release here, but the relation data is
        // dropped for every model.
        if (this.tableModel instanceof DataEditorTableModel) {
            ((DataEditorTableModel) this.tableModel).dereference();
        }
        this.discardRelationData();
    }

    /** Runs the statement again and shows its new rows. */
    public void refresh() {
        // Only a DataEditorTableModel can run again; a plain model, such as the DefaultTableModel
        // that DefaultQueryManager fills, keeps its rows and is only sorted again.
        if (this.tableModel instanceof DataEditorTableModel) {
            try {
                ((DataEditorTableModel) this.tableModel).execute();
            } catch (SQLException exc) {
                // A failed rerun is printed, and the old rows are sorted again anyway.
                exc.printStackTrace();
            }
        }
        this.header.resort();
    }

    /** Hands an export action to the document's extensions. */
    public void export(int actionId) {
        DocumentExtensionDispatcher.getInstance().performAction(actionId, this.document);
    }

    private int performAction(int actionId) {
        return this.document.performAction(actionId);
    }

    void handleTableClick(MouseEvent e) {
        // A double click in the first displayed column widens the current selection to whole rows.
        if (e.getClickCount() == 2 && this.table.columnAtPoint(e.getPoint()) == 0) {
            this.selectRow();
        }
    }

    void handleHeaderClick(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // columnAtPoint gives -1 outside any column, and that case is ignored.
            int column = this.table.columnAtPoint(e.getPoint());
            if (column >= 0) {
                this.table.setColumnSelectionInterval(column, column);
                this.selectColumn();
            }
        }
    }

    private void showTablePopup(MouseEvent e) {
        // The popup trigger comes on the press on some platforms and on the release on others, so
        // both the pressed and the released hooks lead here.
        if (e.isPopupTrigger()) {
            int row = this.table.rowAtPoint(e.getPoint());
            int column = this.table.columnAtPoint(e.getPoint());
            // A right click on an unselected cell moves the selection there; on a selected cell
            // the existing multi-cell selection stays, so the menu acts on it.
            if (row >= 0 && column >= 0 && !this.table.isCellSelected(row, column)) {
                this.table.changeSelection(row, column, false, false);
            }
            this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private void showHeaderPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.headerMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    public void selectAll() {
        this.table.selectAll();
    }

    public void deselectAll() {
        this.table.clearSelection();
    }

    /** Widens the selection to whole rows. */
    public void selectRow() {
        int[] rows = this.table.getSelectedRows();
        // Only the columns are widened; the selected rows stay as they are, and with no rows
        // selected nothing changes.
        if (rows.length > 0 && this.table.getColumnCount() > 0) {
            this.table.setColumnSelectionInterval(0, this.table.getColumnCount() - 1);
        }
    }

    /** Widens the selection to whole columns. */
    public void selectColumn() {
        int[] columns = this.table.getSelectedColumns();
        // Only the rows are widened; the selected columns stay as they are, and with no columns
        // selected nothing changes.
        if (columns.length > 0 && this.table.getRowCount() > 0) {
            this.table.setRowSelectionInterval(0, this.table.getRowCount() - 1);
        }
    }

    public void copySelection() {
        this.copy(false);
    }

    public void copyWithHeaders() {
        this.copy(true);
    }

    private void copy(boolean withHeaders) {
        String text = this.selectionText(withHeaders);
        // No clipboard owner is registered, so the panel is not told when other content replaces
        // the text.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /** The selected cells as tab separated lines, headed by the column names if asked. */
    String selectionText(boolean withHeaders) {
        // These are view indexes, so rows and columns come out in the order shown on screen.
        int[] rows = this.table.getSelectedRows();
        int[] columns = this.table.getSelectedColumns();
        StringBuffer buf = new StringBuffer();
        if (withHeaders) {
            for (int c = 0; c < columns.length; c++) {
                if (c > 0) {
                    buf.append('\t');
                }
                buf.append(this.table.getColumnName(columns[c]));
            }
            buf.append('\n');
        }
        // Each row ends with a newline, and a null cell gives empty text; for example, rows 0 and
        // 1 with columns ID and NAME selected give the lines ID\tNAME, 1\tA and 2\tB when headers
        // are asked for.
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < columns.length; c++) {
                if (c > 0) {
                    buf.append('\t');
                }
                Object value = this.table.getValueAt(rows[r], columns[c]);
                if (value != null) {
                    buf.append(value);
                }
            }
            buf.append('\n');
        }
        return buf.toString();
    }

    public void saveResults() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Selecting everything first makes the file hold the whole grid with headers; as a side
        // effect the user's selection is replaced.
        this.table.selectAll();
        try {
            // FileWriter writes in the platform's default encoding.
            FileWriter writer = new FileWriter(chooser.getSelectedFile());
            try {
                writer.write(this.selectionText(true));
            } finally {
                // Closed in finally, so the file is released even if writing fails; an IOException
                // is only printed.
                writer.close();
            }
        } catch (IOException exc) {
            exc.printStackTrace();
        }
    }

    /** Copies INSERT statements for the selected rows, or for all rows, of the statement's table. */
    public void invokeInsertGeneration(boolean allRows) {
        // Either branch leaves the rows to emit selected for insertStatements, which takes every
        // column anyway.
        if (allRows) {
            this.table.selectAll();
        } else {
            this.selectRow();
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(this.insertStatements()), null);
    }

    String insertStatements() {
        String tableName = null;
        // The table name is the token right after the first "from", matched without regard to
        // case; for example, select a, b from cust where x = 1 splits into select, a, b, from,
        // cust and gives cust.
        StringTokenizer tokens = new StringTokenizer(this.getSQL(), " \t\r\n,;");
        while (tokens.hasMoreTokens()) {
            if (tokens.nextToken().equalsIgnoreCase("from") && tokens.hasMoreTokens()) {
                tableName = tokens.nextToken();
                break;
            }
        }
        StringBuffer columns = new StringBuffer();
        // Column names follow the displayed order, matching the order in which each row's values
        // are read below.
        for (int c = 0; c < this.table.getColumnCount(); c++) {
            columns.append(c > 0 ? ", " : "").append(this.table.getColumnName(c));
        }
        StringBuffer buf = new StringBuffer();
        int[] rows = this.table.getSelectedRows();
        for (int r = 0; r < rows.length; r++) {
            buf.append("INSERT INTO ").append(tableName).append(" (").append(columns).append(") VALUES (");
            for (int c = 0; c < this.table.getColumnCount(); c++) {
                Object value = this.table.getValueAt(rows[r], c);
                buf.append(c > 0 ? ", " : "");
                // A null becomes NULL, numbers go unquoted, and any other value is quoted with its
                // single quotes doubled, so O'Hara becomes 'O''Hara'.
                if (value == null) {
                    buf.append("NULL");
                } else if (value instanceof Number) {
                    buf.append(value);
                } else {
                    buf.append('\'').append(value.toString().replaceAll("'", "''")).append('\'');
                }
            }
            buf.append(");\n");
        }
        return buf.toString();
    }

    /** Shows the numeric columns of the rows as a bar chart. */
    public void invokeResultSetChart() {
        // Each numeric cell becomes one bar, with its column name as the series and its 1-based
        // row number as the category, so row 0's value in column QTY is plotted under 1 in series
        // QTY; all other cells are left out.
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (int r = 0; r < this.table.getRowCount(); r++) {
            for (int c = 0; c < this.table.getColumnCount(); c++) {
                Object value = this.table.getValueAt(r, c);
                if (value instanceof Number) {
                    dataset.addValue((Number) value, this.table.getColumnName(c), String.valueOf(r + 1));
                }
            }
        }
        // The SQL text is the chart title; the legend and tooltips are on, URLs off.
        JFreeChart chart = ChartFactory.createBarChart(this.getSQL(), null, null, dataset, PlotOrientation.VERTICAL, true, true, false);
        // The dialog has no owner and is not modal.
        JDialog dialog = new JDialog();
        dialog.getContentPane().add(new ChartPanel(chart));
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /** Offers the other results of the query manager to compare this one with. */
    public void invokeResultSetDiff() {
        JPopupMenu menu = new JPopupMenu();
        JTabbedPane tabs = this.document.getResultTabs();
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            Component comp = tabs.getComponentAt(i);
            // Only result-set components other than this panel are offered, each under its tab
            // title.
            if (comp instanceof QueryManagerResultSet && comp != this) {
                JMenuItem item = menu.add(new ResultPanel$34(this, (QueryManagerResultSet) comp));
                item.setText(tabs.getTitleAt(i));
            }
        }
        // The menu opens at the panel's top-left corner.
        menu.show(this, 0, 0);
    }

    /** Selects the rows that differ from the same rows of the other result. */
    void diffWith(QueryManagerResultSet other) {
        // Both sides are compared by model row number, so sorting either grid does not change
        // which rows count as different.
        TableModel mine = this.tableModel;
        TableModel theirs = other.getTableModel();
        this.table.clearSelection();
        // The full-width column selection is set before any rows are added, so each marked row is
        // selected across all columns.
        if (this.table.getColumnCount() > 0) {
            this.table.setColumnSelectionInterval(0, this.table.getColumnCount() - 1);
        }
        for (int r = 0; r < mine.getRowCount(); r++) {
            // A row differs when the other result has no row at that number or has a different
            // column count; mine with 3 rows against theirs with 2 marks the third row. Otherwise
            // the cells are compared with equals, and a null matches only a null.
            boolean same = r < theirs.getRowCount() && mine.getColumnCount() == theirs.getColumnCount();
            for (int c = 0; same && c < mine.getColumnCount(); c++) {
                Object a = mine.getValueAt(r, c);
                Object b = theirs.getValueAt(r, c);
                same = a == null ? b == null : a.equals(b);
            }
            if (!same) {
                // The model row is mapped to its displayed position, so the selection lands on the
                // row as shown.
                int view = this.header.viewIndex(r);
                this.table.addRowSelectionInterval(view, view);
            }
        }
    }

    /**
     * These static hooks take the panel as an argument and give other classes of this package
     * access to its private popup and action methods.
     */
    static void onTableMouseReleased(ResultPanel panel, MouseEvent e) {
        panel.showTablePopup(e);
    }

    static void onTableMousePressed(ResultPanel panel, MouseEvent e) {
        panel.showTablePopup(e);
    }

    static void onHeaderMouseReleased(ResultPanel panel, MouseEvent e) {
        panel.showHeaderPopup(e);
    }

    static void onHeaderMousePressed(ResultPanel panel, MouseEvent e) {
        panel.showHeaderPopup(e);
    }

    /**
     * The action is routed through the owning query manager.
     */
    static int performDocumentAction(ResultPanel panel, int actionId) {
        return panel.performAction(actionId);
    }

    static void showDiffWith(ResultPanel panel, QueryManagerResultSet other) {
        panel.diffWith(other);
    }
}
