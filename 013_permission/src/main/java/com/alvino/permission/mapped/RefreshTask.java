package com.alvino.permission.mapped;

class RefreshTask implements Runnable {
   
    private final LoadEntriesThread owner;
       
    RefreshTask(LoadEntriesThread owner) {
        this.owner=owner;
    }
   
    public void run() {
       
        MappedPermissionPanel.reloadEntries(LoadEntriesThread.getOwner(owner));
           
        MappedPermissionPanel.getStatusPanel(LoadEntriesThread.getOwner(owner)).clear();
       
    }
}
