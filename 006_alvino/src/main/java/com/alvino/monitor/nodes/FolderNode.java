package com.alvino.monitor.nodes;

import com.alvino.monitor.AppSettings;

/**
 * A monitor node that groups other nodes under a name.
 */
public class FolderNode extends AppSettings {

	public FolderNode(String name) {
		super(name);
	}
}
