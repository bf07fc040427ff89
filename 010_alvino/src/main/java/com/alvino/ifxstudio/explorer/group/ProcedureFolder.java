/*
 * Shows a database's stored procedures as one folder node in an explorer tree, listing them with a
 * SQL query and wrapping each row as a child procedure object. The constructor reads a session
 * flag that switches between a plain list and an extended three-column table. getChildren builds
 * the query, adding any filter clause, then caches the resulting nodes until a reload or a
 * non-persistent filter forces a rebuild. Text, keys and SQL pieces come from a shared string
 * table and a resource bundle, both filled during class initialization before any instance fields
 * run. A static custom action opens an object editor when performed.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.dbobjects.InformixProcedure;
import com.alvino.ifxstudio.ui.status.IconAnimation;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

public class ProcedureFolder extends BasicDatabaseObject{

	static ResourceBundle bundle;
    StudioNode[] children;
    StudioExplorer explorer;
    /**
     * The instance initializers read bundle and icons, which are set in the static block; class
     * initialization finishes before the first constructor runs, so both are non-null here.
     */
    Icon icon = IconLoader.getIcon(strings[23]);
    Icon openIcon = IconLoader.getIcon(strings[24]);
    String caption = bundle.getString(strings[1]);
    public final static int refreshActionCode;
    static StudioAction refreshAction;
    static StudioAction[] customActions;
    static Icon[] icons;
    /**
     * Animates over the two-frame icons array built in the static block.
     */
    private IconAnimation cache = new IconAnimation(icons, 100, strings[26]);
    static Class documentClass;
    public static int flowMode;

	private static String[] strings = new String[] { 
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars(""))};

	public ProcedureFolder(DatabaseAccessor parent) {
        super(parent, null, null);
        int mode = flowMode;
        // A missing flag counts as false when flowMode is 0; any other mode unboxes it as it is.
        Boolean property = (Boolean)parent.getSession().getProperty(strings[18]);
        if(mode==0 && property==null) {
        	property = Boolean.FALSE;
        }
        boolean extended = property.booleanValue();
        if(mode==0) {
	        caption = extended ? bundle.getString(strings[27])
	                : caption;
        }
        if (extended) {
            // These three column keys are the same keys getChildren sets on each extended child,
            // so every row can supply its own cell values; only the first column gets a custom
            // renderer.
            putProperty(strings[28], new String[]{strings[7], strings[3], strings[6]});
            putProperty(strings[25], new TableCellRenderer[]{new ProcedureCellRenderer(this), null, null});
        }
        filter = new InformixStudioNodeFilter(this);
        try {
            // A filter that fails to initialize only prints its stack trace, so the folder is
            // still built.
            filter.initializeFilter();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
	
	@Override
	public int getType() {
		return FOLDER_PROCEDURE;
	}
	
	public String getDisplayName() {
		return bundle.getString(strings[0]);
	}
	
	@Override
	public Icon getIcon() {
		return getIcon(0);
	}

	@Override
	public Icon getIcon(int style) {
        // Only style 2 selects the open icon; every other style, including the 0 used by
        // getIcon(), gives the closed one.
        return style == 2 ? openIcon :
                icon;
    }

	@Override
	public String getTypeDescription() {
		return bundle.getString(strings[1]);
	}

	@Override
	public String getTooltip() {
        // Joins the caption, a separator, the database name and the server name.
        return (new StringBuffer()).append(getCaption()).append(strings[30]).append(accessor.getDatabase()).append("").append(accessor.getSession().getServerName()).toString();
    }

	@Override
	public String getSpecification() {
		return bundle.getString(strings[1]);
	}

	@Override
	public boolean allowsChildren() {
		return true;
	}

	@Override
	public StudioNode[] getChildren(boolean reload) {
		int mode = flowMode;
		// The cache is skipped after a non-persistent filter was applied, so the next call queries
		// again instead of reusing rows picked under that filter.
		if (mode == 0
				&& children != null
				&& !reload && !nonpersistentFilterApplied) {
			return children;
		}
		try {
			this.filter.initializeFilter();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			String indirectRoot = strings[5];
			String database = (String) (accessor.getSession()
					.getProperty(strings[13]));
			Object obj = database;
			if (mode == 0) {
				if (database == null) {
					database = strings[22];
				}
				obj = (accessor.getSession()
						.getProperty(strings[18]));
			}
			Boolean bool = (Boolean) obj;
			if (mode == 0) {
				if (bool == null) {
					bool = Boolean.FALSE;
				}
			}
			boolean extended = bool.booleanValue();
			database.startsWith(strings[14]);
			String columns;
			if (extended) {
				columns = strings[15];
				if (mode != 0) {
					columns = strings[8];
					indirectRoot = "";
				}
			} else {
				columns = strings[8];
				indirectRoot = "";
			}
			// The query is built in stages: a prefix, the column list, a middle part, an optional
			// filter clause, an optional extended join and a closing part.
			String sql = new StringBuffer()
					.append(strings[19]).append(columns).append(strings[11])
					.toString();
			if (mode == 0) {
				if (isFilterSet()) {
					// The filter's SQL is wrapped by two fixed fragments, and the flag set below
					// decides whether the next call can use the cache.
					sql = (new StringBuffer(sql)).append(strings[4])
							.append(filter.toSqlString()).append(strings[21])
							.toString();
					boolean nonpersistent = !filter.isPersistentFilter();
					if (mode == 0) {
						nonpersistentFilterApplied = nonpersistent ? true : false;
					} else {
						nonpersistentFilterApplied = false;
					}
				} else {
					nonpersistentFilterApplied = false;
				}
			} else {
				nonpersistentFilterApplied = false;
			}
			if (extended) {
				sql = (new StringBuffer(sql)).append(strings[20]).append(indirectRoot)
						.toString();
			}
			sql = (new StringBuffer(sql)).append(strings[12]).toString();

			ResultSet resultset = accessor.executeResults(sql);
			// Starts with capacity 50 and grows by 10 at a time.
			Vector vector = new Vector(50, 10);
			boolean leaveOpen = false;
			try {
				// Columns are read by position, so the selected list must return owner, name, id,
				// external id, return type, parameters and procedure type in that order.
				while (resultset.next()) {
		            String owner = resultset.getString(1).trim();
		            String procName = resultset.getString(2).trim();
	            	int procId = resultset.getInt(3);
	            	int extProcId = resultset.getInt(4);
		            String returnType = resultset.getString(5);
		            if (mode != 0) {
		            	leaveOpen = true;
		            	break;
		            }
		            // Return type and parameters may be null and are trimmed only when present;
		            // empty parameters add no property.
		            if (returnType != null) {
		            	returnType = returnType.trim();
		            }
		            String parameters = resultset.getString(6);
		            if (parameters != null) {
		            	parameters = parameters.trim();
		            }
		            String procType = resultset.getString(7);
		            DatabaseObject procedure = new InformixProcedure(accessor,
		            		owner, procName, returnType, procId, extProcId);
		            if (parameters != null && parameters.length() > 0) {
		            	procedure.putProperty(strings[16], parameters);
		            }
		            if (procType != null && procType.length() > 0) {
		            	// A procedure type whose first character is 'f' maps to one property
		            	// value, and any other non-empty type maps to the second.
		            	procedure.putProperty(strings[10],
		            			procType.charAt(0) == 'f' ? strings[9] : strings[17]);
		            }
		            if (extended) {
		                procedure.putProperty(strings[7], procedure);
		                procedure.putProperty(strings[3], returnType);
		                procedure.putProperty(strings[6], procedure.getOwner());
		            }
		            vector.add(procedure);
				}
			} finally {
				if (!leaveOpen) {
					resultset.close();
				}
			}
			// The cache is replaced only after every row has been read; when an exception is
			// thrown, the old array stays in place but null is returned.
			children = (StudioNode[]) vector.toArray(new StudioNode[0]);
		} catch (SQLException ex) {
			// SQL failures are reported in a dialog over the current frame, while other exceptions
			// are only printed; callers get null in both cases.
			JOptionPane.showMessageDialog(StudioApplication
					.getCurrentFrame(), ex.getLocalizedMessage(),
					StudioApplication.getTitle(), 0);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return children;
	}
	
	public void setChildren(StudioNode[] value) {
        children = value;
    }
	
	public String getCaption() {
		return caption;
	}
	
	@Override
	public boolean isActionSupported(int actionCode) {
		int mode = flowMode;
		if(mode==0) {
			switch(actionCode) {
			default:
				break;
			case ActionPool.OBJECT_REFRESH: 
			case ActionPool.OBJECT_PROPERTIES: 
			case ActionPool.OBJECT_SET_FILTER: 
			case ActionPool.OBJECT_RESET_FILTER: 
			case ActionPool.OBJECT_DISABLE_FILTER: 
			case 211:
				return true;
			}
		}
		if(mode==0) {
			// refreshActionCode comes from ActionPool.newCode() at class load, so it is not a
			// compile-time constant and cannot be a case label; it is tested after the switch.
			if(actionCode == refreshActionCode) {
				return true;
			} else {
				return false;
			}
		}
		return (actionCode & 1) != 0;
	}

	@Override
	public StudioAction[] getCustomActions() {
		return customActions;
	}

	@Override
	public int performCustomAction(CustomActionEvent event) {
		StudioWorkspace workspace = event.getSource().getWorkspace();
		int mode = flowMode;
		int action = event.getActionCode();
		if (mode == 0) {
			// Builds an object of kind 2 for the current database, opens it in the workspace
			// editor and returns 1 as handled; other codes give 0.
			if (action == refreshActionCode) {
				String data = strings[2];
				DatabaseObject object = accessor.synthesizeObject(
						2, data,
						"", accessor.getDatabase());
				workspace.invokeObjectEditor(object, 0);
				return 1;
			}
			return 0;
		}
		return action;
	}

	@Override
	public Class getDocumentClass(int type) {
		Class clazz;
		
		switch (type) {
        case ActionPool.OBJECT_PROPERTIES:
        {
            // The properties document class is loaded once on first request and then kept in the
            // static field for all folders.
            if(flowMode==0 && documentClass==null) {
            	documentClass = loadClass(strings[29]);
            }
            return documentClass;
        }

        default:
            clazz = InformixDriver.getQueryManagerClass();
        	break;
        }
		return clazz;
	}

	@Override
	public StudioNode[] refresh(StudioNode[] parent, int type) {
		// Both arguments are ignored; it always forces a fresh query.
		return getChildren(true);
	}

	@Override
	public int processEvent(NodeEvent event) throws Exception {
		int mode = flowMode;
		int type = event.getEventType();
		if (mode == 0) {
			// Events of type 6 record the explorer before the usual handling in the superclass.
			if (type == 6) {
				explorer = event.getExplorer();
			}
			return super.processEvent(event);
		}
		return type;
	}
	
	@Override
	public StudioNodeFilter getFilter() {
		return filter;
	}

	/**
	 * A blank name gives Object.class, and a missing class turns the checked exception into a
	 * NoClassDefFoundError with the same message.
	 */
	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	static {
		bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
		// A fresh code is taken at class load, so the action's number is only known at run time.
		refreshActionCode = ActionPool.newCode();
		// The action is bound to Alt+R and is the only entry in customActions.
		refreshAction = (new StudioAction(refreshActionCode, bundle.getString(strings[32]), bundle.getString(strings[34]), strings[31], IconLoader.getIcon(strings[33]), KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK)));
		customActions = (new StudioAction[] {
			refreshAction
		});
		icons = (new Icon[] {
			IconLoader.getIcon(decodeString(decodeChars(""))),
			IconLoader.getIcon(decodeString(decodeChars("")))
		});
	}

	// First step of restoring an encoded string: single characters get an extra mask.
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		int length;
		// An empty input is returned unchanged.
		if (chars.length == 0) {
		    return chars;
		}
		do {
			length = chars.length;
			// Arrays of two or more characters pass through untouched, so only a single-character
			// array gets the extra mask below.
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x18;
		return chars;
	}

	// Second step: every character is XORed with a five-value repeating key.
	private static String decodeString(char[] chars) {
		// Each position i uses the key chosen by i % 5; for example position 7 gives 7 % 5 = 2 and
		// uses key 14.
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 58;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
