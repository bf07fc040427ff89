/*
 * Base StudioNode that gives default answers, so subclasses need only supply a caption and a
 * specification. By default a node is a leaf: it has no children, refresh returns the array it was
 * given, every action is reported as supported and enabled, and there are no custom actions,
 * filter or document class. It keeps a property map that is created lazily and that
 * copyPropertiesTo can copy into another node, plus a login profile set from outside. The icon
 * name is built once when the class loads and is used only for size 2.
 */
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.util.IconLoader;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.event.ChangeListener;

public abstract class AbstractStudioNode implements StudioNode {

    protected HashMap properties;
    protected LoginProfile loginProfile;
    /**
     * Holds the result of the static block; it is static, so every node of every subclass shares
     * the one value.
     */
    private static String stringTable;

    // the icon name is stored XOR-encoded and decoded once at class load
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the character position modulo 5, so positions 0, 5 and 10 all use
            // the first key, positions 1, 6 and 11 use the second, and so on.
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        stringTable = new String(chars).intern();
    }
    
    
    /**
     * Registering a listener does nothing here, so listeners added to a base node are never
     * called.
     */
    public void addChangeListener(ChangeListener listener)
    {
        
    }

    public void removeChangeListener(ChangeListener listener)
    {
    }

	public abstract String getSpecification();

	public abstract String getCaption();

	/**
	 * The tooltip falls back to the caption, so a subclass that overrides getCaption changes both.
	 */
	public String getTooltip()
	{
		return getCaption();
	}

	public Icon getIcon(int size)
	{
	    // Only size 2 yields an icon; any other size returns null, including size 0, which
	    // getIcon() passes.
	    return size == 2 ? IconLoader.getIcon(stringTable) : null;
	}

	public Icon getIcon()
	{
		return getIcon(0);
	}

	public boolean allowsChildren()
	{
		return false;
	}

	public StudioNode[] getChildren(boolean dynamic)
    {
        return null;
    }

	public void setChildren(StudioNode[] children)
	{
	}

	public StudioNode[] refresh(StudioNode ns[], int mode)
	{
		return ns;
	}

    public int processEvent(NodeEvent e) throws Exception {
        return 0;
    }
	
	public boolean isActionSupported(int actionCode)
	{
	    return true;
	}

	public boolean isActionEnabled(int actionCode)
	{
	    return true;
	}

	public com.alvino.ifxstudio.api.action.StudioAction[] getCustomActions()
	{
	    return(null);
	}

	public int performCustomAction(CustomActionEvent e)
	{
	    return 0;
	}

	public Class getDocumentClass(int type)
	{
	    return null;
	}

	public void putProperty(Object key, Object value)
	{
	    if(properties == null)
	    {
	        // The map is created on the first put, so nodes without properties carry no map;
	        // getProperty and copyPropertiesTo treat a null map as empty.
	        properties = new HashMap(4);
	    }
	    properties.put(key, value);
	}

	public Object getProperty(Object key)
	{
	    if(properties == null)
	    {
	        return null;
	    }
	    return properties.get(key);
	}

	/** Puts every property of this node into the other node. */
	public void copyPropertiesTo(AbstractStudioNode other)
	{
	    if(properties == null)
	    {
	        return;
	    }
	    // Entries are copied one at a time through other.putProperty, so keys the other node
	    // already has are overwritten, and any override of putProperty in the other node's class
	    // is applied.
	    Iterator i = properties.keySet().iterator();
	    while(i.hasNext())
	    {
	        Object key = i.next();
	        other.putProperty(key, properties.get(key));
	    }
	}

	public StudioNodeFilter getFilter()
	{
	    return(null);
	}

	public boolean isFilterSet()
	{
	    return(false);
	}


	public LoginProfile getLoginProfile()
	{
		return loginProfile;
	}

	
	public void setLoginProfile(LoginProfile profile)
	{
		loginProfile = profile;
	}
	
}
