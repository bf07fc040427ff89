package com.alvino.ha.graph;

import com.alvino.ha.ifxmodel.IfxServerModel;
import com.alvino.ha.util.Formatter;
import com.alvino.ha.util.ProfileHolder;
import com.alvino.ifxstudio.api.db.LoginProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileOpenListener implements ActionListener {
	/// The owner of this listener
	private final GraphController owner;

	/// The model node associated with this item
	private final ModelNode node;


	/**
	 * Create a new ProfileOpenListener control
	 * @param owner The owner of this listener
	 * @param node The node whose profile is opened
	 */
	ProfileOpenListener( GraphController owner, ModelNode node ) {
		this.owner=owner;
		this.node=node;
	}

	/*-------------------------- Class Methods --------------------------*/
	/**
	 * Open the login profile of the node's server
	 * @param event The action event
	 */
	public void actionPerformed( ActionEvent event ) {
		// Open this profile
		IfxServerModel model=(IfxServerModel)node.getModel();
		String name=model.getProfileName();
		try {
			LoginProfile profile=Formatter.findProfile(name, true, model);
			ProfileHolder holder=new ProfileHolder(profile);
			holder.load();

			new com.alvino.ha.util.ProfileWindow(holder).setVisible(true);
		} catch (Exception error) {
			error.printStackTrace();
		}
	}
}
