/*
 * Copies the server session's properties into a Properties object, lays the pending changes over
 * them, asks for a target file and stores the result there.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.sentinel.ConfigMap;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFileChooser;

/**
 * Writes the settings of a Sentinel server's agent, with the changes not yet saved, to a
 * properties file the user chooses.
 */
public class ConfigExporter {

	public static void export(String serverName, ConfigMap changes) {
		try {
			Properties props = new Properties();
			Map settings = Messages.getSession(serverName).getProperties();
			props.putAll(settings);
			// Changes are put after the session settings, so on a duplicate key the changed value
			// wins; null means no changes.
			if(changes != null)
				props.putAll(changes);
			JFileChooser chooser = new JFileChooser();
			if(chooser.showSaveDialog(StudioApplication.getCurrentFrame()) != JFileChooser.APPROVE_OPTION)
				return;
			OutputStream out = new FileOutputStream(chooser.getSelectedFile());
			try {
				props.store(out, serverName);
			} finally {
				out.close();
			}
		} catch(Exception e) {
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
		}
	}
}
