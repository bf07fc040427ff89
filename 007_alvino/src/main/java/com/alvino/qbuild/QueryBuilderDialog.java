/*
 * A dialog that puts a GraphEditor for one Query above a tabbed pane of three grid panels, all
 * built on that same Query. Changes made in the graph or the grids therefore act on one model, and
 * the graph editor writes the query's SQL into the supplied text editor. The dialog only builds
 * the layout; callers reach the editor and the query through getBuilder and getQuery.
 */
package com.alvino.qbuild;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.qbuild.gui.SortGridPanel;
import com.alvino.qbuild.gui.GraphEditor;
import com.alvino.qbuild.gui.ItemTablePanel;
import com.alvino.qbuild.gui.TablePanel;
import com.alvino.qbuild.model.Query;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The query builder's window: the graph of the query's tables above its condition, grouping and sorting
 * grids; the builder writes the query's SQL to the given editor.
 */
public class QueryBuilderDialog extends JDialog {
    private final GraphEditor builder;

    public QueryBuilderDialog(DatabaseAccessor accessor, TextEditor editor) {
        // With no query given, a new Query is made for the accessor.
        this(accessor, editor, new Query(accessor));
    }

    public QueryBuilderDialog(DatabaseAccessor accessor, TextEditor editor, Query query) {
        // The dialog is owned by the studio's current frame.
        super(StudioApplication.getCurrentFrame());
        builder = new GraphEditor(query, editor);
        JTabbedPane grids = new JTabbedPane();
        grids.addTab("", new TablePanel(query));
        grids.addTab("", new ItemTablePanel(query));
        grids.addTab("", new SortGridPanel(query));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(builder), grids);
        // On resize, 70% of the extra height goes to the graph and 30% to the grids.
        split.setResizeWeight(0.7);
        getContentPane().add(split, BorderLayout.CENTER);
    }

    public GraphEditor getBuilder() {
        return builder;
    }

    public Query getQuery() {
        // This is the query given to the constructor, since the builder keeps it.
        return builder.getQuery();
    }

    public void setCaption(String caption) {
        setTitle(caption);
    }
}
