package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.servermanager.utils.LicenseChecker;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * What the reorganisation needs of the server and of the tables.
 */
public class ReorgSupport {

	private ReorgSupport() {
	}

	/** A flag as the catalog or a node holds it. */
	public static boolean toBoolean(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		}
		if (value == null) {
			return false;
		}
		String text = value.toString().trim();
		return text.equalsIgnoreCase("t") || text.equalsIgnoreCase("true") || text.equals("1");
	}

	/** Whether the reorganisation may run on the connection. */
	public static boolean validate(PanelDocument document, DatabaseAccessor accessor, boolean showMessage) {
		return checkServer(document, accessor, showMessage);
	}

	public static boolean checkServer(PanelDocument document, DatabaseAccessor accessor, boolean showMessage) {
		if (accessor == null) {
			return false;
		}
		return LicenseChecker.getInstance().isLicensed(accessor);
	}

	public static TETableMetaData[] buildMetaData(DatabaseObject[] tables, boolean singleDatabase, boolean extended) {
		TETableMetaData[] metaData = new TETableMetaData[tables.length];
		for (int i = 0; i < tables.length; i++) {
			metaData[i] = new IfxTableMetaData(tables[i]);
		}
		return metaData;
	}

	public static TETableMetaData[] loadMetaData(DatabaseObject[] tables, boolean singleDatabase, boolean extended) {
		return buildMetaData(tables, singleDatabase, extended);
	}

	/** Gives the new connection the settings of the one it was made from. */
	public static void copySettings(DatabaseAccessor from, DatabaseAccessor to) {
		from.getSession().shareProperties(to.getSession());
	}

	/** The spaces of the server a fragment can be placed in. */
	public static ArrayList loadRows(DatabaseAccessor accessor) {
		ArrayList rows = new ArrayList();
		if (accessor == null) {
			return rows;
		}
		try {
			ResultSet rs = accessor.executeResults("SELECT name FROM sysmaster:sysdbspaces ORDER BY name");
			try {
				while (rs.next()) {
					rows.add(new Identifier(rs.getString(1).trim()));
				}
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			NarrowOptionPane.showErrorDialog(null, e.getMessage());
		}
		return rows;
	}

	/** Opens a reorganisation of the table in the workspace. */
	public static void open(StudioWorkspace workspace, DatabaseObject table) {
		ReorgDocument document = new ReorgDocument(table.getAccessor());
		workspace.addDocument(document);
		try {
			document.loadNodes(new StudioNode[] {table});
		} catch (SQLException e) {
			NarrowOptionPane.showErrorDialog(document, e.getMessage());
		}
	}
}
