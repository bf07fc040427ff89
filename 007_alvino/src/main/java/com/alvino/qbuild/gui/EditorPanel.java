package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The SQL of an SQL window shown in a panel: its text is the text of the window's editor.
 */
public class EditorPanel extends JPanel {
    private final QueryManager queryManager;

    public EditorPanel(QueryManager queryManager) {
        super(new BorderLayout());
        this.queryManager = queryManager;
        add(queryManager.getEditor().getComponent(), BorderLayout.CENTER);
    }

    public QueryManager getQueryManager() {
        return queryManager;
    }

    public String getText() {
        return queryManager.getEditor().getText();
    }

    public void setText(String text) {
        queryManager.getEditor().setText(text);
    }

    public void refresh() {
        revalidate();
        repaint();
    }
}
