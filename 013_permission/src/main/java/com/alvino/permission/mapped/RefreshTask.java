/*
 * Runnable that reloads the entries of the document owning the given LoadEntriesThread, then hides
 * that document's progress indicator, so progress stays visible until the reload call returns.
 */
package com.alvino.permission.mapped;

class RefreshTask implements Runnable {
   
    private final LoadEntriesThread owner;
       
    RefreshTask(LoadEntriesThread owner) {
        this.owner=owner;
    }
   
    public void run() {
       
        MappedUsersDocument.reloadEntries(LoadEntriesThread.getOwner(owner));
           
        MappedUsersDocument.getStatusPanel(LoadEntriesThread.getOwner(owner)).hideProgress();
       
    }
}
