/*
 * Extends the SQL syntax generated for database objects of type 2 and 4 by appending permission
 * statements. getSyntax records the object's accessor in an application-wide map keyed by the
 * module instance, then checks the module's studio action; if that action cannot be queried, or op
 * is not 1, the original SQL comes back unchanged. Otherwise a loader loads the object's
 * permissions and returns statements: PermissionLoader for version-controlled objects and Settings
 * for others. These statements are joined after the SQL, preceded by a header formatted from the
 * object's name and type description.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseObjectExtension;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Map;

public class PermissionSyntaxExtension implements DatabaseObjectExtension {

    public boolean matchObject(DatabaseObject obj) {
        switch (obj.getType()) {
        case 2:
        case 4:
            return true;
        default:
            return false;
        }
    }

    @Override
    public String getSyntax(DatabaseObject obj, String sql, int op, int creator) throws SQLException {
        if (sql == null)
            return null;

        if (obj == null)
            return null;

        Map permMap = (Map) StudioApplication.getProperty(_ts(""));

        permMap.get(PermissionModule.instance);

        // This write happens before the checks below, so the accessor is recorded even when the
        // SQL is returned unchanged.
        permMap.put(PermissionModule.instance, obj.getAccessor());

        StudioAction action = (StudioAction) StudioApplication.getProperty(_ts("") + PermissionModule.instance.toString());

        // an action that cannot be queried leaves the syntax unchanged
        try {
            action.getCode();
        } catch (Exception exe) {
            return sql;
        }

        if (op != 1)
            return sql;

        Settings loader = null;
        if (obj instanceof VCDatabaseObject)
            loader = new PermissionLoader();
        else loader = new Settings();

        String permsyntax = ""; // final syntax
        try {
            loader.load(obj.getAccessor(), obj);
            String[] syntaxes = loader.getStatements(sql);
            if (syntaxes != null)
                for (int i = 0; i < syntaxes.length; i++) {
                    permsyntax += syntaxes[i];
                }
        } catch (Exception ex) {
            // Any failure while loading or building statements falls back to the unmodified SQL
            // rather than a partial result.
            return sql;
        }

        if (permsyntax == null || "".equals(permsyntax))
            permsyntax = "";

        else {
            String t = sql.trim();
            if (!t.endsWith(""))
                sql += "";

            MessageFormat format = new MessageFormat(_ts(""));
            String desc = obj.getTypeDescription();
            if (desc != null)
                desc = desc.toLowerCase();
            else desc = "";

            // The object's name and its lower-cased type description, or an empty string when it
            // has none, are the two format arguments; the formatted header goes before the joined
            // statements.
            permsyntax = format.format(new Object[] { obj.getName(), desc }) + permsyntax;
        }

        sql += permsyntax;
        return sql;
    }
	
	// XOR-decodes an obfuscated literal
	private static String _ts( String s )
	{
		final char[] chars = s.toCharArray();
		final int len = chars.length;

		int i = 0;
		while (i < len)
		{
			chars[i] ^= (i % 5) == 0 ? 97
					: (i % 5) == 1 ? 47
					: (i % 5) == 2 ? 65
					: (i % 5) == 3 ? 82
					: 109;
			i++;
		}

		return new String(chars);
	}

}
