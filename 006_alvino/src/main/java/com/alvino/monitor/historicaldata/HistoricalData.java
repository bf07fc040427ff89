package com.alvino.monitor.historicaldata;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * A set of monitor pages kept in a file the user chooses: its title and its pages.
 */
public class HistoricalData {

	private File file;

	private String title;

	private Vector entries = new Vector();

	public File getFile() {
		return file;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEntries(Vector entries) {
		this.entries = entries;
	}

	/** Reads the pages of a file the user chooses; null when none is chosen or it cannot be read. */
	public Vector load() {
		JFileChooser chooser = new JFileChooser(file);
		if (chooser.showOpenDialog(StudioApplication.getCurrentFrame()) != JFileChooser.APPROVE_OPTION)
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(chooser.getSelectedFile()));
			try {
				title = (String) in.readObject();
				entries = (Vector) in.readObject();
			} finally {
				in.close();
			}
			file = chooser.getSelectedFile();
			return entries;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/** Writes the title and the pages to the file, asking the user for one the first time. */
	public void save() {
		if (file == null) {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showSaveDialog(StudioApplication.getCurrentFrame()) != JFileChooser.APPROVE_OPTION)
				return;
			file = chooser.getSelectedFile();
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(title);
				out.writeObject(entries);
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
