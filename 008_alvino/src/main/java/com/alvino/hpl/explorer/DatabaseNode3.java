/*
 * Shows a database session as an expandable node in a studio explorer tree. A DatabaseContext is
 * fetched lazily from the session by getModel. buildChildren loads that context and creates three
 * child nodes, then runs one statement with the session's current database name appended.
 * getChildren first puts this node's accessor into an application property map and checks a
 * registered action, and only then builds or rebuilds the children. processEvent records the
 * owning explorer and tree node, or tries to attach a context. performCustomAction handles
 * refresh, the wizard codes, session resolution and the confirmed clearing of the model.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.sql.SQLException;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class DatabaseNode3 extends AbstractStudioNode {
	/**
	 * Shared by every instance; getIcon returns it whatever index is passed.
	 */
	static final Icon icon=ModuleIconLoader.getIcon(decodeString(""));
	 /**
	  * Returned by getNodeId and queryText.
	  */
	 static final String empty="";
	/**
	 * Given to the constructor and never replaced; contexts and accessors are all derived from it.
	 */
	private DatabaseSession session;
	//node children
	private StudioNode children[];
	//model assigned to the current node
	private DatabaseContext model;
	//explorer that owns current node
	private StudioExplorer explorer;
	//associated swing tree node
	private DefaultMutableTreeNode treeNode;
    /**
     * Creates a new instance of DatabaseNode3
     */
    public DatabaseNode3(DatabaseSession session) {
        super();
        this.session=session;
    }
    
    /**
     * The context is looked up only while the field is null, so a found context is cached. A null
     * result is retried on each later call.
     */
    public DatabaseContext getModel() {
    	if(model==null)
    		model=DatabaseContext.getOrCreateContext(session);
		
		return model;
	}
    
    public void setModel(DatabaseContext model) {
		this.model = model;
	}
    
    public DatabaseSession getSession() {
		return session;
	}
    
    public StudioExplorer getExplorer() {
		return explorer;
	}
    
    public DefaultMutableTreeNode getTreeNode() {
		return treeNode;
	}
    
    public String getSpecification() {
    	return decodeString("");
	}
    
    public String getCaption() {
    	return decodeString("");
	}
    
    //creates children of this node
    void buildChildren() {
        
        // Called for its side effect of filling the model field, which the check below then reads
        // directly.
        getModel();
        if(model!=null) {
            try {
                model.loadModel();
                
	    	// The current database name is read before the children are built so it can be
	    	// reapplied afterwards.
	    	String default_database=session.getCurrentDatabase();
                
                		// The whole array is replaced, so a rebuild discards the earlier child
                		// node objects.
                		children=new StudioNode[]{
	    			new WizardFolderNode(model),
					new DatabasesNode(model),
					new SessionListAction(model)
	
		    	};
	    		// The statement runs on a new accessor from the session, and only when a current
	    		// database name was reported. An SQLException at this step leaves the new children
	    		// in place.
	    		try {
	    			if(default_database!=null) {
	
	    				DatabaseAccessor accessor=session.createAccessor();
	    				accessor.executeImmediate(decodeString("")+default_database);
	    			}
	    		} catch (SQLException ex) {
	    		}
                
            } catch (SQLException ex) {
                // If loadModel fails, children keeps its previous value, which is null on a first
                // build.
                ex.printStackTrace();
            }
        }
    }
    
  
	public int getNodeType() {
		return 0;
	}
	
	public String getTooltip() {
		
		return decodeString("");
	}
	public int getSubtype() {
		return 0;
	}
	public String getNodeId() {
		return empty;
	}

	public String getTypeName() {
		
		return decodeString("");
	}
	public String getQualifier() {
		
		return decodeString("");
	}
	/**
	 * Unlike getModel, this does not create a context, so it yields null until a model has been
	 * set.
	 */
	public DatabaseAccessor getAccessor()
	{
		if(model == null)
		{
			return null;
		}
		return model.getAccessor();
	}
	
	public String queryText(int i, int i0)
																																																													 throws SQLException {
		return empty;}
	
	public void onEvent(int i) {}
	
	public int getFlags() {
		return 0;
	}
	
	public StudioNodeFilter getFilter() {
		return null;
	}
	
	public boolean isFilterSet() {
		return false;
	}
	
	public Icon getIcon(int i) {
		return icon;
	}
	
	public boolean allowsChildren() {
		return true;
	}
	/**
	 * The steps run in order: the accessor is published in the map under Module.instance, and an
	 * action is found by a key ending in Module.instance's string. If getCode throws, null is
	 * returned before any children are built. Children are built when none exist yet or when b is
	 * true, so b forces a rebuild.
	 */
	public StudioNode[] getChildren(boolean b) {
		
		Map map = (Map)StudioApplication.getProperty(decodeString(""));
		com.alvino.ifxstudio.api.db.DatabaseAccessor dba = getAccessor();
		map.put(Module.instance, dba);
		StudioAction sa =
		(StudioAction)StudioApplication.getProperty(decodeString("")+Module.instance.toString());
		
		try {
			sa.getCode();
		} catch (Exception e) {
			return null;
		}
		if(children==null||b)
			buildChildren();
		return this.children;
	}
	static Class documentClass;
	 /**
	  * The class is loaded once and cached in a static field shared by all nodes.
	  */
	 public Class getDocumentClass(int icon) {
    	return (documentClass==null?(documentClass=loadClass(decodeString(""))):documentClass);
    }   
	 
	/**
	 * The same six codes are enabled here that isActionSupported reports as supported. Any other
	 * code is left to the superclass.
	 */
	public boolean isActionEnabled(int i) {
		switch(i){
			case ActionPool.OBJECT_REFRESH:
			case ActionPool.OBJECT_PROPERTIES: 
			case 494502:
			case 494503:
			case 494504:
			case 494505:
				return true;
				default: return super.isActionEnabled(i);
		}
	}
	
	/**
	 * Six codes are supported and ten listed codes are refused. Every other code is decided by the
	 * superclass.
	 */
	public boolean isActionSupported(int i) {
		switch(i){
			case ActionPool.OBJECT_REFRESH:
			case ActionPool.OBJECT_PROPERTIES: 
			case 494502:
			case 494503:
			case 494504:
			case 494505:
				return true;	
			case ActionPool.OBJECT_SYNTAX:
			case ActionPool.OBJECT_DROP:
			case ActionPool.OBJECT_EXPORT:
			case ActionPool.OBJECT_OPEN:
			case ActionPool.OBJECT_COPY_NAME:
			case ActionPool.ENABLE_IXS:
			case ActionPool.OBJECT_RENAME:
			case ActionPool.OBJECT_SET_FILTER:
			case ActionPool.OBJECT_RESET_FILTER:
			case ActionPool.OBJECT_DISABLE_FILTER:
				return false;
				default: return super.isActionSupported(i);
		}
	}
	
	/**
	 * Handled codes return 1, except 494502 and 494503, which return the wizard handler's result
	 * when a context is found. Unlisted codes go to the superclass.
	 */
	public int performCustomAction(CustomActionEvent event) {
		
		switch(event.getActionCode()) {
			case ActionPool.OBJECT_REFRESH:
				// The node is refreshed first, so the properties that open afterwards show the
				// reloaded state.
				event.getExplorer().refreshNode(event.getTreeNode(), 0);
				event.getWorkspace().invokeObjectProperties(this);
				break;
			case 494502: 
			case 494503:
				// The cached model is used only if it can supply an accessor. Otherwise a context
				// is fetched with defaults, and that context is not stored in the field.
				DatabaseContext actor=this.model;
				if(actor==null||actor.ensureAccessor()==null)
					actor=DatabaseContext.getOrCreateContextWithDefault(this.session);
				if(actor==null)
					break;
	    		return WizardActions.handleAction(event.getActionCode());
	    		
			case 494505: 
				dropDatabase();
				break;
			case 494504: 
	    		if(this.model==null)
	    			DatabaseContext.getOrCreateContext(this.session);
	    		
	    		
	    		// Resolution is parented to the workspace frame so any dialog it shows belongs to
	    		// that window.
	    		ExplorerTreeUtil.resolveSession(
	    				event.getWorkspace().getFrame(), 
					this.session);
				break;
			
			default: return super.performCustomAction(event);
		}
		return 1;
	}
	public int processEvent(NodeEvent nodeEvent) throws Exception {
		
		// Event type 6 records the explorer and tree node that getExplorer and getTreeNode return.
		// Both stay null until such an event arrives.
		if(nodeEvent.getEventType()==6){		
			explorer=nodeEvent.getExplorer();
			treeNode=nodeEvent.getTreeNode();
			return 1;
		}
		else if(nodeEvent.getEventType()==0) {
			// Event type 0 acts only when there is no model or the model has no accessor. A new
			// context is built only if getModel still finds none and the session resolves. The new
			// context is then stored as a session property and the children are rebuilt. Every
			// path except type 6 returns 0.
			if(model==null||model.getAccessor()==null) {
				this.getModel();
				if(model==null) {
					DatabaseSession resolved = ExplorerTreeUtil.resolveSession(null,
							session);
					if(resolved!=null) {
						DatabaseContext newModel=new DatabaseContext(resolved,session);
						this.setModel(newModel);
						getModel();
						session.setProperty(decodeString(""), newModel);
						buildChildren();
					}
				}
			}
		}
		
		return 0;
	}
	/**
	 * Any answer other than the first option, YES under YES_NO_OPTION, cancels. Explorers are
	 * refreshed with -1 whether clearing succeeds or fails.
	 */
	private void dropDatabase() {
		String message=(decodeString(""));
		if(NarrowOptionPane.showConfirmDialog(
				StudioApplication.getCurrentFrame(), message,
				JOptionPane.YES_NO_OPTION)!=0)
			return;
		try {
			model.getModel().clearAll(model.getConnection());
		} catch (SQLException e) {
			e.printStackTrace();
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), 
					decodeString("")+e.getMessage());
		}
				
		ExplorerTreeUtil.refreshExplorers(model, -1);
	}
	/**
	 * One static array is returned to every caller, so a change to its elements affects all nodes.
	 */
	static StudioAction[] customActions={
		WizardActions.nextAction,
		WizardActions.previousAction,
		WizardActions.refreshAction, 
		WizardActions.helpAction
	};
	public StudioAction[] getCustomActions() {
		return customActions;
	}
	/**
	 * ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so callers need not
	 * declare it.
	 */
	final static Class loadClass(String s) {
		// a blank name names no particular class
		if (s.length() == 0) return Object.class;
		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	
	// XORs every character with a repeating five-value key
	private static String decodeString(String string)
  	{
    		// The key value is chosen by v%5, so index 7 uses the value for remainder 2. XOR
    		// applied twice gives back the input, and the output has the same length.
    		char[] c = string.toCharArray();
    		int length = c.length;
      		int v = 0;
      		while (v < length) {
        		c[v] = (char)(c[v] ^ (v%5==0?38:
          			v%5==1?99:
            			v%5==2?105:
              			v%5==3?36:
                			103));
        		v++;
      		}
    		return new String(c);
  	}

}
