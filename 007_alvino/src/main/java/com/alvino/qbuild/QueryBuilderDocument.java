package com.alvino.qbuild;

import com.alvino.Module;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.qbuild.gui.SortGridPanel;
import com.alvino.qbuild.gui.GraphEditor;
import com.alvino.qbuild.gui.ItemTablePanel;
import com.alvino.qbuild.gui.TablePanel;
import com.alvino.qbuild.model.Query;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The query builder as a document of the workspace: the graph of the query's tables and its condition,
 * grouping and sorting grids above the editor that holds the query's SQL. It is there with the module's
 * licence alone.
 */
public class QueryBuilderDocument extends PanelDocument {
    private static int count;
    private final GraphEditor builder;
    private final int number = ++count;

    public QueryBuilderDocument(DatabaseAccessor accessor) {
        this(accessor, new Query(accessor));
    }

    /** The document of the given query, such as one read from a query file. */
    public QueryBuilderDocument(DatabaseAccessor accessor, Query query) {
        super();
        setLayout(new BorderLayout());
        TextEditor editor = ConfigurationManager.createTextEditor("");
        builder = new GraphEditor(query, editor);
        JTabbedPane grids = new JTabbedPane();
        grids.addTab("", new TablePanel(query));
        grids.addTab("", new ItemTablePanel(query));
        grids.addTab("", new SortGridPanel(query));
        JSplitPane top = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(builder), grids);
        add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, editor.getComponent()), BorderLayout.CENTER);
    }

    /** Whether the module holds a licence session. */
    public static boolean isAvailable(DatabaseAccessor accessor) {
        return Module.licenseMap.containsKey(Module.lmKey);
    }

    /** The studio's window shows the wait cursor while a document is built. */
    public static void beginBuild() {
        StudioApplication.getCurrentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endBuild() {
        StudioApplication.getCurrentFrame().setCursor(Cursor.getDefaultCursor());
    }

    public boolean prepare() {
        return builder.prepare();
    }

    public void start() {
        builder.start();
    }

    public int getResult() {
        return builder.getResult();
    }

    /** Shows the query's tables and writes its SQL. */
    public void refresh() {
        builder.start();
    }

    /** The documents opened from now on are numbered from one again. */
    public static void reset() {
        count = 0;
    }

    /** The caption followed by the number of the document. */
    public String getTabTitle() {
        return "" + number;
    }
}
