package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.model.Query;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.VertexView;

/**
 * The graph of the query builder: a cell a table of the query, each showing its columns. Clicking a column's
 * row ticks it into the query's select list or takes it out; dragging from a column's row to another column's
 * joins the two. The graph's menu and each table's menu show or hide the column types. Each change of the query
 * writes its SQL to the builder's editor.
 */
public class GraphEditor extends JGraph {
    private static final int ROW_HEIGHT = 21;

    private final Query query;
    private final TextEditor editor;
    private JoinEdge draggedEdge;
    private GraphPort selectedPort;
    private double dragOffset = -1;
    private final Settings settings = new Settings();
    private final JCheckBoxMenuItem typesItem = new JCheckBoxMenuItem("");
    private final JCheckBoxMenuItem tableTypesItem = new JCheckBoxMenuItem("");
    private Config menuTable;

    public GraphEditor(Query query, TextEditor editor) {
        super(new DefaultGraphModel());
        this.query = query;
        this.editor = editor;
        setGraphLayoutCache(new GraphLayoutCache(getModel(), new GraphCellViewFactory() {
            protected VertexView createVertexView(Object cell) {
                return cell instanceof Config ? Config.getGraphView((Config) cell) : super.createVertexView(cell);
            }
        }));
        getSelectionModel().addGraphSelectionListener(new GraphSelectionFrontListener(this));
        typesItem.addActionListener(new ToggleActionListener(this, typesItem));
        tableTypesItem.addActionListener(new SettingToggleListener(this));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                Object cell = getFirstCellForLocation(event.getX(), event.getY());
                if (cell instanceof Config) {
                    if (event.isPopupTrigger() || event.getButton() == MouseEvent.BUTTON3) {
                        showTableMenu((Config) cell, event);
                    } else {
                        clickRow((Config) cell, event.getY());
                    }
                } else if (cell == null && (event.isPopupTrigger() || event.getButton() == MouseEvent.BUTTON3)) {
                    JPopupMenu menu = new JPopupMenu();
                    menu.add(typesItem);
                    menu.show(GraphEditor.this, event.getX(), event.getY());
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                startJoin(event);
            }

            public void mouseReleased(MouseEvent event) {
                endJoin();
            }
        });
        addMouseMotionListener(new EdgeDragListener(this));
        query.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                GraphEditor.this.editor.setText(GraphEditor.this.query.toSql());
            }
        });
    }

    public Query getQuery() {
        return query;
    }

    /** Lets the user choose tables when the query has none yet; whether it then has tables. */
    public boolean prepare() {
        if (query.getTables().isEmpty()) {
            chooseTables();
        }
        return !query.getTables().isEmpty();
    }

    /** Asks for the tables of the query among the tables of its database. */
    public void chooseTables() {
        try {
            JList list = new JList(query.getAccessor().getTables());
            if (NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), new JScrollPane(list), "",
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                Object[] chosen = list.getSelectedValues();
                for (int i = 0; i < chosen.length; i++) {
                    query.getTables().add(chosen[i]);
                }
            }
        } catch (SQLException ex) {
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), ex.getMessage());
        }
    }

    /** Writes the query's SQL and puts a cell for each table of the query in the graph, side by side. */
    public void start() {
        query.refresh();
        int x = 10;
        for (int i = 0; i < query.getTables().size(); i++) {
            Config table = new Config(this, (DatabaseObject) query.getTables().get(i));
            int width = table.getRowPanel().getPreferredSize().width;
            GraphConstants.setBounds(table.getAttributes(), new Rectangle2D.Double(x, 10, width,
                    table.getRowPanel().getPreferredSize().height));
            for (int row = 0; row < table.getColumns().length - 1; row++) {
                table.add(new GraphPort(table, row));
            }
            getGraphLayoutCache().insert(table);
            x += width + 40;
        }
    }

    /** The number of tables of the query. */
    public int getResult() {
        return query.getTables().size();
    }

    /** Whether the given table shows the types of its columns: its own setting, else the query's. */
    boolean isShowColumnTypes(Config table) {
        Object own = table.getAttributes().get(ToggleActionListener.getPropertyName());
        return own instanceof Boolean ? ((Boolean) own).booleanValue() : settings.isFlag(query, ToggleActionListener.getPropertyName());
    }

    /** The attribute of the given cell under the given key, as text. */
    String getAttribute(GraphCell cell, String key) {
        Object value = cell.getAttributes().get(key);
        return value == null ? null : value.toString();
    }

    /** Ticks the column of the given row of a table into the query, or takes it out. */
    void toggleColumn(Config table, int row) {
        Label column = table.getLabel(row);
        if (table.getRowPanel().toggleRow(row)) {
            query.getColumns().add(column);
        } else {
            query.getColumns().remove(column);
        }
        query.refresh();
        getGraphLayoutCache().editCell(table, table.getAttributes());
    }

    private void clickRow(Config table, int y) {
        Rectangle2D bounds = GraphConstants.getBounds(table.getAttributes());
        int row = (int) ((y - bounds.getY() - ROW_HEIGHT + Config.getGraphView(table).getLayout().getTopOffset())
                / ROW_HEIGHT);
        if (row >= 0 && row < table.getColumns().length - 1) {
            toggleColumn(table, row);
        }
    }

    private void showTableMenu(Config table, MouseEvent event) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem all = new JMenuItem("");
        all.addActionListener(new SelectCellListener(this, table));
        menu.add(all);
        JMenuItem none = new JMenuItem("");
        none.addActionListener(new DeselectCellListener(this, table));
        menu.add(none);
        menuTable = table;
        tableTypesItem.setSelected(isShowColumnTypes(table));
        menu.add(tableTypesItem);
        menu.show(this, event.getX(), event.getY());
    }

    /**
     * A press on a column row of a table, off its scroll bar, starts an edge from the row's port that follows the
     * pointer; a press elsewhere lets a later drag reach the table under the pointer.
     */
    private void startJoin(MouseEvent event) {
        draggedEdge = null;
        selectedPort = null;
        dragOffset = -1;
        Object cell = getCellAt(this, event);
        if (cell instanceof Config && event.getButton() == MouseEvent.BUTTON1) {
            Rectangle2D bounds = GraphConstants.getBounds(((Config) cell).getAttributes());
            int x = event.getX() - (int) bounds.getX();
            GraphPort port = ((Config) cell).getPortAt(x, event.getY() - (int) bounds.getY());
            if (port != null && bounds.getWidth() - x >= 20) {
                draggedEdge = new JoinEdge();
                draggedEdge.setSource(port);
                List points = new ArrayList();
                points.add(new Point(event.getX(), event.getY()));
                points.add(new Point(event.getX(), event.getY()));
                GraphConstants.setPoints(draggedEdge.getAttributes(), points);
                GraphConstants.setLineEnd(draggedEdge.getAttributes(), GraphConstants.ARROW_NONE);
            }
        }
    }

    /**
     * The release ends the edge: on the port of another column it joins the two columns in the query and the edge
     * stays between them; elsewhere the edge goes.
     */
    private void endJoin() {
        JoinEdge edge = draggedEdge;
        draggedEdge = null;
        dragOffset = -1;
        if (edge == null) {
            return;
        }
        GraphPort source = (GraphPort) edge.getSource();
        GraphPort target = selectedPort;
        selectedPort = null;
        if (target != null) {
            target.setHighlighted(false);
        }
        if (getGraphLayoutCache().getMapping(edge, false) == null) {
            return;
        }
        if (target == null || target == source) {
            getGraphLayoutCache().remove(new Object[] {edge});
            return;
        }
        Map change = new Hashtable();
        change.put(edge, edge.getAttributes());
        getGraphLayoutCache().edit(change, new ConnectionSet(edge, source, target), null, null);
        query.getJoins().add(new Label[] {source.getCell(), target.getCell()});
        query.refresh();
    }

    /** An edge of the graph: the join of two columns, or the one being drawn from a column's port. */
    class JoinEdge extends DefaultEdge implements PortElement {
        private final EdgeView view = new EdgeView(this);

        JoinEdge() {
            GraphConstants.setRouting(getAttributes(), new OrthogonalEdgeRouting());
        }

        public Dimension getSize() {
            return new Dimension(1, 1);
        }

        public CellView getView() {
            return view;
        }

        public void reset() {
        }

        public int getYOffset() {
            return ((GraphPort) getSource()).getYOffset();
        }

        public int getIndex() {
            return ((GraphPort) getSource()).getIndex();
        }

        public Label getCell() {
            return ((GraphPort) getSource()).getCell();
        }
    }

    /**
     * The view settings of the graph: flags of its query, kept in the query's options (which a subquery's builder
     * takes over), and settings of its tables, kept in their attributes.
     */
    static class Settings {
        void storeFlag(Query model, String key, boolean value) {
            if (model.getOptions() == null) {
                model.setOptions(new HashMap());
            }
            ((Map) model.getOptions()).put(key, Boolean.valueOf(value));
        }

        boolean isFlag(Query model, String key) {
            return model.getOptions() != null && Boolean.TRUE.equals(((Map) model.getOptions()).get(key));
        }

        void setSetting(GraphCell cell, String key, boolean value) {
            cell.getAttributes().put(key, Boolean.valueOf(value));
        }

        void storeProperty(GraphCell cell, String key, String value) {
            cell.getAttributes().put(key, value);
        }
    }

    static Settings getSettings(GraphEditor editor) {
        return editor.settings;
    }

    /** The menu item that shows the column types of all tables of the query. */
    static JCheckBoxMenuItem getCheckItem(GraphEditor editor) {
        return editor.typesItem;
    }

    /** The menu item that shows the column types of the table whose menu was opened last. */
    static JCheckBoxMenuItem getToggle(GraphEditor editor) {
        return editor.tableTypesItem;
    }

    static Config getGraphCell(GraphEditor editor) {
        return editor.menuTable;
    }

    /** Lays each table out again, as wide as its rows now need. */
    static void refreshView(GraphEditor editor) {
        Object[] cells = editor.getGraphLayoutCache().getCells(false, true, false, false);
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] instanceof Config) {
                Config table = (Config) cells[i];
                table.getRowPanel().refreshTitle();
                Rectangle2D bounds = GraphConstants.getBounds(table.getAttributes());
                GraphConstants.setBounds(table.getAttributes(), new Rectangle2D.Double(bounds.getX(), bounds.getY(),
                        table.getRowPanel().getPreferredSize().width, bounds.getHeight()));
                editor.getGraphLayoutCache().editCell(table, table.getAttributes());
            }
        }
        editor.repaint();
    }

    static void refreshGraph(GraphEditor editor) {
        refreshView(editor);
    }

    static boolean isDragging(GraphEditor editor) {
        return editor.draggedEdge != null;
    }

    static JoinEdge getDraggedEdge(GraphEditor editor) {
        return editor.draggedEdge;
    }

    static GraphPort getSelectedPort(GraphEditor editor) {
        return editor.selectedPort;
    }

    static void setSelectedPort(GraphEditor editor, GraphPort port) {
        editor.selectedPort = port;
    }

    static double getDragOffset(GraphEditor editor) {
        return editor.dragOffset;
    }

    static void setDragOffset(GraphEditor editor, double offset) {
        editor.dragOffset = offset;
    }

    static Object getCellAt(GraphEditor editor, MouseEvent event) {
        return editor.getFirstCellForLocation(event.getX(), event.getY());
    }

    static Query getBuildModel(GraphEditor editor) {
        return editor.query;
    }
}
