/*
 * Brings a workspace window to the front: the event's action command is parsed as an index into
 * the application's workspace array, and that workspace's frame is raised.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkspaceSwitchListener
        implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
    {
        // A non-numeric command throws NumberFormatException, and an index outside the workspace
        // array throws ArrayIndexOutOfBoundsException.
        int x = Integer.parseInt(e.getActionCommand());
        StudioApplication.getApplication().getWorkspaces()[x].getFrame().toFront();
    }

    private final StudioFrame frame;

    WorkspaceSwitchListener(StudioFrame frame)
    {
        this.frame = frame;
    }
    }
