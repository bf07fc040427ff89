/*
 * Runnable that reads the grid model from a document, which must be a MonitorDocument, and
 * installs it in the owning GridView; any exception, including a failed cast, is printed and the
 * view is left unchanged.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.monitor.grid.model.GridModel;

class DocumentLoadTask implements Runnable {
    private final GridView owner;
    private final StudioDocument document;

    DocumentLoadTask(GridView owner, StudioDocument document) {
        this.owner = owner;
        this.document = document;
    }

    public void run() {
        try {
            GridModel tableModel = ((MonitorDocument)this.document).getTable();
            (this.owner).setGridModel(tableModel);
            
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
