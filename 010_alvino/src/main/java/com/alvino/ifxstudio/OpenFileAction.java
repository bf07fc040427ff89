/*
 * Swing action bound at construction to one file name; each firing asks the owning StudioFrame to
 * open that file, passing null as the second argument.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenFileAction extends AbstractAction {

    private final StudioFrame owner;

    private final String fileName;

    OpenFileAction(StudioFrame owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    public void actionPerformed(ActionEvent e) {
        owner.openFile(fileName, null);
    }
}
