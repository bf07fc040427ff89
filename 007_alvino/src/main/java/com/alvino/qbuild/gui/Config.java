package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.qbuild.model.Label;

import java.awt.event.MouseEvent;

import org.jgraph.graph.DefaultGraphCell;

/**
 * A table of the query builder's graph: its row panel shows a row a column, each with a port that joins
 * reach, and a tick that selects the column into the query. Its mode and phase are the switches of the
 * query builder's views that the renderers read, and its flag the one that the graph's mouse listeners read.
 */
class Config extends DefaultGraphCell {
    static int mode;
    static int phase;
    static int flag;

    private final GraphEditor graph;
    private final DatabaseObject object;
    private TEColumn[] columns;
    private ObjectRowPanel rowPanel;
    private TableVertexView view;

    Config(GraphEditor graph, DatabaseObject object) {
        this.graph = graph;
        this.object = object;
    }

    DatabaseObject getDatabaseObject() {
        return object;
    }

    /** The columns of the table after a first element that stands for the table's title row. */
    TEColumn[] getColumns() {
        if (columns == null) {
            TEColumn[] list = new IfxTableMetaData(object).getColumnList();
            columns = new TEColumn[list == null ? 1 : list.length + 1];
            for (int i = 1; i < columns.length; i++) {
                columns[i] = list[i - 1];
            }
        }
        return columns;
    }

    GraphEditor getGraph() {
        return graph;
    }

    boolean isShowColumnTypes() {
        return graph.isShowColumnTypes(this);
    }

    /** The column of the row with the given index, qualified by its table. */
    Label getLabel(int index) {
        return new Label(object.getName(), getColumns()[index + 1].getName());
    }

    ObjectRowPanel getRowPanel() {
        if (rowPanel == null) {
            rowPanel = new ObjectRowPanel(this);
        }
        return rowPanel;
    }

    boolean isRowChecked(int row) {
        return getRowPanel().isRowChecked(row);
    }

    /** Ticks or clears every column of the table in the query. */
    void setSelected(boolean selected) {
        for (int row = 0; row < getColumns().length - 1; row++) {
            if (isRowChecked(row) != selected) {
                graph.toggleColumn(this, row);
            }
        }
    }

    /** The port of the column row at the given point inside the table, or null over its title. */
    GraphPort getPortAt(int x, int y) {
        int row = (y - 21 + getGraphView(this).getLayout().getTopOffset()) / 21;
        if (y < 21 || row >= getChildCount()) {
            return null;
        }
        return (GraphPort) getChildAt(row);
    }

    TableVertexView getView() {
        return getGraphView(this);
    }

    /** A drag on the table's scroll bar scrolls its rows. */
    void mouseDragged(MouseEvent event) {
        getRowPanel().mouseDragged(event);
    }

    static TableVertexView getGraphView(Config table) {
        if (table.view == null) {
            table.view = new TableVertexView(table);
        }
        return table.view;
    }
}
