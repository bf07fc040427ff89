package com.alvino.servermanager.fragmentation.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * LayoutRefreshListener
 * Listens for changes in the sort order selected in the FragmentationPanel.
 */
class LayoutRefreshListener implements ActionListener {
    private final FragmentationPanel panel;
    
    LayoutRefreshListener(FragmentationPanel panel) {
        this.panel = panel;
    }
    
    public void actionPerformed(ActionEvent e) {
        FragmentationPanel.refresh(panel);
        SwingUtilities.invokeLater(new FrameShower(this));
    }
}
