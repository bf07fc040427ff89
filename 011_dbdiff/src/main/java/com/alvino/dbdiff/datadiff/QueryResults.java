/*
 * Gathers the query-manager documents open across all studio workspaces and reads their result
 * sets, tab titles, display names and table models through static helpers. getOpenQueryManagers
 * walks every workspace and keeps each document that is a QueryManager. The other helpers take a
 * manager or result set obtained this way. A result-set name comes from its component name or,
 * when none is set, from the set's position in its manager.
 */
package com.alvino.dbdiff.datadiff;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.util.LinkedList;

public class QueryResults {
    
    /**
     * Returns an empty array when no workspace holds a query manager; order follows the
     * workspaces, then the documents within each.
     */
    public static QueryManager[] getOpenQueryManagers() {
        LinkedList l = new LinkedList();
        
        StudioWorkspace[] workspaces =StudioApplication.getApplication().getWorkspaces(); 
        for (int i = 0; i < workspaces.length; i++) {
            collectQueryManagers(workspaces[i], l);
        }
        return (QueryManager[]) l.toArray(new QueryManager[l.size()]);
    }

    /**
     * Appends matches in document order and skips every document that is not a QueryManager.
     */
    private static void collectQueryManagers(StudioWorkspace workspace, LinkedList l) {
        StudioDocument[] documents = workspace.getDocuments();
        for (int i = 0; i < documents.length; i++) {
            if (documents[i] instanceof QueryManager) {
                l.add(documents[i]);
            }
        }
        
    }
    
    public QueryManager getQueryManager(QueryManagerResultSet rs) {
        return rs.getQueryManager();
    }

    public static int getResultSetCount(QueryManager manager) {
        return manager.getResultSets().length;
    }

    public static QueryManagerResultSet[] getResultSets2(QueryManager manager) {
        return manager.getResultSets();
    }

    public static String getTabTitle(QueryManager manager) {
        return manager.getTabTitle();
    }

    /**
     * Returns the component name of the result set with HTML stripped, or,
     * for an unnamed result set, a label built from its position in its
     * query manager (null if it is not found there).
     */
    public static String getResultSetName(QueryManagerResultSet rs) {
        String label = rs.getJComponent().getName();
        if (label == null) {
            // The result set is matched with equals against its manager's list, and the label uses
            // a 1-based position, so the first set gets labelPrefix followed by 1.
            QueryManagerResultSet managerResultSets[] = rs.getQueryManager().getResultSets();
            for (int index = 0; index < managerResultSets.length; index++) {
                QueryManagerResultSet rs2 = managerResultSets[index];
                if (rs.equals(rs2)) {
                    label = labelPrefix + (index + 1);
                    break;
                }
            }
        } else {
            // Tags are stripped from the component name so the returned label is plain text.
            label = ServerStudioUtils.stripHTMLTags(label, true); 
        }
        return label;
    }

    public static DataEditorTableModel getDataModel(QueryManagerResultSet rs) {
        // The cast requires the table model to be a DataEditorTableModel; any other model throws
        // ClassCastException.
        return (DataEditorTableModel)rs.getTableModel();
    }

    // Removes the XOR mask from an encoded string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each char is XORed with one of five masks chosen by its index mod 5, so index 7 uses
            // the case 2 mask; applying the same masks again restores the input.
            switch (i % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 35;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Computed once when the class loads; within this class it is used only as the prefix of
     * fallback result-set labels.
     */
    private static String labelPrefix = decode("");
}
