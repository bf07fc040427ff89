package com.alvino.permission.mapped;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
   
    public void actionPerformed(ActionEvent e) {
           
        MappedPermissionPanel.refresh(owner);
           
    }
   
    private final MappedPermissionPanel owner;
   
    RefreshActionListener(MappedPermissionPanel owner) {
        this.owner=owner;
    }
}
