/*
 * Presents a wrapped database object as a folder node in the studio explorer tree. Child listing
 * and refresh go to the wrapped object, while this node adds its own menu actions, property views
 * and a document view. The constructor picks a default action from the wrapped object's actions
 * and builds the list that performCustomAction and isActionSupported answer from. Node event 6
 * stores the explorer and tree node that expandNode later needs. loadChildren first records
 * per-database size properties using a second accessor, then loads server properties once per
 * session. Most methods branch on the shared static flag SessionNode.disabled, which they read on
 * each call.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.options.GeneralOptions;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.treemaps.ObjectDocumentPanel;
import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.sqlexplorer.ui.SqlExplorerUi;
import com.alvino.treemap.dbspace.DbSpaceLookup;
import com.alvino.updatestats.wizard.ProfileWizard;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DatabaseFolderNode extends BasicDatabaseObject
{
	
	/**
	 * The object this node stands for; getChildren, refresh and the default action are passed on
	 * to it.
	 */
	DatabaseObject wrapped = null;
	
	
	public static final String NAME = decodeString(toXorChars(""));
	
	public static final String DESCRIPTION = decodeString(toXorChars(""));
	
	/**
	 * Captions, property keys, SQL pieces and class names, picked by fixed index throughout the
	 * class; the static block reads entries 37 to 44, so this table must stay declared above it.
	 */
	private static String[] stringTable={
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
		};
	
	/**
	 * Returned by getIcon for every size except 2.
	 */
	private static Icon defaultIcon = IconLoader2.loadIcon(decodeString(toXorChars("")));
	
	private static Icon alternateIcon = IconLoader2.loadIcon(decodeString(toXorChars("")));
	
	/**
	 * Local action codes, tested in performCustomAction and isActionSupported after the default
	 * action's code, which is checked first and wins if it is equal to one of them.
	 */
	static final int ACTION_VIEW = 78209;
	
	static final int ACTION_PROPERTIES = 78210;
	
	protected static final int ACTION_OPEN_DOCUMENT = 78211;

	
	/**
	 * Session property key whose TRUE value marks that loadServerProperties has already filled
	 * that session's server properties.
	 */
	private static final Object versionCacheKey = decodeString(toXorChars(""));
	
	private static StudioAction viewAction;
	/**
	 * This block assigns propertiesAction and openAction before their declarations; this works
	 * because those declarations have no initializer, and adding one such as "= null" would
	 * overwrite the value set here, since static initializers run in textual order.
	 */
	static
	{
		
		viewAction = new StudioAction(ACTION_VIEW,stringTable[42],stringTable[37],stringTable[39],(Icon) null,(KeyStroke)null);
		
		propertiesAction = new StudioAction(ACTION_PROPERTIES,stringTable[43],stringTable[40],stringTable[39],(Icon) null,(KeyStroke)null);
		
		
		openAction = new StudioAction(ACTION_OPEN_DOCUMENT,stringTable[38],stringTable[44],(String)null ,IconLoader2.loadIcon(stringTable[41]),(KeyStroke)null);
	}
	
	private static StudioAction propertiesAction ;
	private static StudioAction openAction ;
	
	
	/**
	 * Set by event 6 in processEvent; expandNode dereferences it together with explorer, so that
	 * event must come first.
	 */
	DefaultMutableTreeNode treeNode;
	
	StudioExplorer explorer;
	
	/**
	 * First wrapped action whose lowercased caption contains stringTable[1] or whose code is 1018;
	 * stays null when none matches, which makes performCustomAction handle nothing.
	 */
	StudioAction defaultAction = null;
	/**
	 * Menu actions offered by this node, replaced by the constructor with the contents of its
	 * vector.
	 */
	StudioAction[] customActions = new StudioAction[0];
	
	/**
	 * The node takes its accessor from the wrapped object; the two property values added use that
	 * accessor's session server name and one login parameter.
	 */
	public DatabaseFolderNode(DatabaseObject db)
	{
		super(db.getAccessor(),"","");
		
		boolean g=SessionNode.disabled;
		this.wrapped = db;
		
		StudioAction[] actions = wrapped.getCustomActions();
		Vector v = new Vector();
		putProperty(stringTable[3], stringTable[0] + accessor.getSession().getServerName());
		putProperty(stringTable[5], stringTable[6]+accessor.getSession().getServerName()+stringTable[2]+accessor.getSession().getLoginParameters().getParameterValue(stringTable[4]));
		
		boolean version7Enabled = false;
		// with the flag set the scan stops at the first action and the version check is skipped
		scan:
		{
			if (actions != null)
			{
				for (int i = 0, max = actions.length; ;i++)
				{
					if(i>=max)
						break;
					int index= actions[i].getMenuCaption().toLowerCase().indexOf(stringTable[1]);
					
					if (g) 
					{
						break scan;
					}
					
					if (index > -1 || actions[i].getCode() == 1018)
					{
						defaultAction  = actions[i];
						customActions = new StudioAction[1];
						v.insertElementAt(defaultAction, 0);
						break;
					}	
				}
			}
			
			version7Enabled = ProfileWizard.isVersion7Enabled();
		}
		
		// openAction is added when the wizard reports version 7 enabled, or else when the studio
		// utility does; with the flag set it is never added.
		if (!g)
		{
			if (!version7Enabled)
			{
				if (ServerStudioUtils.isVersion7FeaturesEnabled()) 
				{
					v.add(openAction);
				}	
			}
			else 
			{
				v.add(openAction);
			}
		}
		
		customActions = (StudioAction[]) v.toArray(new StudioAction[0]);
		
		// This flips the shared flag that every other node method reads, so building one node
		// changes how all later calls behave.
		if (SqlExplorerUi.state != 0) 
		{
			SessionNode.disabled = !g;
		}
	}

	public StudioAction[] getCustomActions()
	{
		return customActions;
	}

	public Icon getIcon()
	{
		return getIcon(0);
	}

	/**
	 * Only size 2 selects the alternate icon; 0, 1 or any other value gives the default.
	 */
	public Icon getIcon(int size)
	{
		return size == 2 ? alternateIcon : defaultIcon;
	}

	public int getType()
	{
		return DatabaseObject.FOLDER_DATABASES;
	}

	/**
	 * Returns 1 when the code was handled and 0 otherwise; with no default action, even the local
	 * view, properties and open codes return 0.
	 */
	public int performCustomAction(CustomActionEvent event)
	{
		boolean codeIsSame= SessionNode.disabled;
		if (defaultAction == null)
			return 0;
		if (codeIsSame)
		{
			// with the flag set only the default action code is compared
			if (event.getActionCode() == defaultAction.getCode())
			{
				openDocument();
				return 1;
			}
			return 0;
		}
		if (event.getActionCode() == defaultAction.getCode()) 
		{
			// The default action came from the wrapped object, so it is carried out there rather
			// than here.
			wrapped.performCustomAction(event);
			return 1;
		}
		else if (event.getActionCode() ==ACTION_VIEW) 
		{
			showProperties(0);
			return 1;
		}
		else if (event.getActionCode() ==ACTION_PROPERTIES) 
		{
			showProperties(1);
			return 1;
		}
		else if (event.getActionCode() ==ACTION_OPEN_DOCUMENT) 
		{
			openDocument();
			return 1;
		}
		return 0;
	}
	
	/**
	 * Only one document per accessor and key: while the flag is clear, an existing one is brought
	 * to the front instead of being reloaded, and a new one is added to the workspace before the
	 * object is loaded into it.
	 */
	private void openDocument()
	{
		boolean g=SessionNode.disabled;
		
		ObjectDocumentPanel existingDoc = DbSpaceLookup.findDocument(getAccessor(),stringTable[36]);
		ObjectDocumentPanel document=existingDoc;
		
		
		if (!g) 
		{
			if (existingDoc != null)
			{
				StudioApplication.getCurrentWorkspace().setActiveDocument(existingDoc);
				return;
			}
			document=new ObjectDocumentPanel();
			StudioApplication.getCurrentWorkspace().addDocument(document);
		}
		document.loadObject(this,3);
	}

	public String getSpecification()
	{
		return stringTable[33];
	}

	public String getCaption()
	{
		return stringTable[35];
	}

	public String getTypeDescription()
	{
		return stringTable[7];
	}

	/**
	 * Enabled and supported are the same test, so a supported code is never shown disabled.
	 */
	public boolean isActionEnabled(int actionCode)
	{
		return isActionSupported(actionCode);
	}

	/**
	 * While the flag is clear, the default code, the three local codes and the pool's refresh and
	 * properties codes are accepted; with it set, only odd codes are, so 3 passes and 78210 does
	 * not.
	 */
	public boolean isActionSupported(int actionCode)
	{
		boolean codeIsSame = SessionNode.disabled;
		if (defaultAction != null && (!codeIsSame && actionCode == defaultAction.getCode()))
			return true;
		if (!codeIsSame && (actionCode == ACTION_VIEW || actionCode == ACTION_PROPERTIES || actionCode == ACTION_OPEN_DOCUMENT || actionCode == ActionPool.OBJECT_REFRESH || actionCode == ActionPool.OBJECT_PROPERTIES)) 
		{
			return true;
		}
		return codeIsSame && (actionCode&1)!=0;
	}

	public boolean allowsChildren()
	{
		return true;
	}

	/**
	 * Returns null when there is no wrapped object and the flag is clear; otherwise the wrapped
	 * object's own children are used.
	 */
	public StudioNode[] getChildren(boolean populate)
	{
		DatabaseObject o = wrapped;
		if (!SessionNode.disabled) 
		{
			if (o == null)
				return null; 
			o=wrapped;
			
		}
		return o.getChildren(populate);
	}

	public StudioNode[] refresh(StudioNode[] children, int flags)
	{
		DatabaseObject o = wrapped;
		if (SessionNode.disabled != true) 
		{
			if (o == null)
				return null;
			o = wrapped;		
		}
		return o.refresh(children, flags);
	}

	static Class documentClass;
	
	/**
	 * The properties document class is loaded once by name and cached in the static field for all
	 * nodes; every other code gets null.
	 */
	public Class getDocumentClass(int code)
	{
		if (code == ActionPool.OBJECT_PROPERTIES)
		{
			Class cls = documentClass;
			if (SessionNode.disabled != true) 
			{
				if (cls == null)
				{
					cls =documentClass = loadClass(stringTable[34]);
				}
			}
			return cls;
		}
		return null;
	}

	/**
	 * The workspace first opens its properties view, then that document is loaded with viewCode: 0
	 * for the view action and 1 for properties. Load errors are printed and not passed on.
	 */
	private void showProperties(int viewCode)
	{
		StudioApplication.getCurrentWorkspace().invokeObjectProperties(this);
		StudioDocument doc = StudioApplication.getCurrentWorkspace().getPropertiesDocument();
		try
		{
			doc.loadObject(this,viewCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * While the flag is clear, the node is rebuilt and expanded only when its parent is expanded
	 * and it has no child nodes yet, so a second call does nothing.
	 */
	void expandNode()
	{

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeNode.getParent();
		TreePath t = new TreePath(parent.getPath());

		boolean parentExpanded = explorer.getTree().isExpanded(t);
		boolean b2 = SessionNode.disabled;
		
		// with the flag set the tree is rebuilt only while the parent is collapsed
		if (b2 ? !parentExpanded : parentExpanded) 
		{
			if ( !b2) 
			{
				if (treeNode.getChildCount() != 0) 
				{
					return;
				}
			}
			explorer.rebuildTree(treeNode, this);	
			explorer.expand(treeNode);
		}	
	}

	/**
	 * Returns 1 for handled events and 0 for unknown types; with the flag set, the event type
	 * itself is returned and nothing else happens.
	 */
	public int processEvent(NodeEvent nodeEvent)
	{
		boolean g = SessionNode.disabled;
		int eventType = nodeEvent.eventType;
		if (g) 
		{
			return eventType;
		}
		switch (eventType)
		{
		case 0:
			return 1;
		case 6:
			explorer = nodeEvent.getExplorer();
			treeNode = nodeEvent.getTreeNode();
			
			// The login parameter falls back to stringTable[13]; only a case-insensitive match
			// with stringTable[14] schedules ProcessTask on the Swing event thread, but the event
			// counts as handled either way.
			String value = accessor.getSession().getLoginParameters().getParameterValue(stringTable[15],stringTable[13]);
			
			boolean b2=stringTable[14].equalsIgnoreCase(value);
			if (!g) 
			{
				if (b2)
				{
					SwingUtilities.invokeLater(new ProcessTask(this));
				}
				b2=true;
			}
			
			
			return b2?1:0;
		case 7:
			showProperties(0);
			return 1;
		case 8: // do nothing;
				return 1;
			
		}
		return 0;
	}

	/**
	 * Sizes are stored as properties before the children are listed without being populated.
	 */
	public StudioNode[] loadChildren()
	{
		loadDatabaseSizes(this);
		return getChildren(false);
	}

	/**
	 * Only runs when the show-size option is on; the folder type covers all of its children, and
	 * type 11 (110 with the flag) covers only the object itself.
	 */
	public static void loadDatabaseSizes(DatabaseObject db)
	{
		boolean codeIsSame = SessionNode.disabled;
		if (!GeneralOptions.showDatabaseSize.boolValue()) 
		{
			return;
			
		}
		StudioNode[] children = null;
		
		if (!codeIsSame && db.getType() == DatabaseObject.FOLDER_DATABASES)
		{
			children = db.getChildren(false);
		}
		else if (db.getType() == (codeIsSame ? 110 : 11))
		{
			children = new StudioNode[]
				{ db };
		}
		
		if (children == null)
		{
			return;
		}
		DatabaseAccessor pingAccessor = null;		
		
		// A fresh accessor is switched to each database in turn, so the database chosen on db's
		// own accessor is not changed by the loop.
		pingAccessor = db.getAccessor().getSession().createAccessor();
		
		String oldDatabaseName = db.getAccessor().getDatabase();
		String sql = null;
		
		DatabaseAccessor chunkAccessor=db.getAccessor();
		if (!codeIsSame && NodeUtils.isSupported(chunkAccessor.getSession(),stringTable[32])) 
		{
			sql=stringTable[23];
			
		}
		else 
		{
			long chunkSize=0;

			try
			{
				// If the chunk size cannot be read, the method returns at once, storing no sizes
				// and skipping loadServerProperties.
				chunkSize = NodeUtils.getChunkSize(codeIsSame?chunkAccessor:pingAccessor);
			}
			catch (Exception oops)
			{
				return;
			}

			// The chunk size is written into the query text four times; with 2048 each of those
			// places reads 2048.
			sql = stringTable[27] + chunkSize + stringTable[17] + chunkSize + stringTable[20] + stringTable[26] + stringTable[30] + 
			stringTable[19] + stringTable[27] + chunkSize + stringTable[17] + chunkSize + stringTable[20] + stringTable[22]+stringTable[29];
		}

		sizes:
		{
			for (int i = 0; i < children.length; i++)
			{
				try
				{
					pingAccessor.switchDatabase(children[i].getCaption());
					ResultSet rs = pingAccessor.executeResults(sql);

					int indexOfChunk=0;
					int used=0;
					long free=0,usedSize=0;
					
					// with the flag set the previous database is not switched back
					if (codeIsSame) 
					{
						break sizes;
						
					}
					
					// Totals for the four columns are added across all rows: rows (2,1,100,50) and
					// (3,2,200,80) give 5, 3, 300 and 130.
					while (rs.next())
					{
						indexOfChunk+=rs.getInt(1);
						used += rs.getInt(2);
						
						free += rs.getLong(3);
						usedSize += rs.getLong(4);
					}
					rs.close();
					
					// Each database gets two properties keyed by prefix plus caption: a count with
					// the formatted free size, and a used count with the formatted used size.
					db.putProperty(stringTable[18] + children[i].getCaption(), indexOfChunk + stringTable[28] + ServerStudioUtils.formatSize(free));
					db.putProperty(stringTable[16] + children[i].getCaption(),used + stringTable[28] + ServerStudioUtils.formatSize(usedSize));
					db.putProperty(stringTable[31],Boolean.TRUE);
				}

				catch (Exception e)
				{
					String mess = e.getMessage();
					if (!codeIsSame) 
					{
						if (mess == null)
						{
							mess = "";
						}
						java.lang.System.out.println(stringTable[25] + children[i].getCaption() + stringTable[21] + e.toString());
						// With the flag clear, a failed database gets the stringTable[24] value in
						// both size properties and a console line; the loop then goes on to the
						// next database.
						db.putProperty(stringTable[18]+ children[i].getCaption(),stringTable[24]);
					}
					db.putProperty(stringTable[16]+ children[i].getCaption(),stringTable[24]);
				}
			}
			try
			{
				// Puts db's accessor back on the database it had when the method began; a failure
				// here is ignored.
				db.getAccessor().switchDatabase(oldDatabaseName);
			}
			catch (Exception oops)
			{ ;
			}
		}
		loadServerProperties(db.getAccessor());
	}
	
	/**
	 * Runs once per session: the cache key is set only after every row has been stored, so an
	 * exception leaves it unset and the next call tries again.
	 */
	public static void loadServerProperties(DatabaseAccessor pingAccessor)
	{
		boolean b = SessionNode.disabled;
		
		DatabaseSession session = pingAccessor.getSession();
		if (Boolean.TRUE.equals(session.getProperty(versionCacheKey)))
		{
			return;
		}
		
		ResultSet rs = null;
		String version = session.getServerVersion();
		String sql=null;
		
		if (!b) 
		{
			// The query depends on whether the server version string starts with stringTable[8].
			if (!version.startsWith(stringTable[8]))
			{
				sql=stringTable[11];
			}
			else
			{
				
				sql=stringTable[10];
			}
		}
		else
		{
			sql=version;
		}
		

		try
		{
			// A failure to switch database or set isolation level 1 is ignored, and the query
			// still runs on the accessor.
			session.switchDatabase(stringTable[9]);
			session.setTransactionIsolation(1);
		}
		catch (SQLException se)
		{;
		}
		try
		{
			rs = pingAccessor.executeResults(sql);
			while (rs.next())
			{
				
				String infotype =  rs.getString(1).trim();
				String data = rs.getString(2);
				if (b) 
				{
					return;
					
				}
				if (!b) 
				{
					if (data != null)
						data = data.trim();
					// Each row becomes a session property named by its trimmed first column plus a
					// suffix; the value is trimmed unless null.
					session.setProperty(infotype + stringTable[12],data);
				}
				if (b) 
				{
					break;
					
				}
				
				
			}
			session.setProperty(versionCacheKey,Boolean.TRUE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked error, so callers such as
	 * getDocumentClass need no catch.
	 */
	static Class loadClass(String name)
	{
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException npe)
		{
			throw new NoClassDefFoundError(npe.getMessage());
		}
	}
	
	
	/**
	 * Only a one-character array is changed, in place, with its character XORed by 0x4d; other
	 * lengths come back unchanged. The input is a new array made by toCharArray, so changing it
	 * does not affect the literal.
	 */
	private static char[] toXorChars(String s)
	{
		char[] cs=s.toCharArray();
		char[] cs1=cs;
		int i=0;
		
		while (true) 
		{
			if (cs1.length != 0x1) 
			{
				return cs;
			} 
					
			if (cs1.length != 0) 
			{
				cs1[i] ^= 0x4d;
				return cs;
			}
			cs = cs1;
		}
	}
	
	
	
	/**
	 * Every character is XORed in place with getKey of its position, and the interned result is
	 * returned; an empty array returns at once.
	 */
	private static String decodeString(char[] xorChars)
	{
		int i = 0;
		char[] xorCharsCopy = xorChars;
		int icopy = i;
		int c = xorCharsCopy.length;
		boolean b = c != 0x1;

		while (true) 
		{
			if ( b ) 
			{
				if (i >=  c)
				{
					return new String(xorCharsCopy).intern(); 
				}
				b=false;
				continue;	
			}	
					

			xorCharsCopy[i] = (char) (xorCharsCopy[i] ^ getKey(icopy));
			icopy++;
			
			if (c == 0) 
			{
				i=c;	
			}
			else 
			{
				i++;
			}
			b=true;
			
		}

	}
	
	/**
	 * The key cycles with period 5 over the position, so positions 2 and 7 both use 'X'; remainder
	 * 4 falls through to 77.
	 */
	private static int getKey(int index)
	{
		switch ( index %5)
		{
		case 2:
			return 'X';
		case 0:
			return 39;
		case 1:
			return 113;
		case 3:
			return 'Z';
		}

		return 77;
	}
}
