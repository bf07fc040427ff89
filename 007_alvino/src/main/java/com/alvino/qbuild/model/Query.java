package com.alvino.qbuild.model;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.event.ChangeListener;

/**
 * The query the query builder builds: its tables, the columns it selects, the column pairs that join its
 * tables, its conditions and the columns it groups and sorts by. Its SQL is made from them; the views that show it listen to its changes.
 */
public class Query {
    private final DatabaseAccessor accessor;
    private List tables = new ArrayList();
    private final List columns = new ArrayList();
    private final List items = new ArrayList();
    private final List joins = new ArrayList();
    private final List groups = new ArrayList();
    private final List orders = new ArrayList();
    private final List listeners = new ArrayList();
    private Object options;
    private boolean readOnly;

    /** A query on no tables yet, with the blank condition that the condition grid's last row shows. */
    public Query(DatabaseAccessor accessor) {
        this.accessor = accessor;
        items.add(new Flaggable());
    }

    public DatabaseAccessor getAccessor() {
        return accessor;
    }

    /** The tables of the query, each a {@link DatabaseObject}. */
    public List getTables() {
        return tables;
    }

    public void setTables(List tables) {
        this.tables = new ArrayList(tables);
    }

    /** The tables of the query; a copy is a new array the caller may change. */
    public DatabaseObject[] getTableArray(boolean copy) {
        return (DatabaseObject[]) tables.toArray(new DatabaseObject[tables.size()]);
    }

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    /** The selected columns, each a {@link Label}, in the order of the select list. */
    public List getColumns() {
        return columns;
    }

    /** The conditions, each a {@link Flaggable}, in their order. */
    public List getItems() {
        return items;
    }

    public List getConditions() {
        return items;
    }

    public void addItem(Flaggable condition) {
        items.add(condition);
    }

    /** Tells the views that the query changed, and the given grid that its rows did. */
    public void update(TableModel model) {
        refresh();
        ((AbstractTableModel) model).fireTableDataChanged();
    }

    /** The columns the query groups by, each a {@link BlankItem}. */
    public List getGroups() {
        return groups;
    }

    /** The columns the query sorts by, each a {@link BlankItem} with its direction. */
    public List getOrders() {
        return orders;
    }

    /** The joins: pairs of column labels, each pair an array of two. */
    public List getJoins() {
        return joins;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /** Tells the views that the query changed. */
    public void refresh() {
        ChangeEvent event = new ChangeEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(event);
        }
    }

    /** The SELECT statement of the query: its items (all columns when none), its tables and its joins. */
    public String toSql() {
        StringBuffer sql = new StringBuffer("SELECT ");
        sql.append(columns.isEmpty() ? "*" : join(columns, ", "));
        sql.append(" FROM ");
        List names = new ArrayList();
        for (int i = 0; i < tables.size(); i++) {
            names.add(((DatabaseObject) tables.get(i)).getName());
        }
        sql.append(join(names, ", "));
        List conditions = new ArrayList();
        for (int i = 0; i < joins.size(); i++) {
            Label[] pair = (Label[]) joins.get(i);
            conditions.add(pair[0].getText() + " = " + pair[1].getText());
        }
        StringBuffer where = new StringBuffer();
        Category link = null;
        for (int i = 0; i < items.size(); i++) {
            Flaggable condition = (Flaggable) items.get(i);
            if (condition.isComplete()) {
                if (link != null) {
                    where.append(' ').append(link.getSql()).append(' ');
                }
                where.append(condition.toSql());
                link = condition.getLink() == Connector.NEW_ROW ? Connector.AND : condition.getLink();
            }
        }
        if (where.length() > 0) {
            conditions.add(joins.isEmpty() ? where.toString() : '(' + where.toString() + ')');
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(join(conditions, " AND "));
        }
        List grouping = new ArrayList();
        for (int i = 0; i < groups.size(); i++) {
            Label column = ((BlankItem) groups.get(i)).getLabel();
            if (column.getText().length() > 0) {
                grouping.add(column);
            }
        }
        if (!grouping.isEmpty()) {
            sql.append(" GROUP BY ").append(join(grouping, ", "));
        }
        List sorting = new ArrayList();
        for (int i = 0; i < orders.size(); i++) {
            BlankItem order = (BlankItem) orders.get(i);
            if (order.getLabel().getText().length() > 0) {
                sorting.add(order.getCategory() == null ? order.getLabel().getText()
                        : order.getLabel().getText() + ' ' + order.getCategory().getSql());
            }
        }
        if (!sorting.isEmpty()) {
            sql.append(" ORDER BY ").append(join(sorting, ", "));
        }
        return sql.toString();
    }

    private static String join(List parts, String separator) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(parts.get(i));
        }
        return text.toString();
    }
}
