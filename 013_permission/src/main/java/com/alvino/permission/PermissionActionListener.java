package com.alvino.permission;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Permission Action Listener <br>
 *
 * Passes the studio action of a StudioActionContainer source to the panel <br>
 */
class PermissionActionListener implements ActionListener{



	boolean enabled = false;

	//================================
	// REFERENCES
	//================================
	private final PermissionPanel panel;

	/**
	 * Constructor of PermissionActionListener
	 *
	 *@param	panel	PermissionPanel instance
	 */
	PermissionActionListener(PermissionPanel panel, boolean enabled){
		this.panel = panel;
		this.enabled = enabled;
	}

	public void actionPerformed(ActionEvent evt){

		StudioAction action;

		try{
			action = ((StudioActionContainer)evt.getSource()).getStudioAction();
		}catch(Exception e){
			return;
		}

		panel.performActionOnSelection(action,enabled);
		
	}
}
