/*
 * Binds a file's contents to one LOB parameter of a prepared statement, as a CLOB or a BLOB.
 * loadFile resolves the source text to a file and then follows one of two paths, chosen by the
 * connection's LOB type. One path creates a server-side large object through IfxProxy and binds a
 * locator-backed lob. The other reads the whole file and binds it as a binary stream. The locator
 * from the previous load is released before each new load and on close, while the smart blob
 * object is created once and reused.
 */
package com.alvino.sentinel.unload;

import com.alvino.jdbc.IfxProxy;
import com.alvino.sentinel.dbaccess.ConnectionInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;

@SuppressWarnings("static-access")
class BlobLoader extends ParamStatement {
	/**
	 * Chooses the SQL type used when binding NULL and whether the locator is wrapped as a
	 * character or a binary lob.
	 */
	boolean clob;
	/**
	 * Locator of the most recently created large object; while it is non-null, release has
	 * something to free.
	 */
	Object locator;
	/**
	 * Created lazily on the first load that takes the locator path, then kept across loads.
	 */
	Object blob;

	BlobLoader(boolean clob) {
		this.clob = clob;
	}

	void execute() throws SQLException, IOException {
		release();
		loadFile(getFileName());
	}

	void loadFile(String source) throws SQLException, IOException {
		release();
		// JDBC parameter positions start at 1, so a smaller index leaves the statement untouched.
		if (index < 1) {
			return;
		}
		// A null or empty source binds SQL NULL of the matching LOB type instead of reading any
		// file.
		if (source == null || source.length() == 0) {
			int sqlType = clob ? Types.CLOB : Types.BLOB;
			setNull(sqlType);
			return;
		}

		File file;
		long offset = 0, length;
		// "offset,length,file" with hex offset and length, or a plain file name
		if (source.indexOf(',') != -1) {
			StringTokenizer st = new StringTokenizer(source, "");
			if (st.countTokens() != 3) {
				throw new SQLException(messages[2]+source+"", null, -9999);
			}

			// Offset and length are parsed as hexadecimal, so "1F" gives 31.
			offset = Long.parseLong(st.nextToken(), 16);
			length = Long.parseLong(st.nextToken(), 16);
			String sourceFile = st.nextToken();
			// Relative names are resolved against the parent of the location AppLocation reports,
			// not the working directory.
			if (new File(sourceFile).isAbsolute()) {
				file = new File(sourceFile);
			} else {
				file = new File(AppLocation.getLocation().getParent(), sourceFile);
			}
		} else {
			if (new File(source).isAbsolute()) {
				file = new File(source);
			} else {
				file = new File(AppLocation.getLocation().getParent(), source);
			}
			// A plain name means the whole file from offset 0.
			length = file.length();
		}

		// File.length returns 0 for a missing file, but this check throws before that length is
		// used.
		if (file.exists() == false) {
			throw new SQLException(messages[1] + file.getAbsolutePath() + messages[0]);
		}

		Connection conn = dbConnection.getConnection();
		ConnectionInfo info = (ConnectionInfo) dbConnection.getLobInfo();
		// A non-zero LOB type selects the server-side large object path.
		if (info.getLobType() != 0) {
			if (blob == null) {
				blob = IfxProxy.newIfxSmartBlob(conn);
			}
			final Object loc = IfxProxy.newIfxLobDescriptor(conn);
			locator = IfxProxy.newIfxLocator(conn);
			int fd = IfxProxy.IfxLoCreate(blob, loc, 8, locator);
			// Offset and length are cast to int, so only values that fit in an int pass through
			// unchanged.
			IfxProxy.IfxLoFromFile(blob, fd, file.getAbsolutePath(), 536870912, (int) offset, (int) length);

			if (clob) {
				statement.setClob(index, IfxProxy.newIfxCblob(locator));
			} else {
				statement.setBlob(index, IfxProxy.newIfxBblob(locator));
			}
		} else {
			setBytes(file, offset, length);
		}
	}

	private void setBytes(File file, long offset, long length) throws SQLException, IOException {
		byte[] bytes = UnloadUtil.readAllBytes(file);
		// A null result from readAllBytes binds SQL NULL instead of a stream.
		if (bytes == null) {
			int sqlType = clob ? Types.CLOB : Types.BLOB;
			statement.setNull(index, sqlType);
		} else {
			ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			statement.setBinaryStream(index, in, bytes.length);
		}
	}

	void release() throws SQLException {
		// Only the locator is cleared, so a second release does nothing while blob stays available
		// for the next load.
		if (locator == null || blob == null) {
			return;
		}
		IfxProxy.IfxLoRelease(blob, locator);
		locator = null;
	}

	void close() throws SQLException {
		release();
	}

	/**
	 * Fragments joined around the file path or the source text in exception messages.
	 */
	private static String[] messages = new String[3];
	static {
		messages[0] = "".intern();
		messages[1] = "".intern();
		messages[2] = "".intern();
	}
}
