package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * Tells which features the Informix server of a connection has, by the
 * server version that brought them, and warns of the server versions with
 * known faults.
 */
public class InformixFeatures
{
	/** The numeric version (see InformixSession.getNumericVersion) that brought each feature. */
	private static final Hashtable minimumVersions = new Hashtable();

	/** The servers already warned of, by name. */
	private static final HashSet warnedServers = new HashSet();

	static
	{
		minimumVersions.put("COMPRESSION", new Integer(115000));
		minimumVersions.put("PARTITIONS", new Integer(100000));
		minimumVersions.put("ROLES", new Integer(70000));
		minimumVersions.put("SEQUENCES", new Integer(100000));
		minimumVersions.put("BIGINT", new Integer(115000));
		minimumVersions.put("TRUSTED_CONTEXT", new Integer(117000));
	}

	/**
	 * Whether the server of the accessor has the named feature; an unknown
	 * feature is taken as missing.
	 */
	public static boolean isFeatureSupported(DatabaseAccessor accessor, String feature)
	{
		Integer minimum = (Integer) minimumVersions.get(feature.toUpperCase());
		if (minimum == null || !(accessor.getSession() instanceof InformixSession))
		{
			return false;
		}
		return ((InformixSession) accessor.getSession()).getNumericVersion() >= minimum.intValue();
	}

	/**
	 * Warns once a server of the faulty 11.50 xC6 releases is connected.
	 */
	public static void warnFC6Bug(DatabaseAccessor accessor)
	{
		if (!(accessor.getSession() instanceof InformixSession))
		{
			return;
		}
		InformixSession session = (InformixSession) accessor.getSession();
		String version = session.getServerVersion();
		if (version.matches("11\\.50\\.[A-Z]C6.*") && warnedServers.add(session.getServerName()))
		{
			NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), "The server " + session.getServerName()
					+ " runs version " + version + ", which has known faults; an update of the server is advised.",
					NarrowOptionPane.WARNING_MESSAGE);
		}
	}
}
