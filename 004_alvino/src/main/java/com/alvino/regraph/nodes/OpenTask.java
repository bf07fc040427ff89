/*
 * Lets the user pick a diagram file, starting in the studio's diagrams folder. It records the file
 * in the NodeRegistry under the node's accessor and database name, then opens it as a new
 * document.
 */
package com.alvino.regraph.nodes;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.regraph.DocumentOpener;
import com.alvino.regraph.NodeRegistry;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Asks for a diagram file, keeps it for the node's database and opens it.
 */
class OpenTask implements Runnable {

    private final SessionNode node;

    OpenTask(SessionNode node) {
        this.node = node;
    }

    public void run() {
        JFileChooser chooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_DIAGRAMS));
        // Cancelling or closing the chooser stops here, so nothing is recorded or opened.
        if (chooser.showOpenDialog(StudioApplication.getCurrentFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        NodeRegistry.getInstance().addFile(node.accessor, node.objectName, file);
        DocumentOpener.openFile(file);
    }
}
