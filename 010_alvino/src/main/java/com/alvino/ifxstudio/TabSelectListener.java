package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//This class parses the command of an ActionEvent as an integer and uses it
//as the index of a tab in the tab controller, so it can be brought
//into view.
class TabSelectListener implements ActionListener{
    private final StudioFrame frame;


    TabSelectListener(StudioFrame frame){
        this.frame = frame;
    }


    public void actionPerformed(ActionEvent e){
        int index = Integer.parseInt(e.getActionCommand());
        frame.tabbedPane.setSelectedIndex(index);
    }
}
