/*
 * Maps an action event's source component to a StudioAction, looking first in the frame's toolbar
 * action map and then in its menu action map. It runs that action's code through the frame;
 * sources found in neither map are ignored.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.action.StudioAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener{
    private final StudioFrame frame;


    ToolbarActionListener(StudioFrame frame){
        this.frame = frame;
    }


    public void actionPerformed(ActionEvent actionevent){
        java.lang.Object    s     = actionevent.getSource();
        StudioAction action = (StudioAction)StudioFrame.getToolbarActions(frame).get(s);

        if(action == null)
            action = (StudioAction)StudioFrame.getMenuActions(frame).get(s);

        if(action != null){
            StudioFrame.runAction(frame, action.getCode());
        }
    }
}
