/*
 * A file-backed data source that resolves its path to a file, opens it through
 * Helper.openConnection and disconnects it in close. Records come from the file named by
 * constants[1] and are parsed through parseRecordLine. At class load, the constants array is
 * filled by XORing each string with a five-value key cycle.
 */
package com.alvino.sentinel.repdatamigration;

import com.alvino.sentinel.Helper;
import com.alvino.sentinel.ConfigMap;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

public class FileRecordLoader extends AbstractRecordLoader {

	ConfigMap settings;

	String filePath = null;

	private static String[] constants;

	// XOR-decodes the file and setting names
	static {
		String[] encoded = { "", "", "" };
		constants = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 100;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			constants[n] = new String(chars).intern();
		}
	}

	/**
	 * The path is read from settings under constants[2] before records are loaded.
	 */
	public FileRecordLoader(ConfigMap settings) {
		this.settings = settings;
		setFilePath((String) settings.get(constants[2]));
		loadRecords();
	}

	/**
	 * Records load before filePath is set; that order is harmless because loadRecords uses
	 * getFileName, not the path.
	 */
	public FileRecordLoader(Connection connection, String filePath) {
		setConnection(connection);
		setReusable(false);
		loadRecords();
		setFilePath(filePath);
	}

	/**
	 * An existing connection is reused unless DataSource.disabled is set.
	 */
	public void connect() throws Exception {
		if (!DataSource.disabled && getConnection() != null) {
			return;
		}
		setConnection(Helper.openConnection(resolveFilePath()));
	}

	/**
	 * If the path's last name differs from constants[0], that name is appended as a child and the
	 * absolute path is returned. When disabled, only the bare last name is returned.
	 */
	private String resolveFilePath() {
		File file = new File(getFilePath());
		String name = file.getName();
		if (!DataSource.disabled) {
			if (!name.equals(constants[0])) {
				file = new File(file, constants[0]);
			}
			name = file.getAbsolutePath();
		}
		return name;
	}

	/**
	 * Returns early when there is no connection or isOpen is false; an SQLException from
	 * disconnect is ignored and the connection field is not cleared.
	 */
	@Override
	public void close() throws Exception {

		boolean force = DataSource.disabled;
		if (!force && connection == null) {
			return;
		}
		if(!force) {
			if(!isOpen()) {
				return;
			}
		}
		try {
			Helper.disconnect(resolveFilePath());
		} catch (SQLException e) {
		}

	}

	/**
	 * Always false, whatever setReusable was given in the constructor.
	 */
	public boolean isReusable() {
		return false;
	}

	protected String getFileName() {
		return constants[1];
	}

	@Override
	protected DataRecord parseRecord(String record) {
		return parseRecordLine(record);
	}

	protected String getFilePath() {
		return filePath;
	}

	protected void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
