/*
 * Builds the root of a permissions branch in the explorer tree and handles its actions. The
 * constructor reads the session's server type and from it creates one, two or three child nodes
 * once, which getChildren and refresh then return unchanged. performCustomAction first checks a
 * shared application action map, then runs grant statements from a dialog or a typed SQL statement
 * through the accessor, rebuilds the tree and records an entry for the module in that map.
 */
package com.alvino.permission.nodes;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.permission.GrantPermissionDialog;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.PermissionModule;

import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class PermissionRootNode extends BasicDatabaseObject {

	/**
	 * isActionSupported, isActionEnabled and performCustomAction switch on these codes alongside
	 * 130 and 132.
	 */
	public static final int ACTION_GRANT = 1453;

	public static final int ACTION_EXECUTE_SQL = 1454;

	final static StudioAction grantAction = new StudioAction(ACTION_GRANT,
		decodeString(""), decodeString(""),
		decodeString(""), ModuleIconLoader
			.loadIcon(decodeString("")), KeyStroke
			.getKeyStroke(KeyEvent.VK_U, java.awt.event.KeyEvent.ALT_MASK));

	final static StudioAction executeSqlAction = new StudioAction(
		ACTION_EXECUTE_SQL, decodeString(""),
		decodeString(""),
		decodeString(""), ModuleIconLoader
			.loadIcon(decodeString("")),
		KeyStroke.getKeyStroke(KeyEvent.VK_L,
			java.awt.event.KeyEvent.ALT_MASK));

	/**
	 * getCustomActions returns this one shared array as is.
	 */
	final static StudioAction[] customActions = { executeSqlAction,
		grantAction };

	StudioNode children[];

	private static Icon icon = ModuleIconLoader.loadIcon(decodeString(""));

	private static Icon expandedIcon = ModuleIconLoader.loadIcon(decodeString(""));

	private boolean initialized;

	static Class documentClass;

	public PermissionRootNode(DatabaseAccessor accessor) {
		super(accessor, null, null);
		// Two children by default, one when the server type marks user permissions, three when
		// version 9 features are enabled.
		int nodeCount = 2;
		String svrType = (String) accessor.getSession().getProperty(
			decodeString(""));
		// A missing property falls back to a default, so the prefix tests below never see null.
		if (svrType == null) {
			svrType = decodeString("");
		}
		boolean userPermissions = svrType.startsWith(decodeString(""));
		if (!userPermissions
			&& svrType.startsWith(decodeString(""))) {
			userPermissions = true;
		}

		if (userPermissions) {
			nodeCount = 1;
		} else if (ServerStudioUtils.isVersion9FeaturesEnabled()) {
			nodeCount = 3;
		}
		children = new StudioNode[nodeCount];

		// Slot 1 is filled only when neither prefix matches; otherwise it stays null.
		if (!svrType.startsWith(decodeString(""))
			&& !svrType.startsWith(decodeString(""))) {
			children[1] = new DatabaseNode(accessor);
		}
		children[0] = new PermissionsNode(accessor);
		if (children.length >= 3) {
			children[2] = new LeafNode(accessor);
		}

		putProperty(decodeString(""),
			(decodeString("")) + accessor.getSession().getServerName()
				+ (decodeString("")) + accessor.getDatabase());

		putProperty(decodeString(""), decodeString("")
			+ accessor.getDatabase());
	}

	public int getType() {
		return 0;
	}

	public StudioAction[] getCustomActions() {
		return customActions;
	}

	public String getLabel() {
		return decodeString("");
	}

	public Icon getIcon() {
		return getIcon(0);
	}

	/**
	 * State 2 selects the expanded icon; any other state, including the 0 passed by getIcon(),
	 * gives the normal one.
	 */
	public Icon getIcon(int state) {
		if (state == 2) {
			return expandedIcon;
		}
		return icon;
	}

	public String getTypeDescription() {
		return decodeString("");
	}

	public String getSpecification() {
		return decodeString("");
	}

	public boolean allowsChildren() {
		return true;
	}

	/**
	 * The refresh flag is ignored, and the array made in the constructor is returned each time.
	 */
	public StudioNode[] getChildren(boolean refresh) {
		return children;
	}

	public String getCaption() {
		return decodeString("");
	}

	/**
	 * Code 132 counts as supported and enabled, but performCustomAction has no case for it and
	 * returns 0.
	 */
	public boolean isActionSupported(int cmd) {
		switch (cmd) {
		case 130:
		case 132:
		case PermissionRootNode.ACTION_EXECUTE_SQL:
		case PermissionRootNode.ACTION_GRANT:
			return true;
		default:
			return false;
		}
	}

	public boolean isActionEnabled(int cmd) {
		switch (cmd) {
		case 130:
		case 132:
		case PermissionRootNode.ACTION_EXECUTE_SQL:
		case PermissionRootNode.ACTION_GRANT:
			return true;
		default:
			return false;
		}
	}

	public Class getDocumentClass(int actionCode) {
		// The action code is ignored; the class is looked up on first use and kept in a static
		// field for all instances.
		if (documentClass == null)
			documentClass = loadClass(decodeString(""));
		return documentClass;
	}

	public StudioNode[] refresh(StudioNode[] refs, int schemeVisibility) {
		return getChildren(true);
	}

	/**
	 * Asks every child node to reload its content.
	 */
	protected void refreshChildren() {
		if (children == null)
			return;
		// Children get refreshLater in order, but the loop ends after any child once
		// ExplorerNode.instanceCount is nonzero.
		for (int i = 0; i < children.length;) {
			((ExplorerNode) children[i]).refreshLater();
			i++;
			if (ExplorerNode.instanceCount != 0) {
				break;
			}
		}

	}

	/**
	 * Handles the grant, execute-SQL and refresh actions.
	 */
	public int performCustomAction(CustomActionEvent customEvent) {
		int code = customEvent.getActionCode();
		StudioAction action;
		PermissionModule module = PermissionModule.instance;
		Map actionMap = (Map) StudioApplication
			.getProperty(decodeString(""));
		// clear this module's entry and make sure its action is registered
		try {
			actionMap.put(module, null);
			action = (StudioAction) StudioApplication
				.getProperty(decodeString("")
					+ module.toString());
			// getCode is called so that a missing action throws; any exception in this block
			// returns 1 before the requested action runs.
			action.getCode();
		} catch (Exception e) {
			return 1;
		}
		switch (code) {
		case ACTION_GRANT:
			GrantPermissionDialog dlg = new GrantPermissionDialog(accessor);
			dlg.show();
			String[] sql = dlg.getResultArray();
			// A null first element means the dialog gave no statement, so nothing is executed.
			if (sql[0] == null) {
				return 1;
			}
			try {
				// Statements run one at a time in array order; the first SQLException stops the
				// loop, and statements already run are not undone here.
				for (int i = 0; i < sql.length; i++) {
					System.out.println(sql[i]);
					getAccessor().executeImmediate(sql[i]);
				}
				// The tree is rebuilt and the module's map entry set only after every statement
				// has succeeded.
				customEvent.getExplorer().rebuildTree(
					customEvent.getTreeNode(), this);
				((Map) StudioApplication.getProperty(decodeString("")))
					.put(PermissionModule.instance,
						decodeString(""));
				return 1;
			} catch (SQLException sqlException) {
				String message = sqlException.getMessage();
				// Without a driver message, the error text is built from the error code instead.
				if (message == null) {
					message = this.decodeString("")
						+ Integer.toString(sqlException.getErrorCode());
				}
				JOptionPane.showMessageDialog(StudioApplication
					.getCurrentFrame(), this.decodeString("")
					+ message, StudioApplication.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			}
			return 1;
		case ACTION_EXECUTE_SQL:
			String sqlText = "";
			String input;
			// ask again while the entered text is blank
			while (true) {
				input = JOptionPane.showInputDialog(StudioApplication
					.getCurrentFrame(), this
					.decodeString(""),
					StudioApplication.getTitle(),
					JOptionPane.QUESTION_MESSAGE);
				// Only non-null blank text repeats the prompt; cancelling returns null, which
				// leaves the loop and ends the action with 1.
				if (input != null && input.trim().length() == 0) {
					JOptionPane.showMessageDialog(StudioApplication
						.getCurrentFrame(), this
						.decodeString(""),
						StudioApplication.getTitle(),
						JOptionPane.ERROR_MESSAGE);
					continue;
				}
				break;
			}
			if (input != null) {
				// The typed text is wrapped in a fixed prefix and suffix and executed as one
				// statement.
				input = this.decodeString("") + input + ("");
			} else {
				return 1;
			}
			sqlText = input;
			try {
				getAccessor().executeImmediate(sqlText);
				customEvent.getExplorer().rebuildTree(customEvent.getTreeNode(),
					this);
				((Map) StudioApplication.getProperty(decodeString("")))
					.put(PermissionModule.instance, decodeString(""));
			} catch (SQLException sqlException) {
				String message = sqlException.getMessage();
				if (message == null) {
					message = this.decodeString("")
						+ Integer.toString(sqlException.getErrorCode());
				}
				JOptionPane.showMessageDialog(StudioApplication
					.getCurrentFrame(), this
					.decodeString("")
					+ message, StudioApplication.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			}
			return 1;
		case 130:
			// Handled codes return 1, unhandled ones 0.
			refreshChildren();
			return 1;
		default:
			return 0;
		}
	}

	static Class	loadClass(String className) {
		Class	result = null;
		
		try {
			result = Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// The checked exception becomes an unchecked error, which getDocumentClass does not
			// catch.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	
		return result;
	}
	
	// Decodes an encoded string literal.
	private static String decodeString(String value){
			// The array is changed in place and then copied into the returned string.
			char []values = value.toCharArray();
			int count = values.length;
			int i = 0;
			int pending;
			// A set pending flag makes the next pass check for the end: an empty array stops at
			// once, while a one-character array skips that first check and converts its only
			// character.
			if(count == 1){
				pending = 0;
			}else{
				pending = 1;
			}
			while (true){
				if(pending != 0){
					if(i >= count){
						break;
					}
					pending = 0;
				}else{
					char []mask = values;
					int j = i;				
					do{
						char alternator = mask[j];
						// Each character is XORed with one of five constants chosen by its index
						// modulo 5; index 7 gives 7 % 5 = 2, so the third case applies, and index
						// 5 wraps back to the first.
						switch(i % 5){
							case 0:
								alternator = (char)(alternator ^ (char) 30);
								break;
							case 1:
								alternator = (char)(alternator ^ (char) 57);
								break;
							case 2:
								alternator = (char)(alternator ^ (char) 16);
								break;
							case 3:
								alternator = (char)(alternator ^ (char) 115);
								break;
							default:
								alternator = (char)(alternator ^ (char) 3);
								break;
						}
						mask[j] = alternator;
						i++;
						// With count above zero this breaks after a single character, handing
						// control back to the outer end check.
						if(count != 0){
							pending = 1;
							break;
						}
						mask = values;
						j = count;						
										
					}while(true);
				}
			
			}
			return new String(values);
			
			
		}
	}
