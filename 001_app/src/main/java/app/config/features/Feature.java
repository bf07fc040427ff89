/*
 * Represents one selectable entry in an explorer tree, holding text, dates, three labels and
 * arrays of properties, items and options, filled either by the three-argument constructor or from
 * an XML node through loadXML. Its single custom action marks this entry as the only selected
 * child of its parent, notifies any change listener and refreshes the node. Lookups scan their
 * arrays in order and return the first match. Text constants are stored XOR-encoded and rebuilt by
 * decodeString.
 */
package app.config.features;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.util.IconLoader;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.sql.Timestamp;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.event.ChangeEvent;

public class Feature extends ExplorerNode implements Exemelable, Cloneable{
	
	/**
	 * Code of the one custom action; isActionEnabled, isActionSupported and performCustomAction
	 * each test against it.
	 */
	public static final int ACTION_CODE = 57181;
	
	public static final int KIND_ONE = 2;
	public static final int KIND_TWO = 1;
	public static final int KIND_THREE = 3;
	public static final String EMPTY_TEXT = "";
	static final StudioAction openAction = new StudioAction(ACTION_CODE, decodeString(""), decodeString(""), (String) null, IconLoader.getIcon(decodeString("")), null, null);
	static final StudioAction[] customActions = {openAction};
	
	public static final Date DEFAULT_DATE = Timestamp.valueOf(decodeString(""));

	/**
	 * Octal literal, value 7.
	 */
	public static final int PRIORITY = 007;
	String title;
	String code;
	Date date;
	String tag;
	String summary;
	String detail;
	String thirdLabel = decodeString("");
	String secondLabel = decodeString("");
	String firstLabel = decodeString("");
	String description;
	/**
	 * Keeps this default whenever loadXML cannot parse the node's update attribute.
	 */
	Date updated = DEFAULT_DATE;
	boolean selected;
	boolean highlighted;
	String caption;
	ToggleFeature items[];
	XmlFeature options[];
	NamedFeature properties[];
	/**
	 * Shared instance returned by findProperty on every miss, so callers always get a non-null
	 * result, and all misses yield this same object.
	 */
	static NamedFeature EMPTY_PROPERTY = new NamedFeature(decodeString(""));


	public Feature(String code, String title, Date date) {
		this.title = title;

		if(decodeString("").equals(code)) code = decodeString("");
		this.code = code;
		this.date = date;
		// Caption is built only here; later changes to code or title, including those made by
		// loadXML, do not update it. Code "12" and title "Foo" give "12Foo".
		this.caption = code+""+title;
	}

        /**
         * Maps 1, 2 and 3 to the first, second and third label, so KIND_TWO (1) selects firstLabel
         * and KIND_ONE (2) selects secondLabel; any other value gives an empty string, never null.
         */
        public String getLabel(int i)
        {
            switch(i)
            {
                case 1:
                    return firstLabel;
                case 3:
                    return thirdLabel;
                case 2:
                    return secondLabel;
            }
            return "";
        }
        

    public Feature() 
    {
    }

    public void setProperties(NamedFeature properties[])
	{
		this.properties = properties;
	}

    /**
     * Exact, case-sensitive name match where the first hit wins; a null array or no match gives
     * EMPTY_PROPERTY.
     */
    public NamedFeature findProperty(String id)
	{
		if(properties != null)
		{
			for(int i = 0; i < properties.length; i++) {
                                if(properties[i].getName().equals(id))return properties[i];
                        }

		}

		return EMPTY_PROPERTY;
	}

    /**
     * Matches item labels exactly; unlike findProperty, a miss returns null.
     */
    public ToggleFeature findItem(String id)
	{
		if(items != null)
		{
			for(int i = 0; i < items.length; i++) {
                                if(items[i].getLabel().equals(id))return items[i];
                        }

		}
		return null;
	}

    /**
     * Compares option descriptions ignoring case, so "Color" matches "color"; returns null when
     * nothing matches or no options are set.
     */
    public XmlFeature findOption(String title){
	    if(options != null){
		    for(int i = 0; i < options.length; i++)
			    if(options[i].getDescription().equalsIgnoreCase(title))
				    return options[i];
	    }  

	    return null;
    }

public void setOptions(XmlFeature options[]) {

	this.options = options;
}

public XmlFeature[] getOptions() 
{
	return options;
}

public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public String getCaption() {

		return caption;
	}

	public void setItems(ToggleFeature items[])
	{
		this.items = items;
	}

	public StudioAction[] getCustomActions()
	{

		return customActions;
	}

	public boolean isActionEnabled(int actionCode)

    {
	    // ACTION_CODE is the only code reported as enabled; every other code gives false.
	    switch(actionCode) {
			case ACTION_CODE:
				return true;
		}
		return false;
	}

	public boolean isActionSupported(int actionCode)

    {
	    switch(actionCode) {
			case ACTION_CODE:
				return true;
		}
		return false;
	}

/**
 * Handles only ACTION_CODE and returns 1; other codes return 0 and change nothing. Selection is
 * marked before the listener fires, so listeners see the new state.
 */
public int performCustomAction(CustomActionEvent cae)

    {
	if(cae.getActionCode() == ACTION_CODE)
	{
		markSelected();
		if(changeListener != null) changeListener.stateChanged(new ChangeEvent(this));
		refreshNode();
		return 1;
	} else
	{
		return 0;
	}
}

public String getSummary() 
{
	return summary;
}

public String getDetail() 
{

	return detail;
}

	public ToggleFeature[] getItems() 
	{

		return items;
	}

	public Date getDate() {

		return date;
	}

	public String getTitle() 
	{

		return title;
	}

	public String getCode() {

		return code;
	}

	/**
	 * The tokenizer has no delimiters, so the whole code is one token: "42" gives 42. An empty
	 * code throws NoSuchElementException and non-digit text throws NumberFormatException.
	 */
	public int getNumericCode() 
	{
		StringTokenizer st = new StringTokenizer(getCode(), "");
		return Integer.parseInt(st.nextToken());
	}

	public String getTag() 
	{
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public AxmlNode createXML(AxmlNode doc)
	{
		return null;
	}

	public void loadXML(AxmlNode node)
	{
		title = node.getAttribute(decodeString(""));


		// java.sql.Date.valueOf needs yyyy-[m]m-[d]d; a missing or malformed attribute throws, the
		// exception is swallowed and date keeps its previous value.
		try {
			date = java.sql.Date.valueOf(node.getAttribute(decodeString("")));
		}catch(Exception e) {}

		try {
			updated = java.sql.Date.valueOf(node.getAttribute(decodeString("")));
		}catch (Exception e) {}

		setDescription(node.getAttribute(decodeString("")));		
		String code = node.getAttribute(decodeString(""));
		detail = node.getSubNodeText(decodeString(""));
		summary = node.getSubNodeText(decodeString(""));

		this.code = code;
		// Same code substitution as the constructor applies, after the raw attribute is assigned.
		if(decodeString("").equals(this.code)) this.code = decodeString("");



		String s = node.getSubNodeText(decodeString(""));
		// Absent or empty label text keeps the value from the field initialiser.
		if((s != null) && (s.length() > 0)) firstLabel = s;
		s = node.getSubNodeText(decodeString(""));
		if((s != null) && (s.length() > 0)) thirdLabel = s;
		s = node.getSubNodeText(decodeString(""));
		if((s != null) && (s.length() > 0)) secondLabel = s;
	}

	public boolean isHighlighted()
	{
		return highlighted;
	}

	/**
	 * Makes this node the only highlighted child of its parent. Needs a parent node, and every
	 * sibling must be a Feature or the cast throws ClassCastException.
	 */
	public void markHighlighted()
	{
		StudioNode siblings[] = getParentNode().getChildren(false);
		for(int i = 0; i < siblings.length; i++) {
                        if(siblings[i].equals(this))
                        {
                                ((Feature)siblings[i]).highlighted = true;
                        }
                        else
                        {
                                ((Feature)siblings[i]).highlighted = false;
                        }
                }

	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Sets both flags on this node only; siblings are left as they are, unlike markSelected.
	 */
	public void select()
	{
		selected = true;
		highlighted = true;
	}

/**
 * Same sibling sweep as markHighlighted but for the selected flag; with no parent it returns
 * without changing anything, not even this node's own flag.
 */
public void markSelected()
	{
		StudioNode siblings[] = null;
		StudioNode parent = getParentNode();
		if(parent == null) return;
		siblings = getParentNode().getChildren(false);
		for(int i = 0; i < siblings.length; i++) {
                        if(siblings[i].equals(this))
                        {
                                ((Feature)siblings[i]).selected = true;
                        }
                        else
                        {
                                ((Feature)siblings[i]).selected = false;
                        }
                }

	}

	public Date getUpdated()
	{
		return updated;
	}

	public String getDescription()
	{
		return description;		
	}

	public void setDescription(String description)
	{
		this.description = description;		
	}

	public String toString()
	{
		return (getCode()+""+getTitle());
	}
        /**
         * XORs each character with a key picked by index mod 5 ('$', 027, '<', '(' and 17 for the
         * fifth position), so applying it twice restores the input; an empty input returns an
         * empty string.
         */
        private static String decodeString(String c)
        {
        char ac[] = c.toCharArray();
        int length = ac.length;
        if(length > 0)
        {
        for(int i = 0; i < length; i++)
        	{
        	char c1 = ac[i];
        	int key = 17;
        	switch(i % 5)
        	{
        	case 0:
        		key = '$';
        		break;
        	case 1:
        		key = '\027';
        		break;
        	case 2:
        		key = '<';
        		break;
        	case 3:
        		key = '(';
        		break;
        	}
        	ac[i] = (char)(c1 ^ key);

        	}
        	return new String(ac);
        }
        return new String(ac);
        }

}
