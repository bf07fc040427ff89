package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileBrowseListener implements ActionListener {
    FileChooserField adaptee;

    FileBrowseListener(FileChooserField adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onBrowse(e);
    }
}
