/*
 * Lets KeepAliveManager keep a JDBC Connection alive through the KeepAliveSubject interface. The
 * interval is fixed at construction and isKeepAliveEnabled is always true. Each keep-alive action
 * prepares and then closes a statement from keepAliveStrings[1]. If that raises SQLException, the
 * object unregisters itself from KeepAliveManager.
 */
package com.alvino.sentinel;

import com.alvino.global.KeepAliveManager;
import com.alvino.global.KeepAliveSubject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ConnectionKeepAlive implements KeepAliveSubject
{
	private Connection connection;
	private int keepAliveInterval;
	private String sessionName;
	private static String[] keepAliveStrings =
		{decodeChars("".toCharArray()), decodeChars("".toCharArray())};

	/**
	 * XORs each character with a key chosen by position modulo 5, then interns the result.
	 */
	private static String decodeChars(char[] chars)
	{
		for (int x = 0; x < chars.length; x++) {
				switch (x % 5) {
				case 0:
					chars[x] ^= 24;
					break;
				case 1:
					chars[x] ^= 44;
					break;
				case 2:
					chars[x] ^= 88;
					break;
				case 3:
					chars[x] ^= 92;
					break;
				case 4:
				default:
					chars[x] ^= 71;
					break;
				}
		}

		return new String(chars).intern();
	}

	public ConnectionKeepAlive(Connection conexionIn, String sessionNameIn,
			int keepAliveIntervalIn)
	{
		this.connection = conexionIn;		
		this.keepAliveInterval = keepAliveIntervalIn;
		this.sessionName = sessionNameIn;
	}
	/**
	 * Joins a prefix, the connection class name, the session name and the connection's hash code
	 * in hex (255 becomes "ff"). Two connections with the same session name therefore get
	 * different IDs.
	 */
	public String getKeepAliveID()
	{
		return keepAliveStrings[0] + this.connection.getClass().getName() + "" + this.sessionName + ""
				+ Integer.toHexString(this.connection.hashCode());
	}
	public int getKeepAliveInterval()
	{
		return keepAliveInterval;
	}
	public boolean isConnected()
	{
		// With sentinelMode zero the result is the inverse of isClosed. Otherwise isClosed is
		// returned unchanged, and an SQLException gives false.
		int x = SecureProperties.sentinelMode;
		try {
			boolean closed = connection.isClosed();
			if (x==0) closed = !closed; 
			return closed;
		}
		catch (SQLException se)
		{
			// Just assume not connected if it fails
		}
		return false;
	}
	public boolean isKeepAliveEnabled()
	{
		return true;
	}
	public void performKeepAliveAction()
	{
		int x = SecureProperties.sentinelMode;
		try {
			if (x==0 && connection==null) return;
			// The statement is only prepared and closed, never executed.
			PreparedStatement selectMinute = connection.prepareStatement(keepAliveStrings[1]);
			if (x==0 && selectMinute == null) return;
			selectMinute.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
			// Connection failed, remove keepalive
			KeepAliveManager.unregisterSession(this);
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
}
