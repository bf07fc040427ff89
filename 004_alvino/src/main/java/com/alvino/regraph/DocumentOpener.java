package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceProviderRegistry;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Opens reference graph documents in the current workspace.
 */
public final class DocumentOpener {

    private DocumentOpener() {
    }

    /**
     * true when a reference analyzer is registered to build graphs with
     */
    public static boolean isReady(boolean interactive) {
        try {
            return ReferenceProviderRegistry.createAnalyzer(null, null) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * opens a new graph document showing the reference graph of the object
     */
    public static DatabaseTree open(DatabaseObject object, int mode) {
        DatabaseTree document = new DatabaseTree();
        try {
            document.loadObject(object, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StudioApplication.getCurrentWorkspace().addDocument(document);
        return document;
    }

    /**
     * opens a new graph document showing the diagram saved in the file
     */
    public static DatabaseTree openFile(File file) {
        DatabaseTree document = new DatabaseTree();
        StudioApplication.getCurrentWorkspace().addDocument(document);
        SwingUtilities.invokeLater(new DocumentOpenTask(document, file.getPath()));
        return document;
    }
}
