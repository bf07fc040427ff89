package com.alvino.ha.util;

import com.alvino.common.Folders;
import com.alvino.dbtree.ModelInfo;
import com.alvino.ha.ifxmodel.IfxServerModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

/**
 * Keeps the stored server connections of the topology tree: one entry per
 * connection with its name, date, and the server and login profile it shows.
 */
public class ConnectionStore {

	static File getFile() {
		return new File(Folders.get(Folders.STUDIO_DATA_DIAGRAMS), "connections.properties");
	}

	/** Reads the stored connections; none when nothing is stored yet. */
	public static ModelInfo[] load() {
		Properties p = new Properties();
		try {
			FileInputStream in = new FileInputStream(getFile());
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch(IOException e) {
			return new ModelInfo[0];
		}
		ModelInfo[] list = new ModelInfo[Integer.parseInt(p.getProperty("count", "0"))];
		for(int i = 0; i < list.length; i++) {
			IfxServerModel model = new IfxServerModel(p.getProperty(i + ".server"));
			model.setProfileName(p.getProperty(i + ".profile"));
			model.setServerType(Integer.parseInt(p.getProperty(i + ".type", "0")));
			list[i] = new ModelInfo();
			list[i].setModel(model);
			list[i].setName(p.getProperty(i + ".name"));
			list[i].setDate(new Date(Long.parseLong(p.getProperty(i + ".date", "0"))));
		}
		return list;
	}

	/** Stores the given connections in place of the stored ones. */
	public static void save(ModelInfo[] list) {
		Properties p = new Properties();
		p.setProperty("count", String.valueOf(list.length));
		for(int i = 0; i < list.length; i++) {
			IfxServerModel model = list[i].getModel();
			p.setProperty(i + ".server", model.getServerName());
			if(model.getProfileName() != null)
				p.setProperty(i + ".profile", model.getProfileName());
			p.setProperty(i + ".type", String.valueOf(model.getServerType()));
			if(list[i].getName() != null)
				p.setProperty(i + ".name", list[i].getName());
			Date date = list[i].getDate() == null ? new Date() : list[i].getDate();
			p.setProperty(i + ".date", String.valueOf(date.getTime()));
		}
		try {
			File file = getFile();
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}
