/*
 * Declares what documents, tool bars and extensions can ask of a workspace window: its frame and
 * menus, its explorers, the open documents and the active one, object editors and properties,
 * status text and workspace listeners. A document is handed its workspace through
 * StudioDocument.setWorkspace, and PanelDocument keeps it in a protected field.
 */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;

/**
 * A workspace window: menus, explorers and the document area.
 */
public interface StudioWorkspace {

    public JFrame getFrame();

    public JMenu getTopMenuItem(String name);

    public StudioExplorer getActiveExplorer();

    public StudioExplorer[] getExplorers();

    public void addDocument(StudioDocument document);

    public void closeDocument(StudioDocument document);

    public StudioDocument[] getDocuments();

    public StudioDocument getActiveDocument();

    public void setActiveDocument(StudioDocument document);

    public StudioDocument findDocument(StudioDocumentFinder finder);

    public void resetCurrentDocument();

    public JTabbedPane getDocumentTabs();

    public StudioDocument getPropertiesDocument();

    public void invokeObjectProperties(StudioNode node);

    /**
     * Both overloads take a mode: one opens the editor for any explorer node, the other for a
     * database object.
     */
    public void invokeObjectEditor(StudioNode node, int mode);

    public void invokeObjectEditor(DatabaseObject object, int mode);

    public void performObjectAction(DatabaseObject object, StudioAction action);

    public StudioDocument createSQLEditor(DatabaseAccessor accessor);

    public void newObjectCreated(DatabaseObject object, Object source);

    public void existingObjectDropped(DatabaseObject object, Object source);

    public void multipleObjectsChanged(DatabaseObject[] objects, Object source, int mode);

    public void pushStatusText(String text, boolean busy);

    public void popStatusText();

    public void updateStatus(StudioDocument document);

    public void addWorkspaceListener(WorkspaceListener l);

    public void removeWorkspaceListener(WorkspaceListener l);

    public void exitApplication(String[] paths);
}
