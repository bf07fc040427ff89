package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.qbuild.model.BlankItem;
import com.alvino.qbuild.model.Query;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The grouping grid of the query builder: a row a column the query groups by, chosen among the columns of the
 * query's tables or typed; buttons add a row and move the chosen row down.
 */
public class ItemTablePanel extends JPanel {
    private final Query query;
    private final PropertyTableModel model = new PropertyTableModel(this);
    private final TableSorter sorter = new TableSorter();
    private final JTable table = new JTable(sorter);
    /** The columns the rows show: the query's grouping columns. */
    final List items;

    public ItemTablePanel(Query query) {
        super(new BorderLayout());
        this.query = query;
        items = query.getGroups();
        model.rows = items;
        sorter.setTableModel(model);
        table.getColumnModel().getColumn(0).setCellEditor(new TablePanel.LabelCellEditor(query));
        JButton add = new JButton("");
        add.addActionListener(new AppendRowListener(this));
        JButton down = new JButton("");
        down.addActionListener(new RemoveRowListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(down);
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        query.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                model.fireTableDataChanged();
            }
        });
    }

    void addItem(BlankItem item) {
        query.getGroups().add(item);
    }

    List getItems() {
        return items;
    }

    /** Shows the query's change in the builder's views and its SQL. */
    void refresh() {
        query.refresh();
    }

    static ItemTablePanel getEditor(ItemTablePanel panel) {
        return panel;
    }

    static ItemTablePanel getFrame(ItemTablePanel panel) {
        return panel;
    }

    static JTable getTable(ItemTablePanel panel) {
        return panel.table;
    }

    static TableSorter getRowMapper(ItemTablePanel panel) {
        return panel.sorter;
    }

    static ItemTablePanel getItemModel(ItemTablePanel panel) {
        return panel;
    }

    static Class classForName(String name) {
        return ObjectRowPanel.classForName(name);
    }
}
