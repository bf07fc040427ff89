/*
 * Models one configured data item, named and typed by an integer kind, that ties together a
 * primary and a secondary SourceRef, an optional ConfigTableModel link and lazily created
 * DataStageSettings. createXML writes these into a new child of a given parent node, and loadXML
 * rebuilds them from such a node, creating the link only when its subnode is present and wiring it
 * to the freshly loaded refs. getAccessor and getDatabaseName reach a database through the refs in
 * a fixed order of preference, and findError reports the first error held by either ref. clone
 * replaces the refs and settings in the copy with their own clone() results.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.Random;

public class DataItem implements Exemelable, Cloneable {
    /**
     * Starting value for the string that randomDigits builds.
     */
    public static final String EMPTY = "";
//[-------------------------------------------------------------------------]
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;
//[-------------------------------------------------------------------------]
    SourceRef primaryNode;
    SourceRef secondaryNode;
    /**
     * Created on demand by getOptions, so code that reads the field directly may see null.
     */
    DataStageSettings options;
    ConfigTableModel link;
    String name;
    /**
     * The default is overwritten by the constructor, which takes the kind explicitly.
     */
    int kind = KIND_ONE;
    String label;
    boolean enabled = true;
    /**
     * Set only through setError; findError does not consult it and looks at the refs instead.
     */
    protected Exception error;
    /**
     * When true, randomDigits stops after its first digit.
     */
    static boolean debug = false;
//[-------------------------------------------------------------------------]
    public DataItem(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
//[-------------------------------------------------------------------------]
    public int getKind() {
        return kind;
    }
//[-------------------------------------------------------------------------]
    public String getName() {
        return name;
    }
//[-------------------------------------------------------------------------]
    public void setLabel(String label) {
        this.label = label;
    }
//[-------------------------------------------------------------------------]
    public String getLabel() {
        return label;
    }
//[-------------------------------------------------------------------------]
    public void setPrimaryNode(SourceRef primaryNode) {
        this.primaryNode = primaryNode;
    }
//[-------------------------------------------------------------------------]
    public void setSecondaryNode(SourceRef secondaryNode) {
        this.secondaryNode = secondaryNode;
    }
//[-------------------------------------------------------------------------]
    public void setLink(ConfigTableModel link) {
        this.link = link;
    }
//[-------------------------------------------------------------------------]
    private void setOptions(DataStageSettings options) {
        this.options = options;
    }
//[-------------------------------------------------------------------------]
    public SourceRef getPrimaryNode() {
        return primaryNode;
    }
//[-------------------------------------------------------------------------]
    public SourceRef getSecondaryNode() {
        return secondaryNode;
    }
//[-------------------------------------------------------------------------]
    public ConfigTableModel getLink() {
        return link;
    }
//[-------------------------------------------------------------------------]
    public DataStageSettings getOptions() {
        // createXML and loadXML both go through this getter, so they always work on a settings
        // object, and defaults are written even if none were set.
        if (this.options == null) 
            this.options = new DataStageSettings();
        return this.options;
    }
//[-------------------------------------------------------------------------]
    public void validate() throws Exception {
        
    }
//[-------------------------------------------------------------------------]
    public static String randomDigits() {
        // Each of nine passes appends nextInt(9), a digit from 0 to 8, giving nine characters such
        // as "305817262"; with debug on, the loop breaks after one digit.
        boolean state = DataItem.debug;
        Random rand = new Random(System.currentTimeMillis());
        String value = new String(EMPTY);
        for (int i = 0; (i < 9); i++) {
            value += rand.nextInt(9);
            if (state) 
                break;
        }
        return value;
    }
//[-------------------------------------------------------------------------]
    public AxmlNode createXML(AxmlNode parent) {
        // The item node is a new child of parent; each ref gets its own child under it, but only
        // when that ref is non-null.
        AxmlNode item = parent.addNode(decrypt(""));
        if (getPrimaryNode() != null)
            getPrimaryNode().createXML(item.addNode(decrypt("")));
        if (getSecondaryNode() != null)
            getSecondaryNode().createXML(item.addNode(decrypt("")));
        item.setAttribute(decrypt(""), isEnabled());
        if (getLink() != null) {
            // The link writes into the item node itself rather than into a child of its own.
            getLink().createXML(item);
        }
        getOptions().createXML(item);
        return item;
    }
//[-------------------------------------------------------------------------]
    public void loadXML(AxmlNode element) {
        // Both refs are replaced by new instances even when nothing was set before, so earlier
        // refs are discarded once loading finishes.
        SourceRef primaryNode = new SourceRef();
        SourceRef secondaryNode = new SourceRef();
        primaryNode.loadXML(element.getSubNode(decrypt("")));
        secondaryNode.loadXML(element.getSubNode(decrypt("")));
        // Settings are read from the item element itself, matching createXML, which writes them
        // there.
        getOptions().loadXML(element);
        setPrimaryNode(primaryNode);
        setSecondaryNode(secondaryNode);
        setEnabled(element.getAttributeBool(decrypt("")));
        // When the link subnode is absent, setLink is not called and any existing link stays in
        // place.
        if (element.getSubNode(decrypt("")) != null) {
            // The table model is built on the newly loaded refs, so it refers to the same objects
            // this item now holds.
            ConfigTableModel tableModel = new ConfigTableModel(primaryNode, secondaryNode);
            tableModel.loadXML(element);
            setLink(tableModel);
        }
    }
//[-------------------------------------------------------------------------]
    public boolean isEnabled() {
        return enabled;
    }
//[-------------------------------------------------------------------------]
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
//[-------------------------------------------------------------------------]
    public boolean isValid() {
        return true;
    }
//[-------------------------------------------------------------------------]
    private boolean isEmpty(String value) {
        return (value == null) || (value.length() == 0);
    }
//[-------------------------------------------------------------------------]
    public Object clone() {
        try {
            // super.clone copies every field as is, so the copy and the original share the name,
            // label, link and error.
            DataItem clone = (DataItem) super.clone();
            // These lines dereference both refs and the settings, so all three must be set before
            // clone is called; getOptions guarantees the settings.
            clone.primaryNode = (SourceRef) this.primaryNode.clone();
            clone.secondaryNode = (SourceRef) this.secondaryNode.clone();
            clone.options = (DataStageSettings) this.options.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
//[-------------------------------------------------------------------------]
    public DatabaseAccessor getAccessor() {
        // Checks in order: a primary ref holding a database object, then a secondary one, then a
        // primary ref of KIND_CONNECTION. For example, a connection primary plus a database-object
        // secondary yields the secondary's accessor, because that check comes first; if nothing
        // matches, the result is null.
        DatabaseAccessor acessor = null;
        if ((getPrimaryNode() != null) && (getPrimaryNode().isDatabaseObject())) {
            acessor = getPrimaryNode().getDatabaseObject().getAccessor();
        } else {
            if ((getSecondaryNode() != null) && (getSecondaryNode().isDatabaseObject())) {
                acessor = getSecondaryNode().getDatabaseObject().getAccessor();
            } else {
                if ((getPrimaryNode() != null) && (getPrimaryNode().getKind() == SourceRef.KIND_CONNECTION)) {
                    // The value is cast to XmlDatabaseObject, so any other value type would throw
                    // ClassCastException.
                    acessor = ((XmlDatabaseObject) (getPrimaryNode().getValue(decrypt("")))).getAccessor();
                }
            }
        }
        return acessor;
    }
//[-------------------------------------------------------------------------]
    public String getDatabaseName() {
        DatabaseAccessor accessor = getAccessor();
        // Returns null rather than failing when getAccessor finds no accessor.
        return accessor == null ? null : accessor.getDatabase();
    }
//[-------------------------------------------------------------------------]
    public boolean isContainer() {
        return (getKind() == KIND_ONE) || (getKind() == KIND_FIVE) || (getKind() == KIND_THREE);
    }
//[-------------------------------------------------------------------------]
    public Exception getError() {
        return error;
    }
//[-------------------------------------------------------------------------]
    public void setError(Exception error) {
        this.error = error;
    }
//[-------------------------------------------------------------------------]
    public Exception findError() {
        // The primary ref's error wins; the secondary's is returned only when the primary is null
        // or holds no error.
        if ((getPrimaryNode() != null) && (getPrimaryNode().getError() != null)) 
            return getPrimaryNode().getError();
        else if ((getSecondaryNode() != null) && (getSecondaryNode().getError() != null)) {
            return getSecondaryNode().getError();
        }
        return null;
    }
//[-------------------------------------------------------------------------]
    // Restores an obfuscated string literal by XOR with a five-value key.
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo five, so index 5 reuses the key of index 0; XOR
            // with the same key twice restores the input.
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
//[-------------------------------------------------------------------------]
}
