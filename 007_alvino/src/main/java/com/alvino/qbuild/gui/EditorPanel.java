package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;

import javax.swing.JPanel;

/**
 * The SQL of an SQL window: its text is the text of the window's editor, which stays in the window.
 */
public class EditorPanel extends JPanel {
    private final QueryManager queryManager;

    public EditorPanel(QueryManager queryManager) {
        this.queryManager = queryManager;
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
