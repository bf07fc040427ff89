/*
 * Runs the StudioAction carried by the StudioActionContainer that fired the event, using the
 * action runner that StudioToolbar provides for the owning toolbar.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener
{
    ToolbarActionListener(StudioToolbar handler)
    {
        owner = handler;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        StudioActionContainer studioactioncontainer;
        try
        {
            // A source that is not a StudioActionContainer makes the cast throw, and the event is
            // then ignored.
            studioactioncontainer = (StudioActionContainer)actionevent.getSource();
        }
        catch(Exception exception)
        {
            return;
        }
        // A null source passes the cast, so it is checked here before use.
        if(studioactioncontainer != null)
            StudioToolbar.getActionRunner(owner).runAction(studioactioncontainer.getStudioAction());
    }

     private final StudioToolbar owner;
    
}
