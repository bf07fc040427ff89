package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

import java.sql.SQLException;
import java.util.List;

/**
 * The node of a version control repository: its children are the version states the repository
 * holds, read again when asked to reload.
 */
public class ObjectNode extends VCDatabaseObject {

	private final LoadTask task;

	private StudioNode[] children;

	public ObjectNode(LoadTask task) {
		super(task.createAccessor(), null, task.getServerName());
		this.task = task;
	}

	public boolean allowsChildren() {
		return true;
	}

	public StudioNode[] getChildren(boolean reload) {
		if(children == null || reload) {
			try {
				List states = ConfigFlags.getInstance().getVersionStates(task.getServerName(), null, null, null, 0);
				children = (StudioNode[]) states.toArray(new StudioNode[states.size()]);
			}
			catch (SQLException e) {
				children = new StudioNode[0];
			}
		}
		return children;
	}

	public String getTypeDescription() {
		return "";
	}
}
