/*
 * Action listener that asks MappedUsersDocument to refresh the document it was built with each
 * time its action fires.
 */
package com.alvino.permission.mapped;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
   
    public void actionPerformed(ActionEvent e) {
           
        MappedUsersDocument.refresh(owner);
           
    }
   
    private final MappedUsersDocument owner;
   
    RefreshActionListener(MappedUsersDocument owner) {
        this.owner=owner;
    }
}
