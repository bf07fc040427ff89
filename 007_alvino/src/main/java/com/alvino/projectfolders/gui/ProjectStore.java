/*
 * One shared instance holds the list. add, remove and isEmpty lock on it, and both refresh methods
 * copy the list under the lock, then call refresh on each copy without the lock. The walk thus
 * runs over a snapshot that a document added or removed meanwhile does not change.
 */
package com.alvino.projectfolders.gui;

import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the opened project documents, so that a changed project refreshes them.
 */
public class ProjectStore {

    private static final ProjectStore instance = new ProjectStore();

    private final List documents = new ArrayList();

    public static ProjectStore getInstance() {
        return instance;
    }

    public synchronized boolean isEmpty() {
        return documents.isEmpty();
    }

    synchronized void add(ProjectDocument document) {
        documents.add(document);
    }

    /**
     * Only one occurrence is dropped, so a document added twice stays listed once.
     */
    synchronized void remove(ProjectDocument document) {
        documents.remove(document);
    }

    private synchronized ProjectDocument[] getDocuments() {
        return (ProjectDocument[]) documents.toArray(new ProjectDocument[documents.size()]);
    }

    public void refreshAll() {
        ProjectDocument[] all = getDocuments();
        for (int i = 0; i < all.length; i++) {
            all[i].refresh();
        }
    }

    /**
     * Refreshes the documents that show the container or an element within it.
     */
    public void refresh(ProjectContainer container) {
        ProjectDocument[] all = getDocuments();
        for (int i = 0; i < all.length; i++) {
            // Documents whose node is not a ProjectItem, null included, are skipped.
            if (!(all[i].getNode() instanceof ProjectItem)) continue;
            // Climbs from the document's element through its parents; a link in container C in
            // folder F is refreshed by refresh(F) at the third step, once, thanks to the break.
            for (ProjectElement elem = ((ProjectItem) all[i].getNode()).getProject(); elem != null; elem = elem.getParent()) {
                if (elem == container) {
                    all[i].refresh();
                    break;
                }
            }
        }
    }
}
