/*
 * Lists a database's external procedures as explorer child nodes. getChildren builds a catalog
 * query from two session properties and an optional name filter, runs it through the shared
 * accessor, and wraps each result row in an InformixExternalProcedure. The built array is kept in
 * children and handed back until a caller asks for a requery. Query text, property keys and the
 * caption all come from a static string table filled at class load by the two decoding helpers.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.dbobjects.InformixExternalProcedure;
import com.alvino.ifxstudio.ui.status.IconAnimation;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ExternalProcedureFolder extends ProcedureFolder {

	static Icon procedureIcon = IconLoader.getIcon(decodeString(decodeChars(""))); 
	static Icon procedureGroupIcon = IconLoader.getIcon(decodeString(decodeChars("")));
	private IconAnimation objectCache = new IconAnimation(icons, 100, encodedStrings[19]);

	public ExternalProcedureFolder(DatabaseAccessor accessor) {
		super(accessor);
		// The filter is bound to this folder; if its first initialization throws, the trace is
		// printed and construction still completes.
		filter = new InformixStudioNodeFilter(this);
		try {
			filter.initializeFilter();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public String getCaption() {		
		return bundle.getString(encodedStrings[0]);
	}
	
	public int getType() {
		return FOLDER_PROCEDURE_EXTERNAL;
	}

	public StudioNode[] getChildren(boolean requery) {
		
		// The cached array is reused unless it was never built or the caller forces a requery.
		if (children == null || requery) {	
			try {
				// Reinitializing here refreshes the filter state before isFilterSet and
				// toSqlString are consulted below.
				filter.initializeFilter();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// A missing session property falls back to a default table entry rather than
				// failing.
				String nameSpeaces = (String)accessor.getSession().getProperty(encodedStrings[1]);
				if (nameSpeaces == null) {
					nameSpeaces = encodedStrings[3];
				}
				Boolean hyperOn = (Boolean)accessor.getSession().getProperty(encodedStrings[2]);
				if (hyperOn == null) {
					hyperOn = Boolean.FALSE;
				} 
				boolean hideSystem = hyperOn.booleanValue();
				if (hideSystem == false) {
					return null;
				}
				hideSystem = nameSpeaces.startsWith(encodedStrings[15]) ? true : false;
				// The same session flag chooses which clause is placed between the fixed query
				// head and tail.
				String clause = hyperOn ? encodedStrings[4] : encodedStrings[13];
				String sql = encodedStrings[11] + clause + encodedStrings[17];
				
				// The filter's SQL is wrapped between two fixed fragments and sits before the
				// final fragment appended next.
				if (isFilterSet()) {
					sql += encodedStrings[14] + filter.toSqlString() + encodedStrings[10];
				}
				sql += encodedStrings[16];
				ResultSet rs = accessor.executeResults(sql);

				Vector content = new Vector(50,10);
				try {
					while (rs.next()) {
						InformixExternalProcedure procedure;
						// Name and owner are trimmed without a null check, so a null in either
						// column throws and lands in the generic catch, which returns null.
						String procName = rs.getString(1).trim();
						String procOwner = rs.getString(2).trim();
						int dataType = rs.getInt(3);
						int paramType = rs.getInt(4);
						String coLanguage = rs.getString(5);
						if (coLanguage != null) {
							coLanguage = coLanguage.trim();
						}
						String qualifier = rs.getString(6);
						if (qualifier != null) {
							qualifier = qualifier.trim();
						}
						String mode = rs.getString(7);
						procedure = new InformixExternalProcedure(accessor, procName, procOwner, coLanguage, dataType, paramType);
						// An empty qualifier is treated like a missing one and no property is
						// stored.
						if (qualifier != null && qualifier.length() > 0) {
							procedure.putProperty(encodedStrings[9], qualifier);
						}
						if (mode != null && mode.length() > 0) {
							// Only the first character matters: a mode of "function" starts with
							// 'f' and maps to one table entry, any other non-empty value maps to
							// the other.
							mode = (mode.charAt(0) == 'f') ? encodedStrings[8] : encodedStrings[7];
							procedure.putProperty(encodedStrings[18], mode);
						}
						if (hyperOn.booleanValue()) {
							DatabaseObject o = procedure;
							// The procedure is stored as a property of itself, alongside its
							// language and owner.
							o.putProperty(encodedStrings[12], o);
							o.putProperty(encodedStrings[6], coLanguage);
							o.putProperty(encodedStrings[5], o.getOwner());
						}
						content.add(procedure);
					}
				} finally {
					// Closing in finally releases the result set even when building a row throws.
					rs.close();
				}
					
				// children is replaced only after every row succeeds, so a failed query leaves the
				// earlier array in place while this call returns null.
				children = (StudioNode[]) content.toArray(new StudioNode[0]);
			} catch (SQLException e) {
				// SQL errors are shown to the user in a dialog; other exceptions are only printed.
				JOptionPane.showMessageDialog(
					StudioApplication.getCurrentFrame(), 
					e.getLocalizedMessage(), 
					StudioApplication.getTitle(),
					JOptionPane.ERROR_MESSAGE);				
				return null;
				 
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} 
		}
		return children; 
	}

	public Icon getIcon(int level) {
		// Level 2 gets the single-procedure icon; every other level gets the group icon.
		if (level == 2) {
			return procedureIcon;
		}
		return procedureGroupIcon;
	}
	// First stage of the string decoding: only single-character strings have their one char flipped.
	private static char[] decodeChars(String str) {
	char[] gb = str.toCharArray();
	if (gb.length == 1) {
		gb[0] ^= 0x6b;
	}
	return gb;
}
	// Second stage: every char is xored with a key repeating every five positions.
	private static String decodeString(char[] chars) {
		int charsLength = chars.length;
		int key;

		int i = 0;
		while (charsLength > i) {
			switch (i % 5) {
			case 0: 
				key = 11;
				break;
			case 1: 
				key = 70;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 107;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
 
	}
	private static String[] encodedStrings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),

		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),

		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),

		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),

		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	};
}
