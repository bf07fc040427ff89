/*
 * Builds an explorer node that lists the permission entries of one database. The constructor picks
 * property arrays by server version and sets up a node filter. getChildren queries the database,
 * appends the filter's SQL when one is set, reads a description column on newer servers, wraps
 * each row in a PermissionNode and caches the array in children. loadNodes does a similar static
 * load with no filter, cache or reserved entry. Both loaders first register the accessor in an
 * application-wide map under the module instance and look up a module action; if that step fails
 * they return null, not an empty array.
 */
package com.alvino.permission.nodes;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioObjectFactory;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.permission.PermissionModule;
import com.alvino.permission.ModuleIconLoader;

import java.io.IOException;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

public class PermissionsNode extends ExplorerNode {
	public PermissionsNode(DatabaseAccessor db) {
		super(db, null, null);
		int flag = ExplorerNode.guardFlag;

		if(flag == 0) {
			// Older servers get a two-entry string array with widths 150 and -1; newer servers get
			// three entries with widths 150, 120 and -1.
			if(!ServerStudioUtils.versionEqualOrGreater(db.getSession().getServerVersion(), decode(""))) {
				putProperty(decode(""), new String[] {decode(""), decode("")});
				putProperty(decode(""), new int[] {150, -1});
				if(flag != 0) {
					putProperty(decode(""), new String[] {decode(""), decode(""), decode("")});
					putProperty(decode(""), new int[] {150, 120, -1});
				}
			} else {
				putProperty(decode(""), new String[] {decode(""), decode(""), decode("")});
				putProperty(decode(""), new int[] {150, 120, -1});
			}
		} else {
			putProperty(decode(""), new int[] {150, 120, -1});
		}

		putProperty(decode(""),
				decode("") + db.getSession().getServerName() + decode("") + db.getDatabase());
		// A filter setup error is only printed, so the constructor still finishes.
		filter = new InformixStudioNodeFilter(this);
		try {
			filter.initializeFilter();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public int getType() {
		return 106;
	}

	public String getLabel() {
		return decode("");
	}

	public Icon getIcon() {
		return getIcon(0);
	}

	/**
	 * Status 2 selects the expanded icon; any other status, including the 0 that getIcon() passes,
	 * gives the normal icon.
	 */
	public Icon getIcon(int expStatus) {
		if(expStatus == 2)
			return expandedIcon;
		else
			return normalIcon;
	}

	public String getTypeDescription() {
		return decode("");
	}

	public String getSpecification() {
		return decode("");
	}

	public boolean allowsChildren() {
		return true;
	}

	public StudioNode[] getChildren(boolean refresh) {
		int flag = ExplorerNode.guardFlag;
		if(flag == 0) {
			// The cache is reused only when it exists, no refresh was asked for, and the last
			// filtered load left nonpersistentFilterApplied false.
			if(children != null && !refresh && !nonpersistentFilterApplied)
				return children;
		}
		try {
			filter.initializeFilter();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		try {
			StudioAction moduleAction;
			Map propertyMap;
			// A missing property, a wrong type or a null action lands in this catch, and the
			// method then returns null instead of an array; the result of getCode is discarded.
			try {
				propertyMap = (Map) StudioApplication.getProperty(decode(""));
				propertyMap.put(PermissionModule.instance, accessor);
				moduleAction = (StudioAction) StudioApplication
						.getProperty((new StringBuilder()).append(decode("")).append(PermissionModule.instance.toString())
								.toString());
				moduleAction.getCode();
			} catch(Exception exception1) {
				return null;
			}

			String query = decode("");
			boolean collectDescr = false;
			// On servers at or above the threshold a different base query is used and collectDescr
			// makes each row's third column the description source.
			boolean condition = ServerStudioUtils.versionEqualOrGreater(accessor.getSession().getServerVersion(),
					decode(""));
			if(flag == 0) {
				if(condition) {
					query = decode("");
					collectDescr = true;
				}
				condition = isFilterSet();
			}
			// The filter clause is appended only when isFilterSet() is true; otherwise the flag is
			// cleared so the next call can use the cache.
			if(condition) {
				query = query + decode("") + filter.toSqlString() + decode("");
				nonpersistentFilterApplied = filter.isPersistentFilter();
				if(flag != 0)
					nonpersistentFilterApplied = false;
			} else {
				nonpersistentFilterApplied = false;
			}

			query = query + decode("");
			ResultSet rset = accessor.executeResults(query);
			Vector permissionList = new Vector(100);
			boolean foundReserved = false;
			while(true) {
				if(!rset.next()) {
					rset.close();
					break;
				}
				// A null in column 1 or 2 throws here, and the outer catch turns that into an
				// empty array.
				String name = rset.getString(1).trim();
				String mode = rset.getString(2).trim();
				if(flag != 0)
					break;
				if(name.equals(decode("")))
					foundReserved = true;
				// The mode is mapped through chained equality checks, and each check sees the
				// value the previous one may have replaced.
				if(mode.equals(""))
					mode = decode("");
				if(mode.equals(""))
					mode = decode("");
				if(mode.equals(""))
					mode = decode("");
				if(mode.equals(""))
					mode = decode("");
				PermissionNode node = new PermissionNode(accessor, name, mode);
				if(collectDescr) {
					readDescription(rset, node);
				}
				node.putProperty(decode(""), node);
				node.putProperty(decode(""), node.getTypeName());
				node.putProperty(decode(""), node.getDescription());
				permissionList.add(node);
			}
			// A read-only reserved node is built on every load and added only when no row carried
			// its name, so it appears at most once.
			PermissionNode reservedNode = new PermissionNode(accessor, decode(""), decode(""));
			reservedNode.readOnly = true;
			reservedNode.putProperty(decode(""), reservedNode);
			reservedNode.putProperty(decode(""), reservedNode.getTypeName());
			condition = foundReserved;
			if(flag == 0) {
				if(!condition)
					permissionList.add(reservedNode);
				condition = moduleAction.isChecked();
			}
			if(condition)
				propertyMap.put(decode(""), decode(""));

			// On success the array is cached and returned; any exception above returns an empty
			// array and leaves the previous cache in place.
			children = (PermissionNode[]) permissionList
					.toArray(new PermissionNode[permissionList.size()]);
		} catch(Exception exception3) {
			exception3.printStackTrace();
			return new PermissionNode[0];
		}
		return children;
	}

	/**
	 * Reads column 3 one character at a time until the stream ends or a NUL appears, trims the
	 * text, and sets it only if non-empty. An SQLException sets a fallback description, while an
	 * IOException reaches getChildren's outer catch.
	 */
	private void readDescription(ResultSet rset, PermissionNode node) throws SQLException, IOException {
		int flag = ExplorerNode.guardFlag;
		String descr;
		try {
			int c = 0;
			Reader reader = rset.getCharacterStream(3);
			StringBuffer buff = new StringBuffer();
			char buf[] = new char[1];
			while(reader.read(buf) > 0) {
				if(flag != 0)
					return;
				if(buf[0] == '\0' && flag == 0)
					break;
				buff.append(buf[0]);
				if(flag != 0)
					break;
			}

			descr = buff.toString().trim();
			if(descr != null && descr.length() > 0) {
				// Cuts the text at the first remaining NUL, if there is one.
				c = descr.indexOf('\0');
				if(c != -1)
					descr = descr.substring(0, c);
				node.setDescription(descr);
			}
		} catch(SQLException exception) {
			node.setDescription(decode(""));
			exception.printStackTrace();
		}
	}

	/**
	 * The next getChildren(false) returns this array as is, unless the filter flag forces a
	 * reload.
	 */
	public void setChildren(StudioNode childNodes[]) {
		children = childNodes;
	}

	/**
	 * Rows become nodes with only three mode checks and no description column. The array is
	 * returned without being stored in any instance cache.
	 */
	public static PermissionNode[] loadNodes(DatabaseAccessor db) {
		int flag = ExplorerNode.guardFlag;
		try {
			StudioAction moduleAction;
			Map propertyMap;
			try {
				propertyMap = (Map) StudioApplication.getProperty(decode(""));
				propertyMap.put(PermissionModule.instance, db);
				moduleAction = (StudioAction) StudioApplication
						.getProperty((new StringBuilder()).append(decode("")).append(PermissionModule.instance.toString())
								.toString());
				moduleAction.getCode();
			} catch(Exception exception1) {
				return null;
			}
			ResultSet rset = db.executeResults(decode(""));
			Vector permissionList = new Vector(100);
			while(true) {
				boolean condition;
				if(rset.next()) {
					String name = rset.getString(1).trim();
					String mode = rset.getString(2).trim();
					condition = mode.equals("");
					if(flag == 0) {
						if(condition)
							mode = decode("");
						if(mode.equals(""))
							mode = decode("");
						if(mode.equals(""))
							mode = decode("");
						PermissionNode node = new PermissionNode(db, name, mode);
						node.putProperty(decode(""), node);
						node.putProperty(decode(""), node.getTypeName());
						permissionList.add(node);
						continue;
					}
				} else {
					try {
						if(flag != 0)
							break;
						// An error from isChecked ends the loop without publishing the extra map
						// entry.
						condition = moduleAction.isChecked();
					} catch(Exception exception2) {
						break;
					}
				}
				// Runs once after the last row, then the loop ends; an error while publishing does
				// not stop the nodes being returned.
				try {
					if(condition)
						propertyMap.put(decode(""), decode(""));
				} catch(Exception exception2) {
					// failures while publishing the setting are ignored
				}
				break;
			}
			rset.close();
			return (PermissionNode[]) permissionList.toArray(new PermissionNode[permissionList.size()]);
		} catch(Exception exception3) {
			exception3.printStackTrace();
			return new PermissionNode[0];
		}
	}

	public String getCaption() {
		return decode("");
	}

	/**
	 * Only action ids 130, 132, 141, 142 and 143 are supported.
	 */
	public boolean isActionSupported(int id) {
		return id == 143 || id == 130 || id == 141 || id == 142
				|| id == 132;
	}

	public Class getDocumentClass(int id) {
		// The id is ignored, so every action maps to document class 702.
		return StudioObjectFactory.getDocumentClass(702);
	}

	public StudioNode[] refresh(StudioNode children[], int options) {
		// The arguments are ignored; every refresh bypasses the cache.
		return getChildren(true);
	}

	// Reverses the XOR encoding applied to string literals, cycling over a five-value key.
	private static String decode(String s) {
		char chars[] = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key cycles with the position, so index 5 reuses key 3 and index 7 uses 106.
			switch(i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

	static {
		// Both icons load once when the class is initialised and are shared by every instance.
		normalIcon = ModuleIconLoader.loadIcon(decode(""));
		expandedIcon = ModuleIconLoader.loadIcon(decode(""));
	}

	/**
	 * This stays null until the first successful getChildren or a setChildren call.
	 */
	StudioNode children[];
	private static Icon normalIcon;
	private static Icon expandedIcon;
}
