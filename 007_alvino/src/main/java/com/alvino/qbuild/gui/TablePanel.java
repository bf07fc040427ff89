/*
 * Wires the query's condition list into an ItemTableModel, wraps it in a TableSorter and shows it
 * in a JTable with four columns. Both sides use a LabelCellEditor, and the operator and connector
 * use combo boxes of the Operators and Connector constants. The up, down and remove listeners
 * receive the panel and reach the table, sorter, model and query through the static accessors.
 * MoveRowUpActionListener, for one, converts the view row with the sorter before moving the
 * condition. A change listener on the query re-fires the model, so the grid follows every change
 * the query reports.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.qbuild.model.Connector;
import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.model.Operators;
import com.alvino.qbuild.model.Query;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;

/**
 * The condition grid of the query builder: a row a condition of the query, with its left side, operator, right
 * side and the connector to the next condition. The sides are chosen among the columns of the query's tables or
 * typed; buttons move the chosen condition up and down, the enabled conditions staying above the others, and
 * remove it.
 */
public class TablePanel extends JPanel {
    private final Query query;
    /**
     * Created with this panel as owner; the constructor sets its rows to the query's conditions.
     */
    private final ItemTableModel data = new ItemTableModel(this);
    private final TableSorter sorter = new TableSorter();
    /**
     * Built in the constructor only after setTableModel, whereas the sorting grid builds its table
     * as a field initializer.
     */
    private final JTable table;

    public TablePanel(Query query) {
        super(new BorderLayout());
        this.query = query;
        // The grid's rows are the list getItems returns, so cell edits change those conditions in
        // place.
        data.rows = query.getItems();
        sorter.setTableModel(data);
        table = new JTable(sorter);
        TableColumnModel columns = table.getColumnModel();
        columns.getColumn(0).setCellEditor(new LabelCellEditor(query));
        // Column 1 is the operator, picked from Operators.ALL; column 3 is the connector, picked
        // from Connector.ALL.
        columns.getColumn(1).setCellEditor(new DefaultCellEditor(categoryBox(Operators.ALL)));
        columns.getColumn(1).setCellRenderer(new ComboCellRenderer());
        // Column 2, the right side, gets its own LabelCellEditor, like the left side.
        columns.getColumn(2).setCellEditor(new LabelCellEditor(query));
        columns.getColumn(3).setCellEditor(new DefaultCellEditor(categoryBox(Connector.ALL)));
        columns.getColumn(3).setCellRenderer(new ComboCellRenderer());
        JButton up = new JButton("");
        up.addActionListener(new MoveUpListener(this));
        JButton down = new JButton("");
        down.addActionListener(new MoveDownListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Created after up and down, and added to the bar last, giving the order up, down, remove.
        JButton remove = new JButton("");
        remove.addActionListener(new RowRemoveListener(this));
        buttons.add(up);
        buttons.add(down);
        buttons.add(remove);
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        // Any change the query reports re-fires the whole grid, whether it came from this panel or
        // from another view.
        query.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                data.fireTableDataChanged();
            }
        });
    }

    /**
     * Each call builds a new box, so the operator and connector columns never share an editor
     * component.
     */
    private static JComboBox categoryBox(Object[] choices) {
        JComboBox box = new JComboBox(choices);
        box.setRenderer(new ModelListCellRenderer());
        return box;
    }

    /** Edits a value of a grid of the query builder: a column of the query's tables, or the text typed. */
    static class LabelCellEditor extends DefaultCellEditor {
        private final Query query;

        /**
         * Editable, so the user can type a value that is not among the listed columns.
         */
        LabelCellEditor(Query query) {
            super(new JComboBox());
            this.query = query;
            ((JComboBox) getComponent()).setEditable(true);
        }

        public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                int row, int column) {
            JComboBox box = (JComboBox) getComponent();
            // The items are rebuilt every time editing starts, so the choices follow the query's
            // current tables. For example, tables with 3 and 2 columns give 5 entries, listed
            // table by table.
            box.removeAllItems();
            for (int i = 0; i < query.getTables().size(); i++) {
                DatabaseObject object = (DatabaseObject) query.getTables().get(i);
                TEColumn[] list = new IfxTableMetaData(object).getColumnList();
                // A null column list adds nothing for that table.
                for (int c = 0; list != null && c < list.length; c++) {
                    box.addItem(new Label(object.getName(), list[c].getName()));
                }
            }
            // The superclass puts the cell's current value into the box.
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public Object getCellEditorValue() {
            Object value = super.getCellEditorValue();
            // A picked item is already a Label. Typed text arrives as another object and is
            // wrapped, and null becomes a Label with empty text.
            return value instanceof Label ? value : new Label(value == null ? "" : value.toString());
        }
    }

    static Query getQuery(TablePanel panel) {
        return panel.query;
    }

    static JTable getTable(TablePanel panel) {
        return panel.table;
    }

    static TableSorter getSorter(TablePanel panel) {
        return panel.sorter;
    }

    /**
     * getData, getModel and getTableModel all return the same model.
     */
    static ItemTableModel getData(TablePanel panel) {
        return panel.data;
    }

    static ItemTableModel getModel(TablePanel panel) {
        return panel.data;
    }

    static ItemTableModel getTableModel(TablePanel panel) {
        return panel.data;
    }

    /** The query, whose conditions the grid's rows are. */
    static Query getListModel(TablePanel panel) {
        return panel.query;
    }

    /**
     * Class lookup by name, delegated to ObjectRowPanel.
     */
    static Class classForName(String name) {
        return ObjectRowPanel.classForName(name);
    }
}
