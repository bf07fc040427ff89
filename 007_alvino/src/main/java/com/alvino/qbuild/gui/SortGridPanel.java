/*
 * Binds the query's list of sorting columns to an editable grid. That list becomes the rows of a
 * SortTableModel, which a TableSorter wraps and the JTable shows, so cell edits change the query's
 * items in place. The add and remove buttons hand this panel to their listeners, which reach the
 * table, sorter and model through the static accessors. A change listener on the query re-fires
 * the model's data, so the grid redraws after any change the query reports.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.qbuild.model.BlankItem;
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

/**
 * The sorting grid of the query builder: a row a column the query sorts by, chosen among the columns of the
 * query's tables or typed, with its direction; buttons add a row and remove the chosen one.
 */
public class SortGridPanel extends JPanel {
    /**
     * Column classes for SortTableModel, shared by all panels: the first model built loads them by
     * name, and later models reuse them.
     */
    static Class cachedClassA;
    static Class cachedClassB;

    private final Query query;
    /**
     * Created with this panel as owner before the constructor body runs; the constructor then
     * replaces its rows with the query's list.
     */
    private final SortTableModel model = new SortTableModel(this);
    private final TableSorter sorter = new TableSorter();
    /**
     * The table is built on the sorter before the sorter has a model; setTableModel in the
     * constructor supplies it.
     */
    private final JTable table = new JTable(sorter);

    public SortGridPanel(final Query query) {
        super(new BorderLayout());
        this.query = query;
        // The rows are the list getOrders returns, so setValueAt changes its BlankItems directly.
        model.rows = query.getOrders();
        sorter.setTableModel(model);
        // Column 0 holds the sorted column: either a pick among the columns of the query's tables
        // or typed text.
        table.getColumnModel().getColumn(0).setCellEditor(new TablePanel.LabelCellEditor(query));
        // Column 1 holds the direction, limited to the two BlankItem constants.
        JComboBox directions = new JComboBox(new Object[] {BlankItem.ASCENDING, BlankItem.DESCENDING});
        directions.setRenderer(new ModelListCellRenderer());
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(directions));
        table.getColumnModel().getColumn(1).setCellRenderer(new ComboCellRenderer());
        JButton add = new JButton("");
        add.addActionListener(new AddRowActionListener(this));
        JButton remove = new JButton("");
        remove.addActionListener(new RemoveEntryActionListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(remove);
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        query.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                model.fireTableDataChanged();
            }
        });
    }

    /** Shows the query's change in the builder's views and its SQL. */
    void refresh() {
        query.refresh();
    }

    /**
     * Appends without calling query.refresh, unlike removeEntry, so the caller must refresh if the
     * change should show.
     */
    void addEntry(BlankItem order) {
        query.getOrders().add(order);
    }

    /** Takes the given sorting column out of the query. */
    void removeEntry(BlankItem order) {
        // List.remove(Object) drops the first equal element; an order that is not in the list
        // leaves it unchanged, and refresh runs either way.
        query.getOrders().remove(order);
        query.refresh();
    }

    /**
     * Static accessors for the row listeners; getEditor and getFrame both hand back the panel
     * itself.
     */
    static SortGridPanel getEditor(SortGridPanel owner) {
        return owner;
    }

    static JTable getTable(SortGridPanel owner) {
        return owner.table;
    }

    static TableSorter getSorter(SortGridPanel owner) {
        return owner.sorter;
    }

    static SortTableModel getModel(SortGridPanel owner) {
        return owner.model;
    }

    static SortGridPanel getFrame(SortGridPanel owner) {
        return owner;
    }

    static Class loadClass(String name) {
        return ObjectRowPanel.classForName(name);
    }
}
