/*
 * Calls the static StudioFrame.reload with the frame given at construction for every action event
 * it receives.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener{
    private final StudioFrame frame;


    ReloadListener(StudioFrame frame){
        this.frame = frame;
    }


    public void actionPerformed(ActionEvent e){
        StudioFrame.reload(frame);
    }
}
