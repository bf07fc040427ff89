package com.alvino.monitor.scriptui;

import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The script window that the extracted listeners of this package act on; they reach its members through these accessors.
 */
interface ScriptWindow {
    void hideWindow();

    void refreshState();

    void refresh();

    void onWindowClosed(WindowEvent event);

    void editorChanged();

    void setVisible(boolean visible);

    void selectNode(DefaultMutableTreeNode node);

    void selectPath(DefaultMutableTreeNode node);

    void runToolbarAction();

    static void selectPath(ScriptWindow window, DefaultMutableTreeNode node) {
        window.selectPath(node);
    }

    static void runToolbarAction(ScriptWindow window) {
        window.runToolbarAction();
    }
}
