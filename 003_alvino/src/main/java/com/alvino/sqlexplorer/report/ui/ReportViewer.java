/*
 * Opens a report in a new workspace document. After the login dialog yields a session, it builds
 * an instance of the report's document class, loads into it a report node on a fresh accessor, and
 * adds it to the workspace. It returns quietly when there is no workspace or no session, and shows
 * any other failure as an error message.
 */
package com.alvino.sqlexplorer.report.ui;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.servermanager.nodes.ReportNode;
import com.alvino.sqlexplorer.report.Report;

import javax.swing.JOptionPane;

/**
 * Shows a report in its document, on the connection chosen in the login
 * dialog.
 */
public class ReportViewer {

    private ReportViewer() {
    }

    public static void view(Report report) {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        if (workspace == null) {
            return;
        }
        try {
            DatabaseSession session = ConnectionManager.connect(null, null);
            if (session == null) {
                return;
            }
            // The class needs a no-argument constructor and must implement StudioDocument, or this
            // line throws into the catch below.
            StudioDocument document = (StudioDocument) report.getDocumentClass().newInstance();
            document.loadObject(new ReportNode(session.createAccessor(), report), 0);
            workspace.addDocument(document);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(),
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
