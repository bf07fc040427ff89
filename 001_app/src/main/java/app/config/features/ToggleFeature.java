/*
 * Explorer leaf that represents one feature that can be switched on or off. Its caption,
 * identifier, label, hidden flag, tag and description come from an AxmlNode in loadXML. Two shared
 * custom actions, enable and disable, call setEnabled and then updateNode, and isActionEnabled
 * decides which of the two is currently offered. Changing the enabled state raises a dirty flag
 * that only setDirty clears, and two features are equal when their identifiers match.
 */
package app.config.features;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.util.IconLoader;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

public class ToggleFeature extends ExplorerNode implements Exemelable, Cloneable {
    public static final int ENABLE_ACTION_CODE = 6271;
    public static final int DISABLE_ACTION_CODE = 6272;
    public static final String ATTR_KEY = "";
    
    String label;
    String caption;
    String identifier;
    /**
     * A new feature starts enabled and not dirty.
     */
    boolean enabled = true;
    boolean dirty = false;
    /**
     * When true, the disable action is withheld and loadXML also reads the description.
     */
    boolean hidden;
    String tag;
   Feature2[] options;
    XmlFeature [] parameters;
    String description;
    
    public ToggleFeature(String caption, String identifier, String label, XmlFeature [] parameters, Feature2 [] options) {
        this.caption = caption;
        this.identifier = identifier;
        this.label = label;
        this.parameters = parameters;
        this.options = options;
    }
    
    public ToggleFeature() {
        
    }
    
    public String getCaption() {
     return getCaptionField();
    }
    
    public boolean isDirty() {
        return dirty;
    }

    public void setParameters(XmlFeature[] parameters) {
        this.parameters = parameters;
    }

    public XmlFeature[] getParameters() {
        return parameters;
    }

    /**
     * Skips null entries and compares with XmlFeature.equals; a null array gives false.
     */
    public boolean containsParameter(XmlFeature toFind) {
        if(parameters == null)
            return false;
        for(int cnt=0;cnt<parameters.length;cnt++)
            if(parameters[cnt]!= null && parameters[cnt].equals(toFind))
                return true;
        return false;

    }

    public void setOptions(Feature2[] options) {
        this.options = options;
    }

    public Feature2[] getOptions() {
        return options;
    }
    
    ;
    /**
     * Built once, at class initialisation, and shared by every instance, icons included.
     * getCustomActions hands out this same array.
     */
    static final StudioAction ENABLE_ACTION = new StudioAction(ToggleFeature.ENABLE_ACTION_CODE, decodeText(""), decodeText(""), (String)null, IconLoader.getIcon(decodeText("")), null, null);
    static final StudioAction DISABLE_ACTION = new StudioAction(ToggleFeature.DISABLE_ACTION_CODE, decodeText(""), decodeText(""), (String)null, IconLoader.getIcon(decodeText("")), null, null);
    static final StudioAction[] CUSTOM_ACTIONS = new StudioAction[]
    {
        ENABLE_ACTION, DISABLE_ACTION
    };
    
    ;
   
    

    public String getIdentifier() {
       return identifier;
    }

    public String getDescription() {
       return description;
    }
    
    public String getCaptionField() {
        return caption;
    }
    
    public String getLabel() {
        return label;
    }
    
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    
    /**
     * dirty is raised only on a real change and is never cleared here. For example, from enabled,
     * setEnabled(false) sets dirty, and a later setEnabled(true) leaves it set until
     * setDirty(false) is called.
     */
    public void setEnabled(boolean b) {
    	if(b != enabled)
    		dirty = true;
        enabled = b;
    }
        
    public boolean isEnabled() {
        return enabled;
    }
    
    public boolean isHidden() {
        return hidden;
    }
    
    /**
     * Equality rests only on identifier, which must be non-null on this object. A
     * non-ToggleFeature argument falls back to identity comparison.
     */
    public boolean equals(Object o) {
        if(o instanceof ToggleFeature) {
            ToggleFeature e = (ToggleFeature)o;
            return identifier.equals(e.identifier);
        }
        return super.equals(o);
    }
    
    public AxmlNode createXML(AxmlNode parent) {
        // do nothing
        return null;
    }
    
    /**
     * Overwrites caption, identifier, label, hidden and tag from attributes. Parameters and
     * options are left as they were, and when hidden is false the earlier description is kept.
     */
    public void loadXML(AxmlNode node) {
    	caption = node.getAttribute(decodeText(""));
    	identifier = node.getAttribute(decodeText(""));
    	label = node.getAttribute(decodeText(""));
    	hidden = node.getAttributeBool(decodeText(""));
    	tag = node.getAttribute(decodeText(""));
    	if(hidden)
    	description = node.getAttribute(decodeText(""));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
    
    /**
     * Object.clone makes a shallow copy, so the parameters and options arrays are shared with the
     * clone.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    /**
     * Returns 1 for the two known codes and 0 otherwise. updateNode only queues a repaint when an
     * explorer is attached.
     */
    public int performCustomAction(CustomActionEvent customactionevent)
    {
        if(customactionevent.getActionCode() == ENABLE_ACTION_CODE)
        {
            setEnabled(true);
            updateNode();
            return 1;
        }
        if(customactionevent.getActionCode() == DISABLE_ACTION_CODE)
        {
            setEnabled(false);
            updateNode();
            return 1;
        } else
        {
            return 0;
        }
    }
    public StudioAction[] getCustomActions()
    {
        return CUSTOM_ACTIONS;
    }

    /**
     * Enable is offered only while disabled, and disable only while enabled and not hidden. A
     * hidden feature can therefore be enabled but not disabled through the actions.
     */
    public boolean isActionEnabled(int mode) {
        switch(mode)
        {
        case ENABLE_ACTION_CODE: return !isEnabled();
        case DISABLE_ACTION_CODE: return isEnabled() && !isHidden();
        default: return false;
        }
    }

    public boolean isActionSupported(int mode) {
        switch(mode)
        {
        case ENABLE_ACTION_CODE:
        case DISABLE_ACTION_CODE:
            return true;
               default:
            return false;
        }
    }
        
    public String toString() {
        return getCaptionField();
    }

    /**
     * Same position-based loop as the other decoders in this package, with its own five keys; it
     * builds every action label and XML attribute name used above.
     */
    private static String decodeText(String s){
        char[] chars = s.toCharArray();
        boolean flag;
        int size = chars.length;
        if(size == 1) flag = false; else flag = true;
        int pos = 0;
        while(true) {
            if(flag) {
                if(pos >= size) return new String(chars);
                flag = false;
            } else {
                // each character is XORed with a key chosen by its position
                int key = 0;
                switch(pos % 5){
                     case 0: key = 105; break;
                     case 1: key = 75; break;
                     case 2: key = 100; break;
                     case 3: key = 123; break;
                     default: key = 58; break;
                }
                chars[pos] = (char)(chars[pos]^key);
                pos++;
                flag = true;
            }
        }
    }

}
