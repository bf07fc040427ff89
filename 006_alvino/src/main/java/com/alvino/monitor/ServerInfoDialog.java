package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows where a Sentinel server of the monitor stands and the version its agent reports.
 */
public class ServerInfoDialog {

	public static void open(Component parent, String serverName) {
		ListEntry entry = Messages.getInstance().getEntry(serverName);
		Object message = entry == null ? serverName
				: new Object[] { entry.getName(), entry.getHost() + ':' + entry.getPort(), entry.getVersion() };
		JOptionPane.showMessageDialog(parent, message, StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
